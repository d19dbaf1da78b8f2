/*
 * Robolectric base for app tests. Before each test it starts the backend replacement once per JVM,
 * publishes its address as a system property and empties the friend and cache singletons. After
 * each test it tears down any launched activity. Helpers hand out fresh phone numbers, register
 * and sign in users, drain the main looper and poll conditions with a timeout.
 */
package tv.veldalin.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import tv.veldalin.app.settings.SettingsStore;
import tv.veldalin.server.BackendServer;

/** Shared helpers: one backend replacement per JVM, launching the app, waiting for its replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final String PASSWORD = "secret1";
    static BackendServer server;
    static String api;
    private static int phones;
    ActivityController<MainActivity> controller;

    @Before
    public void startBackend() {
        // The class lock makes the lazy start happen only once; later tests reuse the same server
        // and api address.
        synchronized (AppTestBase.class) {
            if (server == null) {
                server = new BackendServer("1.0", "https://download.example/veldalin.apk");
                api = server.start();
            }
        }
        System.setProperty("veldalin.api", api);
        // the app's singletons outlive a test; start each test from empty caches
        FriendsManager.getInstance().clearState();
        CacheManager.getInstance().clearAll();
    }

    @After
    public void closeApp() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    static synchronized String newCell() {
        // The counter makes each number unique in this JVM: the first call gives 13900000001, the
        // next 13900000002, zero-padded to eight digits after 139.
        return String.format("139%08d", ++phones);
    }

    /** A registered user on the backend, signed in through AuthFlow; returns the uid. */
    static int signedIn(String cell) {
        int uid = server.register(cell, PASSWORD);
        // A null listener is passed, so the caller polls isLoggedIn instead of waiting for
        // callbacks.
        new AuthFlow(AuthState.To_SignIn, null).prepare(cell, PASSWORD, "");
        waitFor(AuthFlow::isLoggedIn);
        return uid;
    }

    MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition) {
        // Polls for up to 10 seconds, draining the main looper before each check so posted
        // callbacks can run, then sleeping 20 ms; it fails the test on timeout.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in time");
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Reads R.id.toast_text inside the latest toast's view, so it works only for toasts built
        // with that layout; null when no toast was shown.
        return toast == null ? null : text(toast.getView().findViewById(R.id.toast_text));
    }

    static boolean shown(View view) {
        return view != null && view.isShown();
    }

    /** The fragment shown in fragmentStub, and one of its views. */
    Fragment top() {
        idle();
        return controller.get().getSupportFragmentManager().findFragmentById(R.id.fragmentStub);
    }

    View find(int id) {
        return top().getView().findViewById(id);
    }

    static void signOut() {
        // Empties only the stored session value; nothing is posted on the bus.
        SettingsStore.getInstance().putString("session", "");
    }
}
