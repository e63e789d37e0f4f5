/*
 * Robolectric tests for the vehicle list, the add-vehicle form and the web-form add, run against
 * StubBackend. Static helpers open the list with intent extras, pick a model from the add dialog,
 * fill and submit the form, and read the list's rows. Tests chain them: list, then model dialog,
 * then started intent, then add activity, then verdict dialog, then reloaded list. Each test logs
 * in as staff first and checks results both on screen and in StubBackend's device records. The
 * main looper is idled after clicks so that posted dialogs and activity starts run before the next
 * step.
 */
package com.lorrora.ido;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import backend.StubBackend;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class VehiclesTest extends AppTest {

    /** The vehicle list as the client list opens it for a Bangalore client. */
    static Activity_Main_Vehicle_List openVehicles(String clientId, String email, String[] deviceIds, String[] vNos) {
        // The two lists are paired by index: deviceIds[i] is the device of vehicle vNos[i]. The
        // profile test relies on this, since row 0 opens IID 100001.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Main_Vehicle_List.class)
                .putExtra("client_id", clientId).putExtra("email_id", email).putExtra("vehicle_type", "logistics")
                .putStringArrayListExtra("Device_Id", new ArrayList<>(Arrays.asList(deviceIds)))
                .putStringArrayListExtra("V_No", new ArrayList<>(Arrays.asList(vNos)));
        // setup() takes the activity through create, start and resume to a visible state, so the
        // helpers can find and click its views.
        return Robolectric.buildActivity(Activity_Main_Vehicle_List.class, intent).setup().get();
    }

    /**
     * Client CL1001 with three vehicles. Every expected value later (the row order, the profile's
     * count of 3, the duplicate number KA01AB1234) depends on these exact ids.
     */
    static Activity_Main_Vehicle_List meenasVehicles() {
        return openVehicles("CL1001", "meena@swiftcargo.example", new String[] {"100001", "100005", "100010"},
                new String[] {"KA01AB1234", "KA05CD5678", "KA09EF9012"});
    }

    /** Vehicle numbers of the rows shown. */
    @SuppressWarnings("unchecked")
    static ArrayList<String> shownVehicles(Activity_Main_Vehicle_List a) {
        ArrayList<String> nos = new ArrayList<>();
        // Rows are read from the adapter rather than from child views, so rows off screen still
        // count. Each item must be a Map keyed by "V_No", or the cast fails.
        ListAdapter adapter = ((ListView) a.findViewById(R.id.vehicle_list)).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            nos.add(((Map<String, String>) adapter.getItem(i)).get("V_No"));
        }
        return nos;
    }

    /** Presses the add button and picks an entry of the model list. */
    static void chooseModel(Activity_Main_Vehicle_List list, String model) {
        ((FloatingActionButton) list.findViewById(R.id.add_vehicle_fab)).performClick();
        // The click posts the model dialog. Without idling, getLatestDialog could return an older
        // dialog or none.
        shadowOf(Looper.getMainLooper()).idle();
        ListView models = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The dialog's position equals the model's index in device_models, so the model must be
        // one of that array's entries.
        int position = Arrays.asList(Activity_Main_Vehicle_List.device_models).indexOf(model);
        models.performItemClick(models.getAdapter().getView(position, null, models), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Activity_Add_vehicle openAddVehicle(Activity_Main_Vehicle_List list, String model) {
        chooseModel(list, model);
        // Note the add activity gets "Email_id" while the list was given "email_id". The client
        // checks are fixed to CL1001, so this helper only fits the three-vehicle client.
        Intent started = waitForStarted(list, Activity_Add_vehicle.class);
        assertEquals(model, started.getStringExtra("key"));
        assertEquals("CL1001", started.getStringExtra("client_id"));
        assertEquals("meena@swiftcargo.example", started.getStringExtra("Email_id"));
        return Robolectric.buildActivity(Activity_Add_vehicle.class, started).setup().get();
    }

    static void choose(Activity_Add_vehicle a, int spinner, String item) {
        Spinner s = (Spinner) a.findViewById(spinner);
        // There is no break, so if the item appears twice the last match is selected. If it is
        // absent, the selection stays as it was.
        for (int i = 0; i < s.getCount(); i++) {
            if (item.equals(s.getItemAtPosition(i))) s.setSelection(i);
        }
    }

    static boolean shown(Activity_Add_vehicle a, int id) {
        // isShown is false when the view or any ancestor is hidden, so a field inside a hidden
        // group counts as not shown.
        return a.findViewById(id).isShown();
    }

    /** Fills the fields every group shows, submits, and returns the verdict dialog. */
    static AlertDialog submit(Activity_Add_vehicle a, String iid, String vNo, String verdict) {
        // The odometer "120", type "Truck" and relay "12" are fixed. Each caller sets only its
        // model's own group before calling this.
        fill(a, R.id.install_id, iid);
        fill(a, R.id.vehicle_no_edit, vNo);
        fill(a, R.id.odometer_edit, "120");
        choose(a, R.id.vehicle_type, "Truck");
        choose(a, R.id.relay_type_Spinner, "12");
        a.findViewById(R.id.button_login).performClick();
        // Waits for a dialog with exactly the expected message, so a different server verdict
        // fails the test.
        return (AlertDialog) waitForDialog(verdict);
    }

    @Test
    public void tappingAVehicleOpensItsProfile() {
        loggedInAsStaff();
        Activity_Main_Vehicle_List list = meenasVehicles();
        assertEquals(Arrays.asList("KA01AB1234", "KA05CD5678", "KA09EF9012"), shownVehicles(list));
        ListView rows = (ListView) list.findViewById(R.id.vehicle_list);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Intent started = waitForStarted(list, Activity_Main_Vehicle_Profile.class);

        Activity_Main_Vehicle_Profile profile = Robolectric.buildActivity(Activity_Main_Vehicle_Profile.class, started).setup().get();
        // ids and expected are paired by index. "3" is the vehicle count and "100001" is the IID
        // of row 0.
        int[] ids = {R.id.client_id, R.id.client_name, R.id.company_name, R.id.no_of_vehicle, R.id.email_id, R.id.installed,
                R.id.mobile_no, R.id.dob, R.id.designtion, R.id.Address, R.id.software_plan, R.id.devicetype, R.id.iid};
        String[] expected = {"CL1001", "Meena Shah", "Swift Cargo", "3", "meena@swiftcargo.example", "2024-05-02",
                "9100000001", "1985-06-12", "Fleet Manager", "12 Ring Road, Bangalore", "standard", "Single GPS", "100001"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], text(profile, ids[i]));
        }
    }

    @Test
    public void gpsModelAddIsStoredAndTheReloadedListShowsIt() throws Exception {
        loggedInAsStaff();
        Activity_Main_Vehicle_List list = meenasVehicles();
        Activity_Add_vehicle add = openAddVehicle(list, "Single GPS");
        // The plan label follows the model: Single GPS gives Red Track, and Fuel GPS V1 gives
        // Yellow Track below.
        assertEquals("Red Track", text(add, R.id.plan_type));
        assertTrue(shown(add, R.id.Feature_type_Spinner));
        assertFalse(shown(add, R.id.tank_capacity_linear));
        assertFalse(shown(add, R.id.Feature_settings));

        // The GPS group needs a feature. Without it the form stops with "please select
        // feature...", as the validation test shows.
        choose(add, R.id.Feature_type_Spinner, "ING");
        AlertDialog done = submit(add, "100002", "KA02NEW001", "Vehicle added successfully");
        assertTrue(StubBackend.device("100002").getBoolean("installed"));

        // The success dialog's positive button is what starts the reloaded list.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent started = waitForStarted(add, Activity_Main_Vehicle_List.class);
        Activity_Main_Vehicle_List reloaded = Robolectric.buildActivity(Activity_Main_Vehicle_List.class, started).setup().get();
        // The new vehicle is appended after the existing three.
        assertEquals(Arrays.asList("KA01AB1234", "KA05CD5678", "KA09EF9012", "KA02NEW001"), shownVehicles(reloaded));
        for (ShadowLog.LogItem line : ShadowLog.getLogs()) {
            // Every captured log line is scanned, so a request URL logged with its key would fail
            // here.
            assertFalse(line.msg, line.msg.contains("KEY-STAFF-1"));   // the API key stays out of the log
        }
    }

    @Test
    public void fuelAndOtherModelsShowTheirOwnFormGroupAndAdd() throws Exception {
        loggedInAsStaff();
        Activity_Add_vehicle fuel = openAddVehicle(meenasVehicles(), "Fuel GPS V1");
        assertEquals("Yellow Track", text(fuel, R.id.plan_type));
        assertFalse(shown(fuel, R.id.Feature_type_Spinner));
        assertTrue(shown(fuel, R.id.tank_capacity_linear));
        assertFalse(shown(fuel, R.id.trip));
        // The fuel group needs tank capacity and tank count. The thresholds 5 and 55 set below lie
        // inside the 60 capacity.
        fill(fuel, R.id.tang_capacity_edit, "60");
        fill(fuel, R.id.no_of_tanks_edit, "1");
        // Clicking fuel reveals fuel_settings. The sensor click is then stored by the backend as
        // the string "true".
        fuel.findViewById(R.id.fuel).performClick();
        assertTrue(shown(fuel, R.id.fuel_settings));
        fill(fuel, R.id.feature_fuel_low_edit, "5");
        fill(fuel, R.id.feature_fuel_high_edit, "55");
        fuel.findViewById(R.id.fuel_sensor).performClick();
        submit(fuel, "100003", "KA03FUEL01", "Vehicle added successfully");
        assertTrue(StubBackend.device("100003").getBoolean("installed"));
        assertEquals("true", StubBackend.device("100003").getString("fuel_sensor"));

        // Other models show the trip view and the tank fields but no feature spinner, so no
        // feature is chosen here.
        Activity_Add_vehicle other = openAddVehicle(meenasVehicles(), "ZBKF-A321");
        assertFalse(shown(other, R.id.Feature_type_Spinner));
        assertTrue(shown(other, R.id.trip));
        fill(other, R.id.tang_capacity_edit, "80");
        fill(other, R.id.no_of_tanks_edit, "2");
        submit(other, "100009", "KA04ZB0001", "Vehicle added successfully");
        assertTrue(StubBackend.device("100009").getBoolean("installed"));
    }

    @Test
    public void addVehicleValidatesTheFormBeforeSending() throws Exception {
        loggedInAsStaff();
        Activity_Add_vehicle add = openAddVehicle(meenasVehicles(), "Single GPS");
        // Checks come in order: an empty vehicle number sets an error on that field first, then
        // vehicle type is checked, then feature.
        fill(add, R.id.install_id, "100002");
        add.findViewById(R.id.button_login).performClick();
        assertTrue(((EditText) add.findViewById(R.id.vehicle_no_edit)).getError() != null);

        fill(add, R.id.vehicle_no_edit, "KA02NEW001");
        fill(add, R.id.odometer_edit, "120");
        add.findViewById(R.id.button_login).performClick();
        waitForToast("please select vehicle type...");
        choose(add, R.id.vehicle_type, "Truck");
        // The relay "NC" is used here and "12" elsewhere. Only the missing feature blocks this
        // attempt.
        choose(add, R.id.relay_type_Spinner, "NC");
        add.findViewById(R.id.button_login).performClick();
        waitForToast("please select feature...");
        // No attempt got past validation, so the device stays not installed.
        assertFalse(StubBackend.device("100002").getBoolean("installed"));
    }

    @Test
    public void serverVerdictsOnAnAddShowTheirDialogs() throws Exception {
        loggedInAsStaff();
        Activity_Add_vehicle add = openAddVehicle(meenasVehicles(), "Single GPS");
        choose(add, R.id.Feature_type_Spinner, "AC");
        // Each row pairs an IID and a vehicle number with the message the server answers. The last
        // row reuses a number the client already has.
        String[][] cases = {
                {"999999", "KA02NEW001", "You have entered invalid IID."},
                {"100003", "KA02NEW001", "You have entered different device model IID."},
                {"100004", "KA02NEW001", "For this device type you need to first allocate the SIM in Advance Tab!!!"},
                {"100001", "KA02NEW001", "IID is not authorized to add, Contact ACME Admin"},
                {"100002", "KA01AB1234", "Vehicle No. already exist."},
        };
        // The same form is reused, and submit refills every field. The dialog must close before
        // the next round, or waitForDialog could match the old one.
        for (String[] c : cases) {
            AlertDialog verdict = submit(add, c[0], c[1], c[2]);
            verdict.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(verdict.isShowing());
        }
        // Neither the IID later used for success nor 100003 was installed by any rejected case.
        assertFalse(StubBackend.device("100002").getBoolean("installed"));
        assertFalse(StubBackend.device("100003").getBoolean("installed"));
    }

    /** Arjun's empty vehicle list, its web form asked for IID 100004. */
    private static webview_addDeviceType_Activity webFormFor100004() {
        // Empty arrays give a client with no vehicles.
        Activity_Main_Vehicle_List list = openVehicles("CL1002", "arjun@nairmovers.example", new String[0], new String[0]);
        assertTrue(shownVehicles(list).isEmpty());
        // This entry opens a dialog asking for an IID and a plan instead of starting the add
        // activity.
        chooseModel(list, "Other device (web form)");
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.web_form_iid)).setText("100004");
        ((Spinner) ask.findViewById(R.id.web_form_plan)).setSelection(1);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent started = waitForStarted(list, webview_addDeviceType_Activity.class);
        return Robolectric.buildActivity(webview_addDeviceType_Activity.class, started).setup().get();
    }

    /**
     * The request the page's form would send on save, with a fixed vehicle number and type.
     */
    private static final String SAVE_100004 = "https://www.vendor.example/web_app/ido/vehicle_add/ido_vehicle_add_save.php"
            + "?iid=100004&api_key=KEY-STAFF-1&software_plan=standard&client_id=CL1002&veh_no=KA02WEB001&veh_type=Car";

    @Test
    public void webFormAddOpensTheVehicleListOnceTheIidIsAdded() throws Exception {
        loggedInAsStaff();
        webview_addDeviceType_Activity web = webFormFor100004();
        String page = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals("https://www.vendor.example/web_app/ido/vehicle_add/ido_vehicle_add_ui.php"
                + "?iid=100004&api_key=KEY-STAFF-1&software_plan=standard&client_id=CL1002", page);
        // The page itself is fetched to check that its form targets the save script.
        assertTrue(get(page).contains("ido_vehicle_add_save.php"));

        // Not yet added: the poll keeps going and nothing opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(web).peekNextStartedActivity());

        // The form's own submit, as the page would send it.
        String saved = get(SAVE_100004);
        assertTrue(saved.contains("Vehicle added successfully"));

        // The next poll sees the IID added, reloads the list, starts it and finishes the web
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent opened = waitForStarted(web, Activity_Main_Vehicle_List.class);
        assertTrue(web.isFinishing());
        Activity_Main_Vehicle_List reloaded = Robolectric.buildActivity(Activity_Main_Vehicle_List.class, opened).setup().get();
        assertEquals(Arrays.asList("KA02WEB001"), shownVehicles(reloaded));
        // The reloaded list carries only the new device, matching its single row.
        assertEquals(Arrays.asList("100004"), opened.getStringArrayListExtra("Device_Id"));
    }

    @Test
    public void webFormAddWhoseListReloadFailsStaysOpenAndSaysSo() throws Exception {
        loggedInAsStaff();
        // the reload can't reach the server, then it gets a reply that is not JSON
        for (String[] reply : new String[][] {{null, "Check net connection "}, {"maintenance", "Network error!!! Try Again"}}) {
            // Each round starts from a fresh backend, so IID 100004 is added again by its own
            // save.
            StubBackend.reset();
            webview_addDeviceType_Activity web = webFormFor100004();
            assertTrue(get(SAVE_100004).contains("Vehicle added successfully"));
            // Only the list reload gets the bad reply. The poll must then show the toast and start
            // nothing.
            StubBackend.answer("vehicles.php", reply[0]);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            waitForToast(reply[1]);
            assertEquals(null, shadowOf(web).peekNextStartedActivity());
            // A failed reload leaves the web form open instead of finishing it.
            assertFalse(web.isFinishing());
        }
    }

    static String get(String url) throws Exception {
        StringBuilder body = new StringBuilder();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(url).openStream()))) {
            // Lines are joined without separators, so a contains check must not span a line break.
            for (String line; (line = in.readLine()) != null; ) body.append(line);
        }
        return body.toString();
    }
}
