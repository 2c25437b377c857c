/*
 * Runs the app once by hand. It turns system properties into the launch Intent and into shared
 * preferences written before MainActivity is built, so startup reads them. It then pumps the main
 * looper for about three seconds, walks the view tree printing texts, and draws the window plus
 * any showing dialog into one bitmap saved as PNG. The server started here stops only after that
 * waiting loop, since the screen may still be fetching from it.
 */
package com.brimemex;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brimemex.accorg.cardiosource.american_college_of_cardiology.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app (README: mvn -q test -Dtest=Start [-DviewId=N] [-Dextras=KEY=TEXT,...]
 * [-DintExtras=KEY=NUMBER,...] [-Dprefs=FILE:KEY=VALUE,...]), with the given shared preferences
 * stored first (true/false as booleans), prints
 * the texts it shows (a dialog's too) and saves a screenshot to target/screenshot-VIEW.png. The stub server answers
 * on port 8080 (started here unless it runs already) while the screen loads for a few seconds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Stays null when this run did not start a server, so a server already running elsewhere
        // is not stopped.
        StubServer server = null;
        try {
            server = new StubServer(8080, new File("stubs/server/data")).start();
        } catch (IOException alreadyRunning) {
            System.out.println("Port 8080 in use: the stub server is taken to run there");
        }
        Intent intent = new Intent();
        String viewId = System.getProperty("viewId", "");
        if (!viewId.isEmpty()) {
            // A viewId that is not a number throws NumberFormatException and fails the run.
            intent.putExtra("viewId", Integer.parseInt(viewId));
        }
        // Entries are split on commas, so values cannot contain one; entries without '='
        // (including the empty string when the property is unset) are skipped. Only the first '='
        // separates key from value: "a=b=c" gives key "a", value "b=c".
        for (String extra : System.getProperty("extras", "").split(",")) {
            if (extra.contains("=")) {
                intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
            }
        }
        for (String extra : System.getProperty("intExtras", "").split(",")) {
            if (extra.contains("=")) {
                intent.putExtra(extra.substring(0, extra.indexOf('=')), Integer.parseInt(extra.substring(extra.indexOf('=') + 1)));
            }
        }
        // Example: "UserAccount:loggedIn=true" stores boolean true under loggedIn in preferences
        // file UserAccount, while "UserAccount:name=Ann" stores a string. Only lowercase "true"
        // and "false" become booleans.
        for (String pref : System.getProperty("prefs", "").split(",")) {
            if (pref.contains(":") && pref.contains("=")) {
                String key = pref.substring(pref.indexOf(':') + 1, pref.indexOf('=')), value = pref.substring(pref.indexOf('=') + 1);
                SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                        .getSharedPreferences(pref.substring(0, pref.indexOf(':')), Context.MODE_PRIVATE).edit();
                (value.matches("true|false") ? editor.putBoolean(key, Boolean.parseBoolean(value)) : editor.putString(key, value)).commit();
            }
        }
        // visible() attaches the window so the decor view is laid out with a real size for the
        // bitmap.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        // Thirty rounds give about 3 s of wall time for work on other threads, and advance the
        // looper clock 15 s so delayed main-thread tasks run too.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
        if (server != null) {
            server.stop();
        }
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // Only the most recent dialog is drawn and printed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            printTexts(window);
            // Centres the dialog over the screen: for a 1080 px wide screen and an 800 px dialog
            // the offset is 140 px.
            canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        File png = new File("target/screenshot" + (viewId.isEmpty() ? "" : "-" + viewId) + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Depth-first; an invisible or gone view hides its whole subtree, and every non-empty
     * TextView, including subclasses such as buttons, is printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
