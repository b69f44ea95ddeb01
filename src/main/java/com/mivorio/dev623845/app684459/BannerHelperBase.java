/*
 * AdHelper calls isEnabled, then setupBanner, then showBanner, and stops at the first false; it
 * passes the ad container to setupBanner as its root view.
 */
package com.mivorio.dev623845.app684459;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public abstract class BannerHelperBase {
    protected abstract boolean isEnabled();

    protected abstract boolean setupBanner(Activity activity, View rootView);

    protected abstract int getAdType();

    public abstract boolean showBanner(Activity activity, ViewGroup container, int height);
}
