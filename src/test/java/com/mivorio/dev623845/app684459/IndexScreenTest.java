/*
 * Starts whichever activity the manifest resolves for the launcher intent, casts it to
 * Gallery107785 and runs it through setup, then drives the grid as a user would. The tests grant
 * or withhold storage permission through the shadow application, read started intents and dialogs
 * through Robolectric shadows, and run the main looper by hand after each menu pick. FOLDER,
 * asset, read and longPressAndPick are package-visible for other tests; ImagingTest uses FOLDER.
 */
package com.mivorio.dev623845.app684459;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * The index screen as the launcher opens it: the grid, a tap, and the long-press menu's
 * wallpaper and share.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexScreenTest {
    /**
     * The asset folder that holds the gallery's photos, with a trailing slash so file names can be
     * appended.
     */
    static final String FOLDER = "Gallery107785/gallery_684459_623845_107785/";

    private Application app;
    private Gallery107785 index;
    private RecyclerView grid;

    @Before
    public void openFromLauncher() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Resolving the launcher intent checks the manifest entry too, not just the class.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume, so the grid is laid out
        // before any test reads it.
        index = (Gallery107785) Robolectric.buildActivity(type, launch).setup().get();
        grid = index.findViewById(R.id.recycler);
    }

    static byte[] asset(String path) throws Exception {
        // Expected bytes come straight from the assets, to compare with what the app wrote or
        // served.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    static byte[] read(Uri uri) throws Exception {
        // Reading through the content resolver exercises whichever provider serves the URI.
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    private void longPressAndPick(int position, String entry) {
        // Child index matches adapter position only while every item is on screen, which holds for
        // the four photos here.
        longPressAndPick(grid.getChildAt(position), entry);
    }

    /** Long-presses view and picks an entry of the menu that opens. */
    static void longPressAndPick(View view, String entry) {
        // The long click must be handled, or no menu opens.
        assertTrue(view.performLongClick());
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < menu.getListView().getCount(); i++) {
            // Entries are matched by their shown text, so renaming a menu string breaks the test
            // here.
            if (entry.equals(menu.getListView().getItemAtPosition(i).toString())) {
                shadowOf(menu).clickOnItem(i);
                // Runs work the pick posted to the main looper before the caller checks results.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails with the missing entry's name, not with a null dialog later.
        throw new AssertionError("No menu entry " + entry);
    }

    @Test
    public void showsTitleAndThumbnailsInSpacedColumns() throws Exception {
        // Thumbnails load on the loader's worker thread; this waits up to about 2 seconds for all
        // four.
        for (int i = 0; i < 100 && !thumbnailsLoaded(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Photo Gallery", index.getTitle().toString());
        // One cell for each of the four photos.
        assertEquals(4, grid.getChildCount());
        int[] colours = new int[4];
        for (int i = 0; i < 4; i++) {
            ImageView thumb = grid.getChildAt(i).findViewById(R.id.thumbnail);
            colours[i] = ((BitmapDrawable) thumb.getDrawable()).getBitmap().getPixel(0, 0);
            // Each thumbnail is square.
            assertEquals(thumb.getWidth(), thumb.getHeight());
        }
        // 320 px wide: a third of the short side gives 106 px, so 4 columns of 80 px, 4 dp apart.
        assertEquals(4, ((android.support.v7.widget.GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(80, ((ImageView) grid.getChildAt(0).findViewById(R.id.thumbnail)).getWidth());
        // The first and fourth cells share a top, so all four sit in one row.
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(3).getTop());
        // 4 px between neighbours, which is the 4 dp spacing at density 1.
        assertEquals(4, grid.getChildAt(1).getLeft() - grid.getChildAt(0).getRight());
        // Four distinct corner colours show that each cell got its own photo, not a repeated or
        // swapped one.
        assertEquals(4, new java.util.HashSet<>(java.util.Arrays.asList(colours[0], colours[1], colours[2], colours[3])).size());
    }

    private boolean thumbnailsLoaded() {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                return false;
            }
        }
        // An empty grid counts as not loaded, so the wait keeps going until cells exist.
        return grid.getChildCount() > 0;
    }

    @Test
    public void tapOpensViewerAtThatPhoto() {
        // Tapping the third cell should open the viewer there.
        grid.getChildAt(2).performClick();
        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery107785_Content.class.getName(), started.getComponent().getClassName());
        // -1 as the default tells a missing extra apart from position 0.
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void wallpaperExportsPhotoAndOffersSetAsChooser() throws Exception {
        // With permission already granted, the pick exports at once instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        longPressAndPick(1, "Set as wallpaper");
        // Picked twice to check how the second export is named.
        longPressAndPick(1, "Set as wallpaper");

        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Thunderstorm Wallpaper");
        // Position 1 holds photo_2.jpg, since file names count from 1.
        byte[] photo = asset(FOLDER + "photo_2.jpg");
        assertArrayEquals(photo, Files.readAllBytes(new File(dir, "wallpaper.jpg").toPath()));
        // A second export gets a new name instead of overwriting the first.
        assertArrayEquals(photo, Files.readAllBytes(new File(dir, "wallpaper1.jpg").toPath()));

        // getNextStartedActivity takes the oldest start first, so this is the first export's
        // chooser.
        Intent chooser = shadowOf(index).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_ATTACH_DATA intent whose data is the exported picture.
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The URI is read back through the resolver and must give the photo's exact bytes.
        assertArrayEquals(photo, read(attach.getData()));
        // The receiving app needs the read grant to open the URI.
        assertTrue((attach.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void wallpaperAsksForStorageFirstAndCopiesNothingWhenDenied() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Thunderstorm Wallpaper");
        // No permission granted yet, so the pick must ask for storage access first.
        longPressAndPick(0, "Set as wallpaper");
        // Request code 2 is what the screen's onRequestPermissionsResult answers to.
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
        shadowOf(index).getNextStartedActivity(); // the permission dialog

        // A denial copies nothing and starts nothing.
        index.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(new File(dir, "wallpaper.jpg").exists());
        assertNull(shadowOf(index).getNextStartedActivity());

        // Replaying the result with a grant resumes the waiting export and starts the chooser.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        index.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(new File(dir, "wallpaper.jpg").exists());
        assertNotNull(shadowOf(index).getNextStartedActivity());
    }

    @Test
    public void rationaleDialogButtonRequestsStorageWithCodeTwo() {
        // With a rationale due, the screen explains before it asks.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        longPressAndPick(3, "Set as wallpaper");
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog shows the storage message and no request has gone out yet.
        assertEquals(index.getString(R.string.file_save_permission_request), shadowOf(rationale).getMessage());
        assertNull(shadowOf(index).getLastRequestedPermission());

        // Only the dialog's positive button sends the request, again with code 2.
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
    }

    @Test
    public void directSetWhenNoAppTakesChooserToastsOnceForThatRequest() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // checkActivities(true) makes a start with no matching activity throw
        // ActivityNotFoundException, so no app takes the chooser and the screen sets the wallpaper
        // directly.
        shadowOf(app).checkActivities(true);
        Intent changed = new Intent(Intent.ACTION_WALLPAPER_CHANGED);

        // A change that this screen did not ask for shows nothing.
        app.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        longPressAndPick(2, "Set as wallpaper");
        android.app.WallpaperManager wallpapers = android.app.WallpaperManager.getInstance(index);
        // The direct set leaves a bitmap as the system wallpaper.
        assertNotNull(shadowOf(wallpapers).getBitmap(android.app.WallpaperManager.FLAG_SYSTEM));

        // Two change broadcasts after one request give one toast: the screen reacts once for each
        // request it made.
        app.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        app.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(index.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsAssetThatTheProviderServes() throws Exception {
        // Position 3 holds photo_4.jpg.
        longPressAndPick(3, "Share");
        Intent chooser = shadowOf(index).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI is the provider's authority followed by the asset path, which
        // FileAssetProvider maps back to the asset.
        assertEquals("content://com.mivorio.dev623845.app684459.provider.FileAssetProvider/" + FOLDER + "photo_4.jpg",
                stream.toString());
        // Reading the URI gives the asset's exact bytes.
        assertArrayEquals(asset(FOLDER + "photo_4.jpg"), read(stream));
        // The type comes from the jpg extension.
        assertEquals("image/jpeg", app.getContentResolver().getType(stream));
    }
}
