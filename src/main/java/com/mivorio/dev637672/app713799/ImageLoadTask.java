package com.mivorio.dev637672.app713799;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

/**
 * Decodes an asset image through Glide (configured by GlideConfiguration), caches it and sets it on
 * the view while the view's tag still names that asset: a recycled view may wait for another one.
 */
public final class ImageLoadTask {
    private final ImageView view;
    private final String assetPath;

    public ImageLoadTask(ImageView view, String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
    }

    void start(final ImageCache cache) {
        // A view of a fixed size gets the image at that size, any other the image as it is.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // WRAP_CONTENT and MATCH_PARENT are negative and 0 is no size, so only a positive width
        // and height count as fixed; a view laid out at 200 x 300 px asks Glide for 200 x 300.
        boolean fixedSize = params != null && params.width > 0 && params.height > 0;
        Glide.with(view.getContext().getApplicationContext())
                .load(Uri.parse("file:///android_asset/" + assetPath))
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(fixedSize ? params.width : Target.SIZE_ORIGINAL,
                        fixedSize ? params.height : Target.SIZE_ORIGINAL) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        BitmapDrawable drawable = new BitmapDrawable(view.getResources(), bitmap);
                        cache.put(assetPath, drawable);
                        if (assetPath.equals(view.getTag())) {
                            view.setImageDrawable(drawable);
                        }
                    }
                });
    }
}
