// Host fix, not app code: Robolectric 4.18.1's wallpaper shadow names this class from a newer SDK,
// which android-all 35 lacks, so WallpaperManager could not load. An empty class is enough.
package android.app.wallpaper;

/**
 * The shadow finds this class only under this exact package and name.
 */
public final class WallpaperDescription {
}
