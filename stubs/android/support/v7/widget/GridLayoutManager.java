// Stand-in for the support library's GridLayoutManager, written for this project.
// spanCount equal lanes across the cross axis; each item takes one span, rows are as tall as
// their tallest decorated item.
package android.support.v7.widget;

import android.content.Context;
import android.view.ViewGroup;

public class GridLayoutManager extends LinearLayoutManager {
    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        this(context, spanCount, VERTICAL, false);
    }

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        this.spanCount = spanCount;
    }

    public int getSpanCount() {
        return spanCount;
    }

    @Override
    int laneCount() {
        return spanCount;
    }

    @Override
    void onSpanAssigned(RecyclerView.LayoutParams lp, int span) {
        ((LayoutParams) lp).spanIndex = span;
    }

    @Override
    boolean checkParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    RecyclerView.LayoutParams convertParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    public static class LayoutParams extends RecyclerView.LayoutParams {
        int spanIndex = -1;

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        /** The span this item starts in (position % spanCount); -1 before the first layout. */
        public int getSpanIndex() {
            return spanIndex;
        }

        /**
         * Always 1 here; the library asks its SpanSizeLookup, which gives 1 by default.
         */
        public int getSpanSize() {
            return 1;
        }
    }
}
