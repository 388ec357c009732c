/*
 * Runs as a single JUnit test under the Robolectric runner, from a test task or from main, which
 * exits 0 only on success. The test walks the app's first screens in order. Each pass settles
 * background work in real time, dumps the screen, taps agree if the overlay shows, then builds
 * whichever activity was started next. The backend lives only for the walk.
 */
package cn.renletor.starlink;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;
import cn.renletor.starlink.activity.LoginSplashActivity;

/**
 * Starts the app from its launcher activity under Robolectric, as a user opens it: the backend
 * stand-in is started, LoginSplashActivity is created, each screen's texts are printed and a PNG
 * of it is written to target/screens/. "Agree" on the first-run privacy overlay is pressed, and
 * the screens the app then starts are followed. Run through {@link #main} (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    /**
     * JUnitCore is used so the class's own runner, config and graphics mode still apply when it is
     * launched as a plain program.
     */
    public static void main(String[] args) {
        Result r = new JUnitCore().run(LaunchApp.class);
        r.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        // Binds the port the app's URLs use; the finally below stops the server even when a screen
        // fails, so a later run can bind it again.
        BackendServer server = BackendServer.start(18080);
        try {
            // The user allows the phone-state permission the start-up asks for.
            shadowOf(RuntimeEnvironmentHolder.app()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                    android.Manifest.permission.READ_PHONE_NUMBERS);
            Activity activity = Robolectric.buildActivity(LoginSplashActivity.class,
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
            // Follows at most four screens; the break below ends the walk sooner when a screen
            // starts nothing.
            for (int screen = 1; screen <= 4 && activity != null; screen++) {
                settle(3000);
                show(activity, screen);
                View agree = activity.findViewById(activity.getResources()
                        .getIdentifier("btn_privacy_agree", "id", activity.getPackageName()));
                if (agree != null && agree.isShown()) {
                    agree.performClick();
                    settle(8000);
                }
                // The screen's own starts are checked first; starts made through the application
                // context are recorded on the application's shadow instead.
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next == null) {
                    next = shadowOf(RuntimeEnvironmentHolder.app()).getNextStartedActivity();
                }
                // An intent without an explicit component cannot be mapped to a class, so the walk
                // stops there.
                if (next == null || next.getComponent() == null) {
                    break;
                }
                System.out.println("==> starts " + next.getComponent().getClassName());
                // Class.forName gives Class<?>; the cast is unchecked, and a class that is not an
                // Activity fails only when it is built.
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                activity = Robolectric.buildActivity(cls, next).setup().get();
            }
        } finally {
            server.stop();
        }
    }

    /** Lets background HTTP work finish and its results reach the main thread. */
    static void settle(long millis) throws InterruptedException {
        // Steps in 100 ms turns: the main looper's clock advances 100 ms, then the thread really
        // sleeps 100 ms so worker threads progress. For example, settle(3000) makes about 30
        // turns, and the final idle runs whatever is already due.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Prints the tree first, then lays the window out at 720x1280 pixels, which is the configured
     * 360x640 dp at xhdpi's factor of two, and draws it into a bitmap.
     */
    private static void show(Activity activity, int screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("=== Screen " + screen + ": " + activity.getClass().getSimpleName());
        print(root, "");
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        // Real pixels come only because the class runs in native graphics mode.
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Named by step and class; for example, the first pass writes 1-LoginSplashActivity.png.
        File png = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("    (picture: " + png.getPath() + ")");
    }

    /**
     * Hidden views and their subtrees are skipped. A text view prints its text, an empty EditText
     * prints its hint in brackets, and each level indents two more spaces.
     */
    private static void print(View v, String indent) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence hint = v instanceof EditText ? ((EditText) v).getHint() : null;
            if (t != null && t.length() > 0) {
                System.out.println(indent + v.getClass().getSimpleName() + ": " + t);
            } else if (hint != null) {
                System.out.println(indent + v.getClass().getSimpleName() + " [" + hint + "]");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i), indent + "  ");
            }
        }
    }

    private static final class RuntimeEnvironmentHolder {
        static android.app.Application app() {
            return org.robolectric.RuntimeEnvironment.getApplication();
        }
    }
}
