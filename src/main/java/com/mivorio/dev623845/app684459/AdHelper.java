package com.mivorio.dev623845.app684459;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Hands a screen's ad container to its banner helper. Ad services are not part of this build:
 * the helper is the no-op one, so the container is hidden and stays empty.
 */
public final class AdHelper {
    public static void setupAds(Activity activity, LinearLayout container) {
        loadAd(activity, container, AdConfig.Placement.CONTENT);
    }

    public static void loadAd(Activity activity, LinearLayout container, AdConfig.Placement placement) {
        // A screen without a container gets no ad and no visibility change.
        if (container == null) {
            return;
        }
        // A fresh helper on every call; nothing is kept between loads.
        BannerHelperBase helper = new NoOpBannerHelper();
        // Checks stop at the first false, so showBanner is reached only after setup succeeds. Any
        // false hides the container.
        boolean shown = helper.isEnabled() && helper.setupBanner(activity, container)
                && helper.showBanner(activity, container, container.getHeight());
        container.setVisibility(shown ? View.VISIBLE : View.GONE);
    }
}
