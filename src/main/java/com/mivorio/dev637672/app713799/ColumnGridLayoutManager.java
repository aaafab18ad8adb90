/*
 * Grid layout manager that refits its span count to the attached RecyclerView's width.
 * setSpanCount records the requested count. Attaching stores a weak reference to the view and
 * applies computeSpanCount to that count. If the view has no width yet, a one-shot global layout
 * listener repeats the fit after layout. Detaching clears the reference, so later fits fall back
 * to the requested count.
 */
package com.mivorio.dev637672.app713799;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * Grid layout manager that may raise the span count so columns fit the RecyclerView's width.
 * columnCount holds the span count last set from outside; the fitted counts don't replace it.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {
    protected int columnCount;
    /**
     * Held weakly so the layout manager does not keep the RecyclerView reachable; it is empty
     * before attach and after detach.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);

    public ColumnGridLayoutManager(Context context, int columnCount) {
        super(context, columnCount);
    }

    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.columnCount = spanCount;
    }

    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        this.recyclerViewRef = new WeakReference<>(recyclerView);
        // Calls super.setSpanCount rather than the override, so columnCount keeps the requested
        // value and a later fit starts from it instead of from an earlier fitted result.
        super.setSpanCount(computeSpanCount(this.columnCount));
    }

    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(recyclerView, recycler);
        this.recyclerViewRef = new WeakReference<>(null);
    }

    /**
     * Returns defaultColumnCount when no view is attached, when the view has no width yet, or when
     * adaptive columns are off; the result is never below defaultColumnCount.
     */
    protected final int computeSpanCount(int defaultColumnCount) {
        RecyclerView recyclerView = this.recyclerViewRef.get();
        if (recyclerView == null) {
            return defaultColumnCount;
        }
        if (recyclerView.getWidth() == 0) {
            // The listener removes itself on the first layout pass; each zero-width call registers
            // another one.
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountLayoutListener(recyclerView));
            return defaultColumnCount;
        }
        Context context = recyclerView.getContext();
        if (ScreenUtils.hasAdaptiveColumns(context)) {
            int recyclerViewWidth = recyclerView.getWidth();
            // Reference width is one column of the display split into defaultColumnCount parts;
            // e.g. display 1080 with 2 columns gives 540.
            int optimalColumnWidth = ScreenUtils.getDisplayWidth(context) / defaultColumnCount;
            int bestDifference = Integer.MAX_VALUE;
            int previousSpanDifference = Integer.MAX_VALUE;
            int optimalSpanCount = defaultColumnCount;
            // Pick the span count whose column width comes closest to the reference column width
            for (int i = 0; i < 9; i++) {
                int spanCount = i + defaultColumnCount;
                int diff = Math.abs(recyclerViewWidth / spanCount - optimalColumnWidth);
                if (diff < bestDifference) {
                    optimalSpanCount = spanCount;
                    bestDifference = diff;
                } else if (diff > previousSpanDifference) {
                    break;
                }
                previousSpanDifference = diff;
            }
            return optimalSpanCount;
        }
        return defaultColumnCount;
    }

    protected final class SpanCountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountLayoutListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public final void onGlobalLayout() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                this.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            // Refits from the stored requested count after layout, again bypassing the override so
            // columnCount is unchanged.
            ColumnGridLayoutManager.super.setSpanCount(ColumnGridLayoutManager.this.computeSpanCount(ColumnGridLayoutManager.this.columnCount));
        }
    }
}
