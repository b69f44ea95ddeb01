package com.mivorio.dev623845.app684459;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The viewer's pager; activeView is the view the user last worked with, cleared on a page change.
 */
public class PhotoViewPager extends ViewPager {
    /**
     * Public so the viewer can set and clear it; the pager code here never writes it.
     */
    public View activeView;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
