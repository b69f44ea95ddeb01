// Stand-in for the support library's OrientationHelper, written for this project.
// Only the orientation constants are provided.
package android.support.v7.widget;

public abstract class OrientationHelper {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private OrientationHelper() {
    }
}
