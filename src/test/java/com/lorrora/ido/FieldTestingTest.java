/*
 * Robolectric tests drive the field-testing flow against StubBackend. A staff user types an IID,
 * and the lookup screen starts FieldTestingCommandsActivity with the server's command list as
 * "result_data" JSON. Stop or Start, once confirmed, either opens the SMS app or sends a URL
 * command whose outcome comes back as a push. The helpers chain in that order: lookUp submits the
 * IID, commandsFor builds the commands screen from the recorded intent, confirm taps a button and
 * accepts its dialog, and deliverPush feeds the queued push to MyFirebaseMessagingService. Tests
 * that wait for a push start with logIn, the others with loggedInAsStaff.
 */
package com.lorrora.ido;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;

import backend.StubBackend;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class FieldTestingTest extends AppTest {

    /** Logs in through the login screen, so the server keeps this install's Firebase token. */
    private static void logIn() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the fields are filled.
        Activity_Register_Login login = Robolectric.buildActivity(Activity_Register_Login.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText("staff1");
        ((EditText) login.findViewById(R.id.password)).setText("staff123");
        ((Button) login.findViewById(R.id.button_login)).performClick();
        // Waiting for the dashboard to start ties the test to the login reply, so later steps run
        // with the staff details stored.
        waitForStarted(login, Activity_Drawer_Dashboard.class);
    }

    private static Activity_Field_Testing lookUp(String iid) {
        // Each lookup builds a fresh screen: idd is the IID field and button1 submits it.
        Activity_Field_Testing a = Robolectric.buildActivity(Activity_Field_Testing.class).setup().get();
        ((EditText) a.findViewById(R.id.idd)).setText(iid);
        ((Button) a.findViewById(R.id.button1)).performClick();
        // The screen is returned without waiting, so callers choose whether to expect a toast or a
        // started activity.
        return a;
    }

    private static FieldTestingCommandsActivity commandsFor(String iid) {
        Activity_Field_Testing a = lookUp(iid);
        // Robolectric records started activities without launching them, so the recorded intent,
        // with its result_data, is used to build the commands screen by hand.
        Intent started = waitForStarted(a, FieldTestingCommandsActivity.class);
        return Robolectric.buildActivity(FieldTestingCommandsActivity.class, started).setup().get();
    }

    /** Taps a command button and answers "yes" in its confirmation. */
    private static void confirm(FieldTestingCommandsActivity screen, int button, String question) {
        ((Button) screen.findViewById(button)).performClick();
        // The cast to the support AlertDialog gives access to getButton, and the question text
        // picks which dialog is expected.
        AlertDialog ask = (AlertDialog) waitForDialog(question);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the positive button posted before the caller goes
        // on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the push queued for this install, then does what Android does with it: starts the
     *  messaging service with the data as String extras. */
    private static void deliverPush() {
        // Pushes are taken from StubBackend under this install's Firebase token.
        String token = FirebaseInstanceId.getInstance().getToken();
        List<Map<String, String>> pushes = new ArrayList<>();
        // Collection.addAll returns true only when it added something, so the wait ends as soon as
        // takePushes hands back a non-empty list.
        waitFor("a push for " + token, () -> pushes.addAll(StubBackend.takePushes(token)));
        // One confirmed command is expected to yield exactly one push.
        assertEquals(1, pushes.size());
        Intent push = new Intent();
        for (Map.Entry<String, String> e : pushes.get(0).entrySet()) {
            push.putExtra(e.getKey(), e.getValue());
        }
        // startCommand(0, 1) passes no flags and start id 1, handing the service the intent built
        // above.
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
    }

    @Test
    public void unknownIidIsRefused() {
        loggedInAsStaff();
        // 999999 is an IID the backend does not know, so the screen is expected to toast and start
        // nothing.
        Activity_Field_Testing a = lookUp("999999");
        waitForToast("Please enter valid IID...");
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void lookUpThatCannotReachTheServerSaysSo() {
        loggedInAsStaff();
        // With a null reply set for the lookup endpoint, the screen must toast the connection
        // message instead of starting the commands screen.
        StubBackend.answer("field_testing_update5_new.php", null);
        Activity_Field_Testing a = lookUp("100001");
        waitForToast("Check net connection");
        // The latest dialog is the lookup's loading dialog, which has to close on failure too.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void commandsScreenWithoutItsTwoCommandsIgnoresTheButtons() {
        // No login is needed: the screen is built straight from an intent whose result array is
        // empty, so neither the Stop nor the Start command exists.
        Intent none = new Intent().putExtra("result_data", "{\"result\":[]}");
        FieldTestingCommandsActivity screen = Robolectric.buildActivity(FieldTestingCommandsActivity.class, none).setup().get();
        ((Button) screen.findViewById(R.id.Stop_btn)).performClick();
        ((Button) screen.findViewById(R.id.Start_btn)).performClick();
        // After idling, the absence of both a dialog and a started activity shows that both clicks
        // were ignored.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void trimmingKeepsTheNewestFiftyMessagesOfAnAlert() {
        Database_for_FCM_data db = new Database_for_FCM_data(RuntimeEnvironment.getApplication());
        // Five rows reading alert_old go in first, then fifty numbered newer ones, 55 in all.
        for (int i = 0; i < 5; i++) {
            db.insertMsg("alert_old");
        }
        for (int i = 0; i < 50; i++) {
            db.insertMsg("alert_new" + i);
        }
        // Trimming to the last 50 must drop exactly the five oldest rows, leaving alert_new0 to
        // alert_new49.
        db.fiter_last_50("alert");
        List<String> kept = db.get_alert_msg();
        assertEquals(50, kept.size());
        assertFalse(kept.contains("alert_old"));
    }

    @Test
    public void knownIidOpensItsStopAndStartCommands() throws Exception {
        loggedInAsStaff();
        Intent started = waitForStarted(lookUp("100001"), FieldTestingCommandsActivity.class);
        // result_data holds a result array with one object per command, each carrying cmd_name and
        // cmd_type. Index 0 is Stop and index 1 is Start.
        JSONArray cmds = new JSONObject(started.getStringExtra("result_data")).getJSONArray("result");
        assertEquals("Vehicle Stop", cmds.getJSONObject(0).getString("cmd_name"));
        assertEquals("Vehicle Start", cmds.getJSONObject(1).getString("cmd_name"));
        assertEquals("url", cmds.getJSONObject(0).getString("cmd_type"));
        FieldTestingCommandsActivity screen =
                Robolectric.buildActivity(FieldTestingCommandsActivity.class, started).setup().get();
        // isShown needs the view and all its ancestors to be visible, so both commands are really
        // on screen.
        assertTrue(screen.findViewById(R.id.Stop_btn).isShown());
        assertTrue(screen.findViewById(R.id.Start_btn).isShown());
    }

    @Test
    public void smsCommandOpensTheSmsAppWithTheCommand() {
        loggedInAsStaff();
        // For 100007, confirming Stop is expected to open the SMS app: ACTION_SENDTO to the
        // device's number, with the command text as sms_body.
        FieldTestingCommandsActivity screen = commandsFor("100007");
        confirm(screen, R.id.Stop_btn, "Do you want to stop vehicle?");
        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:5550000077", sms.getDataString());
        assertEquals("stop oil 123456", sms.getStringExtra("sms_body"));
    }

    @Test
    public void urlCommandReportsTheDevicesSuccessPush() throws Exception {
        logIn();
        FieldTestingCommandsActivity screen = commandsFor("100001");
        confirm(screen, R.id.Stop_btn, "Do you want to stop vehicle?");
        deliverPush();
        // The push text is read back through get_alert_msg, with "success" first.
        assertEquals("success", new Database_for_FCM_data(screen).get_alert_msg().get(0));
        waitForDialog("Command executed successfully !");
        // The backend marks 100001 immobilised once it has applied the stop.
        assertTrue(StubBackend.device("100001").getBoolean("immobilised"));
    }

    @Test
    public void urlCommandReportsTheDevicesFailurePush() {
        logIn();
        // For 100010 the push carries "failure", which must end in the retry dialog.
        FieldTestingCommandsActivity screen = commandsFor("100010");
        confirm(screen, R.id.Start_btn, "Do you want to start vehicle?");
        deliverPush();
        assertEquals("failure", new Database_for_FCM_data(screen).get_alert_msg().get(0));
        waitForDialog("Command not executed ! Please try again ! ");
    }

    @Test
    public void urlCommandWithoutADeviceReplyGivesUpAfterItsLimit() {
        logIn();
        FieldTestingCommandsActivity screen = commandsFor("100001");
        confirm(screen, R.id.Stop_btn, "Do you want to stop vehicle?");
        // A count above 1 shows that the reply poll has started after the command was sent.
        waitFor("the reply poll", () -> screen.count > 1);
        screen.count = 119;   // the 120th one-second poll, as after two minutes without a stored reply
        // With no stored reply, the next poll reaches the limit and gives up with the retry
        // dialog.
        waitForDialog("Command not executed ! Please try again ! ");
        // Giving up must also close the loader that was waiting for the reply.
        assertFalse(screen.progressDialogLoader.isShowing());
    }

    @Test
    public void offlineDeviceIsReported() throws Exception {
        logIn();
        // 100005 is offline, so confirming Stop ends in the offline dialog.
        FieldTestingCommandsActivity screen = commandsFor("100005");
        confirm(screen, R.id.Stop_btn, "Do you want to stop vehicle?");
        waitForDialog("Device is offline ! Please try after sometime ! ");
        // No push is queued for this install, and the device's ignition stays OFF.
        assertTrue(StubBackend.takePushes(FirebaseInstanceId.getInstance().getToken()).isEmpty());
        assertEquals("OFF", StubBackend.device("100005").getString("ignition"));
    }
}
