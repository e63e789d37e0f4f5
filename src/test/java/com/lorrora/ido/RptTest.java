/*
 * Drives the RPT screens under Robolectric, from the menu page through the IID check to the
 * screens the check opens. checkScreen builds the check screen with its kind in the device_model
 * extra. submitCheck fills the fields that kind uses and presses Submit, and checked chains the
 * two and returns the intent the screen started. The tests log in first through the inherited
 * helpers. They then assert the blocked page for an account without RPT, the refusal dialogs and
 * toasts, and the extras handed on to the sale details and the SIM-number form.
 */
package com.lorrora.ido;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** RPT: the RPT page, the sale and replacement checks and the SIM-number form. */
public class RptTest extends AppTest {

    /** Opens the check screen for "new_sales" or "replacement". */
    static Activity_RPT_Device_Testing checkScreen(String kind) {
        // setup() takes the activity through create, start and resume, so its views exist and
        // findViewById works on the returned screen.
        return Robolectric.buildActivity(Activity_RPT_Device_Testing.class,
                new Intent().putExtra("device_model", kind)).setup().get();
    }

    /** Types the IIDs (old IID for a replacement, else null) and presses Submit. */
    static void submitCheck(Activity_RPT_Device_Testing check, String iid, String oldIid) {
        // A null oldIid selects the new-sale layout with its single idd field. Any other value,
        // even an empty string, selects the replacement layout, where the old IID goes into the
        // field whose id is mobile_no.
        if (oldIid == null) {
            ((EditText) check.findViewById(R.id.idd)).setText(iid);
        } else {
            ((EditText) check.findViewById(R.id.new_idd)).setText(iid);
            ((EditText) check.findViewById(R.id.mobile_no)).setText(oldIid);
        }
        ((Button) check.findViewById(R.id.button1)).performClick();
    }

    /** Runs a check as the user would and returns the screen it opened. */
    static Intent checked(String kind, String iid, String oldIid, Class<?> next) {
        Activity_RPT_Device_Testing check = checkScreen(kind);
        submitCheck(check, iid, oldIid);
        // Returns the intent that the inherited waitForStarted finds for the class next, so the
        // caller can read its extras or build that screen from it.
        return waitForStarted(check, next);
    }

    @Test
    public void rptPageIsBlockedWhenRptIsNotEnabled() {
        // All three trailing flags are stored as "false" for this account, and the page must then
        // refuse to open.
        loggedInAs("limited1", "limited123", "KEY-LIMITED-1", "false", "false", "false");
        Activity_RPT_basic_Page page = Robolectric.buildActivity(Activity_RPT_basic_Page.class).setup().get();

        // The dialog is shown while the page is being set up, before any click, so the latest
        // dialog is the refusal.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("This feature is not enabled for your account.",
                ((TextView) dialog.findViewById(R.id.dialog_sub)).getText().toString());
        // OK must close the dialog and send the user back to the dashboard instead of leaving them
        // on the page.
        dialog.findViewById(R.id.ok_btn).performClick();
        assertTrue(!dialog.isShowing());
        waitForStarted(page, Activity_Drawer_Dashboard.class);
    }

    @Test
    public void rptPageOpensTheNewSaleAndReplacementChecks() {
        loggedInAsStaff();
        Activity_RPT_basic_Page page = Robolectric.buildActivity(Activity_RPT_basic_Page.class).setup().get();

        ((Button) page.findViewById(R.id.new_sales)).performClick();
        // Each button passes its own kind in device_model, the same extra that checkScreen sets by
        // hand.
        assertEquals("new_sales", waitForStarted(page, Activity_RPT_Device_Testing.class).getStringExtra("device_model"));
        ((Button) page.findViewById(R.id.replacement)).performClick();
        assertEquals("replacement", waitForStarted(page, Activity_RPT_Device_Testing.class).getStringExtra("device_model"));
    }

    @Test
    public void checkRefusesEmptyFields() {
        loggedInAsStaff();
        Activity_RPT_Device_Testing sale = checkScreen("new_sales");
        // An empty IID on a sale is answered with a dialog.
        submitCheck(sale, "", null);
        waitForDialog("Please enter IID");

        Activity_RPT_Device_Testing replacement = checkScreen("replacement");
        // The same replacement screen is reused: first the new IID is empty, then the old one.
        // This shows the new IID is checked first.
        submitCheck(replacement, "", "100008");
        waitForDialog("Please enter new IDD");
        submitCheck(replacement, "100006", "");
        waitForDialog("Please enter old IID");

        // A submit that is refused must start no screen on either activity.
        assertNull(shadowOf(sale).getNextStartedActivity());
        assertNull(shadowOf(replacement).getNextStartedActivity());
    }

    @Test
    public void checkShowsTheServersVerdicts() {
        loggedInAsStaff();
        Activity_RPT_Device_Testing sale = checkScreen("new_sales");
        // Unlike empty fields, these inputs are answered with toasts, and again nothing may start.
        submitCheck(sale, "999999", null);
        waitForToast("Please enter valid IID.");

        Activity_RPT_Device_Testing replacement = checkScreen("replacement");
        submitCheck(replacement, "100006", "100002");   // the old device is fitted in no vehicle
        waitForToast("Invalid vehicle no.");
        submitCheck(replacement, "100008", "100001");   // the new device is already installed
        waitForToast("Failure.");

        assertNull(shadowOf(sale).getNextStartedActivity());
        assertNull(shadowOf(replacement).getNextStartedActivity());
    }

    @Test
    public void newDeviceOpensTheSaleDetailsWithWhatTheCheckReturned() {
        loggedInAsStaff();
        // IID 100006 as a new sale opens the sale details. The stop command carries the IID and
        // command=stop as query parameters.
        Intent details = checked("new_sales", "100006", null, Activity_sale_vehicle_details.class);
        assertEquals("new", details.getStringExtra("device_type"));
        assertEquals("true", details.getStringExtra("vehicle_start_stop_cmd"));
        assertTrue(details.getStringExtra("vehicle_stop_cmd").contains("iid=100006&command=stop"));

        // Building the details screen from that same intent checks the IID, IMEI, model and SIM
        // number it shows for device 100006.
        Activity_sale_vehicle_details screen = Robolectric.buildActivity(Activity_sale_vehicle_details.class, details).setup().get();
        assertEquals("100006", ((TextView) screen.findViewById(R.id.iid)).getText().toString());
        assertEquals("860000000000066", ((TextView) screen.findViewById(R.id.imei)).getText().toString());
        assertEquals("RPT Tracker N1", ((TextView) screen.findViewById(R.id.device_model)).getText().toString());
        assertEquals("5550000066", ((TextView) screen.findViewById(R.id.mobile_no)).getText().toString());
    }

    @Test
    public void oldDeviceGoesThroughTheSimFormToTheTestScreen() {
        loggedInAsStaff();
        // A replacement with new IID 100007 and old IID 100008 leads to the SIM-number form
        // instead of the sale details.
        Intent form = checked("replacement", "100007", "100008", Activity_After_RPT_get_user_data.class);
        Activity_After_RPT_get_user_data screen = Robolectric.buildActivity(Activity_After_RPT_get_user_data.class, form).setup().get();
        EditText sim = screen.findViewById(R.id.device_mobile_no);
        Button next = screen.findViewById(R.id.reset);

        // An empty field gets the required error, and the five-digit 55500 gets the phone-number
        // error; neither starts a screen.
        sim.setText("");
        next.performClick();
        assertEquals("This field is required.", String.valueOf(sim.getError()));
        sim.setText("55500");
        next.performClick();
        assertEquals("Enter valid Phone Number", String.valueOf(sim.getError()));
        assertNull(shadowOf(screen).getNextStartedActivity());

        // A ten-digit number passes. The test screen then gets both IIDs, the number, device type
        // old and the kind under the key device_Model with a capital M.
        sim.setText("5550000077");
        next.performClick();
        Intent test = waitForStarted(screen, Activity_device_RPT_testing_component.class);
        assertEquals("100007", test.getStringExtra("iid"));
        assertEquals("100008", test.getStringExtra("old_iid"));
        assertEquals("5550000077", test.getStringExtra("mobile_no"));
        assertEquals("old", test.getStringExtra("device_type"));
        assertEquals("replacement", test.getStringExtra("device_Model"));
        assertEquals("supply oil 123456", test.getStringExtra("vehicle_start_cmd"));
        assertEquals("https://ido.example/restapi/ido/rpt_device_location.php?iid=100007", test.getStringExtra("location_url"));
    }
}
