// Stand-in for the support library's StaggeredGridLayoutManager, written for this project.
// Each item goes into the currently shortest of spanCount equal lanes; a full-span item starts a
// new row below all lanes.
package android.support.v7.widget;

import android.view.ViewGroup;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = OrientationHelper.HORIZONTAL;
    public static final int VERTICAL = OrientationHelper.VERTICAL;

    private final int spanCount;
    private final int orientation;
    private boolean reverseLayout;

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation: " + orientation);
        }
        this.spanCount = spanCount;
        this.orientation = orientation;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public int getOrientation() {
        return orientation;
    }

    public boolean getReverseLayout() {
        return reverseLayout;
    }

    public void setReverseLayout(boolean reverseLayout) {
        if (this.reverseLayout != reverseLayout) {
            this.reverseLayout = reverseLayout;
            requestLayout();
        }
    }

    @Override
    boolean isVerticalLayout() {
        return orientation == VERTICAL;
    }

    @Override
    boolean isReversed() {
        return reverseLayout;
    }

    @Override
    int laneCount() {
        return spanCount;
    }

    @Override
    boolean isStaggered() {
        return true;
    }

    @Override
    boolean isFullSpan(RecyclerView.LayoutParams lp) {
        return ((LayoutParams) lp).fullSpan;
    }

    @Override
    void onSpanAssigned(RecyclerView.LayoutParams lp, int span) {
        ((LayoutParams) lp).spanIndex = span;
    }

    @Override
    boolean checkParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    RecyclerView.LayoutParams convertParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    /**
     * Only the copying constructor exists here; the library class also offers width/height,
     * Context-with-AttributeSet and MarginLayoutParams constructors.
     */
    public static class LayoutParams extends RecyclerView.LayoutParams {
        int spanIndex = -1;
        boolean fullSpan;

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof LayoutParams) {
                fullSpan = ((LayoutParams) source).fullSpan;
            }
        }

        /** The lane the item was laid into (0 for a full-span item); -1 before the first layout. */
        public int getSpanIndex() {
            return spanIndex;
        }

        public boolean isFullSpan() {
            return fullSpan;
        }

        public void setFullSpan(boolean fullSpan) {
            this.fullSpan = fullSpan;
        }
    }
}
