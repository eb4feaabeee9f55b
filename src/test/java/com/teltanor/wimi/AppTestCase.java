package com.teltanor.wimi;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.accounts.models.AppData;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.requests.RDocuments;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.database.ChatRoomDatabase;
import com.teltanor.wimi.ui.MainActivity;
import com.teltanor.wimi.ui.home.HomeActivity;
import com.squareup.picasso.Picasso;

import androidx.core.content.FileProvider;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.function.Supplier;

import wimi.server.StandInServer;

/**
 * Base of the app's tests: the stand-in server runs for each test class on a free port, every test
 * starts with no saved account, and logIn goes through the log-in form as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.trustCertificate();
        server = StandInServer.start(0);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        if (server != null) {
            server.stop();
        }
        server = null;
    }

    /**
     * The app's and its libraries' singletons outlive a test's application (a process holds one
     * application): the next test starts as a fresh install.
     */
    @After
    public void resetApp() throws Exception {
        WimiSocketHandler.destroy();
        // answers still under way are queued now (and dropped with this test's main looper), not
        // handed to the next test; no idling here: a screen left animating would keep it busy
        drainCalls();
        // A chat screen clears its local unread count 10 s after it opens, and a test's screens
        // stay open after it: closing the local store ends that late write with its test.
        ChatRoomDatabase.getInstance(RuntimeEnvironment.getApplication()).close();
        clearStatic(RDocuments.class, "picassoWithCookies");
        clearStatic(com.teltanor.wimi.util.PicassoUtils.class, "picassoWithCookies");
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        for (Class<?> type : new Class<?>[]{CredentialStore.class, SessionData.class, ChatRoomDatabase.class, NotificationHandler.class}) {
            clearStatic(type, "INSTANCE");
        }
        clearStatic(Picasso.class, "singleton");
        clearStatic(EventBus.class, "defaultInstance");
        AppData.resetInstance();
        XLinks.resetInstance();
        RestClient.disconnectServices();
    }

    /**
     * Work of the previous test that was still running after it ended may have brought its
     * account back from its storage: the new application starts with no account loaded.
     */
    @Before
    public void forgetLateAccounts() throws Exception {
        clearStatic(CredentialStore.class, "INSTANCE");
        clearStatic(SessionData.class, "INSTANCE");
        XLinks.resetInstance();
    }

    @Before
    public void storageAsOnADevice() {
        useDeviceStorage();
    }

    /**
     * The host's storage as on a device: the public folders (DCIM, Download) lie inside external
     * storage, which the app's FileProvider covers (provider_paths.xml's external-path).
     */
    public static void useDeviceStorage() {
        Path external = RuntimeEnvironment.getTempDirectory().createIfNotExists("external-storage");
        ShadowEnvironment.setExternalStorageDirectory(external);
        ShadowEnvironment.setExternalStoragePublicDirectory(external);
    }

    /** Waits until every request of the app has been answered and its answer handled. */
    protected static void waitForAnswers() throws Exception {
        drainCalls();
        ShadowLooper.idleMainLooper();
    }

    private static void drainCalls() throws Exception {
        for (String name : new String[]{"okHttpClient", "okHttpClientWithCookies"}) {
            Field field = RestClient.class.getDeclaredField(name);
            field.setAccessible(true);
            OkHttpClient client = (OkHttpClient) field.get(null);
            long end = System.currentTimeMillis() + 30000;
            while (client != null && client.dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
        }
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Plays the download host: fetches the enqueued URL into its destination and reports it complete. */
    protected static File completeDownload() throws Exception {
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = waitFor(() -> ((ShadowDownloadManager) Shadow.extract(dm)).getRequest(RDocuments.enqueueId));
        ShadowDownloadManager.ShadowRequest shadow = Shadow.extract(request);
        File file = new File(shadow.getDestination().getPath());
        try (InputStream in = new URL(shadow.getUri().toString()).openStream()) {
            Files.write(file.toPath(), in.readAllBytes());
        }
        // the download service reports the file's URI (encoded)
        request.setDestinationUri(Uri.fromFile(file));
        shadow.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .setPackage("com.teltanor.wimi").putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, RDocuments.enqueueId));
        ShadowLooper.idleMainLooper();
        return file;
    }

    /** Turns the screen: the activity is made again from its saved state; returns the new one. */
    protected static <T extends Activity> T turn(T activity) {
        ActivityController<T> controller = org.robolectric.util.ReflectionHelpers.getField(Shadow.extract(activity), "controller");
        return controller.recreate().get();
    }

    /** Hands the answer of an activity started for a result to the screen made again in the starter's place. */
    protected static void answer(Activity activity, ShadowActivity.IntentForResult request, int resultCode, Intent data) {
        ReflectionHelpers.callInstanceMethod(activity, "onActivityResult", ReflectionHelpers.ClassParameter.from(int.class, request.requestCode),
                ReflectionHelpers.ClassParameter.from(int.class, resultCode), ReflectionHelpers.ClassParameter.from(Intent.class, data));
        ShadowLooper.idleMainLooper();
    }

    /** Idles the main looper until the value is non-null (network answers arrive on other threads). */
    protected static <T> T waitFor(Supplier<T> value) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            T result = value.get();
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
        return null;
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("not shown: " + activity.getResources().getResourceEntryName(id), view != null && view.isShown());
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Starts the app, opens the log-in form and submits it; returns the launcher, not yet finished on failure. */
    protected MainActivity submitLogin(String account, String login, String password) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(main, R.id.wButtonGo);
        type(main, R.id.accountEt, account);
        type(main, R.id.loginEt, login);
        type(main, R.id.passwordEt, password);
        type(main, R.id.domainEt, ":" + server.port());
        click(main, R.id.wButtonLogin);
        return main;
    }

    /** Logs in through the form and returns the home screen the app then starts. */
    protected HomeActivity logIn(String login, String password) {
        MainActivity main = submitLogin("localhost", login, password);
        Intent home = waitFor(() -> shadowOf(main).getNextStartedActivity());
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().visible().get();
        // home has loaded the session (users, workspaces and their categories)
        waitFor(() -> SessionData.getInstance().getCurrentUser() != null
                && SessionData.getInstance().getCurrentWorkspacesCategories() != null);
        return activity;
    }

    /** Every text shown under a view, one per line. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.isShown() && view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
