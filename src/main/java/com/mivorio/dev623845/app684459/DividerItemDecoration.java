/*
 * Draws the theme's list divider between RecyclerView items for linear, grid and staggered-grid
 * layout managers. getItemOffsets reserves a strip of the divider's intrinsic width and height
 * beside each item, and onDraw paints the drawable into those strips using each child's decorated
 * bounds plus its translation. Both callbacks refresh the shared cachedInfo (span count,
 * orientation, reverse flag) from the current layout manager before deciding which edges get a
 * divider. The row helpers work on adapter positions, and tempRect and spanInfo are scratch
 * objects overwritten for every child.
 */
package com.mivorio.dev623845.app684459;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public final class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Scratch rectangle filled by getDecoratedBoundsWithMargins for each child in onDraw, reused
     * so drawing allocates nothing per child.
     */
    private final Rect tempRect = new Rect();
    /**
     * Scratch span data, overwritten by fillSpanInfo for every child examined.
     */
    private final SpanInfo spanInfo = new SpanInfo();
    private Drawable divider;
    /**
     * Created on first use and then refilled in place on each getItemOffsets and onDraw call, so a
     * layout manager swapped on the parent is picked up.
     */
    private GridInfo cachedInfo;

    /**
     * While true, getItemOffsets reserves no space for any item.
     */
    private boolean disabled;
    /**
     * Lets onDraw add the extra first-row divider even when not every adapter item has an attached
     * child.
     */
    private boolean drawEdges;

    /**
     * Single attribute looked up in the context's theme: the platform list divider drawable.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    /**
     * Snapshot of the layout manager's span count, orientation and reverse flag, filled by
     * readLayoutInfo.
     */
    private static final class GridInfo {
        public GridInfo(RecyclerView recyclerView) {
            readLayoutInfo(recyclerView, this);
        }

        public int orientation;
        public int spanCount;
        public boolean reverseLayout;
    }

    /**
     * Only the drawable is kept, so the TypedArray is recycled as soon as it has been read.
     */
    public DividerItemDecoration(Context context) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
    }

    /**
     * Position of one child within its row; both fields stay -1 until fillSpanInfo writes them.
     */
    private static final class SpanInfo {
        public int spanIndex = -1;
        public int spanSize = -1;
    }

    /**
     * GridLayoutManager is tested before LinearLayoutManager because it is a subclass and would
     * otherwise fall into the single-span branch. A null or unknown layout manager fails every
     * instanceof test and throws UnsupportedOperationException.
     */
    private static void fillSpanInfo(RecyclerView parent, View child, SpanInfo out) {
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager.LayoutParams gridParams = (GridLayoutManager.LayoutParams) child.getLayoutParams();
            out.spanIndex = gridParams.getSpanIndex();
            out.spanSize = gridParams.getSpanSize();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager sglm = (StaggeredGridLayoutManager) layoutManager;
            StaggeredGridLayoutManager.LayoutParams sglmParams = (StaggeredGridLayoutManager.LayoutParams) child.getLayoutParams();
            out.spanIndex = sglmParams.getSpanIndex();
            // A full-span staggered item covers the whole row, so its size is the span count; any
            // other staggered item covers one span.
            out.spanSize = sglmParams.isFullSpan() ? sglm.getSpanCount() : 1;
        } else if (layoutManager instanceof LinearLayoutManager) {
            out.spanIndex = 0;
            out.spanSize = 1;
        } else {
            throw new UnsupportedOperationException("Incompatible layout manager.");
        }
    }

    /**
     * Same branch order as fillSpanInfo, for the same subclass reason; a plain linear list counts
     * as one span with the manager's own orientation and reverse flag.
     */
    private static void readLayoutInfo(RecyclerView parent, GridInfo out) {
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager glm = (GridLayoutManager) layoutManager;
            out.spanCount = glm.getSpanCount();
            out.orientation = glm.getOrientation();
            out.reverseLayout = glm.getReverseLayout();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager sglm = (StaggeredGridLayoutManager) layoutManager;
            out.spanCount = sglm.getSpanCount();
            out.orientation = sglm.getOrientation();
            out.reverseLayout = sglm.getReverseLayout();
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
            out.spanCount = 1;
            out.orientation = llm.getOrientation();
            out.reverseLayout = llm.getReverseLayout();
        } else {
            throw new UnsupportedOperationException("Incompatible layout manager.");
        }
    }

    /**
     * Counts each item as one span, so positions 0 to spanCount minus 1 form the first row; with 3
     * spans, positions 0, 1 and 2 qualify.
     */
    private static boolean isInFirstRow(int itemIndex, int spanCount) {
        return itemIndex < spanCount;
    }

    /**
     * Rounds the last position down to a multiple of spanCount to find where the last row starts.
     * With 7 items and 3 spans, last index 6 gives 6, so only position 6 is in the last row; with
     * 6 items, index 5 gives 3, so positions 3 to 5 are. With 0 items, -1 divided by the span
     * count truncates to 0, so every position from 0 up counts.
     */
    private static boolean isInLastRow(int itemIndex, int spanCount, int itemCount) {
        // 0-based last item index
        itemCount = itemCount - 1;
        // 0-based index of first element in last row
        itemCount = (itemCount / spanCount) * spanCount;
        return itemIndex >= itemCount;
    }

    /**
     * True when the child's spans reach the row's end; with 3 spans, index 1 and size 2 give 3, so
     * a wide item that ends the row matches.
     */
    private static boolean isLastSpanOfRow(int spanIndex, int spanSize, int spanCount) {
        return (spanIndex + spanSize) == spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (disabled) {
            // When the decoration is disabled, we don't want to show any divider.
            outRect.set(0, 0, 0, 0);
            return;
        }

        // Adapter position of the view, used for the last-row test in horizontal layouts.
        final int itemPosition = parent.getChildAdapterPosition(view);
        final int itemCount = state.getItemCount();

        // Reuse the cached layout info, refreshing it from the current layout manager.
        if (cachedInfo == null) {
            cachedInfo = new GridInfo(parent);
        } else {
            readLayoutInfo(parent, cachedInfo);
        }
        final int spanCount = cachedInfo.spanCount;
        final int orientation = cachedInfo.orientation;
        final boolean reverseLayout = cachedInfo.reverseLayout;

        // Vertical lists reserve the divider width on the right of every item and its height
        // below, or above when reversed, which is the side where onDraw paints the horizontal
        // strip in that case.
        if (orientation == OrientationHelper.VERTICAL) {
            fillSpanInfo(parent, view, spanInfo);
            if (reverseLayout) {
                // When reversed, the horizontal divider sits above each item.
                outRect.left = 0;
                outRect.top = divider.getIntrinsicHeight();
                outRect.right = divider.getIntrinsicWidth();
                outRect.bottom = 0;
            } else {
                outRect.left = 0;
                outRect.top = 0;
                outRect.right = divider.getIntrinsicWidth();
                outRect.bottom = divider.getIntrinsicHeight();
            }
        } else {
            // For horizontal, items in the last row get no vertical divider.
            if (reverseLayout) {
                // Reversed horizontal lists put the vertical gap on the left, matching where
                // onDraw paints the vertical strip for them.
                outRect.left = (isInLastRow(itemPosition, spanCount, itemCount)) ? 0 : divider.getIntrinsicWidth();
                outRect.right = 0;
                outRect.top = 0;
                outRect.bottom = divider.getIntrinsicHeight();
            } else {
                outRect.left = 0;
                outRect.top = 0;
                outRect.right = (isInLastRow(itemPosition, spanCount, itemCount)) ? 0 : divider.getIntrinsicWidth();
                outRect.bottom = divider.getIntrinsicHeight();
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        //noinspection ConstantConditions
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Returning early here avoids the UnsupportedOperationException that readLayoutInfo throws
        // for a null layout manager.
        if (layoutManager == null) {
            return;
        }

        // Reuse the cached layout info, refreshing it from the current layout manager.
        if (cachedInfo == null) {
            cachedInfo = new GridInfo(parent);
        } else {
            readLayoutInfo(parent, cachedInfo);
        }
        final int spanCount = cachedInfo.spanCount;
        final int orientation = cachedInfo.orientation;
        final boolean reverseLayout = cachedInfo.reverseLayout;

        // Each branch below works the same way: take every attached child's decorated bounds,
        // shift them by the child's translation so dividers follow animated items, then paint
        // strips inside those bounds.
        if (orientation == OrientationHelper.VERTICAL) {
            if (reverseLayout) {
                c.save();
                int left;
                int right;
                int top;
                int bottom;

                final int childCount = parent.getChildCount();
                final int itemCount = state.getItemCount();
                // True when the attached children are at least as many as the adapter items, i.e.
                // the whole list is laid out at once.
                final boolean hasFullChildren = childCount >= state.getItemCount();
                for (int i = 0; i < childCount; i++) {
                    final View child = parent.getChildAt(i);
                    final int childIndex = parent.getChildAdapterPosition(child);

                    parent.getDecoratedBoundsWithMargins(child, tempRect);
                    left = tempRect.left + Math.round(ViewCompat.getTranslationX(child));
                    right = tempRect.right + Math.round(ViewCompat.getTranslationX(child));
                    top = tempRect.top + Math.round(ViewCompat.getTranslationY(child));
                    // Reversed: the horizontal strip starts at the top edge of the decorated
                    // bounds, where getItemOffsets reserved the divider height.
                    bottom = top + divider.getIntrinsicHeight();

                    if (!hasFullChildren && isInLastRow(childIndex, spanCount, itemCount)) {
                        // Without all children attached, the last row gets no divider here.
                    } else {
                        divider.setBounds(left, top, right, bottom);
                        divider.draw(c);
                    }

                    // First-row items also get a strip along their bottom edge when the whole list
                    // is attached or drawEdges is set.
                    if ((hasFullChildren || drawEdges) && isInFirstRow(childIndex, spanCount)) {
                        bottom = tempRect.bottom + Math.round(ViewCompat.getTranslationY(child));
                        top = bottom - divider.getIntrinsicHeight();
                        divider.setBounds(left, top, right, bottom);
                        divider.draw(c);
                    }

                    fillSpanInfo(parent, child, spanInfo);
                    // Span data comes from the layout params, so grid items that end the row and
                    // full-span staggered items get no vertical strip.
                    if (isLastSpanOfRow(spanInfo.spanIndex, spanInfo.spanSize, spanCount)) {
                        // If this child is in the last column, we don't draw the right divider.
                    } else {
                        top = tempRect.top + Math.round(ViewCompat.getTranslationY(child));
                        bottom = tempRect.bottom + Math.round(ViewCompat.getTranslationY(child));
                        // The vertical strip is the rightmost divider-width slice of the decorated
                        // bounds, running their full height.
                        left = right - divider.getIntrinsicWidth();
                        divider.setBounds(left, top, right, bottom);
                        divider.draw(c);
                    }
                }
                c.restore();
            } else {
                c.save();
                int left;
                int right;
                int top;
                int bottom;

                final int childCount = parent.getChildCount();
                final int itemCount = state.getItemCount();
                final boolean hasFullChildren = childCount >= state.getItemCount();
                for (int i = 0; i < childCount; i++) {
                    final View child = parent.getChildAt(i);
                    final int childIndex = parent.getChildAdapterPosition(child);
                    parent.getDecoratedBoundsWithMargins(child, tempRect);
                    left = tempRect.left + Math.round(ViewCompat.getTranslationX(child));
                    right = tempRect.right + Math.round(ViewCompat.getTranslationX(child));
                    bottom = tempRect.bottom + Math.round(ViewCompat.getTranslationY(child));
                    // The bottom strip takes the last divider-height pixels of the decorated
                    // bounds, the space reserved below the item.
                    top = bottom - divider.getIntrinsicHeight();

                    if (!hasFullChildren && isInLastRow(childIndex, spanCount, itemCount)) {
                        // Without all children attached, the last row gets no bottom divider.
                    } else {
                        divider.setBounds(left, top, right, bottom);
                        divider.draw(c);
                    }

                    // First-row items also get a strip along their top edge when the whole list is
                    // attached or drawEdges is set.
                    if ((hasFullChildren || drawEdges) && isInFirstRow(childIndex, spanCount)) {
                        top = tempRect.top + Math.round(ViewCompat.getTranslationY(child));
                        bottom = top + divider.getIntrinsicHeight();
                        divider.setBounds(left, top, right, bottom);
                        divider.draw(c);
                    }

                    fillSpanInfo(parent, child, spanInfo);
                    if (isLastSpanOfRow(spanInfo.spanIndex, spanInfo.spanSize, spanCount)) {
                        // If this child is in the last column, we don't draw the right divider.
                    } else {
                        top = tempRect.top + Math.round(ViewCompat.getTranslationY(child));
                        bottom = tempRect.bottom + Math.round(ViewCompat.getTranslationY(child));
                        left = right - divider.getIntrinsicWidth();
                        divider.setBounds(left, top, right, bottom);
                        divider.draw(c);
                    }
                }
                c.restore();
            }
        } else {
            // Horizontal lists draw a bottom strip under every child and skip the vertical strip
            // for positions in the last row, mirroring the zero offset getItemOffsets gives them.
            if (reverseLayout) {
                c.save();
                int left;
                int right;
                int top;
                int bottom;

                final int childCount = parent.getChildCount();
                final int itemCount = state.getItemCount();
                for (int i = 0; i < childCount; i++) {
                    final View child = parent.getChildAt(i);
                    parent.getDecoratedBoundsWithMargins(child, tempRect);
                    left = tempRect.left + Math.round(ViewCompat.getTranslationX(child));
                    right = tempRect.right + Math.round(ViewCompat.getTranslationX(child));
                    bottom = tempRect.bottom + Math.round(ViewCompat.getTranslationY(child));
                    top = bottom - divider.getIntrinsicHeight();

                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);

                    if (!isInLastRow(parent.getChildAdapterPosition(child), spanCount, itemCount)) {
                        top = tempRect.top + Math.round(ViewCompat.getTranslationY(child));
                        bottom = tempRect.bottom + Math.round(ViewCompat.getTranslationY(child));
                        // The vertical strip sits at the left edge here, the side where
                        // getItemOffsets left the gap for reversed lists.
                        right = left + divider.getIntrinsicWidth();

                        divider.setBounds(left, top, right, bottom);
                        divider.draw(c);
                    }
                }
                c.restore();
            } else {
                c.save();
                int left;
                int right;
                int top;
                int bottom;

                final int childCount = parent.getChildCount();
                final int itemCount = state.getItemCount();
                for (int i = 0; i < childCount; i++) {
                    final View child = parent.getChildAt(i);
                    final int position = parent.getChildAdapterPosition(child);

                    parent.getDecoratedBoundsWithMargins(child, tempRect);
                    left = tempRect.left + Math.round(ViewCompat.getTranslationX(child));
                    right = tempRect.right + Math.round(ViewCompat.getTranslationX(child));
                    bottom = tempRect.bottom + Math.round(ViewCompat.getTranslationY(child));
                    top = bottom - divider.getIntrinsicHeight();

                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);

                    if (!isInLastRow(position, spanCount, itemCount)) {
                        top = tempRect.top + Math.round(ViewCompat.getTranslationY(child));
                        bottom = tempRect.bottom + Math.round(ViewCompat.getTranslationY(child));
                        // Unreversed: the vertical strip is the rightmost divider-width slice of
                        // the decorated bounds.
                        left = right - divider.getIntrinsicWidth();

                        divider.setBounds(left, top, right, bottom);
                        divider.draw(c);
                    }
                }
                c.restore();
            }
        }
    }
}
