package com.mivorio.dev623845.app684459;

import android.app.Activity;

public abstract class InterstitialHelperBase {
    protected abstract boolean isEnabled();

    protected abstract boolean isLoaded();

    protected abstract void loadInterstitial();

    protected abstract boolean showInterstitial(Activity act);

    protected abstract boolean isLoading();

    protected abstract int getAdType();
}
