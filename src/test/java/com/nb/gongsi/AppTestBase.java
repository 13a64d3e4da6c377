/*
 * Base for Robolectric tests that drive the app against a local AppServer. Each test gets a fresh
 * server, plus helpers that run the main looper until background work lands. Login, config and VIP
 * shortcuts go through the app's own LoginViewModel and HTTP service. Activities must be started
 * through start() so that stopServer can tear them down afterwards.
 */
package com.nb.gongsi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.nb.gongsi.net.HttpApiService;
import com.nb.gongsi.net.HttpUtils;
import com.nb.gongsi.net.req.CreatrOrderReq;
import com.nb.gongsi.ui.viewmodel.LoginViewModel;
import com.nb.gongsi.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppServer;

/**
 * Starts the server stand-in on a free port and points the app's BASE_URL setting at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Application app;
    /**
     * Holds every controller made by start(); recreateLast takes the last one, and stopServer
     * tears them all down.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    protected AppServer server;

    @Before
    public void startServer() {
        app = RuntimeEnvironment.getApplication();
        server = new AppServer();
        server.start(0);
        // setMeta writes into the application meta-data. CommonCallAdapterFactoryTest shows that a
        // later HttpUtils.getService call picks up a changed BASE_URL.
        setMeta("BASE_URL", server.url());
    }

    /** Destroys the started activities, so that none stays subscribed to EventBus. */
    @After
    public void stopServer() {
        // The order pause, stop, destroy walks each activity down its lifecycle as Android would.
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        // Runs anything the destroy callbacks posted while the server is still up.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    protected void setMeta(String key, String value) {
        // Edits the meta-data Bundle inside the package info that Robolectric keeps for the app,
        // so later meta-data reads see the value without rebuilding the app.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(key, value);
    }

    /** Runs the main looper until the condition holds (background work posts to it). */
    protected void waitFor(BooleanSupplier condition) {
        // Each round checks the condition, runs queued main-looper tasks, then sleeps 10 ms so
        // background threads can progress. 400 rounds give roughly four seconds plus idle time.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checked once more after the loop, because the last round's idle may have made the
        // condition true.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    protected void waitForToast(String text) {
        // Only the latest toast counts, so a matching toast followed by another one does not end
        // the wait.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected Intent waitForStarted(Class<? extends Activity> cls) {
        // The one-element array lets the lambda keep a match across rounds.
        Intent[] started = new Intent[1];
        waitFor(() -> {
            // Each round takes one started intent off Robolectric's queue. Intents for other
            // classes are dropped and are gone for later waits.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(cls.getName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        return started[0];
    }

    /** Logs in through the app's own LoginViewModel, which saves the user. */
    protected void login(String phone) {
        // Clearing the token first makes the wait below end only on the new login's token, not on
        // one left from an earlier login.
        SPUtils.setParam("token", "");
        new LoginViewModel(app).login(phone, "secret");
        waitFor(() -> !"".equals(SPUtils.getParam("token", "")));
    }

    /** Loads the server's settings (toll on) as the app's start does. */
    protected void loadConfig() {
        new LoginViewModel(app).findConfig();
        waitFor(APPConfig::isToll);
    }

    /** Pays for VIP as the payment service would (test code only) and logs in again. */
    protected void loginVip(String phone) {
        login(phone);
        // The order is created straight through the HTTP service for this phone. Marking it with
        // status 2, the status that PayActivityTest shows makes a user VIP, and logging in again
        // makes the saved user VIP.
        HttpUtils.getService(HttpApiService.class).createOrder(new CreatrOrderReq(0, "1", "", 0, phone, ""));
        server.setOrderStatus(server.lastOrderId(), 2);
        login(phone);
    }

    protected String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives "" when there is no dialog or no view with that id, so waitFor conditions can call
        // it before the dialog appears.
        TextView view = dialog == null ? null : dialog.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, null);
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() runs create, start, post-create, resume and visible; idle() then runs what those
        // callbacks posted.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        started.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Recreates the activity started last, as after a rotation, and returns the new one. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T recreateLast() {
        // recreate() destroys and rebuilds the activity through its saved state, as a
        // configuration change does.
        ActivityController<?> controller = started.get(started.size() - 1).recreate();
        shadowOf(Looper.getMainLooper()).idle();
        return (T) controller.get();
    }

    protected View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Unlike dialogText, this expects a dialog: with none shown, getLatestDialog gives null
        // and the next call throws NullPointerException.
        return dialog.getWindow().getDecorView();
    }
}
