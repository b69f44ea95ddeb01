/*
 * Checks BitmapSampler on PNGs made in memory, ImageViewTagCallback's tag check on a bare
 * ImageView, and ImageLoader's cache on a real asset. BitmapSampler's limits are static and shared
 * by all tests, so each test ends by resetting them. The loader test clears the singleton by
 * reflection, then polls with short sleeps and runs the main looper by hand, because decoding
 * happens on the loader's worker thread and the callback is posted to the main looper.
 */
package com.mivorio.dev623845.app684459;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The rules under the grid and the viewer: sampling, the tag check and the loader's cache.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagingTest {

    @After
    public void clearLimits() {
        // A limit of 0 means the default, which the sampler test shows to be 2048.
        BitmapSampler.maxWidth = 0;
        BitmapSampler.maxHeight = 0;
    }

    /**
     * Encodes a blank bitmap of the given size; PNG is lossless, so 100 is only the nominal
     * quality.
     */
    private static byte[] png(int width, int height) {
        Bitmap source = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    private static Bitmap sample(int width, int height, int reqWidth, int reqHeight) {
        return BitmapSampler.decodeSampledBitmap(new ByteArrayInputStream(png(width, height)), reqWidth, reqHeight);
    }

    @Test
    public void samplerHalvesUntilBothSidesFitAndLimitsWin() {
        // 400 x 300 asked at 100 x 100: halving gives 200 x 150, still too big, then 100 x 75,
        // which fits.
        Bitmap halved = sample(400, 300, 100, 100);
        assertEquals(100, halved.getWidth());
        assertEquals(75, halved.getHeight());
        // A request equal to the image size keeps it whole.
        assertEquals(400, sample(400, 300, 400, 300).getWidth());
        // A buffered stream, which can rewind only to a mark, is read again from its start.
        Bitmap buffered = BitmapSampler.decodeSampledBitmap(
                new BufferedInputStream(new ByteArrayInputStream(png(400, 300))), 100, 100);
        assertEquals(100, buffered.getWidth());

        // A set limit caps a larger request; a limit of 0 falls back to 2048.
        BitmapSampler.maxWidth = 50;
        BitmapSampler.maxHeight = 50;
        // The limit of 50 beats the 1000 request: 400 halves to 200, 100, then 50.
        assertEquals(50, sample(400, 300, 1000, 1000).getWidth());
        BitmapSampler.maxWidth = 0;
        BitmapSampler.maxHeight = 0;
        // With no limit set, a 5000 request is capped at 2048, so 4096 halves once to 2048.
        assertEquals(2048, sample(4096, 8, 5000, 5000).getWidth());
    }

    @Test
    public void tagCallbackLeavesRecycledViewAlone() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        BitmapDrawable drawable = new BitmapDrawable(view.getResources(),
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));

        // A tag naming another path means the view now waits for another image, so the drawable is
        // dropped and the tag left alone.
        view.setTag("a/other.jpg");
        new ImageViewTagCallback(view, "a/photo.jpg").onImageLoaded(drawable);
        assertNull(view.getDrawable());
        assertEquals("a/other.jpg", view.getTag());

        // The tag matches ignoring case, so the drawable is set and the tag cleared.
        view.setTag("A/PHOTO.JPG");
        new ImageViewTagCallback(view, "a/photo.jpg").onImageLoaded(drawable);
        assertSame(drawable, view.getDrawable());
        assertNull(view.getTag());
    }

    @Test
    public void loaderAnswersFromCacheOnlyAfterFreshLoad() throws Exception {
        // The loader is one for the app; a new one starts with an empty cache.
        Field instance = ImageLoader.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Without this reset an earlier test's loader, with its filled cache, would answer from
        // the cache.
        instance.set(null, null);
        ImageLoader loader = ImageLoader.getInstance(RuntimeEnvironment.getApplication());
        final List<BitmapDrawable> loaded = new ArrayList<>();
        ImageLoader.Callback callback = new ImageLoader.Callback() {
            @Override
            public void onImageLoaded(BitmapDrawable drawable) {
                loaded.add(drawable);
            }
        };
        String path = IndexScreenTest.FOLDER + "photo_1.jpg";
        // A miss returns null and queues the decode.
        assertNull(loader.loadDrawable(path, callback));
        // Waits up to about 2 seconds, running the main looper each time so the posted callback
        // can arrive.
        for (int i = 0; i < 100 && loaded.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, loaded.size());
        // The asset comes back 640 px wide under the default limits.
        assertEquals(640, loaded.get(0).getBitmap().getWidth());

        // The second call is a hit and returns the very drawable the callback got.
        assertSame(loaded.get(0), loader.loadDrawable(path, callback));
        // Waits and runs the looper again to show that a hit posts no second callback.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, loaded.size());
    }
}
