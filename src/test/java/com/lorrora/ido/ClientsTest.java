/*
 * Drives the client screens against the stub backend. It covers the per-sector client list, with
 * loading, search, pull refresh, the empty and failed replies and the access gate. It also covers
 * the client profile and its clipboard copy, adding a client, and opening a client's vehicle list.
 * Helpers open the list with the sector in the "key" extra and read client ids from freshly built
 * row views. They tap a row and press one of its dialog's two buttons, and run pull-to-refresh by
 * calling the layout's listener directly. Every test first stores a login row, because the list
 * screen checks the stored access flags (see the gate test).
 */
package com.lorrora.ido;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.StubBackend;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class ClientsTest extends AppTest {

    static Activity_Main_Clint_List openClients(String sector) {
        // The sector goes in the "key" extra. The list's title and its rows both depend on it, as
        // the logistics and travels cases show.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Main_Clint_List.class).putExtra("key", sector);
        return Robolectric.buildActivity(Activity_Main_Clint_List.class, intent).setup().get();
    }

    static ListView rows(Activity_Main_Clint_List a) {
        return (ListView) a.findViewById(R.id.advance_tracking_lst);
    }

    /** Client ids of the rows shown, as the row views show them. */
    static ArrayList<String> shownIds(Activity_Main_Clint_List a) {
        ArrayList<String> ids = new ArrayList<>();
        ListAdapter adapter = rows(a).getAdapter();
        // The adapter is null while the access gate blocks loading; the null check then yields an
        // empty id list instead of throwing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each row is built fresh, so ids are read from every row, not only those laid out on
            // screen.
            View row = adapter.getView(i, null, rows(a));
            ids.add(((TextView) row.findViewById(R.id.client_id)).getText().toString());
        }
        return ids;
    }

    static void waitForRows(Activity_Main_Clint_List a, String... ids) {
        // List equality also checks order, so the rows must arrive in exactly the given sequence.
        waitFor("client rows " + Arrays.toString(ids), () -> shownIds(a).equals(Arrays.asList(ids)));
    }

    /** Taps a client row and presses one of the two buttons of its dialog. */
    static void tapClient(Activity_Main_Clint_List a, int position, int button) {
        View row = rows(a).getAdapter().getView(position, null, rows(a));
        // performItemClick calls the list's item-click listener with this view, position and id,
        // which is where a real tap ends up.
        rows(a).performItemClick(row, position, position);
        // Idling lets the dialog the click opens appear before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        ((Button) d.findViewById(button)).performClick();
    }

    /** A pull to refresh, as the layout does it: the spinner turns and the listener runs. */
    static SwipeRefreshLayout pull(Activity_Main_Clint_List a) {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) a.findViewById(R.id.activity_main_swipe_refresh_layout);
        // setRefreshing(true) alone does not call the listener, so the listener is read from the
        // private mListener field and called directly. The tests then expect the screen to turn
        // the spinner off once its reply is handled.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        return swipe;
    }

    /** The text of the latest dialog shown with the app's own "dialog_sub" view. */
    static String customDialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Yields null when no dialog is showing or when the latest dialog is a standard alert
        // without dialog_sub.
        TextView text = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.dialog_sub);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void eachSectorListsItsClientsFromItsOwnUrlAndSearchFiltersThem() {
        loggedInAsStaff();
        Activity_Main_Clint_List logistics = openClients("logistics");
        waitForRows(logistics, "CL1001", "CL1002");
        // The title is the sector in capitals followed by " client details": "logistics" gives
        // "LOGISTICS client details".
        assertEquals("LOGISTICS client details", logistics.getSupportActionBar().getTitle().toString());

        ((EditText) logistics.findViewById(R.id.input_serach)).setText("nair");
        // "nair" keeps only CL1002, so the search matches row text other than the id. Clearing the
        // box brings back both rows in their first order.
        assertEquals(Arrays.asList("CL1002"), shownIds(logistics));
        ((EditText) logistics.findViewById(R.id.input_serach)).setText("");
        assertEquals(Arrays.asList("CL1001", "CL1002"), shownIds(logistics));

        Activity_Main_Clint_List travels = openClients("travels");
        // The second sector shows only its own client, none of the logistics rows.
        waitForRows(travels, "CT1001");
    }

    @Test
    public void emptySectorShowsNoRecordsFound() {
        loggedInAsStaff();
        Activity_Main_Clint_List a = openClients("education");
        // The education sector has no clients in the stub, so the screen shows its own dialog and
        // no rows.
        waitFor("no records dialog", () -> "No Records Found".equals(customDialogText()));
        assertTrue(shownIds(a).isEmpty());

        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        // After the dialog is dismissed, a refresh of the empty sector must show it again and stop
        // the spinner too.
        SwipeRefreshLayout swipe = pull(a);
        waitFor("no records dialog again", () -> "No Records Found".equals(customDialogText()));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void refreshThatCannotReachTheServerKeepsTheListAndSaysSo() {
        loggedInAsStaff();
        Activity_Main_Clint_List a = openClients("logistics");
        waitForRows(a, "CL1001", "CL1002");
        // After a null answer for this path, the refresh gets no usable reply. The test expects
        // the connection toast, a stopped spinner and the earlier rows kept.
        StubBackend.answer("client_logistics.php", null);
        SwipeRefreshLayout swipe = pull(a);
        waitForToast("Check net connection ");
        assertFalse(swipe.isRefreshing());
        assertEquals(Arrays.asList("CL1001", "CL1002"), shownIds(a));
    }

    @Test
    public void userWithoutRvmsGetsTheGateDialogInsteadOfTheList() {
        // All three access flags are false, in createEntry's order rpt, dealer, rvms.
        loggedInAs("limited1", "limited123", "KEY-LIMITED-1", "false", "false", "false");
        Activity_Main_Clint_List a = openClients("logistics");
        // The gate needs no backend reply, so one idle is enough to show it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(gate.isShowing());
        assertNotNull(customDialogText());
        // The adapter is null: nothing was loaded while the gate is up.
        assertNull(rows(a).getAdapter());

        ((Button) gate.findViewById(R.id.ok_btn)).performClick();
        // OK closes the gate and starts the dashboard screen.
        assertFalse(gate.isShowing());
        assertEquals(Activity_Drawer_Dashboard.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clientProfileShowsTheTenFieldsAndCopiesTheMobile() {
        loggedInAsStaff();
        Activity_Main_Clint_List list = openClients("logistics");
        waitForRows(list, "CL1001", "CL1002");
        // The row dialog's ok_btn leads to the profile, and its cancel_btn to the vehicle list
        // (see the last test).
        tapClient(list, 0, R.id.ok_btn);
        Intent started = waitForStarted(list, Activity_Main_Client_Profile.class);

        // The profile is built from the intent the list started and read at once, without waiting.
        Activity_Main_Client_Profile profile = Robolectric.buildActivity(Activity_Main_Client_Profile.class, started).setup().get();
        // The ten ids and the ten expected values pair up by index.
        int[] ids = {R.id.client_id, R.id.client_name, R.id.company_name, R.id.no_of_vehicle, R.id.email_id,
                R.id.mobile_no, R.id.dob, R.id.designtion, R.id.Address, R.id.gst};
        String[] expected = {"CL1001", "Meena Shah", "Swift Cargo", "3", "meena@swiftcargo.example",
                "9100000001", "1985-06-12", "Fleet Manager", "12 Ring Road, Bangalore", "29ABCDE1234F1Z5"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], ((TextView) profile.findViewById(ids[i])).getText().toString());
        }

        // A long press on the mobile number asks before copying. The positive button then copies
        // the number and shows a toast.
        profile.findViewById(R.id.mobile_no).performLongClick();
        AlertDialog ask = (AlertDialog) waitForDialog("MOBILE NO COPY TO CLIPBOARD?");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("Copied to clipboard");
        ClipboardManager clipboard = (ClipboardManager) profile.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's first item holds the bare number, with no label text around it.
        assertEquals("9100000001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void addedClientIsStoredAndShowsInItsSectorOnRefresh() {
        loggedInAsStaff();
        Activity_Main_Clint_List list = openClients("travels");
        waitForRows(list, "CT1001");
        // The branch name arrives separately from the rows, and the add dialog below names the
        // branch, so the test waits for that field first.
        waitFor("branch name", () -> list.branch_name != null);

        ((FloatingActionButton) list.findViewById(R.id.fabBtn1)).performClick();
        AlertDialog ask = (AlertDialog) waitForDialog("Do you want to add this client in Bangalore Branch?");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent started = waitForStarted(list, Activity_Add_client.class);
        // Travels clients get the type code "CT", matching their ids such as CT1001. The logistics
        // test below passes "CL".
        assertEquals("CT", started.getStringExtra("client_details_type"));

        Activity_Add_client add = Robolectric.buildActivity(Activity_Add_client.class, started).setup().get();
        fill(add, R.id.client_name_edit, "Ravi Kumar");
        fill(add, R.id.company_name_edit, "Kumar Travels");
        fill(add, R.id.designation_edit, "Owner");
        fill(add, R.id.mobile_no_edit, "9100000099");
        fill(add, R.id.email_id_edit, "ravi@kumartravels.example");
        fill(add, R.id.address_edit, "3 Hill Road, Bangalore");
        // With every field filled, submit stores the client, shows a toast and finishes the add
        // screen.
        add.findViewById(R.id.button_submit).performClick();
        waitForToast("Client added successfully");
        assertTrue(add.isFinishing());

        SwipeRefreshLayout swipe = pull(list);
        // The new client shows only after a refresh, as CT1002 after CT1001, and the refresh must
        // also stop the spinner.
        waitForRows(list, "CT1001", "CT1002");
        assertFalse(swipe.isRefreshing());
        View row = rows(list).getAdapter().getView(1, null, rows(list));
        // Row 1 is the added client, and its name and company are the values typed above.
        assertEquals("Ravi Kumar", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("Kumar Travels", ((TextView) row.findViewById(R.id.company_name)).getText().toString());
    }

    @Test
    public void addClientRefusesAMissingRequiredField() {
        loggedInAsStaff();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Add_client.class).putExtra("client_details_type", "CL");
        Activity_Add_client add = Robolectric.buildActivity(Activity_Add_client.class, intent).setup().get();
        // Company name, designation and address are left empty here.
        fill(add, R.id.client_name_edit, "Ravi Kumar");
        fill(add, R.id.mobile_no_edit, "9100000099");
        fill(add, R.id.email_id_edit, "ravi@kumartravels.example");
        add.findViewById(R.id.button_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The error sits on the company field. The screen stays open and no dialog appears.
        assertEquals("Please enter company name", ((EditText) add.findViewById(R.id.company_name_edit)).getError().toString());
        assertFalse(add.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void vehicleListButtonOpensTheClientsVehicles() {
        loggedInAsStaff();
        Activity_Main_Clint_List list = openClients("logistics");
        waitForRows(list, "CL1001", "CL1002");
        // cancel_btn of the row dialog opens the client's vehicle list.
        tapClient(list, 0, R.id.cancel_btn);
        Intent started = waitForStarted(list, Activity_Main_Vehicle_List.class);
        assertEquals("CL1001", started.getStringExtra("client_id"));
        assertEquals("meena@swiftcargo.example", started.getStringExtra("email_id"));
        // The list passes the sector on as vehicle_type, next to the client's id and email.
        assertEquals("logistics", started.getStringExtra("vehicle_type"));

        Activity_Main_Vehicle_List vehicles = Robolectric.buildActivity(Activity_Main_Vehicle_List.class, started).setup().get();
        // The first client's three vehicle numbers, in reply order, are read with VehiclesTest's
        // helper.
        assertEquals(Arrays.asList("KA01AB1234", "KA05CD5678", "KA09EF9012"), VehiclesTest.shownVehicles(vehicles));

        // an unreadable reply for the next client passes no vehicles, not the first client's
        StubBackend.answer("vehicles.php", "maintenance");
        // The second client's vehicles request now gets the text set above.
        tapClient(list, 1, R.id.cancel_btn);
        started = waitForStarted(list, Activity_Main_Vehicle_List.class);
        assertEquals("CL1002", started.getStringExtra("client_id"));
        // The Device_Id extra is present but empty rather than missing.
        assertTrue(started.getStringArrayListExtra("Device_Id").isEmpty());
    }
}
