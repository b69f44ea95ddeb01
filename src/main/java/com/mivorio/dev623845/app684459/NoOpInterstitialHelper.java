/*
 * An InterstitialHelperBase that does nothing: it reports itself disabled, never loaded or
 * loading, ignores load requests, fails every show, and returns AdTypeIds.noOpInterstitial as its
 * type.
 */
package com.mivorio.dev623845.app684459;

import android.app.Activity;

public final class NoOpInterstitialHelper extends InterstitialHelperBase {
	@Override
	protected boolean isEnabled() {
		return false;
	}

	@Override
	protected boolean isLoaded() {
		return false;
	}

	@Override
	protected void loadInterstitial() {
		// Do nothing
	}

	@Override
	protected boolean showInterstitial(Activity act) {
		return false;
	}

	@Override
	protected boolean isLoading() {
		return false;
	}

	@Override
	protected int getAdType() {
		return AdTypeIds.noOpInterstitial;
	}
}
