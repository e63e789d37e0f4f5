/*
 * Robolectric tests cover the RPT device test screen, which is reached two ways. An "old" device
 * passes through the SIM-number form and sends Start and Stop as SMS. A "new" device comes from
 * its sale details, sends commands through the command URL, then waits two minutes for the
 * device's SMS reply in the static loder_dialog_reply. Location opens a map whose marker and
 * status panel follow the device as StubBackend moves it and the looper is advanced. smsArrives
 * builds a real GSM PDU so that the app's SMS receiver gets the reply as Android would deliver it.
 */
package com.lorrora.ido;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.StubBackend;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** RPT: the device test screen, the location map and the device's SMS replies. */
public class RptDeviceTest extends AppTest {

    /** An "old" device checked for a new sale, its SIM number typed: the test screen as the user reaches it. */
    private Activity_device_RPT_testing_component testScreenForOldDevice() {
        // RptTest.checked supplies the intent the device check would start, here for 100007 sold
        // as new_sales with no old IID.
        Intent form = RptTest.checked("new_sales", "100007", null, Activity_After_RPT_get_user_data.class);
        Activity_After_RPT_get_user_data simForm = Robolectric.buildActivity(Activity_After_RPT_get_user_data.class, form).setup().get();
        ((EditText) simForm.findViewById(R.id.device_mobile_no)).setText("5550000077");
        // The button with id reset submits the typed SIM number.
        simForm.findViewById(R.id.reset).performClick();
        Intent test = waitForStarted(simForm, Activity_device_RPT_testing_component.class);
        return Robolectric.buildActivity(Activity_device_RPT_testing_component.class, test).setup().get();
    }

    /** A "new" device: the check opens its details, whose "Test device" opens the test screen. */
    private Activity_device_RPT_testing_component testScreenForNewDevice(String kind, String iid, String oldIid) {
        Intent details = RptTest.checked(kind, iid, oldIid, Activity_sale_vehicle_details.class);
        Activity_sale_vehicle_details screen = Robolectric.buildActivity(Activity_sale_vehicle_details.class, details).setup().get();
        // "Test device" on the details screen starts the test screen.
        screen.findViewById(R.id.test_device).performClick();
        Intent test = waitForStarted(screen, Activity_device_RPT_testing_component.class);
        return Robolectric.buildActivity(Activity_device_RPT_testing_component.class, test).setup().get();
    }

    private static ActivityController<Activity_RPT_Location_Map_Swipe> openMap(Activity_device_RPT_testing_component test) {
        // Returns the controller, not the activity, so a test can take the map through destroy.
        test.findViewById(R.id.location).performClick();
        Intent map = waitForStarted(test, Activity_RPT_Location_Map_Swipe.class);
        return Robolectric.buildActivity(Activity_RPT_Location_Map_Swipe.class, map).setup();
    }

    private static GoogleMap mapOf(Activity_RPT_Location_Map_Swipe screen) {
        // A one-element array lets the callback lambda hand the map back.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // getMapAsync may call back later, and a marker shows up only once the location is drawn,
        // so the wait covers both.
        waitFor("the map", () -> map[0] != null && !map[0].getMarkers().isEmpty());
        return map[0];
    }

    private static void pressOk(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the positive button posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Android delivering an SMS from the device: SMS_RECEIVED with one GSM SMS-DELIVER PDU. */
    private static void smsArrives(String from, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);                                   // no service centre address
        pdu.write(0x04);                                   // SMS-DELIVER
        // The "+" is dropped, and 0x91 below marks the digits as an international number.
        String digits = from.replace("+", "");
        // The address length counts digits, not bytes: "+915550000066" gives 12.
        pdu.write(digits.length());
        pdu.write(0x91);                                   // international number
        // Digits are packed two per byte, so an odd count is padded with F.
        String padded = digits.length() % 2 == 0 ? digits : digits + "F";
        for (int i = 0; i < padded.length(); i += 2) {
            // Each pair is written low digit first, so "91" becomes 0x19.
            pdu.write(Integer.parseInt("" + padded.charAt(i + 1) + padded.charAt(i), 16));
        }
        pdu.write(0x00);                                   // protocol id
        pdu.write(0x00);                                   // GSM 7-bit alphabet
        for (int b : new int[] {0x52, 0x10, 0x10, 0x01, 0x00, 0x00, 0x00}) {
            pdu.write(b);                                  // time stamp
        }
        // For the 7-bit alphabet, the user data length counts characters (septets), not bytes.
        pdu.write(body.length());
        // Septets are packed into octets, least significant bits first. For "st", 0x73 goes in at
        // 7 bits, then 0x74 shifted by 7 makes acc 0x3A73 at 14 bits. 0x73 is written and 0x3A
        // carries on with 6 bits.
        int bits = 0, acc = 0;
        for (char c : body.toCharArray()) {                // the text's characters all share ASCII's codes in GSM 7-bit
            acc |= (c & 0x7F) << bits;
            bits += 7;
            while (bits >= 8) {
                pdu.write(acc & 0xFF);
                acc >>= 8;
                bits -= 8;
            }
        }
        // Bits left over after the last character fill one final, partly used octet.
        if (bits > 0) {
            pdu.write(acc & 0xFF);
        }
        // pdus holds one byte[] per part, and format 3gpp marks GSM encoding; these are the extras
        // of Android's SMS_RECEIVED broadcast.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {pdu.toByteArray()})
                .putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        // Idling lets the registered receiver handle the broadcast before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void locationOpensTheMapWithTheDevicesReading() {
        loggedInAsStaff();
        Activity_RPT_Location_Map_Swipe screen = openMap(testScreenForOldDevice()).get();

        Marker marker = mapOf(screen).getMarkers().get(0);
        // The marker sits at the backend's coordinates for 100007, to within 1e-6 degrees.
        assertEquals(12.925, marker.getPosition().latitude, 1e-6);
        assertEquals(77.5938, marker.getPosition().longitude, 1e-6);
        // With ignition OFF, the marker uses the stopped-bike icon.
        assertEquals(R.drawable.map_marker_bike_stop, marker.getIcon().getResourceId());
        ListView panel = screen.findViewById(R.id.list);
        // The side panel lists eight rows for the device.
        assertEquals(8, panel.getAdapter().getCount());
        String rows = panel(screen).toString();
        assertTrue(rows, rows.contains("100007") && rows.contains("RPT Tracker O1") && rows.contains("OFF"));
    }

    @Test
    public void locationOfADeviceWithoutAFixOpensNoMap() {
        loggedInAsStaff();
        Activity_device_RPT_testing_component test = testScreenForOldDevice();
        // Without lat and lng, the location reply closes its loading dialog and starts no map.
        StubBackend.device("100007").remove("lat");
        StubBackend.device("100007").remove("lng");
        test.findViewById(R.id.location).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor("the location reply", () -> !loading.isShowing());
        assertEquals(null, shadowOf(test).getNextStartedActivity());
    }

    @Test
    public void mapRefreshMovesTheMarkerToTheDevicesNewPosition() {
        loggedInAsStaff();
        ActivityController<Activity_RPT_Location_Map_Swipe> controller = openMap(testScreenForOldDevice());
        Activity_RPT_Location_Map_Swipe screen = controller.get();
        GoogleMap map = mapOf(screen);

        // The backend gives 100007 a new position with ignition ON.
        StubBackend.moveDevice("100007", 13.0101, 77.7001, "ON");
        // 36 seconds of looper time let the map's delayed refresh run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(36));
        waitFor("the marker to move", () -> !map.getMarkers().isEmpty()
                && Math.abs(map.getMarkers().get(0).getPosition().latitude - 13.0101) < 1e-6);
        Marker marker = map.getMarkers().get(0);
        // The refresh replaces the marker instead of adding one, and the camera follows it.
        assertEquals(1, map.getMarkers().size());
        assertEquals(77.7001, marker.getPosition().longitude, 1e-6);
        // Ignition ON switches the marker to the running icon and the panel's Status to Running.
        assertEquals(R.drawable.map_marker_bike_run, marker.getIcon().getResourceId());
        assertEquals(13.0101, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals("Running", panel(screen).get("Status : "));

        // the device goes offline without a position: the panel follows, the marker stays
        StubBackend.setOnline("100007", false);
        StubBackend.device("100007").remove("lat");
        StubBackend.device("100007").remove("lng");
        // Without a position, the next refresh sets the panel to Offline, while the marker keeps
        // its last place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(36));
        waitFor("offline status", () -> "Offline".equals(panel(screen).get("Status : ")));
        assertEquals(13.0101, map.getMarkers().get(0).getPosition().latitude, 1e-6);
        assertNoRefreshAfterDestroy(controller, "rpt_device_location.php");
    }

    @Test
    public void startAndStopOpenTheSmsAppForAnOldDevice() {
        loggedInAsStaff();
        Activity_device_RPT_testing_component test = testScreenForOldDevice();

        // For an old device, Start sends "supply oil" and Stop sends "stop oil" by SMS to the
        // number typed on the SIM form.
        test.findViewById(R.id.vehicle_start).performClick();
        Intent start = shadowOf(test).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, start.getAction());
        assertEquals("smsto:5550000077", start.getDataString());
        assertEquals("supply oil 123456", start.getStringExtra("sms_body"));

        test.findViewById(R.id.vehicle_stop).performClick();
        Intent stop = shadowOf(test).getNextStartedActivity();
        assertEquals("smsto:5550000077", stop.getDataString());
        assertEquals("stop oil 123456", stop.getStringExtra("sms_body"));
    }

    @Test
    public void startAndStopCallTheCommandUrlForANewDevice() throws Exception {
        loggedInAsStaff();
        Activity_device_RPT_testing_component test = testScreenForNewDevice("new_sales", "100006", null);

        // For a new device, Stop goes through the command URL: the backend turns ignition OFF,
        // immobilises the device and queues a success push for token-1.
        test.findViewById(R.id.vehicle_stop).performClick();
        pressOk(waitForDialog("COMMAND send successfully waiting for reply !"));
        JSONObject device = StubBackend.device("100006");
        assertEquals("OFF", device.getString("ignition"));
        assertTrue(device.getBoolean("immobilised"));
        assertEquals("success", StubBackend.takePushes("token-1").get(0).get("message"));
        // After the sent dialog is accepted, the static reply dialog stays up while the app waits
        // for the device's SMS.
        assertTrue(Activity_device_RPT_testing_component.loder_dialog_reply.isShowing());
        // 120 seconds without an SMS reply end in COMMAND FAILURE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        waitForDialog("COMMAND FAILURE");   // no reply from the device in two minutes

        // While the device is offline, Start is refused with a dialog and the ignition stays OFF.
        StubBackend.setOnline("100006", false);
        test.findViewById(R.id.vehicle_start).performClick();
        waitForDialog("Device is in offline can't execute command");
        assertEquals("OFF", StubBackend.device("100006").getString("ignition"));
    }

    @Test
    public void commandReplyThatIsNotJsonEndsTheWait() {
        loggedInAsStaff();
        Activity_device_RPT_testing_component test = testScreenForNewDevice("new_sales", "100006", null);
        // A non-JSON reply from the command endpoint ends the wait with the connection toast and
        // closes the reply dialog.
        StubBackend.answer("rvms_device_command_dct", "maintenance");
        test.findViewById(R.id.vehicle_stop).performClick();
        waitForToast("Check net connection");
        assertFalse(Activity_device_RPT_testing_component.loder_dialog_reply.isShowing());
    }

    @Test
    public void leavingTheTestScreenCancelsACommandsReplyTimeout() {
        loggedInAsStaff();
        // Only the intent is kept; a second screen is built from it through a controller so that
        // its lifecycle can be ended.
        Intent intent = testScreenForNewDevice("new_sales", "100006", null).getIntent();
        ActivityController<Activity_device_RPT_testing_component> screen =
                Robolectric.buildActivity(Activity_device_RPT_testing_component.class, intent).setup();
        screen.get().findViewById(R.id.vehicle_stop).performClick();
        pressOk(waitForDialog("COMMAND send successfully waiting for reply !"));
        screen.get().onBackPressed();
        // Back is pressed, then the screen is paused, stopped and destroyed, as leaving it does.
        screen.pause().stop().destroy();
        // 121 seconds pass the two-minute reply timeout, so a failure dialog still pending would
        // have been shown by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        // getShownDialogs lists every dialog shown, and none may carry COMMAND FAILURE.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView message = d.findViewById(android.R.id.message);
            assertFalse(message != null && message.getText().toString().contains("COMMAND FAILURE"));
        }
    }

    @Test
    public void deviceSmsReplyClosesTheWaitingDialogWithCommandSuccess() {
        loggedInAsStaff();
        Activity_device_RPT_testing_component test = testScreenForNewDevice("new_sales", "100006", null);

        test.findViewById(R.id.vehicle_stop).performClick();
        pressOk(waitForDialog("COMMAND send successfully waiting for reply !"));
        // The reply comes from the device's number and echoes the command followed by "ok!".
        smsArrives("+915550000066", "stop oil ok!");
        Dialog success = waitForDialog("COMMAND SUCCESS");
        assertFalse(Activity_device_RPT_testing_component.loder_dialog_reply.isShowing());
        pressOk(success);

        // A second command checks Start's "supply oil ok!" reply the same way.
        test.findViewById(R.id.vehicle_start).performClick();
        pressOk(waitForDialog("COMMAND send successfully waiting for reply !"));
        smsArrives("+915550000066", "supply oil ok!");
        waitForDialog("COMMAND SUCCESS");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("COMMAND SUCCESS", message.getText().toString());   // the two-minute timeout was cancelled
    }

    @Test
    public void replaceSendsTheDescriptionAndReturnsToTheDashboard() throws Exception {
        loggedInAsStaff();
        // Replacing 100008 with 100006 labels the add_to_demo button Replace.
        Activity_device_RPT_testing_component test = testScreenForNewDevice("replacement", "100006", "100008");
        Button replace = test.findViewById(R.id.add_to_demo);
        assertEquals("Replace", replace.getText().toString());

        replace.performClick();
        Dialog describe = ShadowDialog.getLatestDialog();
        ((EditText) describe.findViewById(R.id.description)).setText("relay burnt & SIM dead");
        describe.findViewById(R.id.ok_btn).performClick();
        waitForToast("Device replaced successfully");
        Intent dashboard = waitForStarted(test, Activity_Drawer_Dashboard.class);
        // The dashboard starts as a new task with the old task cleared, and the test screen
        // finishes.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, dashboard.getFlags());
        assertTrue(test.isFinishing());

        // On the backend the new device becomes installed and the old one does not.
        assertTrue(StubBackend.device("100006").getBoolean("installed"));
        assertFalse(StubBackend.device("100008").getBoolean("installed"));
        org.json.JSONArray replacements = StubBackend.replacements();
        // The newest replacement record holds the old IID, the new device's IMEI and the
        // description.
        JSONObject last = replacements.getJSONObject(replacements.length() - 1);
        assertEquals("100008", last.getString("old_iid"));
        assertEquals("860000000000066", last.getString("imei_no"));
        assertEquals("relay burnt & SIM dead", last.getString("desc"));
    }

    @Test
    public void addToDemoOpensTheDeviceDetails() {
        loggedInAsStaff();
        Activity_device_RPT_testing_component test = testScreenForOldDevice();

        // For an old device, add_to_demo opens the sale details filled with the device's IID, IMEI
        // and model.
        test.findViewById(R.id.add_to_demo).performClick();
        Intent details = waitForStarted(test, Activity_sale_vehicle_details.class);
        Activity_sale_vehicle_details screen = Robolectric.buildActivity(Activity_sale_vehicle_details.class, details).setup().get();
        assertEquals("100007", ((TextView) screen.findViewById(R.id.iid)).getText().toString());
        assertEquals("860000000000077", ((TextView) screen.findViewById(R.id.imei)).getText().toString());
        assertEquals("RPT Tracker O1", ((TextView) screen.findViewById(R.id.device_model)).getText().toString());
    }
}
