/*
 * A BannerHelperBase whose every operation is inert: isEnabled, setupBanner and showBanner all
 * return false, and getAdType returns 0, so callers never get anything displayed.
 */
package com.mivorio.dev623845.app684459;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NoOpNativeHelper extends BannerHelperBase {
    @Override
    public boolean showBanner(Activity activity, ViewGroup root, int background) {
        return false;
    }

    @Override
    protected boolean setupBanner(Activity activity, View root) {
        return false;
    }

    @Override
    protected int getAdType() {
        return 0;
    }

    @Override
    protected boolean isEnabled() {
        return false;
    }
}
