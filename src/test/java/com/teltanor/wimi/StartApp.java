package com.teltanor.wimi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltanor.wimi.ui.MainActivity;
import com.teltanor.wimi.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import wimi.server.StandInServer;

/**
 * The app's start command: runs the stand-in server, then MainActivity under Robolectric (the host),
 * saves each screen as target/screens/<name>.png and prints the texts on it. With -Dlogin=<login>
 * and -Dpassword=<password> it also fills the log-in form and goes on to the home screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {

    /**
     * Going through JUnitCore rather than calling start directly lets RobolectricTestRunner and
     * the class annotations set up the emulated device; failure traces go to stderr and the exit
     * code is 0 only if the run succeeded.
     */
    public static void main(String[] args) throws Exception {
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // StartApp does not extend AppTestCase, so it repeats that class's setup here: certificate
        // first, then device-like external storage, before the server and any activity exist.
        StandInServer.trustCertificate();
        AppTestCase.useDeviceStorage();
        StandInServer server = StandInServer.start();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
            // Lets work posted during creation run before the first screen is drawn.
            ShadowLooper.idleMainLooper();
            show(main, "start");
            String login = System.getProperty("login");
            // A missing or empty login ends the run after the start screen; the finally block
            // still stops the server.
            if (login == null || login.isEmpty()) {
                return;
            }
            // Plain performClick instead of AppTestCase.click, so a hidden button is not asserted
            // here; idling lets the form appear before its fields are looked up.
            main.findViewById(R.id.wButtonGo).performClick();
            ShadowLooper.idleMainLooper();
            ((TextView) main.findViewById(R.id.accountEt)).setText("localhost");
            ((TextView) main.findViewById(R.id.loginEt)).setText(login);
            ((TextView) main.findViewById(R.id.passwordEt)).setText(System.getProperty("password", ""));
            ((TextView) main.findViewById(R.id.domainEt)).setText(":" + server.port());
            show(main, "login-form");
            main.findViewById(R.id.wButtonLogin).performClick();
            // Polls 250 times with a 20 ms sleep, so at least 5 s, idling the main looper each
            // round so answers posted from network threads are handled.
            Intent home = null;
            for (int i = 0; i < 250 && home == null; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
                home = shadowOf(main).getNextStartedActivity();
            }
            // Nothing was started in that time, so the launcher is recorded as it stands, normally
            // with the form and its error.
            if (home == null) {
                show(main, "login-error");
                return;
            }
            HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().visible().get();
            // A fixed 100 rounds (at least 2 s) with no condition, unlike waitFor, to give home
            // time to load before it is captured.
            for (int i = 0; i < 100; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            show(homeActivity, "home");
        } finally {
            server.stop();
        }
    }

    /** Draws the window (and a dialog shown on top) into target/screens/<name>.png and prints its texts. */
    private static void show(Activity activity, String name) throws Exception {
        // Idling first applies pending text changes and layout, so the form filled just before is
        // drawn with its values. The bitmap takes the decor's laid-out size. With the 411dp-wide
        // xxhdpi qualifier (3x) that is 1233 px wide.
        ShadowLooper.idleMainLooper();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        System.out.println("== screen " + name);
        printTexts(decor);
        // Only the most recent dialog is drawn, and only while it is showing. It is centred by
        // shifting the canvas by half the size difference: a 1000 px wide dialog on the 1233 px
        // decor starts at x = 116.5.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            canvas.translate((decor.getWidth() - top.getWidth()) / 2f, (decor.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
            System.out.println("== dialog");
            printTexts(top);
        }
        // The path is relative to the working directory; mkdirs does nothing if the folder exists,
        // and a screen of the same name overwrites its earlier file.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * A hidden view ends the walk for its whole subtree. A TextView prints its text if non-empty,
     * else its hint in brackets, so empty form fields still show what they are for. A field with
     * neither prints nothing.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println(text);
            }
            CharSequence hint = ((TextView) view).getHint();
            if ((text == null || text.length() == 0) && hint != null) {
                System.out.println("[" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
