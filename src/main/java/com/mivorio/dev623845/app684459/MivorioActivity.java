package com.mivorio.dev623845.app684459;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: applies the theme, sets the content view and the title, and loads
 * ads when the screen shows them and the settings allow it.
 */
public abstract class MivorioActivity extends FragmentActivity {

    /**
     * Reads switches from the app's default shared preferences.
     */
    public static class AppSettings {
        public boolean isEnabled(Context context, String name) {
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(name, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
        setupLayout();
        if (showAds() && isAdsEnabled()) {
            loadAds();
        }
    }

    protected void setupLayout() {
    }

    /**
     * Shows the screen's title; a detail screen gets the Up arrow back to the index.
     */
    protected void setupToolbar() {
        setTitle(getActivityTitle());
        ActionBar actionBar = getActionBar();
        if (actionBar != null && isDetailActivity()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public String[] getClassNames() {
        return new String[0];
    }

    protected String getTitleText() {
        return "";
    }

    protected String getActivityTitle() {
        return getTitleText();
    }

    protected boolean isAdsEnabled() {
        return false;
    }

    public void loadAds() {
    }

    protected boolean showAds() {
        return true;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected int getThemeStyle() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && isDetailActivity()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
