/*
 * Tests the diagnostics lookup by IID and the two live map screens it starts, all against the stub
 * backend. lookUp stores the staff login, types an IID and presses search. The outcome is a toast
 * or dialog on the lookup screen, or the start of a map screen. openMap builds that map screen
 * from the started intent and returns it once its map shows a marker. The map tests change the
 * stub device's position, ignition or online state, or make a reply fail. They then advance the
 * looper 36 s so the screen refreshes, and check the marker's position and icon and the info panel
 * rows.
 */
package com.lorrora.ido;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import backend.StubBackend;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class DiagnosticsTest extends AppTest {

    private Activity_Diagnostics lookUp(String iid) {
        loggedInAsStaff();
        // No extras are needed; the IID typed into idd is all the lookup reads here.
        Activity_Diagnostics a = Robolectric.buildActivity(Activity_Diagnostics.class).setup().get();
        ((EditText) a.findViewById(R.id.idd)).setText(iid);
        ((Button) a.findViewById(R.id.button1)).performClick();
        return a;
    }

    /** The map's markers, once the map fragment has handed its map out. */
    private static List<Marker> markers(FragmentActivity a) {
        // A one-element array lets the callback lambda store the map it is handed.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // Getting the map is not enough: the wait also needs at least one marker on it.
        waitFor("map", () -> map[0] != null && !map[0].getMarkers().isEmpty());
        return map[0].getMarkers();
    }

    /** Looks the device up and opens the map screen the lookup starts, once its map shows a marker. */
    private <T extends FragmentActivity> ActivityController<T> openMap(String iid, Class<T> screen) {
        // waitForStarted takes the intent the lookup started, and the map screen is built from
        // exactly that intent.
        ActivityController<T> map = Robolectric.buildActivity(screen, waitForStarted(lookUp(iid), screen)).setup();
        markers(map.get());
        return map;
    }

    private static void refresh() {
        // 36 s is one refresh period of the map screens, so each call lets one refresh run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(36));
    }

    /** The device goes offline and reports no position. */
    private static void losesItsFix(String iid) {
        StubBackend.setOnline(iid, false);
        // Both coordinates are removed, so the device's reply carries no position at all.
        StubBackend.device(iid).remove("lat");
        StubBackend.device(iid).remove("lng");
    }

    private static void assertNoLoadingDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only a ProgressDialog still showing fails the check; dismissed loading dialogs stay
            // in the shown list and are allowed.
            assertFalse(d instanceof ProgressDialog && d.isShowing());
        }
    }

    private static void waitForMarkerAt(FragmentActivity map, double lat) {
        waitFor("marker at " + lat, () -> {
            List<Marker> now = markers(map);
            // Exactly one marker must exist, so a refresh moves the marker rather than adding
            // another. The 1e-9 margin covers only double rounding.
            return now.size() == 1 && Math.abs(now.get(0).getPosition().latitude - lat) < 1e-9;
        });
    }

    @Test
    public void unknownIidIsRefused() {
        // 999999 is no device in the stub, so the lookup refuses it and starts nothing.
        Activity_Diagnostics a = lookUp("999999");
        waitForToast("Please enter valid IID.....");
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void customSimDeviceIsSentToTheAdvanceTab() {
        // The stub's device 100004 draws the Advance Tab message, and no map screen starts.
        Activity_Diagnostics a = lookUp("100004");
        waitForToast("For this device type you need to first allocate the SIM in Advance Tab!!!");
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void replyWithoutAPositionOrNotJsonEndsTheLookUpWithAMessage() {
        losesItsFix("100001");
        Activity_Diagnostics a = lookUp("100001");
        // A reply with no position ends in a dialog, and a non-JSON body ends in a toast with the
        // same words. In both cases the loading dialog must be gone and no map must start.
        waitForDialog("No data available please try again later");
        assertNoLoadingDialog();
        assertNull(shadowOf(a).getNextStartedActivity());

        StubBackend.answer("device_diagnostics_new.php", "<html>busy</html>");
        ((Button) a.findViewById(R.id.button1)).performClick();
        waitForToast("No data available please try again later");
        assertNoLoadingDialog();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void unmigratedDeviceShowsTheMigrationNoticeThenItsMap() {
        Activity_Diagnostics a = lookUp("100005");
        Dialog notice = waitForDialog("Contact Technical Support for Server Migration");
        // peek leaves the queue alone: nothing may start while the notice is up, and the map
        // starts only after OK.
        assertNull(shadowOf(a).peekNextStartedActivity());
        ((AlertDialog) notice).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent map = waitForStarted(a, Activity_Map_Diagnostics_Tracking.class);
        assertEquals("100005", map.getStringExtra("device_id1"));
        // The latitude travels as a double extra, and status_msg reports the device as offline.
        assertEquals(12.9784, map.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals("Offline", map.getStringExtra("status_msg"));
    }

    @Test
    public void rvmsDeviceMapShowsItsStateAndFollowsItOnRefresh() {
        Activity_Map_Diagnostics_Tracking map = openMap("100001", Activity_Map_Diagnostics_Tracking.class).get();

        Marker m = markers(map).get(0);
        assertEquals(12.9716, m.getPosition().latitude, 1e-9);
        assertEquals(77.5946, m.getPosition().longitude, 1e-9);
        // Ignition ON gives the run marker. After the refresh below, ignition OFF gives the stop
        // marker.
        assertEquals(R.drawable.map_marker_run, m.getIcon().getResourceId());
        Map<String, String> rows = panel(map);
        assertEquals("100001", rows.get("IID : "));
        assertEquals("860000000000011", rows.get("IMEI No : "));
        assertEquals("ON", rows.get("Ignition : "));
        assertEquals("32", rows.get("Speed : "));
        assertEquals("Running", rows.get("Status : "));
        // The vehicle number is shown in its own view, outside the panel.
        assertEquals("KA01AB1234", ((TextView) map.findViewById(R.id.vehicle_no)).getText().toString());

        // After one refresh the single marker moves to 13.01, 77.61 and switches to the stop icon.
        // The panel then reads OFF, speed 0 and Stopped.
        StubBackend.moveDevice("100001", 13.01, 77.61, "OFF");
        refresh();
        waitForMarkerAt(map, 13.01);
        m = markers(map).get(0);
        assertEquals(77.61, m.getPosition().longitude, 1e-9);
        assertEquals(R.drawable.map_marker_stop, m.getIcon().getResourceId());
        rows = panel(map);
        assertEquals("OFF", rows.get("Ignition : "));
        assertEquals("0", rows.get("Speed : "));
        assertEquals("Stopped", rows.get("Status : "));
    }

    @Test
    public void rvmsMapKeepsRefreshingAfterALostFixAndAfterTheUserComesBack() {
        ActivityController<Activity_Map_Diagnostics_Tracking> screen = openMap("100001", Activity_Map_Diagnostics_Tracking.class);
        Activity_Map_Diagnostics_Tracking map = screen.get();

        losesItsFix("100001");
        refresh();
        waitFor("offline status", () -> "Offline".equals(panel(map).get("Status : ")));
        // The status changes to Offline, but the marker keeps its last position, 12.9716, because
        // the reply carries none.
        assertEquals(12.9716, markers(map).get(0).getPosition().latitude, 1e-9);

        // the user opens the Maps app and comes back
        screen.pause().stop();
        // Restart, start and resume is the order Android uses when the user returns. Refreshing
        // must carry on after it.
        screen.restart().start().resume();
        StubBackend.setOnline("100001", true);
        StubBackend.moveDevice("100001", 13.01, 77.61, "OFF");
        refresh();
        // The marker reaching 13.01 shows that the refresh still runs after the return.
        waitForMarkerAt(map, 13.01);
    }

    @Test
    public void rptDeviceMapShowsItsPanelAndFollowsItOnRefresh() {
        // 100006 is an RPT device, so the lookup starts the RPT map screen instead.
        Activity_RPT_Map_Diagnostics_Tracking map = openMap("100006", Activity_RPT_Map_Diagnostics_Tracking.class).get();

        Marker m = markers(map).get(0);
        assertEquals(12.9611, m.getPosition().latitude, 1e-9);
        // This screen uses the bike marker icons, with the stop variant after ignition goes OFF.
        assertEquals(R.drawable.map_marker_bike_run, m.getIcon().getResourceId());
        Map<String, String> rows = panel(map);
        assertEquals("100006", rows.get("Device IID : "));
        assertEquals("860000000000066", rows.get("IMEI No : "));
        assertEquals("RPT Tracker N1", rows.get("Device Type : "));
        // The RPT panel labels differ from the RVMS panel. "Ignition  " has two spaces and no
        // colon, and keys must match exactly.
        assertEquals("ON", rows.get("Ignition  "));
        assertEquals("Running", rows.get("Device Status : "));

        StubBackend.moveDevice("100006", 12.99, 77.65, "OFF");
        refresh();
        waitForMarkerAt(map, 12.99);
        m = markers(map).get(0);
        assertEquals(77.65, m.getPosition().longitude, 1e-9);
        assertEquals(R.drawable.map_marker_bike_stop, m.getIcon().getResourceId());
        rows = panel(map);
        assertEquals("OFF", rows.get("Ignition  "));
        assertEquals("Stopped", rows.get("Device Status : "));
    }

    @Test
    public void rptMapKeepsRefreshingAfterAFailedFetchAndALostFix() {
        ActivityController<Activity_RPT_Map_Diagnostics_Tracking> screen = openMap("100006", Activity_RPT_Map_Diagnostics_Tracking.class);
        Activity_RPT_Map_Diagnostics_Tracking map = screen.get();

        StubBackend.answer("device_diagnostics_new.php", null);
        refresh();
        // A failed fetch only shows a toast; the later refreshes must still run.
        waitForToast("Check net connection ");

        losesItsFix("100006");
        refresh();
        waitFor("offline status", () -> "Offline".equals(panel(map).get("Device Status : ")));

        StubBackend.setOnline("100006", true);
        StubBackend.moveDevice("100006", 12.99, 77.65, "OFF");
        refresh();
        waitForMarkerAt(map, 12.99);
        // Last, destroying the screen must stop its refresh.
        assertNoRefreshAfterDestroy(screen, "device_diagnostics_new.php");
    }
}
