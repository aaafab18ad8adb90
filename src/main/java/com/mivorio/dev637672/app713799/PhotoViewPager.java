/*
 * Records the listener given to setOnPageChangeListener and calls its onPageSelected with the
 * current item after every layout, so the first page is reported too. Setting pageListener to null
 * stops these calls, while ViewPager keeps the listener for real page changes.
 */
package com.mivorio.dev637672.app713799;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that also tells its listener of the page it shows first: ViewPager itself tells of
 * later selections only. pageListener is told once each layout until the listener clears it.
 */
public class PhotoViewPager extends ViewPager {
    public OnPageChangeListener pageListener;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        super.setOnPageChangeListener(listener);
        pageListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Layouts repeat, so the listener may get the same position several times.
        if (pageListener != null) {
            pageListener.onPageSelected(getCurrentItem());
        }
    }
}
