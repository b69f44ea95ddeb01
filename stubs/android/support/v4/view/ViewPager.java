// Stand-in for the support library's ViewPager, written for this project.
// Keeps the current page and one page each side instantiated through a PagerAdapter, lays
// them side by side and scrolls horizontally between them (drag, fling, setCurrentItem).
package android.support.v4.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Scroller;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps pages in a map from position to the adapter's key and lays them out one page width plus
 * margin apart, then moves between them by scrolling itself. Drags, flings and setCurrentItem all
 * end in setCurrentItemInternal, which either starts the Scroller that computeScroll advances or
 * jumps straight to the page.
 */
public class ViewPager extends ViewGroup {

    /** Page-change listener. */
    public interface OnPageChangeListener {
        /** Scroll state changed: 0 idle, 1 dragging, 2 settling. */
        void onPageScrollStateChanged(int state);

        /**
         * Scrolled: position is the leftmost visible page, positionOffset in [0, 1) and
         * positionOffsetPixels the same offset in pixels.
         */
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        /** A new page was selected. */
        void onPageSelected(int position);
    }

    private static final int STATE_IDLE = 0;
    private static final int STATE_DRAGGING = 1;
    private static final int STATE_SETTLING = 2;

    /** Instantiated pages: position to the adapter's key object. */
    private final Map<Integer, Object> items = new HashMap<>();
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private final Runnable animationStep = () -> {
        stepPosted = false;
        computeScroll();
    };

    private PagerAdapter adapter;
    private OnPageChangeListener listener;
    private int currentItem;
    private int restoredItem = -1;
    private int pageMargin;
    private int scrollState = STATE_IDLE;
    private boolean settling;
    private boolean stepPosted;

    private boolean dragging;
    private int activePointerId = -1;
    private float initialX;
    private float initialY;
    private float lastX;
    private VelocityTracker velocityTracker;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();
    }

    public void setPageMargin(int marginPixels) {
        pageMargin = marginPixels;
        if (!dragging && !settling) {
            scrollTo(currentItem * pageWidth(), 0);
        }
        requestLayout();
    }

    public void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            for (Map.Entry<Integer, Object> item : items.entrySet()) {
                adapter.destroyItem(this, item.getKey(), item.getValue());
            }
        }
        items.clear();
        stopSettling();
        adapter = newAdapter;
        currentItem = 0;
        if (adapter != null && restoredItem >= 0) {
            currentItem = restoredItem;
            restoredItem = -1;
        }
        populate();
        scrollTo(currentItem * pageWidth(), 0);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        setCurrentItemInternal(item, smoothScroll);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private int pageWidth() {
        return getWidth() + pageMargin;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getCount();
    }

    private void setCurrentItemInternal(int item, boolean smooth) {
        int count = count();
        if (count == 0) {
            return;
        }
        item = Math.max(0, Math.min(count - 1, item));
        boolean changed = item != currentItem;
        currentItem = item;
        populate();
        if (changed && listener != null) {
            listener.onPageSelected(item);
        }
        int dest = item * pageWidth();
        if (smooth && getWidth() > 0 && dest != getScrollX()) {
            int dx = dest - getScrollX();
            int duration = Math.min(600, Math.max(150, (int) (400f * Math.abs(dx) / pageWidth())));
            scroller.startScroll(getScrollX(), 0, dx, 0, duration);
            settling = true;
            setScrollState(STATE_SETTLING);
            postInvalidateOnAnimation();
            scheduleStep();
        } else {
            stopSettling();
            scrollTo(dest, 0);
            dispatchScrolled();
            setScrollState(STATE_IDLE);
        }
    }

    /** Instantiates current +/- 1 through the adapter and destroys pages outside that range. */
    private void populate() {
        if (adapter == null) {
            return;
        }
        // The support ViewPager wraps this in the adapter's startUpdate and finishUpdate calls and
        // reports the primary item, and it watches the adapter for data changes; this stub does
        // none of that.
        int count = adapter.getCount();
        currentItem = Math.max(0, Math.min(count - 1, currentItem));
        int first = Math.max(0, currentItem - 1);
        int last = Math.min(count - 1, currentItem + 1);
        for (Iterator<Map.Entry<Integer, Object>> it = items.entrySet().iterator(); it.hasNext();) {
            Map.Entry<Integer, Object> item = it.next();
            if (item.getKey() < first || item.getKey() > last) {
                it.remove();
                adapter.destroyItem(this, item.getKey(), item.getValue());
            }
        }
        for (int pos = first; pos <= last; pos++) {
            if (!items.containsKey(pos)) {
                items.put(pos, adapter.instantiateItem(this, pos));
            }
        }
        requestLayout();
        invalidate();
    }

    /** The position whose page view child is, or -1 when it is not a tracked page. */
    private int positionOfChild(View child) {
        for (Map.Entry<Integer, Object> item : items.entrySet()) {
            if (item.getValue() != null && adapter.isViewFromObject(child, item.getValue())) {
                return item.getKey();
            }
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidthSpec, childHeightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Decor children such as a title strip, which the support ViewPager places along its
            // edges, get zero size here like any other untracked child.
            int position = adapter == null ? -1 : positionOfChild(child);
            if (position < 0) {
                // Not one of the tracked pages: keep it out of sight.
                child.layout(0, 0, 0, 0);
            } else {
                int left = position * (width + pageMargin);
                child.layout(left, 0, left + width, height);
            }
        }
        if (!dragging && !settling) {
            scrollTo(currentItem * (width + pageMargin), 0);
        }
    }

    private void setScrollState(int state) {
        if (scrollState != state) {
            scrollState = state;
            if (listener != null) {
                listener.onPageScrollStateChanged(state);
            }
        }
    }

    private void dispatchScrolled() {
        if (listener == null || adapter == null || getWidth() <= 0) {
            return;
        }
        int pw = pageWidth();
        int scrollX = getScrollX();
        int position = Math.max(0, Math.floorDiv(scrollX, pw));
        float offset = Math.max(0f, Math.min(0.9999f, (scrollX - position * pw) / (float) pw));
        listener.onPageScrolled(position, offset, scrollX - position * pw);
    }

    private void scheduleStep() {
        if (!stepPosted) {
            stepPosted = true;
            postOnAnimation(animationStep);
        }
    }

    private void stopSettling() {
        if (settling) {
            scroller.abortAnimation();
            settling = false;
        }
    }

    @Override
    public void computeScroll() {
        if (!settling) {
            return;
        }
        // Driven both from draw (computeScroll) and from an animation callback, so a frame
        // without movement is not reported twice.
        if (scroller.computeScrollOffset() && !scroller.isFinished()) {
            if (scroller.getCurrX() != getScrollX()) {
                scrollTo(scroller.getCurrX(), 0);
                dispatchScrolled();
            }
            postInvalidateOnAnimation();
            scheduleStep();
            return;
        }
        settling = false;
        if (getScrollX() != currentItem * pageWidth()) {
            scrollTo(currentItem * pageWidth(), 0);
            dispatchScrolled();
        }
        setScrollState(STATE_IDLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return handleTouch(ev) && dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return handleTouch(ev);
    }

    /** Shared by intercept and touch; returns false when there are no pages to move. */
    private boolean handleTouch(MotionEvent ev) {
        if (count() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        int index = ev.getActionIndex();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                initialX = lastX = ev.getX();
                initialY = ev.getY();
                if (settling) {
                    // Catch the settling pages under the finger.
                    stopSettling();
                    startDrag();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                index = ev.findPointerIndex(activePointerId);
                if (index < 0) {
                    break;
                }
                float x = ev.getX(index);
                float dx = x - initialX;
                if (!dragging && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(ev.getY(index) - initialY)) {
                    startDrag();
                    lastX = dx > 0 ? initialX + touchSlop : initialX - touchSlop;
                }
                if (dragging) {
                    performDrag(x);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                activePointerId = ev.getPointerId(index);
                lastX = ev.getX(index);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (ev.getPointerId(index) == activePointerId) {
                    int other = index == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(other);
                    lastX = ev.getX(other);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    release();
                } else if (!settling && (dragging || scrollState != STATE_IDLE
                        || getScrollX() != currentItem * pageWidth())) {
                    setCurrentItemInternal(currentItem, true);
                }
                dragging = false;
                activePointerId = -1;
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            default:
                break;
        }
        return true;
    }

    private void startDrag() {
        dragging = true;
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        setScrollState(STATE_DRAGGING);
    }

    private void performDrag(float x) {
        if (getWidth() <= 0) {
            return;
        }
        int pw = pageWidth();
        float target = getScrollX() + (lastX - x);
        float min = Math.max(0, currentItem - 1) * pw;
        float max = Math.min(count() - 1, currentItem + 1) * pw;
        // The support ViewPager shows an edge glow when dragged past the first or last page; here
        // the scroll is only clamped.
        target = Math.max(min, Math.min(max, target));
        // Keep the sub-pixel remainder so slow drags do not drift.
        lastX = x + (target - (int) target);
        scrollTo((int) target, 0);
        dispatchScrolled();
    }

    /** End of a drag: one page in the drag direction past a quarter page or on a fling. */
    private void release() {
        if (getWidth() <= 0) {
            setCurrentItemInternal(currentItem, false);
            return;
        }
        int pw = pageWidth();
        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
        float velocity = velocityTracker.getXVelocity(activePointerId);
        int delta = getScrollX() - currentItem * pw;
        int target = currentItem;
        // The support ViewPager also needs a minimum drag distance before a fling counts, and
        // without a fling it turns the page only past about 60% of a page either way, not a
        // quarter.
        if (Math.abs(velocity) > minFlingVelocity && delta != 0) {
            int leftmost = Math.floorDiv(getScrollX(), pw);
            target = velocity > 0 ? leftmost : leftmost + 1;
        } else if (delta > pw / 4f) {
            target = currentItem + 1;
        } else if (delta < -pw / 4f) {
            target = currentItem - 1;
        }
        dragging = false;
        setCurrentItemInternal(Math.max(currentItem - 1, Math.min(currentItem + 1, target)), true);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("superState", super.onSaveInstanceState());
        state.putInt("currentItem", currentItem);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof Bundle)) {
            super.onRestoreInstanceState(state);
            return;
        }
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("superState", Parcelable.class));
        int item = bundle.getInt("currentItem", 0);
        if (adapter != null) {
            setCurrentItemInternal(item, false);
        } else {
            restoredItem = item;
        }
    }
}
