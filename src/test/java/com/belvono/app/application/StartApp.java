/*
 * Runs the whole app start under Robolectric and records every screen it reaches, for use from the
 * command line and as a helper for StartFlowTest. walk() starts each activity, settles the looper,
 * prints its visible text and draws it to a PNG, then follows the next started activity. When a
 * page opens nothing by itself, forward() taps its "Start now" or Agree button. The static flag
 * stopped is shared by walk() and forward() so that a stop is reported only once. The VPN helpers
 * (vpnReady, awaitVpn, await) fill in the Android binding and service starts that the app's
 * connect path expects.
 */
package com.belvono.app.application;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.belvono.sub.activity.FreeTailActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVpnService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import app.config.AppConstants;
import app.consent.ZalviDexManager;
import app.handler.TpClient;
import app.info.HttpHosts;
import app.res.Ids;
import backend.BackendServer;
import me.elrania.app.im.manager.AppConnectionManager;
import me.elrania.app.vpn.beans.vpn.VpnState;
import me.elrania.app.vpn.vpn.BaseConnectService;
import me.elrania.app.vpn.vpn.IVpnStateService;
import me.elrania.app.vpn.vpn.VpnStateService;
import net.jalvovia.HttpManager;

/**
 * The start command (README): starts the app under Robolectric as Android does — the manifest's
 * Application (DTApplication), then its launcher activity — and follows every screen the code
 * opens. A page that waits for the user (welcome: "Start now", GDPR: "Agree") is tapped on. For
 * each screen, once settled (settle()), it prints the class and the visible text (the main screen
 * also the native client's login state) and writes a PNG (480x800) to
 * &lt;build dir&gt;/start/. The back-end replacement runs on 127.0.0.1; the native client is the
 * libelrania stand-in (robolectric.properties). -Dstart.country=DE starts as a user whose SIM
 * reports that country (an EU country gets the GDPR page).
 *
 * <pre>mvn -q test -Dtest=StartApp</pre>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Started once for the class and shared by its test; null if the start failed, which
     * stopBackEnd allows for.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void startBackEnd() throws Exception {
        backend = BackendServer.start(0);
        backend.pointHostsHere();
        // defaultHost is read again after the hosts change, since otherwise it would keep the
        // value read before.
        HttpHosts.defaultHost = HttpHosts.readSetting();
    }

    @AfterClass
    public static void stopBackEnd() {
        if (backend != null) {
            backend.stop();
        }
    }

    /** Points the app's hosts at the back end (HttpManager keeps one host list per process). */
    public static void pointHostsAt(BackendServer backend) {
        backend.pointHostsHere();
        HttpHosts.defaultHost = HttpHosts.readSetting();
        // HttpManager keeps one host list per process, so it is rebuilt here to take up the hosts
        // just set.
        HttpManager.getInstance(RuntimeEnvironment.getApplication()).initIpList();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Points the hosts again, this time with the test's Application, so HttpManager reads
        // them.
        pointHostsAt(backend);
        say("back end: " + backend.url());
        say("application: " + app.getClass().getName());
        String country = System.getProperty("start.country");
        // An empty property counts as unset, so no SIM country is set.
        if (country != null && !country.isEmpty()) {
            setSimCountry(country);
            say("SIM country: " + country);
        }
        Intent launch = launcher();
        assertNotNull("the manifest names no launcher", launch);
        File dir = outputDir();
        File[] old = dir.listFiles();
        // listFiles returns null when the directory does not exist yet, which the loop condition
        // covers; only old files are removed, not subdirectories' contents.
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        List<Activity> screens = walk(launch, dir);
        assertNotNull(screens.get(0));
    }

    /** The manifest's launcher, as the home screen starts it. */
    public static Intent launcher() {
        Application app = RuntimeEnvironment.getApplication();
        // Returns null when the manifest declares no launcher activity, which the assertion in
        // start() reports.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Makes the device report a SIM country (ISO code), as TelephonyManager would. */
    public static void setSimCountry(String iso) {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Both the SIM and network country are set, lowercased, so the app sees the country
        // whichever one it reads.
        shadowOf(tm).setSimCountryIso(iso.toLowerCase());
        shadowOf(tm).setNetworkCountryIso(iso.toLowerCase());
    }

    /**
     * Starts the screen of the intent, then each screen the code opens next; pngDir may be null
     * (no pictures). Returns the screens in the order they opened.
     */
    public static List<Activity> walk(Intent intent, File pngDir) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Activity> screens = new ArrayList<>();
        // stopped is static and may still be true from an earlier walk.
        stopped = false;
        // The cap of 10 screens ends the walk if screens keep opening one another.
        while (intent != null && screens.size() < 10) {
            // An intent with no component gives a null name; Class.forName then throws and the
            // walk stops with the STOP message.
            String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
            Class<? extends Activity> type;
            try {
                // asSubclass throws ClassCastException for a class that is not an Activity, which
                // is also caught as a stop.
                type = Class.forName(name).asSubclass(Activity.class);
            } catch (Exception e) {
                say("STOP: the code opens " + name + ", which is not in this build.");
                break;
            }
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // The screen is settled before it is recorded, so delayed work and server answers show
            // in its text and picture.
            settle();
            screens.add(activity);
            show(activity, screens.size(), pngDir);
            if (type == AppConstants.mainActivityClass) {
                say("    login: " + AppConnectionManager.getInstance().getConnectionStatus() + ", token "
                        + (TpClient.getInstance().getLoginToken().isEmpty() ? "none" : "set"));
            }
            // Each call removes the oldest recorded start; null means this screen started nothing.
            Intent next = shadowOf(app).getNextStartedActivity();
            // A finishing screen is not tapped, because it has already handed off or given up.
            if (next == null && !activity.isFinishing()) {
                next = forward(activity);
            }
            if (next == null && type == FreeTailActivity.class) {
                say("END: the main screen is reached; it offers the free trial of its config's guide.");
            } else if (next == null && type == AppConstants.mainActivityClass) {
                say("END: the main screen is reached.");
            } else if (next == null && !stopped) {
                say("STOP at " + activity.getClass().getSimpleName() + ": it opens no further screen"
                        + (activity.isFinishing() ? " (it finished)" : "") + mainScreenNote());
            }
            intent = next;
        }
        return screens;
    }

    /** Taps the button a page waits on (welcome: start_now_view, GDPR: Agree); null if none. */
    public static Intent forward(Activity activity) {
        // findViewById returns null on pages without the welcome button, and the GDPR page's Agree
        // is then found by its label.
        View button = activity.findViewById(Ids.start_now_view);
        if (button == null) {
            button = findByText(activity.getWindow().getDecorView(),
                    activity.getString(com.pellezo.vpn.R.string.gdpr_agree));
        }
        if (button == null) {
            return null;
        }
        say("  tap: " + ((TextView) button).getText());
        try {
            button.performClick();
        } catch (RuntimeException e) {
            // an intent to a class that is not set (AppConstants' main screen) fails here
            if (AppConstants.mainActivityClass != null) {
                throw e;
            }
            say("STOP at " + activity.getClass().getSimpleName() + ": the tap opens no screen"
                    + mainScreenNote());
            // Tells walk() that this stop was already reported.
            stopped = true;
            return null;
        }
        // The click posts the start, so the looper runs before the started activity is read.
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Set only by forward() and reset at the start of each walk.
     */
    private static boolean stopped;

    private static String mainScreenNote() {
        return AppConstants.mainActivityClass != null ? "." : ": AppConstants.mainActivityClass is unset.";
    }

    public static void idle() {
        // Runs only tasks already due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the main looper's clock 5 s in steps, so that delayed work runs and the servers'
     * answers (on other threads) come in between: the screen reaches its settled state.
     */
    public static void settle() throws InterruptedException {
        // 50 steps of 100 ms move the clock 5 s; the 20 ms sleeps give other threads about 1 s of
        // real time to post their answers.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Runs the main looper (where services and the servers' answers post back) until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // A 20 s real-time limit, after which the wait fails with "timed out".
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // the clock moves as real time does
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /**
     * Android's side of the VPN, which Robolectric lacks: the state service binds by its action,
     * and the user has given the VPN consent.
     */
    public static void vpnReady() {
        Application app = RuntimeEnvironment.getApplication();
        // The binder comes from a service instance made here, since Robolectric does not bind
        // services by itself.
        IBinder binder = Robolectric.buildService(VpnStateService.class).create().get().onBind(new Intent());
        Intent bind = new Intent(IVpnStateService.class.getName()).setPackage(app.getPackageName());
        // Any bindService call with this action and package now receives that binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, VpnStateService.class), binder);
        // A null prepare result means VpnService.prepare reports that no consent dialog is needed.
        ShadowVpnService.setPrepareResult(null);
        // the manager lives as long as the process: it binds again (a service of an earlier test is dropped)
        ZalviDexManager.getInstance().deathRecipient.binderDied();
    }

    /**
     * Waits for the VPN state, running the starts of BaseConnectService that the app asks Android
     * for, in order, as Android does: in the running service, or (null) a new one. Returns the
     * service.
     */
    public static ServiceController<BaseConnectService> awaitVpn(VpnState state,
            ServiceController<BaseConnectService> running) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element list lets the lambda replace the controller, which a captured local could
        // not be.
        final List<ServiceController<BaseConnectService>> service = new ArrayList<>();
        service.add(running);
        await(() -> {
            // Every queued service start is drained on each poll, so none is left to be run out of
            // order.
            for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                if (started.getComponent() != null
                        && started.getComponent().getClassName().equals(BaseConnectService.class.getName())) {
                    // A later start goes to the running service with its new intent, as Android
                    // does; only the first creates one.
                    service.set(0, service.get(0) != null ? service.get(0).withIntent(started)
                            : Robolectric.buildService(BaseConnectService.class, started).create());
                    // startId is static and keeps rising across calls, so every start command gets
                    // a new id.
                    service.get(0).startCommand(0, ++startId);
                }
            }
            // The loop ends only when the manager reports the state asked for; starts of other
            // services are dropped.
            return ZalviDexManager.getInstance().getState() == state;
        });
        return service.get(0);
    }

    private static int startId;

    private static View findByText(View view, String text) {
        // contentEquals compares characters only, so a styled label still matches; the search is
        // depth-first and returns the first match in child order.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void show(Activity activity, int index, File pngDir) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Measuring and laying out at exactly 480x800 gives the views a size to draw at,
        // independent of any window.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        say("[" + index + "] " + activity.getClass().getName());
        List<String> text = new ArrayList<>();
        visibleText(decor, text);
        for (String line : text) {
            say("    " + line);
        }
        if (pngDir == null) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        pngDir.mkdirs();
        // For example, the third screen GDPRActivity becomes "03-GDPRActivity.png", so the files
        // sort in the order the screens opened.
        File png = new File(pngDir, String.format("%02d-%s.png", index, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        say("    -> " + png);
    }

    private static void visibleText(View view, List<String> into) {
        // An invisible or gone view hides its whole subtree, so its children are not walked
        // either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            // A WebView's content is not text views, so it is reported by the URL it last loaded.
            into.add("[web page: " + shadowOf((WebView) view).getLastLoadedUrl() + "]");
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                into.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                visibleText(group.getChildAt(i), into);
            }
        }
    }

    /** &lt;build dir&gt;/start: the build dir is the one whose resources the tests read. */
    private static File outputDir() throws Exception {
        Properties config = new Properties();
        // The build writes this properties file among the test resources; the resource APK path in
        // it locates the build directory.
        try (InputStream in = StartApp.class.getClassLoader()
                .getResourceAsStream("com/android/tools/test_config.properties")) {
            config.load(in);
        }
        File apk = new File(config.getProperty("android_resource_apk"));
        // For example, an APK at build/x/res.apk gives build/start, two levels above the file.
        return new File(apk.getParentFile().getParentFile(), "start");
    }

    private static void say(String line) {
        System.out.println(line);
    }
}
