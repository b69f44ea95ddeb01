// Stand-in for the support library's RecyclerView, written for this project.
// Creates and binds one holder per adapter item (no recycling), lays them out through the
// layout manager's lane algorithm, draws item decorations and scrolls along the layout's axis.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int NO_POSITION = -1;

    @SuppressWarnings("rawtypes")
    private Adapter adapter;
    private LayoutManager layout;
    private final List<ItemDecoration> decorations = new ArrayList<ItemDecoration>();
    private final List<ViewHolder> holders = new ArrayList<ViewHolder>();
    private final State state = new State();
    private final Rect tmpRect = new Rect();
    /** Total decorated content length along the scroll axis, from the last layout pass. */
    private int contentSize;
    /** Scroll distance measured from the layout's anchor edge (the end edge when reversed). */
    private int anchorScroll;
    private final int touchSlop;
    private float lastX, lastY;
    private boolean dragging;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Nothing to do: every item is created and laid out on each pass anyway. */
    public void setHasFixedSize(boolean fixed) {
    }

    public void setLayoutManager(LayoutManager manager) {
        if (manager == layout) {
            return;
        }
        if (manager != null && manager.recyclerView != null) {
            throw new IllegalArgumentException("LayoutManager is already attached to a RecyclerView");
        }
        if (layout != null) {
            layout.recyclerView = null;
        }
        layout = manager;
        if (manager != null) {
            manager.recyclerView = this;
        }
        anchorScroll = 0;
        ensureParams();
        requestLayout();
        invalidate();
    }

    public LayoutManager getLayoutManager() {
        return layout;
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        requestLayout();
        invalidate();
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void setAdapter(Adapter newAdapter) {
        if (adapter != null) {
            adapter.observers.remove(this);
        }
        for (ViewHolder h : holders) {
            h.owner = null;
            h.position = NO_POSITION;
        }
        holders.clear();
        removeAllViews();
        adapter = newAdapter;
        if (newAdapter != null) {
            newAdapter.observers.add(this);
        }
        anchorScroll = 0;
        // Binding happens right here, inside setAdapter; the library RecyclerView only requests a
        // layout and creates and binds holders later in the layout pass, and only for the items in
        // view.
        populate();
    }

    /** Creates missing holders, drops extra ones and (re)binds every item. */
    @SuppressWarnings("unchecked")
    void populate() {
        int count = adapter == null ? 0 : adapter.getItemCount();
        while (holders.size() > count) {
            ViewHolder h = holders.remove(holders.size() - 1);
            removeView(h.itemView);
            h.owner = null;
            h.position = NO_POSITION;
        }
        for (int i = 0; i < count; i++) {
            ViewHolder h;
            if (i < holders.size()) {
                h = holders.get(i);
            } else {
                // Every holder is created with view type 0, since this stub's Adapter has no
                // getItemViewType; the library RecyclerView passes the type that method returns
                // for the position.
                h = adapter.onCreateViewHolder(this, 0);
                if (h == null) {
                    throw new IllegalStateException("onCreateViewHolder returned null");
                }
                if (h.itemView.getParent() != null) {
                    throw new IllegalStateException("ViewHolder's itemView already has a parent");
                }
                h.owner = this;
                holders.add(h);
                ViewGroup.LayoutParams p = h.itemView.getLayoutParams();
                addView(h.itemView, i, p == null ? generateDefaultLayoutParams() : p);
            }
            h.position = i;
            adapter.onBindViewHolder(h, i);
        }
        state.itemCount = count;
        ensureParams();
        requestLayout();
        invalidate();
    }

    /** Makes sure every item view carries the layout manager's params type and its holder. */
    private void ensureParams() {
        for (ViewHolder h : holders) {
            ViewGroup.LayoutParams p = h.itemView.getLayoutParams();
            if (!checkLayoutParams(p)) {
                p = generateLayoutParams(p);
                h.itemView.setLayoutParams(p);
            }
            ((LayoutParams) p).holder = h;
        }
    }

    public int getChildAdapterPosition(View child) {
        if (child.getParent() != this) {
            throw new IllegalArgumentException("View " + child + " is not a direct child of " + this);
        }
        for (ViewHolder h : holders) {
            if (h.itemView == child) {
                return h.position;
            }
        }
        return NO_POSITION;
    }

    public void getDecoratedBoundsWithMargins(View view, Rect outBounds) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        outBounds.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        if (p instanceof LayoutParams) {
            LayoutParams lp = (LayoutParams) p;
            outBounds.left -= lp.insets.left + lp.leftMargin;
            outBounds.top -= lp.insets.top + lp.topMargin;
            outBounds.right += lp.insets.right + lp.rightMargin;
            outBounds.bottom += lp.insets.bottom + lp.bottomMargin;
        }
    }

    /** Sums every decoration's offsets for the child into its params. */
    void updateInsets(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        lp.insets.set(0, 0, 0, 0);
        for (ItemDecoration d : decorations) {
            tmpRect.set(0, 0, 0, 0);
            d.getItemOffsets(tmpRect, child, this, state);
            lp.insets.left += tmpRect.left;
            lp.insets.top += tmpRect.top;
            lp.insets.right += tmpRect.right;
            lp.insets.bottom += tmpRect.bottom;
        }
    }

    /**
     * Measures a child whose cross-axis slot is crossSize wide, taking its insets and margins off;
     * returns the decorated size along the main axis.
     */
    int measureDecorated(View child, int crossSize, int mainAvail, boolean vertical) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        int hDecor = lp.insets.left + lp.insets.right + lp.leftMargin + lp.rightMargin;
        int vDecor = lp.insets.top + lp.insets.bottom + lp.topMargin + lp.bottomMargin;
        int crossSpec = MeasureSpec.makeMeasureSpec(Math.max(0, crossSize), MeasureSpec.EXACTLY);
        if (vertical) {
            child.measure(getChildMeasureSpec(crossSpec, hDecor, lp.width), mainSpec(mainAvail, vDecor, lp.height));
            return child.getMeasuredHeight() + vDecor;
        }
        child.measure(mainSpec(mainAvail, hDecor, lp.width), getChildMeasureSpec(crossSpec, vDecor, lp.height));
        return child.getMeasuredWidth() + hDecor;
    }

    private static int mainSpec(int avail, int decor, int dimension) {
        if (dimension >= 0) {
            return MeasureSpec.makeMeasureSpec(dimension, MeasureSpec.EXACTLY);
        }
        if (dimension == ViewGroup.LayoutParams.MATCH_PARENT) {
            return MeasureSpec.makeMeasureSpec(Math.max(0, avail - decor), MeasureSpec.EXACTLY);
        }
        return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    /** Measures and places (in content coordinates) every child; repeats if a decoration changed the padding. */
    private void runLayout(int width, int height) {
        if (layout == null) {
            contentSize = 0;
            return;
        }
        ensureParams();
        boolean vertical = layout.isVerticalLayout();
        for (int attempt = 0; attempt < 3; attempt++) {
            int pl = getPaddingLeft(), pt = getPaddingTop(), pr = getPaddingRight(), pb = getPaddingBottom();
            int w = Math.max(0, width - pl - pr);
            int h = Math.max(0, height - pt - pb);
            contentSize = layout.layoutLanes(this, vertical ? w : h, vertical ? h : w);
            if (pl == getPaddingLeft() && pt == getPaddingTop() && pr == getPaddingRight() && pb == getPaddingBottom()) {
                break;
            }
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (layout == null) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                    getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
            return;
        }
        boolean vertical = layout.isVerticalLayout();
        int w = MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED ? getSuggestedMinimumWidth() : MeasureSpec.getSize(widthSpec);
        int h = MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED ? getSuggestedMinimumHeight() : MeasureSpec.getSize(heightSpec);
        runLayout(w, h);
        if (vertical) {
            h = resolveSize(contentSize + getPaddingTop() + getPaddingBottom(), heightSpec);
        } else {
            w = resolveSize(contentSize + getPaddingLeft() + getPaddingRight(), widthSpec);
        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        runLayout(r - l, b - t);
        positionChildren();
    }

    private int availMain() {
        if (layout == null || layout.isVerticalLayout()) {
            return Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom());
        }
        return Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight());
    }

    private int maxScroll() {
        return Math.max(0, contentSize - availMain());
    }

    /** Current scroll offset from the start (top/left) of the content. */
    private int scrollOffset() {
        anchorScroll = Math.max(0, Math.min(anchorScroll, maxScroll()));
        return layout != null && layout.isReversed() ? maxScroll() - anchorScroll : anchorScroll;
    }

    private void positionChildren() {
        if (layout == null) {
            return;
        }
        boolean vertical = layout.isVerticalLayout();
        boolean reversed = layout.isReversed();
        int extent = Math.max(contentSize, availMain());
        int offset = scrollOffset();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int main = (reversed ? extent - lp.mainPos - lp.mainSize : lp.mainPos) - offset;
            int left, top;
            if (vertical) {
                left = getPaddingLeft() + lp.crossPos + lp.insets.left + lp.leftMargin;
                top = getPaddingTop() + main + lp.insets.top + lp.topMargin;
            } else {
                left = getPaddingLeft() + main + lp.insets.left + lp.leftMargin;
                top = getPaddingTop() + lp.crossPos + lp.insets.top + lp.topMargin;
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        if (layout == null) {
            return;
        }
        boolean vertical = layout.isVerticalLayout();
        int delta = vertical ? y : x;
        int max = maxScroll();
        int current = scrollOffset();
        int target = Math.max(0, Math.min(current + delta, max));
        int consumed = target - current;
        if (consumed == 0) {
            return;
        }
        anchorScroll = layout.isReversed() ? max - target : target;
        for (int i = 0; i < getChildCount(); i++) {
            if (vertical) {
                getChildAt(i).offsetTopAndBottom(-consumed);
            } else {
                getChildAt(i).offsetLeftAndRight(-consumed);
            }
        }
        invalidate();
    }

    @Override
    public void scrollTo(int x, int y) {
        if (layout != null) {
            // The library RecyclerView ignores scrollTo and only logs a warning that absolute
            // scrolling is unsupported; this stub instead scrolls to the given offset along the
            // layout axis and drops the other coordinate.
            scrollBy(x - scrollOffset(), y - scrollOffset());
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return layout != null && layout.isVerticalLayout() && canScroll(direction);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return layout != null && !layout.isVerticalLayout() && canScroll(direction);
    }

    private boolean canScroll(int direction) {
        int offset = scrollOffset();
        return direction < 0 ? offset > 0 : direction > 0 && offset < maxScroll();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return layout != null && track(e, false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (layout == null) {
            return false;
        }
        track(e, true);
        return true;
    }

    /** Follows a touch; once past the slop it is a drag, which scrolls when scroll is set. */
    private boolean track(MotionEvent e, boolean scroll) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = e.getX();
                lastY = e.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && pastSlop(e)) {
                    startDrag(e);
                } else if (dragging && scroll) {
                    int dx = Math.round(lastX - e.getX());
                    int dy = Math.round(lastY - e.getY());
                    lastX = e.getX();
                    lastY = e.getY();
                    scrollBy(dx, dy);
                }
                break;
            // Lifting the finger just ends the drag, with no fling, while the library RecyclerView
            // flings with the release velocity when it is fast enough.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    private boolean pastSlop(MotionEvent e) {
        float d = layout.isVerticalLayout() ? e.getY() - lastY : e.getX() - lastX;
        return Math.abs(d) > touchSlop && canScroll(d < 0 ? 1 : -1);
    }

    private void startDrag(MotionEvent e) {
        dragging = true;
        // Continue from where the drag started to move, so the slop is not applied as a jump.
        lastX = e.getX();
        lastY = e.getY();
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration d : decorations) {
            d.onDraw(c, this, state);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return layout != null ? layout.checkParams(p) : p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Without a layout manager this returns plain RecyclerView params; the library
        // RecyclerView throws IllegalStateException here, because it takes the defaults from the
        // layout manager.
        return generateLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return generateLayoutParams(new LayoutParams(getContext(), attrs));
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (layout != null) {
            return layout.checkParams(p) ? p : layout.convertParams(p);
        }
        return p instanceof LayoutParams ? p : new LayoutParams(p);
    }

    public static abstract class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> observers = new ArrayList<RecyclerView>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            for (RecyclerView rv : new ArrayList<RecyclerView>(observers)) {
                // Each attached view rebinds every item at once, synchronously; in the library
                // RecyclerView this call only marks the items invalid and requests a layout, and
                // rebinding waits for the next layout pass.
                rv.populate();
            }
        }
    }

    public static abstract class ViewHolder {
        public final View itemView;
        RecyclerView owner;
        int position = NO_POSITION;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return owner != null && itemView.getParent() == owner ? position : NO_POSITION;
        }
    }

    public static abstract class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }

        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }
    }

    public static class State {
        int itemCount;

        public int getItemCount() {
            return itemCount;
        }
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        ViewHolder holder;
        /** Summed decoration offsets of the child. */
        final Rect insets = new Rect();
        /** Decorated box position in content coordinates (main axis = scroll axis). */
        int mainPos, crossPos, mainSize;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            copyFrom(source);
        }

        private void copyFrom(ViewGroup.LayoutParams source) {
            if (source instanceof ViewGroup.MarginLayoutParams) {
                copyMarginsFrom((ViewGroup.MarginLayoutParams) source);
            }
            if (source instanceof LayoutParams) {
                LayoutParams lp = (LayoutParams) source;
                holder = lp.holder;
                insets.set(lp.insets);
            }
        }
    }

    /**
     * Layout policy. Subclasses describe the geometry through the package-private hooks; the base
     * lays items into equal-width lanes along the cross axis (one lane by default: a vertical list).
     */
    public static abstract class LayoutManager {
        RecyclerView recyclerView;

        /**
         * The base manager already places the items in one vertical column; the library's base
         * LayoutManager lays out nothing by default, and its onLayoutChildren only logs an error
         * unless a subclass overrides it.
         */
        boolean isVerticalLayout() {
            return true;
        }

        boolean isReversed() {
            return false;
        }

        int laneCount() {
            return 1;
        }

        /** Staggered: each item goes to the shortest lane; otherwise rows of laneCount items. */
        boolean isStaggered() {
            return false;
        }

        boolean isFullSpan(LayoutParams lp) {
            return false;
        }

        void onSpanAssigned(LayoutParams lp, int span) {
        }

        boolean checkParams(ViewGroup.LayoutParams p) {
            return p instanceof LayoutParams;
        }

        LayoutParams convertParams(ViewGroup.LayoutParams p) {
            return new LayoutParams(p);
        }

        void requestLayout() {
            if (recyclerView != null) {
                recyclerView.requestLayout();
            }
        }

        /** Assigns spans, collects decoration insets, measures and positions every child; returns content length. */
        final int layoutLanes(RecyclerView rv, int crossAvail, int mainAvail) {
            int lanes = Math.max(1, laneCount());
            boolean vertical = isVerticalLayout();
            boolean staggered = isStaggered();
            int cell = crossAvail / lanes;
            int[] ends = new int[lanes];
            int rowStart = 0;
            for (int i = 0; i < rv.getChildCount(); i++) {
                View child = rv.getChildAt(i);
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                boolean full = isFullSpan(lp);
                int lane, start;
                if (full) {
                    lane = 0;
                    start = max(ends);
                } else if (staggered) {
                    lane = 0;
                    for (int s = 1; s < lanes; s++) {
                        if (ends[s] < ends[lane]) {
                            lane = s;
                        }
                    }
                    start = ends[lane];
                } else {
                    lane = i % lanes;
                    if (lane == 0) {
                        rowStart = max(ends);
                    }
                    start = rowStart;
                }
                onSpanAssigned(lp, lane);
                rv.updateInsets(child);
                lp.mainSize = rv.measureDecorated(child, full ? crossAvail : cell, mainAvail, vertical);
                lp.mainPos = start;
                lp.crossPos = lane * cell;
                int end = start + lp.mainSize;
                if (full) {
                    java.util.Arrays.fill(ends, end);
                } else {
                    ends[lane] = Math.max(ends[lane], end);
                }
            }
            return max(ends);
        }

        private static int max(int[] values) {
            int m = 0;
            for (int v : values) {
                m = Math.max(m, v);
            }
            return m;
        }
    }
}
