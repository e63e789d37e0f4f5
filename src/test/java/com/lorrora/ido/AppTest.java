/*
 * Base class for Robolectric tests of the app's screens. Before each test it starts the stub
 * backend and then resets it. Its static helpers store a logged-in user, open screens, type into
 * and read views, and read an info panel. Because the app's network work runs on real background
 * threads, a single idle of the looper is not enough. waitFor instead alternates idling the main
 * looper with 20 ms sleeps until a condition holds or 20 seconds pass. The toast, dialog and
 * started-screen waits all build on waitFor.
 */
package com.lorrora.ido;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.StubBackend;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Shared set-up of the job tests: a clean stub backend and ways to wait for the app's replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startBackend() {
        // start and then reset run before every test method of each subclass. A test changes
        // single replies afterwards with StubBackend.answer and the device setters.
        StubBackend.start();
        StubBackend.reset();
    }

    /** Stores a login row as the login screen does for this seeded user. */
    static void loggedInAs(String user, String password, String apiKey, String rpt, String dealer, String rvms) {
        // Only the user, password, API key and the three access flags vary between calls. The
        // flags go in createEntry's order rpt, dealer, rvms, and the phone values, "full" and the
        // token stay fixed.
        new Database_for_Api_key(RuntimeEnvironment.getApplication()).createEntry("1234567890", "phone",
                user, password, apiKey, "full", rpt, dealer, "token-1", rvms);
    }

    static void loggedInAsStaff() {
        // The staff user has RPT and RVMS access but no dealer access. ClientsTest uses a user
        // with all three flags false to reach the access gate.
        loggedInAs("staff1", "staff123", "KEY-STAFF-1", "true", "false", "true");
    }

    /** Runs the main looper until the condition holds (the app's AsyncTasks run on real threads). */
    static void waitFor(String what, BooleanSupplier condition) {
        // The 20 s limit turns a reply that never comes into a failed test instead of a hung run.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Idling first lets results that finished background threads have posted, such as
            // onPostExecute, run before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // The sleep gives the background threads time between polls. An interrupt is
                // rethrown unchecked so the lambda-based callers need no throws clause.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the screen's onCreate
        // work has begun when this returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void fill(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The info panel's rows as shown: label -> value. */
    static Map<String, String> panel(Activity a) {
        // Both map screens show their info panel in the ListView with id list. Each row pairs a
        // label view (music_name1) with a value view (music_name).
        ListView list = (ListView) a.findViewById(R.id.list);
        ListAdapter adapter = list.getAdapter();
        Map<String, String> rows = new LinkedHashMap<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a new row, so every row is read, not only
            // the rows on screen.
            android.view.View row = adapter.getView(i, null, list);
            // The LinkedHashMap keeps panel order. A label that appears twice keeps only its last
            // value.
            rows.put(((TextView) row.findViewById(R.id.music_name1)).getText().toString(),
                    ((TextView) row.findViewById(R.id.music_name)).getText().toString());
        }
        return rows;
    }

    static String toast() {
        // Returns null when no toast has been shown since the last ShadowToast.reset.
        return ShadowToast.getTextOfLatestToast();
    }

    static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(toast()));
    }

    /** Waits for a shown dialog whose message contains the text. */
    static Dialog waitForDialog(String text) {
        waitFor("dialog " + text, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // android.R.id.message is the message view of platform and AppCompat alert dialogs.
            // The app's own dialogs use dialog_sub instead (see ClientsTest.customDialogText).
            TextView message = d == null ? null : (TextView) d.findViewById(android.R.id.message);
            return d != null && d.isShowing() && message != null && message.getText().toString().contains(text);
        });
        // Returns the latest dialog, which is the one just matched unless another dialog opened in
        // between.
        return ShadowDialog.getLatestDialog();
    }

    /** Once a map screen is destroyed, its 36 s refresh no longer asks the server (whose next answer would fail and say so). */
    static void assertNoRefreshAfterDestroy(ActivityController<?> screen, String path) {
        // The screen is destroyed before the null answer is set, so only a refresh that still runs
        // after destroy would meet the failing reply.
        screen.pause().stop().destroy();
        // Earlier toasts are cleared so that any toast found below comes from a refresh after
        // destroy.
        ShadowToast.reset();
        StubBackend.answer(path, null);
        // Moves the looper clock one full refresh period ahead, so a refresh that is still posted
        // runs now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(36));
        try {
            // Gives a request started by that refresh time to return on its background thread
            // before the final idle.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(toast());
    }

    static Intent waitForStarted(Activity activity, Class<?> screen) {
        waitFor("start of " + screen.getSimpleName(), () -> {
            // peek leaves the intent queued, so the condition can be checked many times.
            // getNextStartedActivity below removes it, so a later call for the same screen waits
            // for a new start.
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName());
        });
        return shadowOf(activity).getNextStartedActivity();
    }
}
