package cn.renletor.starlink.activity_rt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import backend.BackendServer;
import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.AppTestBase;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.ActivityFactory;
import cn.renletor.starlink.activity.MyCarServiceTopSfodthreeActivity;
import cn.renletor.starlink.activity_rt.order.AgreementActivity;
import cn.renletor.starlink.activity_rt.order.RTOrderHomeActivity;
import cn.renletor.starlink.net.AuthConnector;
import cn.renletor.starlink.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Car-rental tests: the backend stand-in (one per test) with its travel-service routes, a user
 * logged in through the app's own login call, and the travel service entered as the Service tile does
 * (RTOrderHomeActivity, which signs in to the travel service and shows the agreements). A tall
 * screen keeps whole lists on it.
 */
@Config(qualifiers = "w411dp-h1500dp")
public abstract class RentalTestBase extends AppTestBase {
    /** The screens a test opened, closed again after it (screens reset shared state when destroyed). */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /** A fresh stand-in (its data file's state) for each test. */
    @Before
    public void setUpRental() throws Exception {
        server.stop();
        for (int i = 0; ; i++) {
            try {
                server = BackendServer.start();
                break;
            } catch (java.net.BindException e) {
                if (i == 300) throw e;
                Thread.sleep(1000);
            }
        }
        System.setProperty("baidu.location", "31.2304,121.4737");
        System.setProperty("baidu.location.city", "上海市");
        // The directory is read from the assets of the current screen; install it with one shown.
        if (AppMain.getActivity() == null) {
            AppMain.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
            AuthConnector.getInstance().installServiceKey(app, true);
        }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
    }

    @After
    public void tearDown() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished by the app itself
            }
        }
        idle();
        for (String p : new String[]{"baidu.location", "baidu.location.city"})
            System.clearProperty(p);
    }

    /**
     * Opens the travel service from its tile on the Service screen and, the first time, reads both
     * agreements, ticks both boxes and agrees; returns once the located city's stores are loaded.
     */
    protected RTOrderHomeActivity enterTravel() {
        MyCarServiceTopSfodthreeActivity service = open(MyCarServiceTopSfodthreeActivity.class, ActivityFactory.ACTION_CARSERVICE_TOP, null);
        // The Service screen drops a tap that follows another within a moment; this one comes a while later.
        try {
            Field last = Utils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        tap(service, R.id.linear_nocartop_travelservice);
        RTOrderHomeActivity home = next(service, RTOrderHomeActivity.class);
        waitFor("agreement dialog or city", () -> dialogText().contains("出行服务协议") || !"选择城市".equals(text(home, R.id.common_tv_tool_bar_rightbtn)));
        if (dialogText().contains("出行服务协议")) {
            Dialog d = ShadowDialog.getLatestDialog();
            clickSpan(d.findViewById(R.id.agreement_dialog_content), "《用户服务协议》");
            assertEquals(AgreementActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            clickSpan(d.findViewById(R.id.agreement_dialog_content), "《隐私协议》");
            clickSpan(d.findViewById(R.id.agreement_check1), null);
            clickSpan(d.findViewById(R.id.agreement_check2), null);
            tap(d.findViewById(R.id.agreement_dialog_agree));
            assertTrue(!d.isShowing());
        }
        waitFor("stores of the located city", () -> "上海".equals(text(home, R.id.common_tv_tool_bar_rightbtn)));
        return home;
    }

    /** Clicks the link in a text view (the one covering the given text, or the first). */
    protected static void clickSpan(TextView tv, String covering) {
        Spanned s = (Spanned) tv.getText();
        for (ClickableSpan span : s.getSpans(0, s.length(), ClickableSpan.class)) {
            String covered = s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString();
            if (covering == null || covered.contains(covering)) {
                span.onClick(tv);
                idle();
                return;
            }
        }
        throw new AssertionError("no link \"" + covering + "\" in " + s);
    }

    /** The screen the activity started last, built and shown (and closed after the test). */
    @Override
    protected <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return show(cls, intent);
    }

    /**
     * Builds and shows a screen for the intent and lays it out as its first frame does; meanwhile the
     * stand-in holds its answers (its store is locked), as a real network answers after the first frame.
     */
    protected <T extends Activity> T show(Class<T> cls, Intent intent) {
        ActivityController<T> c;
        synchronized (server.store) {
            c = Robolectric.buildActivity(cls, intent).setup();
            View decor = c.get().getWindow().getDecorView();
            int w = app.getResources().getDisplayMetrics().widthPixels, h = app.getResources().getDisplayMetrics().heightPixels;
            decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, w, h);
        }
        opened.add(c);
        idle();
        return c.get();
    }

    /** The dialog fragment shown under the tag. */
    protected static View dialogFragment(FragmentActivity a, String tag) {
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull("no dialog " + tag, f);
        return ((DialogFragment) f).getDialog().getWindow().getDecorView();
    }

    protected static void waitForToast(String message) {
        waitFor("toast \"" + message + "\"", () -> message.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts under a view, one a line. */
    protected static String texts(View v) {
        List<String> out = new ArrayList<>();
        visibleTexts(v, out);
        return String.join("\n", out);
    }

    private static void visibleTexts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) visibleTexts(((ViewGroup) v).getChildAt(i), out);
    }

    /** Taps a view; toasts shown before it are forgotten, so waitForToast sees only what the tap brings. */
    protected static void tap(View v) {
        ShadowToast.reset();
        v.performClick();
        idle();
    }

    protected static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /** The view under root whose text is the label. */
    protected static View labelled(View root, String label) {
        if (root instanceof TextView && label.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View f = labelled(((ViewGroup) root).getChildAt(i), label);
                if (f != null) return f;
            }
        return null;
    }

    /**
     * A photo as a phone saves it (a small PNG) carrying the text the card shows, in iTXt chunks; the
     * recognition stand-in reads those.
     */
    protected File photo(String name, String... keyValues) throws IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", png);
        byte[] b = png.toByteArray();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(b, 0, b.length - 12);
        for (int i = 0; i < keyValues.length; i += 2) {
            byte[] data = (keyValues[i] + "\0\0\0\0\0" + keyValues[i + 1]).getBytes(StandardCharsets.UTF_8);
            byte[] type = "iTXt".getBytes(StandardCharsets.ISO_8859_1);
            CRC32 crc = new CRC32();
            crc.update(type);
            crc.update(data);
            out.write(ByteBuffer.allocate(4).putInt(data.length).array());
            out.write(type);
            out.write(data);
            out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
        }
        out.write(b, b.length - 12, 12);
        File f = new File(app.getCacheDir(), name + ".png");
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(out.toByteArray());
        }
        return f;
    }
}
