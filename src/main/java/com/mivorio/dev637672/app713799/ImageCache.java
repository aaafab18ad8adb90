/*
 * Keeps decoded asset images in one process-wide LRU cache whose budget is in kilobytes. A miss is
 * handed to ImageLoadTask, which fills the cache through put once Glide has decoded the image. A
 * caller uses a hit at once, and otherwise waits for the task to set the view.
 */
package com.mivorio.dev637672.app713799;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The app's decoded images by asset path, in an eighth of the app's memory class.
 */
public final class ImageCache {
    private static ImageCache instance;

    private final LruCache<String, BitmapDrawable> drawables;

    private ImageCache(int maxKilobytes) {
        drawables = new LruCache<String, BitmapDrawable>(maxKilobytes) {
            @Override
            protected int sizeOf(String assetPath, BitmapDrawable drawable) {
                // Each entry weighs its bitmap in whole kilobytes, the same unit as the budget;
                // integer division makes a bitmap under 1 KB weigh 0.
                return drawable.getBitmap().getByteCount() / 1024;
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
            // For example, a memory class of 64 MB gives 64 * 1024 / 8 = 8192 KB of cache.
            instance = new ImageCache(memoryClass * 1024 / 8);
        }
        return instance;
    }

    /**
     * The cached drawable, or null after starting the task that loads it.
     */
    public BitmapDrawable getDrawable(String assetPath, ImageLoadTask task) {
        BitmapDrawable drawable = drawables.get(assetPath);
        if (drawable == null) {
            task.start(this);
        }
        return drawable;
    }

    void put(String assetPath, BitmapDrawable drawable) {
        drawables.put(assetPath, drawable);
    }
}
