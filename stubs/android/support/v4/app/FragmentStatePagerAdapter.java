// Stand-in for the support library's FragmentStatePagerAdapter, written for this project.
// Each page is a fragment added to the pager under a tag made from the pager's id and the
// position, so fragments the framework restores after recreation are found again.
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentStatePagerAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;

    public FragmentStatePagerAdapter(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    /** Creates the fragment for a page that is not in the fragment manager yet. */
    public abstract Fragment getItem(int position);

    private static String tag(ViewGroup container, int position) {
        return "android:switcher:" + container.getId() + ":" + position;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String tag = tag(container, position);
        android.app.Fragment existing = fragmentManager.findFragmentByTag(tag);
        if (existing != null) {
            return existing;
        }
        Fragment fragment = getItem(position);
        if (fragment == null) {
            return null;
        }
        fragmentManager.beginTransaction()
                .add(container.getId(), fragment, tag)
                .commitNowAllowingStateLoss();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof android.app.Fragment) {
            fragmentManager.beginTransaction()
                    .remove((android.app.Fragment) object)
                    .commitNowAllowingStateLoss();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object instanceof android.app.Fragment
                && ((android.app.Fragment) object).getView() == view;
    }
}
