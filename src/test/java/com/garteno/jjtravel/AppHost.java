package com.garteno.jjtravel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garteno.jjtravel.controller.global.AppApplication;
import com.garteno.jjtravel.controller.homepage.HomeActivity;
import com.garteno.jjtravel.controller.homepage.LoadingPageActivity;
import com.garteno.jjtravel.controller.homepage.UserGuideActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Does the host's part for the app under Robolectric, as Android would on a device: launches the
 * launcher activity, starts the activities and services the app
 * asks for, delivers activity results back to the screen that asked, and lets time pass for the
 * app's timers and background tasks.
 */
public class AppHost {

    /**
     * The screens in the order they were opened, with the last one on top. Controllers are kept so
     * that each screen's lifecycle can be driven later.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Service> services = new ArrayList<>();
    /** For each screen started for a result: the screen that asked, and its request. */
    private final Map<Activity, Object[]> requests = new HashMap<>();

    /** Launches the app from its launcher activity (AppTestRunner has started the replacement server). */
    public static AppHost launch() {
        // Permissions are granted before the first activity is built, so it already holds them
        // when it checks.
        grantOwnPermissions();
        // a phone's touch screen: its windows start in touch mode
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        AppHost host = new AppHost();
        host.open(new Intent(RuntimeEnvironment.getApplication(), LoadingPageActivity.class));
        return host;
    }

    /** As the installer does: the app holds the permissions it defines itself (signature level). */
    private static void grantOwnPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            PermissionInfo[] own = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).permissions;
            // A package that defines no permissions reports null here, not an empty array.
            for (PermissionInfo p : own == null ? new PermissionInfo[0] : own) {
                shadowOf(app).grantPermissions(p.name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Launches the app and goes on to the home screen: the user guide of a first run is skipped as
     * a user would. With a saved user id the app finds a login from an earlier run, as after an
     * update, and this waits until it has logged in with it.
     */
    public static AppHost launchToHome(String savedUserId) {
        Application app = RuntimeEnvironment.getApplication();
        if (savedUserId != null) {
            // Written with commit, not apply, so the value is stored before the app reads it at
            // launch.
            app.getSharedPreferences("login_info_share", 0).edit().putString("login_info", savedUserId).commit();
        }
        AppHost host = launch();
        host.waitFor(UserGuideActivity.class, 5000);
        host.tap(R.id.user_guide_skip);
        host.waitFor(HomeActivity.class, 10000);
        // A null user id skips this wait, since with no saved login there is nothing to restore.
        if (savedUserId != null && !host.runUntil(10000, () -> ((AppApplication) app).loginContainer.isLogin())) {
            throw new AssertionError("the saved login " + savedUserId + " was not restored");
        }
        return host;
    }

    public Activity top() {
        // This is null when no screen is open.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Opens an activity the way the system does for an intent. */
    public Activity open(Intent intent) {
        return open(intent, null);
    }

    @SuppressWarnings("unchecked")
    private Activity open(Intent intent, Activity caller) {
        try {
            // Only explicit intents can be opened. An intent without a component fails here.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            if (caller != null) {
                // This lets the opened screen's getCallingActivity name the screen that asked.
                shadowOf(c.get()).setCallingActivity(caller.getComponentName());
            }
            // setup runs create through resume, so the new screen is on top and resumed before it
            // is returned.
            stack.add(c.setup());
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets up to the given time pass, handling what the app asked the system for, until the
     * condition holds. Returns whether it held.
     */
    public boolean runUntil(long millis, java.util.function.BooleanSupplier condition) {
        // The deadline is wall-clock time, because the app's background threads run in real time.
        long end = System.currentTimeMillis() + millis;
        do {
            step();
            if (condition.getAsBoolean()) {
                return true;
            }
            // Background threads get 40 ms of real time, matching the 40 ms of looper time step()
            // lets pass.
            sleep(40);
        } while (System.currentTimeMillis() < end);
        // One last round after the deadline catches work that arrived during the final sleep. This
        // also means even a zero wait runs at least one round.
        step();
        return condition.getAsBoolean();
    }

    /** Waits until the top screen is of the given class. */
    public <T extends Activity> T waitFor(Class<T> cls, long millis) {
        runUntil(millis, () -> cls.isInstance(top()));
        if (!cls.isInstance(top())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " but the top screen is "
                    + (top() == null ? "none" : top().getClass().getSimpleName()));
        }
        return cls.cast(top());
    }

    /** Lets time pass without waiting for anything in particular. */
    public void pass(long millis) {
        runUntil(millis, () -> false);
    }

    /**
     * One round of the system's work: main looper, started services and activities, finished
     * activities, until nothing more was asked for.
     */
    public void step() {
        Application app = RuntimeEnvironment.getApplication();
        // Delayed messages due within the next 40 ms run now, so posted delays keep roughly to the
        // real time runUntil lets pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        boolean changed;
        do {
            changed = false;
            Intent service;
            // Services are started before activities are read, so an activity a service starts is
            // picked up in the same round.
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                startService(service);
            }
            // The system keeps every started activity in order, each with its request code (-1
            // when no result is wanted); a result goes back to the screen that asked for it.
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                changed = true;
                Activity caller = top();
                ShadowActivity.IntentForResult request = null;
                // The caller's for-result records are consumed until the one for this very intent
                // object is found. Records before it are dropped. When no record matches, request
                // ends up null and no result will be delivered.
                while (caller != null && (request = shadowOf(caller).getNextStartedActivityForResult()) != null
                        && request.intent != next) {
                    // a start a test has already taken (the dialler, a chooser)
                }
                // A negative request code means a plain start, so the screen opened gets no caller
                // and its result goes nowhere.
                if (request == null || request.requestCode < 0) {
                    caller = null;
                }
                Activity opened = open(next, caller);
                if (caller != null) {
                    requests.put(opened, new Object[] {caller, request});
                }
            }
            // The walk goes from the top down, so removing index i leaves the lower indices still
            // to visit unchanged.
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i).get();
                if (a.isFinishing()) {
                    changed = true;
                    ActivityController<? extends Activity> c = stack.remove(i);
                    ShadowActivity finished = shadowOf(a);
                    c.pause().stop().destroy();
                    Object[] request = requests.remove(a);
                    // A caller that has since been destroyed gets no result.
                    if (request != null && !((Activity) request[0]).isDestroyed()) {
                        shadowOf((Activity) request[0]).receiveResult(((ShadowActivity.IntentForResult) request[1]).intent,
                                finished.getResultCode(), finished.getResultIntent());
                    }
                    // The screen below is resumed only when the removed one was on top and the one
                    // below is not finishing too. For example, with A, B, C and both B and C
                    // finishing: C goes, B goes, then A resumes.
                    if (i > 0 && i == stack.size() && !stack.get(i - 1).get().isFinishing()) {
                        stack.get(i - 1).resume();
                    }
                }
            }
            // Work that the lifecycle calls posted runs now. Any starts it makes are read in the
            // next round, since changed is set.
            shadowOf(Looper.getMainLooper()).idle();
        } while (changed);
    }

    private void startService(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            for (Service s : services) {
                if (cls.isInstance(s)) {
                    // A repeated start goes to the running instance without a new create.
                    s.onStartCommand(intent, 0, services.size() + 1);
                    return;
                }
            }
            Service s = Robolectric.buildService(cls, intent).create().startCommand(0, 1).get();
            services.add(s);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text a user sees on the top screen and on a dialog showing over it, one line per view. */
    public String screenText() {
        StringBuilder out = new StringBuilder();
        Activity a = top();
        if (a != null) {
            collect(a.getWindow().getDecorView(), out);
        }
        // Only the latest dialog is read. An earlier dialog that is still showing is not included.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.getWindow() != null) {
            out.append("[dialog]\n");
            collect(d.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        // A view that is not VISIBLE hides its whole subtree, so its children are not read either.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.append(t.toString().trim()).append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Taps a view of the top screen as a user would. */
    public void tap(int id) {
        View v = top().findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id)
                    + " on " + top().getClass().getSimpleName());
        }
        v.performClick();
        // Screens the click starts are opened before this returns.
        step();
    }

    /** Types into an input of the top screen. */
    public void type(int id, String text) {
        ((TextView) top().findViewById(id)).setText(text);
    }

    /** Taps the view showing the given text on the top screen, or on a dialog showing over it. */
    public void tapText(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = null;
        // The dialog is searched first, because it lies over the screen.
        if (d != null && d.isShowing() && d.getWindow() != null) {
            v = find(d.getWindow().getDecorView(), text);
        }
        if (v == null) {
            v = find(top().getWindow().getDecorView(), text);
        }
        if (v == null) {
            throw new AssertionError("nothing shows \"" + text + "\":\n" + screenText());
        }
        // A label usually sits inside a clickable row, so the click goes to the nearest clickable
        // ancestor. If none is clickable, the root gets it.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        step();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A match is the whole text after trimming, and the first match in depth-first order wins.
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // The interrupt flag is restored so that callers can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
