/*
 * Robolectric tests that open Gallery107785_Content through open, which passes the index_position
 * extra and runs setup, then act on it with menu items, touch events and long presses. shownPage
 * finds the page that fills the pager's viewport, and the tests read that page's views. After any
 * step that posts work, the tests idle the main looper so that loads, page settling and caption
 * changes finish before the checks. Asset bytes, content-URI reads and the long-press menu come
 * from IndexScreenTest's helpers, and exported or shared files are compared byte for byte with the
 * photo assets.
 */
package com.mivorio.dev623845.app684459;

import static com.mivorio.dev623845.app684459.IndexScreenTest.FOLDER;
import static com.mivorio.dev623845.app684459.IndexScreenTest.asset;
import static com.mivorio.dev623845.app684459.IndexScreenTest.read;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The viewer as the index opens it: pages, swipes, captions, and its wallpaper and share.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewerScreenTest {

    /**
     * setup drives the activity through create, start, resume and visible, so its views exist when
     * a test begins.
     */
    private static ActivityController<Gallery107785_Content> open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery107785_Content.class)
                .putExtra("index_position", position);
        return Robolectric.buildActivity(Gallery107785_Content.class, intent).setup();
    }

    /** The page view that the pager shows now. */
    private static View shownPage(Gallery107785_Content viewer) {
        PhotoViewPager pager = viewer.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Pages sit side by side at multiples of the pager width, so the full-width page whose
            // left edge equals the scroll offset is the one in view.
            if (page.getLeft() == pager.getScrollX() && page.getWidth() == pager.getWidth()) {
                return page;
            }
        }
        // Also reached mid-scroll, when no page lines up with the scroll offset.
        throw new AssertionError("No page is shown");
    }

    private static String shownTitle(Gallery107785_Content viewer) {
        return ((TextView) shownPage(viewer).findViewById(R.id.photo_title)).getText().toString();
    }

    @Test
    public void showsPhotoAtIndexPositionAndSwipeTurnsPage() throws Exception {
        Gallery107785_Content viewer = open(1).get();
        View page = shownPage(viewer);
        assertEquals("Green", shownTitle(viewer));
        assertEquals("A plain green placeholder",
                ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
        ImageView photo = page.findViewById(R.id.photo);
        // Polls up to 100 times at 20 ms intervals, about 2 s, for the image to arrive, idling the
        // main looper each time so that posted work runs.
        for (int i = 0; i < 100 && photo.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        int pixel = ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(10, 10);
        // A tolerance of 8 per channel allows for lossy decoding of the green photo.
        assertEquals(40, Color.red(pixel), 8);
        assertEquals(160, Color.green(pixel), 8);

        PhotoViewPager pager = viewer.findViewById(R.id.pager);
        long t = SystemClock.uptimeMillis();
        int y = pager.getHeight() / 2;
        // A right-to-left drag from x 280 to x 40 in 20 px steps, with event times rising
        // accordingly (x 260 at t+40, x 40 at t+260, up at t+300), turns the pager to the next
        // page.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 280, y, 0));
        for (int x = 260; x >= 40; x -= 20) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 40, y, 0));
        // Lets the pager's settle animation finish before the page is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Blue", shownTitle(viewer));
    }

    @Test
    public void upArrowReturnsToIndex() {
        Gallery107785_Content viewer = open(0).get();
        assertTrue((viewer.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Selecting android.R.id.home must finish the viewer.
        viewer.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void viewerUsesPinnedThemeOfTheBaseStyle() {
        assertEquals(R.style.DetailOverrides_PinnedNoImage, open(0).get().getThemeStyle());
    }

    @Test
    public void captionsToggleOnEveryHeldPageAndSurviveRecreation() {
        ActivityController<Gallery107785_Content> controller = open(1);
        Gallery107785_Content viewer = controller.get();
        assertTrue(viewer.onOptionsItemSelected(new RoboMenuItem(R.id.captions)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PhotoViewPager pager = viewer.findViewById(R.id.pager);
        // Opened at position 1, the pager holds pages 0, 1 and 2, and the panel is hidden on every
        // held page, not only on the shown one.
        assertEquals(3, pager.getChildCount());
        for (int i = 0; i < pager.getChildCount(); i++) {
            assertEquals(View.GONE, pager.getChildAt(i).findViewById(R.id.caption_panel).getVisibility());
        }

        // After recreation the current page is restored, three pages and three fragments remain
        // with none added twice, and the hidden panels stay hidden.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        viewer = controller.get();
        pager = viewer.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, pager.getChildCount());
        assertEquals(3, viewer.getFragmentManager().getFragments().size());
        for (int i = 0; i < pager.getChildCount(); i++) {
            assertEquals(View.GONE, pager.getChildAt(i).findViewById(R.id.caption_panel).getVisibility());
        }

        // A second toggle shows the panels again on every held page.
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < pager.getChildCount(); i++) {
            assertEquals(View.VISIBLE, pager.getChildAt(i).findViewById(R.id.caption_panel).getVisibility());
        }
    }

    private static void longPressAndPick(Gallery107785_Content viewer, String entry) {
        IndexScreenTest.longPressAndPick(shownPage(viewer).findViewById(R.id.photo), entry);
    }

    @Test
    public void wallpaperFromOptionsAndLongPressExportsShownPhoto() throws Exception {
        // The storage permission is granted up front, so both exports write files instead of
        // asking for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery107785_Content viewer = open(3).get();
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        longPressAndPick(viewer, "Set as wallpaper");

        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Thunderstorm Wallpaper");
        byte[] photo = asset(FOLDER + "photo_4.jpg");
        // The two exports give wallpaper.jpg and then wallpaper1.jpg, both byte-identical to
        // photo_4.jpg, which is shown at position 3.
        assertArrayEquals(photo, Files.readAllBytes(new File(dir, "wallpaper.jpg").toPath()));
        assertArrayEquals(photo, Files.readAllBytes(new File(dir, "wallpaper1.jpg").toPath()));
        for (int i = 0; i < 2; i++) {
            // Each export starts a chooser whose EXTRA_INTENT is an ATTACH_DATA intent, and its
            // data URI must read back the same photo bytes.
            Intent attach = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
            assertArrayEquals(photo, read(attach.getData()));
        }
    }

    @Test
    public void shareFromOptionsAndLongPressServesCopyOfShownPhoto() throws Exception {
        Gallery107785_Content viewer = open(2).get();
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        longPressAndPick(viewer, "Share");
        byte[] photo = asset(FOLDER + "photo_3.jpg");
        for (int i = 0; i < 2; i++) {
            Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            // The receiver must be granted read access to the URI.
            assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // The URI carries the app's provider authority, and reading it must give the bytes of
            // photo_3.jpg, which is shown at position 2.
            assertEquals("com.mivorio.dev623845.app684459.provider", stream.getAuthority());
            assertArrayEquals(photo, read(stream));
        }

        // When the copy fails, the options menu's share starts nothing and the viewer stays up.
        File files = viewer.getFilesDir();
        // The files dir is emptied, since delete fails on a non-empty directory, and then replaced
        // by a plain file, so the share copy cannot be written.
        for (File copy : files.listFiles()) {
            copy.delete();
        }
        assertTrue(files.delete() && files.createNewFile());
        // The item is still reported as handled.
        assertTrue(viewer.onOptionsItemSelected(new RoboMenuItem(R.id.share)));
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }
}
