/*
 * Shows the app's settings as one preference list and wires up its entries. These cover the app
 * version and build date, an open-source licenses dialog, a cache wipe whose summary reports the
 * current cache size, and links to the support and terms pages. onCreate tints the status bar, and
 * onPostCreate builds the list. Because isSimplePreferences returns a constant true, the
 * single-list path is the one taken, and headers and multi-pane mode stay off. Both the cache size
 * and the wipe cover the app cache directory plus an external files directory whose name is built
 * from the current credentials.
 */
package com.teltanor.wimi.ui.old.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.webkit.WebView;
import android.widget.Toast;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.utils.FileUtils;
import com.teltanor.wimi.core.utils.StringUtils;
import com.teltanor.wimi.util.DeviceUtils;
import com.mikepenz.materialize.MaterializeBuilder;

import java.util.List;

/**
 * A {@link PreferenceActivity} that presents a set of application settings
 * as a single list.
 * <p>
 *
 * overrides: onCreate, onPostCreate, onBuildHeaders, onIsMultiPane
          onPause, onResume
 * methods: setupSimplePreferencesScreen, isXLargeTablet, isSimplePreferences
            showOpenSourceLicenses, updateCacheUsage
 *
 */
public class SettingsActivity extends PreferenceActivity {

    /**
     * Because this is true, isSimplePreferences always returns true and
     * setupSimplePreferencesScreen always builds the single list.
     */
    private static final boolean ALWAYS_SIMPLE_PREFS = true;

    /**
     * Holds this activity so the anonymous click listeners and the helper calls can pass it as a
     * Context.
     */
    private Context context;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        new MaterializeBuilder()
                .withActivity(this)
                .withTranslucentStatusBarProgrammatically(true)
                .withTintedStatusBar(true)
                .build();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        setupSimplePreferencesScreen();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Shows the simplified settings UI if a simplified, single-pane UI
     * should be shown.
     */

    private void setupSimplePreferencesScreen() {
        if (!isSimplePreferences(this)) {
            return;
        }

        // Every preference looked up below must be declared in this XML under the matching key,
        // since the findPreference results are used directly.
        addPreferencesFromResource(R.xml.pref_wimi);

        Preference version = findPreference("version_name");

        // If the package lookup throws, the exception is ignored and the title keeps this initial
        // value.
        String name = "";
        try {
            name = getResources().getString(R.string.app_name) + " "
                    + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
        }

        version.setTitle(name);
        version.setSummary(DeviceUtils.buildDate(context));

        Preference licenses = findPreference("os_licenses");
        licenses.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                showOpenSourceLicenses(context);
                // Returning false leaves the click unconsumed, so any default handling of the
                // preference still runs.
                return false;
            }
        });

        Preference emptyCache = findPreference("empty_cache");
        emptyCache.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The app cache is deleted outside the try, so it is cleared even if the
                // credential lookup below throws. The external directory name is "0", then the
                // environment number, then getWimi(); for example, environment 2 gives a name
                // starting with "02".
                FileUtils.deleteDir(FileUtils.cacheDir(null, context));
                try {
                    FileUtils.deleteDir(getExternalFilesDir("0" + Integer.toString(CredentialStore.getInstance().getCurrentCredentials().getEnvironmentUsed()) + CredentialStore.getInstance().getCurrentCredentials().getWimi()));
                } catch (Exception e) {
                }
                Toast.makeText(getApplicationContext(), R.string.cache_wiped, Toast.LENGTH_SHORT).show();
                // Recomputes the summary right after deletion so that the size shown reflects the
                // wipe.
                SettingsActivity.this.updateCacheUsage();
                return false;
            }
        });

        updateCacheUsage();

        Preference support = findPreference("send_feedback");
        support.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.support_url)));
                startActivity(intent);

                return false;
            }
        });

        Preference terms = findPreference("terms");
        terms.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.terms_and_agreements_url)));
                startActivity(intent);

                return false;
            }
        });

    }

    @Override
    public boolean onIsMultiPane() {
        // With simple preferences always on, this returns false whatever the screen size.
        return isXLargeTablet(this) && !isSimplePreferences(this);
    }

    /**
     * Helper method to determine if the device has an extra-large screen. For
     * example, 10" tablets are extra-large.
     */
    private static boolean isXLargeTablet(Context context) {
        // Masks the size class out of screenLayout and accepts extra-large or any larger class.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * Determines whether the simplified settings UI should be shown. This is
     * always true.
     */
    private static boolean isSimplePreferences(Context context) {
        return ALWAYS_SIMPLE_PREFS;
    }

    @Override
    public void onBuildHeaders(List<Header> target) {
        // The headers from pref_headers are used only by the multi-pane layout, which the constant
        // flag turns off.
        if (!isSimplePreferences(this)) {
            loadHeadersFromResource(R.xml.pref_headers, target);
        }
    }

    /**
     * This fragment shows general preferences only.
     */
    public static class GeneralPreferenceFragment extends PreferenceFragment {

        /**
         * Loads the same preference XML as the activity but attaches none of its click handlers or
         * summaries.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_wimi);
        }
    }

    /**
     * Static so that any Context can open it; it shows the bundled licenses.html asset in a
     * WebView inside an alert dialog with a single OK button.
     */
    public static void showOpenSourceLicenses(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        WebView mWebView = new WebView(context);
        mWebView.loadUrl("file:///android_asset/licenses.html");
        builder.setTitle(R.string.title_open_source_licenses).setView(mWebView)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    private void updateCacheUsage() {
        try {
            // The summary is the combined byte size of the app cache and the credential-named
            // external directory, formatted by humanReadableByteCount; any exception is ignored
            // and the previous summary stays in place.
            this.findPreference("empty_cache")
                    .setSummary(StringUtils.humanReadableByteCount(FileUtils.getFileOrDirSize(FileUtils.cacheDir(null, context)) + FileUtils.getFileOrDirSize(getExternalFilesDir("0" + Integer.toString(CredentialStore.getInstance().getCurrentCredentials().getEnvironmentUsed()) + CredentialStore.getInstance().getCurrentCredentials().getWimi())), false, getResources()));
        } catch (Exception e) {
        }
    }

}
