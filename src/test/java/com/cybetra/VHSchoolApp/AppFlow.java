package com.cybetra.VHSchoolApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;

/** Test helpers: wait for the app's background work, follow started activities, read and save the screen. */
final class AppFlow {
    private AppFlow() {}

    /** Runs the main looper (posted work, 100 ms steps of delays) until the condition holds. */
    static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the app's AsyncTasks started so far, and the tasks that their results start, have run with their results. */
    static void settle() {
        for (int i = 0; i < 2; i++) {
            boolean[] done = {false};
            new AsyncTask<Void, Void, Void>() {
                @Override protected Void doInBackground(Void... v) { return null; }
                @Override protected void onPostExecute(Void v) { done[0] = true; }
            }.execute();
            until(() -> done[0]);
        }
    }

    /** Holds back the app's AsyncTasks until the returned latch is counted down. */
    static CountDownLatch holdTasks() {
        CountDownLatch go = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> { try { go.await(); } catch (InterruptedException e) { } });
        return go;
    }

    /** Lets the held tasks run and waits for them and their results. */
    static void runTasks(CountDownLatch go) {
        go.countDown();
        settle();
    }

    /** Runs the step while the web service is out of reach (https goes to a proxy on a closed port), and waits for its tasks. */
    static void offline(Runnable step) {
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "9");
        try {
            step.run();
            settle();
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }

    /** Waits for the activity to start another one of the given class, and starts it. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent[] started = new Intent[1];
        until(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, started[0]).setup().get();
    }

    /** Logs in from a new Login screen (admin box ticked when asked) and starts the screen that Login opens. */
    static <T extends Activity> T login(String user, String password, boolean admin, Class<T> opens) {
        return login(Robolectric.buildActivity(Login.class).setup().get(), user, password, admin, opens);
    }

    /** Logs in from the given Login screen, as above. */
    static <T extends Activity> T login(Login login, String user, String password, boolean admin, Class<T> opens) {
        type(login, R.id.txtUsername, user);
        type(login, R.id.txtPassward, password);
        if (admin) click(login, R.id.chkIsAdmin);
        click(login, R.id.btnLogin);
        return next(login, opens);
    }

    static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** Texts of all the list's rows, shown or not. */
    static String rows(View list) {
        ListView l = (ListView) list;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < l.getAdapter().getCount(); i++) sb.append(texts(l.getAdapter().getView(i, null, l)));
        return sb.toString();
    }

    static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** Chooses the tab of the activity's action bar and lets the tab's screen come up. */
    static void tab(AppCompatActivity a, int i) {
        ActionBar bar = a.getSupportActionBar();
        bar.selectTab(bar.getTabAt(i));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull(v);
        v.performClick();
    }

    /** Taps the first row of the list whose texts contain the given text. */
    static void pick(android.widget.AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) { list.performItemClick(row, i, i); return; }
        }
        fail("no row with " + text);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void screenshot(Activity a, String file) throws Exception {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bmp = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
