/*
 * Robolectric tests check the login screen against StubBackend. A valid staff login stores the
 * client id, API key, dealer status and registration token in Database_for_Api_key, keeps the
 * token in the screen's shared preferences, then opens the dashboard and finishes. A wrong
 * password is refused by the server with a toast, and an empty one by an error on the field. A
 * login that is already stored sends the screen straight to the dashboard.
 */
package com.lorrora.ido;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTest {

    private Activity_Register_Login openLogin() {
        return Robolectric.buildActivity(Activity_Register_Login.class).setup().get();
    }

    /**
     * Only fills in the fields and clicks; the callers do their own waiting.
     */
    private void submit(Activity_Register_Login login, String user, String password) {
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        ((Button) login.findViewById(R.id.button_login)).performClick();
    }

    @Test
    public void logInStoresTheStaffDetailsAndOpensTheDashboard() {
        Activity_Register_Login login = openLogin();
        submit(login, "staff1", "staff123");
        // The wait for the dashboard comes before the database is read, because the database is
        // filled from the login reply.
        waitForStarted(login, Activity_Drawer_Dashboard.class);

        Database_for_Api_key db = new Database_for_Api_key(login);
        assertEquals("staff1", db.getCliet_id());
        assertEquals("KEY-STAFF-1", db.getApi_key());
        assertEquals("false", db.get_dealer_status());
        // The token sits in preferences named after the activity, under Util.PROPERTY_REG_ID, and
        // must equal the registration id saved in the database.
        String token = login.getSharedPreferences("Activity_Register_Login", Context.MODE_PRIVATE)
                .getString(Util.PROPERTY_REG_ID, null);
        assertNotNull(token);
        assertEquals(token, db.get_reg_Id());
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordIsRefusedByTheServer() {
        Activity_Register_Login login = openLogin();
        submit(login, "staff1", "wrong");
        waitForToast("Check your Username or Password");
        // A refused login leaves no client id stored and starts nothing.
        assertNull(new Database_for_Api_key(login).getCliet_id());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyPasswordIsRefusedOnTheField() {
        Activity_Register_Login login = openLogin();
        submit(login, "staff1", "");
        // An empty password is caught on the field: an error is set and no activity starts.
        assertNotNull(((EditText) login.findViewById(R.id.password)).getError());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void storedLoginGoesStraightToTheDashboard() {
        loggedInAsStaff();
        // Only create() runs, so the redirect happens in onCreate. A null username view shows that
        // the login layout was never set.
        Activity_Register_Login login = Robolectric.buildActivity(Activity_Register_Login.class).create().get();
        assertEquals(Activity_Drawer_Dashboard.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertNull(login.findViewById(R.id.username));
    }
}
