/*
 * Exercises the logged-in session from the drawer screens: the session check each screen runs on
 * opening, logout from the toolbar menu and the drawer, the login-update item that rewrites the
 * stored login row, and where each dashboard tile and drawer item leads. Screens are built under
 * Robolectric. started drains their started intents oldest first and screenOf names them, while
 * the waits poll the dashboard's content field for the check's reply. Stored login state is read
 * back through Database_for_Api_key, and the stub backend's user records are edited to set up
 * tokens and passwords. confirmLogout runs the logout service by hand, because Robolectric only
 * records a started service.
 */
package com.lorrora.ido;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.GridView;

import backend.StubBackend;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SessionDashboardTest extends AppTest {

    /** The drawer screens: each runs the session check when it opens. */
    private static final List<Class<? extends Activity>> DRAWER_SCREENS = Arrays.asList(
            Activity_Drawer_Dashboard.class, Activity_Diagnostics.class, Activity_Main_Clint_List.class,
            Activity_RPT_basic_Page.class, Activity_Field_Testing.class, Activity_Main_staff_profile.class,
            Activity_Main_dealer_profile.class, Activity_Advance.class);

    private static Activity open(Class<? extends Activity> screen) {
        // This one-argument form always sends key=logistics, the sector extra the client list is
        // opened with. Tests that need no extra use the two-argument open instead.
        return Robolectric.buildActivity(screen, new Intent().putExtra("key", "logistics")).setup().get();
    }

    private static MenuItem drawerItem(Activity a, int id) {
        // Fetches the drawer menu item so tests can call onNavigationItemSelected directly,
        // without opening the drawer.
        return ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().findItem(id);
    }

    /** Started intents, oldest first (Robolectric hands out the newest first). */
    private static List<Intent> started(Activity a) {
        List<Intent> all = new ArrayList<>();
        // Each call removes one intent, so this drains the queue. A later call sees only intents
        // started after it.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            all.add(0, i);
        }
        return all;
    }

    private static String screenOf(Intent i) {
        // An intent with no component is named by its action instead.
        return i.getComponent() == null ? i.getAction() : i.getComponent().getClassName();
    }

    /** The session check has answered (the dashboard keeps the reply it acts on). */
    private static void waitForSessionCheck(Activity a) {
        // Polls until content is set. The cast assumes every screen passed here is an
        // Activity_Drawer_Dashboard, as the loops over DRAWER_SCREENS do.
        waitFor("session check", () -> ((Activity_Drawer_Dashboard) a).content != null);
    }

    @Test
    public void sessionCheckSuccessKeepsTheUserOnEveryDrawerScreen() {
        loggedInAsStaff();
        for (Class<? extends Activity> screen : DRAWER_SCREENS) {
            Activity a = open(screen);
            waitForSessionCheck(a);
            assertEquals(screen.getSimpleName(), "success", ((Activity_Drawer_Dashboard) a).content);
            // A screen may start other intents on success, but none of them may be the login
            // screen.
            for (Intent i : started(a)) {
                assertTrue(screen.getSimpleName(), !screenOf(i).equals(Activity_Register_Login.class.getName()));
            }
            // The stored API key must survive the check unchanged.
            assertEquals("KEY-STAFF-1", new Database_for_Api_key(a).getApi_key());
        }
    }

    @Test
    public void sessionCheckFailureWipesTheLoginAndReturnsToLoginOnEveryDrawerScreen() {
        for (Class<? extends Activity> screen : DRAWER_SCREENS) {
            // the password was changed on the server since this login was stored
            loggedInAs("staff1", "old-password", "KEY-STAFF-1", "true", "false", "true");
            Activity a = open(screen);
            // The toast marks that the failure reply has been handled, so the started intents and
            // the stored row can be checked.
            waitFor("session failure on " + screen.getSimpleName(),
                    () -> ShadowToast.showedToast("Your Username or Password is Invalid"));
            // findFirst().get() fails the test if no login intent was started.
            Intent login = started(a).stream()
                    .filter(i -> screenOf(i).equals(Activity_Register_Login.class.getName())).findFirst().get();
            assertNewTask(login);
            assertTrue(screen.getSimpleName(), a.isFinishing());
            // Not only the key but the stored client id must be gone.
            assertNull(screen.getSimpleName(), new Database_for_Api_key(a).getCliet_id());
            // Clearing toasts stops the next screen's wait from matching this screen's toast.
            ShadowToast.reset();
        }
    }

    /** Logged in as staff1, whose login also handed the server this install's token. */
    private static void loggedInWithToken() throws JSONException {
        loggedInAsStaff();
        // gcm_id is put on the stub's record so the logout can be seen to clear it.
        StubBackend.user("staff1").put("gcm_id", "token-1");
    }

    /** The login screen opens as a new task, so nothing stays behind it. */
    private static void assertNewTask(Intent login) {
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with both flags compares only those two bits, and both must be set; other flags
        // on the intent are ignored.
        assertEquals(flags, login.getFlags() & flags);
    }

    /** "Yes" starts the logout service; run by the system, it tells the server, wipes the login and opens the login screen. */
    private static void confirmLogout(Activity a) throws JSONException {
        AlertDialog dialog = (AlertDialog) waitForDialog("Do you want to logout?");
        // Yes only starts the service. The client id is still stored right after, which shows the
        // wipe happens inside the service.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("logout service", () -> shadowOf(a).peekNextStartedService() != null);
        Intent service = shadowOf(a).getNextStartedService();
        assertEquals(Service_for_stop_Gcm_service_while_logout.class.getName(), service.getComponent().getClassName());
        assertEquals("staff1", new Database_for_Api_key(a).getCliet_id());

        // Old toasts are cleared so the wait below can only match the service's own toast.
        ShadowToast.reset();
        // The service is built from the recorded intent and started with flags 0 and start id 1.
        Robolectric.buildService(Service_for_stop_Gcm_service_while_logout.class, service).create().startCommand(0, 1);
        waitForToast("Logout successfully");
        // The stub's gcm_id for staff1 goes from token-1 to an empty string.
        assertEquals("", StubBackend.user("staff1").getString("gcm_id"));
        assertNull(new Database_for_Api_key(a).getCliet_id());
        assertNewTask(waitForStarted(a, Activity_Register_Login.class));
    }

    @Test
    public void logOutFromTheDashboardMenuAndAClientListDrawer() throws JSONException {
        loggedInWithToken();
        // An empty intent means the dashboard gets no key extra.
        Activity_Drawer_Dashboard a = open(Activity_Drawer_Dashboard.class, new Intent());
        waitForSessionCheck(a);
        MenuItem logout = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.System_log);
        assertEquals("LOGOUT", logout.getTitle().toString());

        // "No" keeps the user logged in
        a.onOptionsItemSelected(logout);
        ((AlertDialog) waitForDialog("Do you want to logout?")).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs any work posted by the No click before checking that no
        // service started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(a).getNextStartedService());
        assertEquals("staff1", new Database_for_Api_key(a).getCliet_id());

        a.onOptionsItemSelected(logout);
        confirmLogout(a);
        assertTrue(a.isFinishing());

        // A fresh login is needed because the first logout wiped the row. This half goes through
        // the client list's drawer item.
        loggedInWithToken();
        Activity_Main_Clint_List clients = (Activity_Main_Clint_List) open(Activity_Main_Clint_List.class);
        waitForSessionCheck(clients);
        clients.onNavigationItemSelected(drawerItem(clients, R.id.System_log));
        confirmLogout(clients);
    }

    @Test
    public void logOutFromTheInstallationGuide() throws JSONException {
        loggedInWithToken();
        InstallationGuide_Activity guide = open(InstallationGuide_Activity.class, new Intent());
        // The toolbar item and the drawer item share the id System_log, and each needs its own
        // login, because a logout wipes it.
        guide.onOptionsItemSelected(((Toolbar) guide.findViewById(R.id.toolbar)).getMenu().findItem(R.id.System_log));
        confirmLogout(guide);

        loggedInWithToken();
        guide = open(InstallationGuide_Activity.class, new Intent());
        guide.onNavigationItemSelected(drawerItem(guide, R.id.System_log));
        confirmLogout(guide);
    }

    @Test
    public void loginUpdateReplacesTheStoredRowWithTheServersKeys() {
        // a row stored before the server changed this user's rights
        loggedInAs("staff1", "staff123", "KEY-STAFF-1", "false", "true", "false");
        // The update must overwrite every column with the stub's values for staff1. The three
        // flags stored as false, true, false come back as true, false, true.
        Activity_Drawer_Dashboard a = open(Activity_Drawer_Dashboard.class, new Intent());
        waitForSessionCheck(a);
        a.onNavigationItemSelected(drawerItem(a, R.id.System_LOGIN_UPDATE));
        AlertDialog done = (AlertDialog) waitForDialog("Login updated successfully");

        Database_for_Api_key db = new Database_for_Api_key(a);
        assertEquals("staff1", db.getCliet_id());
        assertEquals("staff123", db.getPassword());
        assertEquals("KEY-STAFF-1", db.getApi_key());
        assertEquals("full", db.getAccess_code());
        assertEquals("true", db.getrpt_status());
        assertEquals("false", db.get_dealer_status());
        assertEquals("true", db.get_rvms_status());
        // The stored registration id must equal the token FirebaseInstanceId reports in this run.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), db.get_reg_Id());

        // Confirming the success dialog reopens the dashboard.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Activity_Drawer_Dashboard.class.getName(), screenOf(waitForStarted(a, Activity_Drawer_Dashboard.class)));
    }

    @Test
    public void loginSessionCheckAndLoginUpdateSendAPasswordWithReservedCharacters() throws JSONException {
        // The password holds &, +, a space and #, all of which have special meaning in URL query
        // strings and form bodies. The login, the session check and the update each have to carry
        // it intact for the stub to match.
        String password = "s&t+a ff#1";
        StubBackend.user("staff1").put("password", password);
        Activity_Register_Login login = open(Activity_Register_Login.class, new Intent());
        fill(login, R.id.username, "staff1");
        fill(login, R.id.password, password);
        login.findViewById(R.id.button_login).performClick();
        waitForStarted(login, Activity_Drawer_Dashboard.class);
        // A new dashboard runs its session check with the password the login just stored.
        Activity_Drawer_Dashboard a = open(Activity_Drawer_Dashboard.class, new Intent());
        waitForSessionCheck(a);
        assertEquals("success", a.content);
        a.onNavigationItemSelected(drawerItem(a, R.id.System_LOGIN_UPDATE));
        waitForDialog("Login updated successfully");
        // After the update the stored password must still equal the original string.
        assertEquals(password, new Database_for_Api_key(a).getPassword());
    }

    @Test
    public void loginUpdateThatFailsKeepsTheStoredRow() {
        loggedInAs("staff1", "staff123", "KEY-STAFF-1", "false", "true", "false");
        Activity_Drawer_Dashboard a = open(Activity_Drawer_Dashboard.class, new Intent());
        waitForSessionCheck(a);
        Database_for_Api_key db = new Database_for_Api_key(a);
        for (String reply : new String[] {null, "maintenance"}) {   // unreachable, then not JSON
            // Toasts are cleared on each pass, because both replies show the same message.
            ShadowToast.reset();
            // Each value in turn replaces the stub's reply for login_update2.php.
            StubBackend.answer("login_update2.php", reply);
            a.onNavigationItemSelected(drawerItem(a, R.id.System_LOGIN_UPDATE));
            waitForToast("Check net connection");
            // A failed update must leave the access code and the rpt flag as they were stored.
            assertEquals("full", db.getAccess_code());
            assertEquals("false", db.getrpt_status());
        }
    }

    @Test
    public void dashboardTilesOpenTheirScreens() {
        loggedInAsStaff();
        Activity_Drawer_Dashboard a = open(Activity_Drawer_Dashboard.class, new Intent());
        waitForSessionCheck(a);
        GridView grid = (GridView) a.findViewById(R.id.dashboard_icon);
        // Six tiles. Clicking each must start exactly one screen, and started drains the queue
        // between clicks.
        assertEquals(6, grid.getAdapter().getCount());
        String[] screens = {
                Activity_Diagnostics.class.getName(), Activity_Main_Clint_List.class.getName(),
                Activity_Main_Clint_List.class.getName(), Activity_Main_Clint_List.class.getName(),
                Activity_RPT_Device_Testing.class.getName(), Activity_Field_Testing.class.getName()};
        // A null here means no key extra. Only the three client-list tiles carry a sector.
        String[] sectors = {null, "logistics", "travels", "education", null, null};
        for (int p = 0; p < 6; p++) {
            // performItemClick takes the child view, the position and the row id; here the id is
            // simply the position.
            grid.performItemClick(grid.getChildAt(p), p, p);
            List<Intent> opened = started(a);
            assertEquals(1, opened.size());
            assertEquals(screens[p], screenOf(opened.get(0)));
            assertEquals(sectors[p], opened.get(0).getStringExtra("key"));
            // The RPT tile at position 4 opens the device check straight away as a new sale.
            if (p == 4) {
                assertEquals("new_sales", opened.get(0).getStringExtra("device_model"));
            }
        }
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        loggedInAsStaff();
        Activity_Drawer_Dashboard a = open(Activity_Drawer_Dashboard.class, new Intent());
        waitForSessionCheck(a);
        int[] items = {R.id.device_diagnostics_btn, R.id.logistics_btn, R.id.travels_btn, R.id.education_btn,
                R.id.rpt_demo_btn, R.id.fisld_testing_btn, R.id.staff_profile, R.id.advance, R.id.installation_guide};
        Class<?>[] screens = {Activity_Diagnostics.class, Activity_Main_Clint_List.class, Activity_Main_Clint_List.class,
                Activity_Main_Clint_List.class, Activity_RPT_basic_Page.class, Activity_Field_Testing.class,
                Activity_Main_staff_profile.class, Activity_Advance.class, InstallationGuide_Activity.class};
        // The drawer matches the tiles, except that its RPT item opens the RPT page instead of the
        // check, and it has three more items.
        String[] sectors = {null, "logistics", "travels", "education", null, null, null, null, null};
        for (int n = 0; n < items.length; n++) {
            a.onNavigationItemSelected(drawerItem(a, items[n]));
            List<Intent> opened = started(a);
            assertEquals(1, opened.size());
            assertEquals(screens[n].getName(), screenOf(opened.get(0)));
            assertEquals(sectors[n], opened.get(0).getStringExtra("key"));
        }
    }

    @Test
    public void profileItemOpensTheDealerProfileForADealer() {
        // A dealer login makes the same profile item open the dealer profile instead of the staff
        // one.
        loggedInAs("dealer1", "dealer123", "KEY-DEALER-1", "true", "true", "true");
        Activity_Drawer_Dashboard a = open(Activity_Drawer_Dashboard.class, new Intent());
        waitForSessionCheck(a);
        a.onNavigationItemSelected(drawerItem(a, R.id.staff_profile));
        assertEquals(Activity_Main_dealer_profile.class.getName(), screenOf(started(a).get(0)));
    }
}
