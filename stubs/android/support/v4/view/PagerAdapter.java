// Stand-in for the support library's PagerAdapter, written for this project.
// The base that ViewPager uses to create, destroy and identify its pages.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Unlike the library, instantiateItem and destroyItem are abstract here.
 */
public abstract class PagerAdapter {

    /** Number of pages. */
    public abstract int getCount();

    /** Creates (or finds) the page for position inside container; returns its key object. */
    public abstract Object instantiateItem(ViewGroup container, int position);

    /** Removes the page whose key object was returned by instantiateItem. */
    public abstract void destroyItem(ViewGroup container, int position, Object object);

    /** Whether view is the page view belonging to the key object. */
    public abstract boolean isViewFromObject(View view, Object object);
}
