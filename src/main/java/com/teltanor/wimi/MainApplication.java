/*
 * Sets up process-wide state when the app starts. It records the application instance and its
 * context in static fields, configures the Hawk store, ThreeTen time data and icon fonts, installs
 * a shared Picasso instance, and registers a drawer image loader that sends every drawer image
 * request through that Picasso instance. The static getters hand these values to other classes and
 * return null, or false for the login flag, until onCreate or a setter has stored something. The
 * framework calls attachBaseContext before onCreate, so MultiDex is installed before any of this
 * setup runs.
 */
package com.teltanor.wimi;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Base64;
import android.widget.ImageView;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.util.AppLog;
import com.teltanor.wimi.util.InstallationDetails;
import com.jakewharton.threetenabp.AndroidThreeTen;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.materialdrawer.util.AbstractDrawerImageLoader;
import com.mikepenz.materialdrawer.util.DrawerImageLoader;
import com.mikepenz.materialdrawer.util.DrawerUIUtils;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.HawkBuilder;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import io.socket.client.Socket;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

public class MainApplication extends MultiDexApplication {
    private static final int ONE_MINUTE = 60 * 1000;
    private static Socket mSocket;
    private static MainApplication mainApplication;
    private static final String TAG = MainApplication.class.getSimpleName();
    /**
     * Shared across the process; because it is a Boolean object, passing null to setLoginError
     * makes getLoginError return null rather than false.
     */
    private static Boolean loginError = false;
    private static Context mAppContext;
    InstallationDetails installationDetails;
    String DEBUG_TAG = MainApplication.class.getName();

    public static Context getAppContext() {
        return MainApplication.mAppContext;
    }

    /**
     * Writes the static field through an instance reference, so the value is visible to every
     * caller of getAppContext.
     */
    public void setAppContext(Context mAppContext) {
        this.mAppContext = mAppContext;
    }

    public static MainApplication getApplication() {
        return mainApplication;
    }

    public static Boolean getLoginError() {
        return loginError;
    }

    public static void setLoginError(Boolean loginError) {
        MainApplication.loginError = loginError;
    }


    public Socket getSocket() {
        return mSocket;
    }

    public void setSocket(Socket mSocket) {
        this.mSocket = mSocket;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Singletons
        CredentialStore credentialStore = CredentialStore.getInstance();
        SessionData sessionData = SessionData.getInstance();

        //init content for Activity
        setAppContext(mAppContext = getApplicationContext());

        AppLog.v(AppLog.LOG_ANALYTICS, DEBUG_TAG, "Starting App");

        // Must happen before anything calls getApplication; NotificationHandler reads it in a
        // field initializer, so a handler created earlier would hold null.
        this.mainApplication = this;

        initializeHawk();
        initializeAirtime();
        AndroidThreeTen.init(this);

        // A failure here is only logged and installationDetails stays null, so startup continues
        // without it.
        try {
            this.installationDetails = new InstallationDetails(this);
        } catch (Exception e) {
            AppLog.e(AppLog.LOG_ANALYTICS, DEBUG_TAG + "-InstallationDetails","failed to get installation details: "+ e.getMessage());
        }

        Iconify.with(new FontAwesomeModule());

        Picasso.Builder builder = new Picasso.Builder(this);
        // The second argument is the disk cache size in bytes, so Integer.MAX_VALUE leaves the
        // cache effectively unbounded by size.
        builder.downloader(new OkHttp3Downloader(this, Integer.MAX_VALUE));
        Picasso built = builder.build();
        built.setLoggingEnabled(false);
        // Must run before the first Picasso.get(), because Picasso refuses a singleton once one
        // exists; the drawer loader below relies on this instance.
        Picasso.setSingletonInstance(built);

        DrawerImageLoader.init(new AbstractDrawerImageLoader() {
            @Override
            public void set(ImageView imageView, Uri uri, Drawable placeholder) {
                Picasso.get().load(uri).placeholder(placeholder).fit().centerInside().into(imageView);
            }

            @Override
            public void set(ImageView imageView, Uri uri, Drawable placeholder, String tag) {
                // Profile images are cropped to fill the view and cut to a circle; any other tag
                // is scaled to fit inside without cropping.
                if (DrawerImageLoader.Tags.PROFILE.name().equals(tag) || DrawerImageLoader.Tags.PROFILE_DRAWER_ITEM.name().equals(tag)) {
                    Picasso.get().load(uri).placeholder(placeholder).fit().centerCrop()
                            .transform(new CropCircleTransformation())
                            .into(imageView);
                } else {
                    Picasso.get().load(uri).placeholder(placeholder).fit().centerInside().into(imageView);
                }
            }

            @Override
            public void cancel(ImageView imageView) {
                // Cancels the pending load so a reused view does not later receive an image meant
                // for its earlier use.
                Picasso.get().cancelRequest(imageView);
            }

            @Override
            public Drawable placeholder(Context ctx) {
                return super.placeholder(ctx);
            }

            @Override
            public Drawable placeholder(Context ctx, String tag) {
                // Chooses a placeholder by tag: ACCOUNT_HEADER gets a 56dp blank-text drawable on
                // the primary colour, "customUrlItem" gets a folder icon at alpha 80, and any
                // other tag falls back to the library default.
                if (DrawerImageLoader.Tags.PROFILE.name().equals(tag)) {
                    return DrawerUIUtils.getPlaceHolder(ctx);
                } else if (DrawerImageLoader.Tags.ACCOUNT_HEADER.name().equals(tag)) {
                    return new IconicsDrawable(ctx).iconText(" ").backgroundColorRes(R.color.primary).sizeDp(56);
                } else if ("customUrlItem".equals(tag)) {
                    return new IconicsDrawable(ctx).icon(FontAwesome.Icon.faw_folder_open).alpha(80).sizeDp(56);
                }

                return super.placeholder(ctx, tag);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
    }

    private void initializeHawk() {
        // Hawk keeps its values in shared preferences, using the MEDIUM encryption setting with
        // the given password.
        Hawk.init(this)
                .setEncryptionMethod(HawkBuilder.EncryptionMethod.MEDIUM)
                .setPassword("HAWK_PASSWORD_PLACEHOLDER")
                .setStorage(HawkBuilder.newSharedPrefStorage(this))
                .build();
    }

    private String base64(String string){
        return Base64.encodeToString(string.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
    }

    private void initializeAirtime(){
    }
}
