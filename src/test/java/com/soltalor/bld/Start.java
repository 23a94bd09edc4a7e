package com.soltalor.bld;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start under Robolectric (README: "Start"). Not a test: surefire's default run leaves it out.
 * Starts the backend stand-in, then the activity named by -Dactivity (the launcher by default), lets the main
 * looper run for -Drun.seconds,
 * follows the activities it starts, allows the permissions they ask, takes the steps of -Dinput, then prints the activity showing and the texts on its screen and saves a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {com.ralvivan.standin.ReaderLinks.Device.class, com.ralvivan.standin.ReaderLinks.Socket.class,
        com.ralvivan.standin.ReaderLinks.Adapter.class, com.ralvivan.standin.ReaderLinks.RealSleep.class})
public class Start {

    @Test
    public void start() throws Exception {
        Backend.start(RuntimeEnvironment.getApplication());
        PairedReader.start();
        String name = System.getProperty("activity", "com.soltalor.bld.LaunchActivity");
        long millis = (long) (Double.parseDouble(System.getProperty("run.seconds", "5")) * 1000);
        shown.add(Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get());
        run(millis);
        // -Dinput: steps separated by ';', each "id=text" (types into the view of that id, or picks the item of that
        // text on a spinner), "back", "open=<activity class>" (starts it), or an id or a text on the screen or its
        // dialog (taps it), as its user would, each as soon as it shows; each dialog, toast and Snackbar that a step
        // brings up is printed, and a tap on a greyed control does nothing but say so.
        for (String step : System.getProperty("input", "").split(";")) {
            if (step.isEmpty()) {
                continue;
            }
            System.out.println("Input: " + step);
            if (step.equals("back")) {
                shown.getLast().onBackPressed();
                run(1000);
                continue;
            }
            String[] typed = step.split("=", 2);
            if (typed[0].equals("open") && typed.length == 2) {
                // as a user would with the activity manager: screens that nothing in this version opens, after logging
                // in (the login's answer may come a few ticks later, and its main screen would cover the one opened)
                for (int t = 0; t < 100 && shown.getLast() instanceof com.soltalor.bld.activity.me.LoginActivity; t++) {
                    run(100);
                }
                shown.getLast().startActivity(new Intent(shown.getLast(), Class.forName(typed[1])));
                run(1000);
                continue;
            }
            View view = null;
            // up to 10 s on the device's clock and as long in real time, which the readers' threads sleep in
            long until = System.currentTimeMillis() + 10000;
            for (int t = 0; (t < 100 || System.currentTimeMillis() < until) && (view = find(typed[0])) == null; t++) {
                if (t >= 10) {
                    scroll(shown.getLast().getWindow().getDecorView());
                }
                run(100);
            }
            if (view == null) {
                System.out.println("Showing: " + shown.getLast().getClass().getName());
                printTexts(shown.getLast().getWindow().getDecorView());
                throw new AssertionError("not on the screen: " + typed[0]);
            }
            if (typed.length == 2 && view instanceof android.widget.AbsSpinner) {
                pick((android.widget.AbsSpinner) view, typed[1]);
            } else if (typed.length == 2) {
                edit(view).setText(typed[1]);
            } else if (!tap(view)) {
                System.out.println("Not enabled: " + typed[0]);
            }
            run(1000);
            android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
            if (toast != null && toast != toasted) {
                toasted = toast;
                System.out.println("Toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog != said) {
                said = dialog;
                System.out.println("Dialog:");
                printTexts(dialog.getWindow().getDecorView());
            }
        }
        Activity shown = this.shown.getLast();
        View root = shown.getWindow().getDecorView();
        System.out.println("Showing: " + shown.getClass().getName());
        printTexts(root);
        File png = new File(System.getProperty("png", "target/screen.png"));
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }

    final java.util.LinkedList<Activity> shown = new java.util.LinkedList<>();
    private android.app.Dialog said;
    private android.widget.Toast toasted;
    private final java.util.Map<Activity, Integer> requestCodes = new java.util.HashMap<>();
    private final java.util.Map<Activity, org.robolectric.shadows.ShadowActivity.PermissionsRequest> answered = new java.util.HashMap<>();
    private Bitmap frame;
    private final java.util.Set<View> snacked = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

    /**
     * Prints a Snackbar that a screen shows, once, as a toast is (it slides away after a second or two).
     */
    private void snacks(View view) {
        if (view instanceof android.support.design.widget.Snackbar.SnackbarLayout) {
            if (snacked.add(view)) {
                System.out.println("Snackbar:");
                printTexts(view);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                snacks(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Lets the main looper run, the clock moving on while its tasks run as a device's does, following the activities
     * started, going back past those finished and handing the result of one started for a result to the one below.
     */
    private void run(long millis) throws Exception {
        org.robolectric.shadows.ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(20);
            for (long end = android.os.SystemClock.uptimeMillis() + 100; android.os.SystemClock.uptimeMillis() < end; ) {
                long next = looper.getNextScheduledTaskTime().toMillis();
                if (looper.isIdle()) {
                    org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMillis(
                            Math.max(1, Math.min(end, next == 0 ? end : next) - android.os.SystemClock.uptimeMillis())));
                } else {
                    looper.runOneTask();
                    org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMillis(1));
                }
            }
            // a frame, as a device draws one: scrolls and pages that animate (a ViewPager's tab change) move on; the
            // canvas holds a screen's bitmap, as one with no bitmap clips every view away before it scrolls
            View decor = shown.getLast().getWindow().getDecorView();
            if (frame == null || frame.getWidth() != decor.getWidth() || frame.getHeight() != decor.getHeight()) {
                frame = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                        Bitmap.Config.ARGB_8888);
            }
            decor.draw(new Canvas(frame));
            snacks(decor);
            // every screen started in the tick, in the order started (the shadow hands the newest first), once the screen
            // below has no task due (setup runs the looper with the clock standing, where an animation still sliding, a
            // pull-to-refresh's, would post itself for ever)
            java.util.LinkedList<org.robolectric.shadows.ShadowActivity.IntentForResult> started = new java.util.LinkedList<>();
            for (org.robolectric.shadows.ShadowActivity.IntentForResult next; looper.isIdle()
                    && (next = shadowOf(shown.getLast()).getNextStartedActivityForResult()) != null; ) {
                started.addFirst(next);
            }
            for (org.robolectric.shadows.ShadowActivity.IntentForResult next : started) {
                if (next.intent.getComponent() != null) {
                    System.out.println("Started: " + next.intent.getComponent().getClassName());
                    shown.add(Robolectric.buildActivity(Class.forName(next.intent.getComponent().getClassName())
                            .asSubclass(Activity.class), next.intent).setup().get());
                    requestCodes.put(shown.getLast(), next.requestCode);
                }
            }
            // permissions asked for are allowed, as a user would: those the manifest asks
            for (Activity activity : new java.util.ArrayList<>(shown)) {
                org.robolectric.shadows.ShadowActivity.PermissionsRequest asked =
                        shadowOf(activity).getLastRequestedPermission();
                if (asked != null && answered.put(activity, asked) != asked) {
                    java.util.List<String> manifest = java.util.Arrays.asList(activity.getPackageManager()
                            .getPackageInfo(activity.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS)
                            .requestedPermissions);
                    int[] results = new int[asked.requestedPermissions.length];
                    for (int i = 0; i < results.length; i++) {
                        if (manifest.contains(asked.requestedPermissions[i])) {
                            shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions[i]);
                        } else {
                            results[i] = android.content.pm.PackageManager.PERMISSION_DENIED;
                        }
                    }
                    activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
                }
            }
            // the last screen stays when it finishes too, as the app has gone then
            for (int i = shown.size() - 1; i >= 0 && shown.size() > 1; i--) {
                Activity finished = shown.get(i);
                if (finished.isFinishing()) {
                    shown.remove(i);
                    Integer requestCode = requestCodes.remove(finished);
                    if (requestCode != null && requestCode >= 0 && i > 0) {
                        shadowOf(shown.get(i - 1)).receiveResult(finished.getIntent(),
                                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
                    }
                }
            }
        }
    }

    /**
     * The view shown with that id name or text, on the showing dialog first, then on the screen: one within the
     * screen's bounds before one that is laid out off it (a tab beside the one showing, a row scrolled away).
     */
    private View find(String idOrText) {
        java.util.List<View> roots = new java.util.ArrayList<>();
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                roots.add(0, dialog.getWindow().getDecorView());
            }
        }
        roots.add(shown.getLast().getWindow().getDecorView());
        int id;
        try {
            id = R.id.class.getField(idOrText).getInt(null);
        } catch (ReflectiveOperationException e) {
            id = 0;
        }
        for (View root : roots) {
            java.util.List<View> found = new java.util.ArrayList<>();
            find(root, id, idOrText, found);
            // within the screen first, then in its width (below the fold of a scrolling form), then any
            for (int tier = 0; tier < 3; tier++) {
                for (View view : found) {
                    int[] at = new int[2];
                    view.getLocationOnScreen(at);
                    if (tier == 2 || (tier == 1 ? at[0] >= 0 && at[0] < root.getWidth()
                            : view.getGlobalVisibleRect(new android.graphics.Rect()))) {
                        return view;
                    }
                }
            }
        }
        return null;
    }

    private static void find(View view, int id, String text, java.util.List<View> found) {
        if (!view.isShown()) {
            return;
        }
        if (id != 0 ? view.getId() == id : view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), id, text, found);
            }
        }
    }

    /**
     * The text view to type into: the view itself, or the edit text of a layout that holds one (SimpleInfoEditLayout).
     */
    private static TextView edit(View view) {
        if (view instanceof TextView || !(view instanceof ViewGroup)) {
            return (TextView) view;
        }
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            TextView found = child instanceof ViewGroup ? edit(child)
                    : child instanceof android.widget.EditText ? (TextView) child : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Selects the item of the spinner that shows that text, as a user picking it from its list.
     */
    private static void pick(android.widget.AbsSpinner spinner, String text) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (shows(spinner.getAdapter().getView(i, null, spinner), text)) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError("not in the list: " + text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scrolls the lists shown down, as a user looking for a row below them.
     */
    private static void scroll(View view) {
        if (view instanceof android.widget.AbsListView && view.isShown()) {
            ((android.widget.AbsListView) view).scrollListBy(view.getHeight() / 2);
        } else if (view instanceof android.support.v7.widget.RecyclerView && view.isShown()) {
            view.scrollBy(0, view.getHeight() / 2);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scroll(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Taps the view, or the list row or clickable view that holds it; a view that nothing taps (a signature pad)
     * gets a finger's stroke across it. A greyed (disabled) control takes no tap, as on a device: false.
     */
    static boolean tap(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return true;
            }
            if (v.isClickable()) {
                if (!v.isEnabled()) {
                    return false;
                }
                v.performClick();
                return true;
            }
        }
        long now = android.os.SystemClock.uptimeMillis();
        int[] actions = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50 * i, actions[i], 10 + 40 * i, 10 + 20 * i, 0));
        }
        return true;
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            } else if (hint != null && hint.length() > 0) {
                System.out.println("  (" + hint + ")");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
