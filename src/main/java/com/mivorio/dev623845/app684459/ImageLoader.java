/*
 * One loader serves the app, built from the application context, and its LRU cache is weighed in
 * bitmap bytes. loadDrawable checks the cache on the caller's thread; on a miss it queues decode
 * on one worker thread, which reads the whole asset into memory, samples it within BitmapSampler's
 * limits, caches the result and posts it to the main-thread handler. A failed open or decode ends
 * the task quietly, so the callback is not called.
 */
package com.mivorio.dev623845.app684459;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads asset images for the whole app: a cached drawable comes back at once, anything else is
 * decoded off the main thread, cached, and handed to the callback on the main thread.
 */
public final class ImageLoader {

    public interface Callback {
        void onImageLoaded(BitmapDrawable drawable);
    }

    private static ImageLoader instance;

    private final AssetManager assets;
    private final Resources resources;
    private final LruCache<String, BitmapDrawable> cache;
    /**
     * One worker thread, so decodes never overlap and run in the order they were queued.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread called
     * loadDrawable.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(Context context) {
        assets = context.getAssets();
        resources = context.getResources();
        // An eighth of the VM's heap limit, capped to the int range: a 256 MB limit gives a 32 MB
        // budget.
        int cacheBytes = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
        cache = new LruCache<String, BitmapDrawable>(cacheBytes) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // Counts each entry by its bitmap's bytes, so the budget above is in bytes: a 100
                // x 100 ARGB_8888 bitmap counts 40000.
                return value.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the loader from holding on to the activity that asked
            // first.
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached drawable for assetPath, or null after queueing a load that ends in
     * callback.onImageLoaded.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final Callback callback) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            // A hit never calls the callback; the caller sets the drawable itself.
            return cached;
        }
        // Nothing tracks loads in flight: asking twice for one path before the first decode ends
        // decodes it twice and calls both callbacks.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable = decode(assetPath);
                if (drawable == null) {
                    return;
                }
                cache.put(assetPath, drawable);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onImageLoaded(drawable);
                    }
                });
            }
        });
        // Null means the image will arrive later through the callback.
        return null;
    }

    private BitmapDrawable decode(String assetPath) {
        try (InputStream in = assets.open(assetPath)) {
            // BitmapSampler reads the image twice, so it gets a stream that can reset.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns -1 at the end of the asset.
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            Bitmap bitmap = BitmapSampler.decodeSampledBitmap(new ByteArrayInputStream(bytes.toByteArray()),
                    BitmapSampler.getMaxWidth(), BitmapSampler.getMaxHeight());
            return bitmap != null ? new BitmapDrawable(resources, bitmap) : null;
        } catch (IOException e) {
            // A missing or unreadable asset gives null, which the worker treats as nothing to
            // deliver.
            return null;
        }
    }
}
