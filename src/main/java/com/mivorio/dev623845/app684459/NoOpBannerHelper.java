/*
 * A BannerHelperBase with no effect: isEnabled, setupBanner and showBanner all return false, and
 * getAdType returns 0, so no banner is ever set up or shown.
 */
package com.mivorio.dev623845.app684459;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NoOpBannerHelper extends BannerHelperBase {
	@Override
	protected boolean isEnabled() {
		return false;
	}

	@Override
	protected boolean setupBanner(Activity activity, View rootView) {
		return false;
	}

	@Override
	protected int getAdType() {
		return 0;
	}

    @Override
    public boolean showBanner(Activity activity, ViewGroup container, int height) {
        return false;
    }
}
