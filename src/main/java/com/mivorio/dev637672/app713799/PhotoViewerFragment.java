/*
 * One viewer page built from its arguments. onCreateView tags the ImageView with the asset path
 * and takes the drawable from the ImageCache; on a miss it leaves the view empty while an
 * ImageLoadTask loads the image. It then fills in the title and caption. Caption visibility lives
 * in the arguments, so a call made before the view exists, a later view and a recreated page all
 * agree.
 */
package com.mivorio.dev637672.app713799;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, its title and its caption. A long press on the photo
 * opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTION_VISIBLE = "captionVisible";

    /**
     * Null where the pager restored this page: the shared cache is taken then.
     */
    private ImageCache imageCache;
    /**
     * Null until onCreateView runs, and replaced with each new view.
     */
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
            boolean captionsVisible, ImageCache imageCache) {
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTION_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_fragment, container, false);
        String assetPath = args.getString(ASSET_PATH);
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // The tag is set before the lookup so that a load finishing later still recognizes this
        // view.
        photo.setTag(assetPath);
        ImageCache cache = imageCache != null ? imageCache : ImageCache.getInstance(getActivity());
        // A miss starts the load and returns null, and the photo stays blank until the task sets
        // it.
        BitmapDrawable drawable = cache.getDrawable(assetPath, new ImageLoadTask(photo, assetPath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
        }
        registerForContextMenu(photo);
        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(TITLE));
        captionView = (TextView) view.findViewById(R.id.photo_caption);
        captionView.setText(args.getString(CAPTION));
        // getBoolean gives false for a missing key, so a page without the flag starts with its
        // caption hidden.
        captionView.setVisibility(args.getBoolean(CAPTION_VISIBLE) ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * Kept in the arguments, so that a view made later, or restored, shows the same.
     */
    public void setCaptionVisible(boolean visible, boolean animate) {
        // Written even while captionView is still null, so a view made later starts in this state.
        getArguments().putBoolean(CAPTION_VISIBLE, visible);
        if (captionView != null) {
            if (animate) {
                captionView.startAnimation(AnimationUtils.loadAnimation(captionView.getContext(),
                        visible ? android.R.anim.fade_in : android.R.anim.fade_out));
            }
            captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
