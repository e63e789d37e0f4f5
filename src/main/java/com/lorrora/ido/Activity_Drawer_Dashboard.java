/*
 * Shows a dashboard with a grid of six tiles and a navigation drawer that open other screens, and
 * keeps checking with a server whether the stored login is still valid. On creation and on most
 * drawer choices it runs logout_or_not, which reads the client id, password and key from
 * Database_for_Api_key and calls the security-check endpoint; a "failure" reply wipes the local
 * databases and restarts at the login screen. The SendGcmToServer task sends the credentials with
 * the messaging token in regid, parses the returned staff details and rewrites the stored row.
 * Fields such as content, CLINT_ID and regid are shared between the activity and these tasks.
 */
package com.lorrora.ido;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Drawer_Dashboard extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Built by a field initializer during construction, before onCreate. The order of this list
     * fixes the grid positions that onItemClick tests.
     */
    List<ItemObj_for_Dashbord_list> dashbord_list1 = getAllItemObject();

    /**
     * CLINT_ID, PASSWORD and API_KEY are set in logout_or_not.onPreExecute and read in its
     * doInBackground. content holds the check's reply, starts null and is never cleared, so a
     * later check that gets no reply still sees the earlier text.
     */
    String content, API_KEY, CLINT_ID, PASSWORD;
    /**
     * getcontent_for_validate is written by SendGcmToServer.doInBackground and parsed in its
     * onPostExecute. data is the base address of the check endpoint; the query string is appended
     * per call.
     */
    String getcontent_for_validate, data = "https://api.example/restapi/ido/ido_security_check.php";

    JSONObject jsonobj;
    private static final String TAG = "MainActivity";

    DrawerLayout drawer;
    NavigationView navigationView;
    FloatingActionButton fabBtn;
    ActionBarDrawerToggle toggle;
    GridView dashbord_icon;
    /**
     * dealer is reloaded from the database on every drawer selection and only decides which
     * profile screen the staff_profile item opens.
     */
    String EXIT, dealer;
    int backpress;

    /**
     * The messaging token, read from preferences or from FirebaseInstanceId in onCreate. It is
     * sent by SendGcmToServer and written back through createEntry; it stays null when Play
     * Services are not available.
     */
    String regid;
    private boolean isRunning = false;

    //..................... Register ...................

    private String Status_code, Clint_id, Api_key, dealer_status;
    private String password;
    private String rpt_status, rvms_status, access;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check starts before the layout is set; its onPostExecute may finish this activity
        // and open the login screen.
        new logout_or_not().execute();

        // Only when Play Services are present is a stored token looked up. An empty string means
        // none is stored, and then the current token is fetched.
        if (checkPlayServices()) {
            regid = getRegistrationId(this);

            if (regid.isEmpty()) {
                registerInBackground();
            }
        } else {
            Log.i("PlayServices", "No valid Google Play Services APK found.");
        }


        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_drawer_dashboard);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        fabBtn = (FloatingActionButton) findViewById(R.id.fabBtn);
        // The button starts hidden; getFloatingActionButton and hide_fabbtn let other code reach
        // it.
        fabBtn.hide();

        // If drawer setup throws, a toast is shown and drawer or navigationView may stay unset;
        // onBackPressed and onNavigationItemSelected look up the drawer again themselves.
        try {
            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.setDrawerListener(toggle);
            toggle.syncState();
            navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "oops please uninstall this app and install again", Toast.LENGTH_LONG).show();
        }

        dashbord_icon = (GridView) findViewById(R.id.dashboard_icon);
        Custom_Adapter_Dashboard_grid obj_adapter_main = new Custom_Adapter_Dashboard_grid(this, dashbord_list1);
        dashbord_icon.setAdapter(obj_adapter_main);

        dashbord_icon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                dashbord_icon.getItemAtPosition(position);

                // Positions follow getAllItemObject: 0 Device Diagnostics, 1 Logistics, 2 Travels,
                // 3 Education, 5 Field Testing. Position 4 (RPT) falls to the final else branch.
                if (position == 0) {   ///////////for Device Diagnostics

                    Intent i = new Intent(Activity_Drawer_Dashboard.this, Activity_Diagnostics.class);
                    // REORDER_TO_FRONT brings an existing instance of the target to the front
                    // instead of stacking a new one.
                    i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(i);
                } else if (position == 1) {
                    try {
                        Intent i = new Intent(Activity_Drawer_Dashboard.this, Activity_Main_Clint_List.class);
                        Bundle b1 = new Bundle();
                        // The "key" extra selects which category Activity_Main_Clint_List shows;
                        // tiles 2 and 3 pass "travels" and "education".
                        b1.putString("key", "logistics");
                        i.putExtras(b1);
                        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(i);
                    } catch (Exception e) {
                        System.out.print("error" + e);
                    }
                } else if (position == 2) {
                    Intent i = new Intent(Activity_Drawer_Dashboard.this, Activity_Main_Clint_List.class);
                    Bundle b1 = new Bundle();
                    b1.putString("key", "travels");
                    i.putExtras(b1);
                    i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(i);
                } else if (position == 3) {
                    Intent i = new Intent(Activity_Drawer_Dashboard.this, Activity_Main_Clint_List.class);
                    Bundle b1 = new Bundle();
                    b1.putString("key", "education");
                    i.putExtras(b1);
                    i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(i);
                } else if (position == 5) {  ////////////// for Field Testing
                    Intent i = new Intent(Activity_Drawer_Dashboard.this, Activity_Field_Testing.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(i);
                } else {  ////////////// for RPT Demo
                    // The RPT tile opens the device testing screen with device_model "new_sales",
                    // while the drawer's RPT item opens Activity_RPT_basic_Page instead.
                    final Intent i = new Intent(Activity_Drawer_Dashboard.this, Activity_RPT_Device_Testing.class);
                    i.putExtra("device_model","new_sales");
                    i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(i);
                }
            }
        });
        // The token is only logged here; regid is set separately above.
        String token = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + token);

    }

    /**
     * Returns true only when the status is SUCCESS. A recoverable status shows the platform dialog
     * with Util's request code; any other status finishes the activity. Both failing paths return
     * false, so onCreate leaves regid null.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        Util.PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * The default "" means this never returns null: either the stored id or an empty string.
     */
    private String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString(Util.PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            return "";
        }
        return registrationId;
    }

    /**
     * Reads the current token on the calling thread and stores it in regid as well as returning
     * it.
     */
    private String registerInBackground() {
        regid = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token Dashboard: " + regid);
        return regid;
    }

    /**
     * The preferences file is named after Activity_Register_Login's simple class name, so any code
     * opening that name reads the same values.
     */
    private SharedPreferences getGCMPreferences(Context context) {
        return getSharedPreferences(Activity_Register_Login.class.getSimpleName(),
                Context.MODE_PRIVATE);
    }

    /**
     * With the drawer open, back only closes it; otherwise a confirmation dialog decides whether
     * to leave.
     */
    @Override
    public void onBackPressed() {
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Drawer_Dashboard.this);
            builder.setMessage("Are you want to exit ?");
            builder.setPositiveButton("EXIT", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // finishAffinity after the default back handling closes every activity of this
                    // task, not just the dashboard.
                    Activity_Drawer_Dashboard.super.onBackPressed();
                    finishAffinity();
                }
            });
            builder.setNegativeButton("CANCEL", null);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            // Buttons of an AlertDialog exist only after show(), so the red colour is applied
            // after showing it.
            Button exit_button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            exit_button.setTextColor(Color.parseColor("#e80000"));

        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // The dealer status is read before the item is matched; only the staff_profile branch uses
        // it.
        Database_for_Api_key db = new Database_for_Api_key(this);
        dealer = db.get_dealer_status();
        System.out.println(".....dealer/////" + dealer);
        if (id == R.id.device_diagnostics_btn) {
            // Each branch starts a new server check at the same time as opening the next screen; a
            // "failure" reply later closes this activity and opens login.
            new logout_or_not().execute();
            try {
                Intent i = new Intent(Activity_Drawer_Dashboard.this, Activity_Diagnostics.class);
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(i);
            } catch (Exception e) {
            }
        } else if (id == R.id.logistics_btn) {
            new logout_or_not().execute();
            try {
                Intent i = new Intent(Activity_Drawer_Dashboard.this, Activity_Main_Clint_List.class);
                Bundle b1 = new Bundle();
                b1.putString("key", "logistics");
                i.putExtras(b1);
                // Drawer entries for the category screens use NEW_TASK with CLEAR_TOP, unlike the
                // grid tiles, which use the reorder flags.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            } catch (Exception e) {
                System.out.print("error" + e);
            }
        } else if (id == R.id.education_btn) {
            new logout_or_not().execute();
            Intent i = new Intent(Activity_Drawer_Dashboard.this, Activity_Main_Clint_List.class);
            Bundle b1 = new Bundle();
            b1.putString("key", "education");
            i.putExtras(b1);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        } else if (id == R.id.rpt_demo_btn) {
            new logout_or_not().execute();
            Intent i = new Intent(Activity_Drawer_Dashboard.this, Activity_RPT_basic_Page.class);
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(i);
        } else if (id == R.id.fisld_testing_btn) {
            new logout_or_not().execute();
            Intent i = new Intent(Activity_Drawer_Dashboard.this, Activity_Field_Testing.class);
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(i);
        } else if (id == R.id.travels_btn) {
            new logout_or_not().execute();
            Intent i = new Intent(Activity_Drawer_Dashboard.this, Activity_Main_Clint_List.class);
            Bundle b1 = new Bundle();
            b1.putString("key", "travels");
            i.putExtras(b1);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        } else if (id == R.id.staff_profile) {
            new logout_or_not().execute();
            // Exactly "false" opens the staff profile; any other stored value opens the dealer
            // profile.
            if (dealer.equals("false")) {
                Intent i = new Intent(Activity_Drawer_Dashboard.this, Activity_Main_staff_profile.class);
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(i);
            } else {
                Intent i = new Intent(Activity_Drawer_Dashboard.this, Activity_Main_dealer_profile.class);
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(i);
            }
        } else if (id == R.id.advance) {
            new logout_or_not().execute();
            Intent i = new Intent(Activity_Drawer_Dashboard.this, Activity_Advance.class);
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(i);
        } else if (id == R.id.installation_guide) {
            new logout_or_not().execute();
            Intent i = new Intent(Activity_Drawer_Dashboard.this, InstallationGuide_Activity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(i);
        } else if (id == R.id.System_LOGIN_UPDATE) {
            new logout_or_not().execute();

            // execute() uses the default serial executor, so the check's background step runs
            // before SendGcmToServer's.
            new SendGcmToServer().execute();

        } else if (id == R.id.System_log) {
            // Logout asks first; the dialog cannot be dismissed by back or an outside tap.
            System.out.println("this**********is******logout");
            AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(
                    Activity_Drawer_Dashboard.this);
            alertDialog2.setCancelable(false);

            // Setting Dialog Message
            alertDialog2.setMessage("Do you want to logout?");
            // Setting Positive "Yes" Button
            alertDialog2.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Yes starts the stop service and finishes only this activity; no
                            // local data is deleted here.
                            startService(new Intent(getApplicationContext(), Service_for_stop_Gcm_service_while_logout.class));
                            Activity_Drawer_Dashboard.this.finish();
                        }
                    });
            // Setting Negative "NO" Button
            alertDialog2.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

            // Showing Alert Message
            alertDialog2.create().show();

        } else {
            // Any item not matched above starts a fresh instance of this dashboard.
            startActivity(new Intent(this, Activity_Drawer_Dashboard.class));
        }
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer is looked up again and closed after every choice, including the logout dialog
        // case.
        drawer.closeDrawer(GravityCompat.START); //Complete the navigation drawer button action..
        return true;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The inflated items are cleared at once, so the menu holds only LOGOUT, in group 1 with
        // order 4, reusing the drawer's System_log id.
        menu.clear();
        menu.add(1, R.id.System_log, 4, "LOGOUT");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Offers the same logout dialog as the drawer item; the result from the superclass is
        // returned in every case.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.System_log) {

            AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(
                    Activity_Drawer_Dashboard.this);
            alertDialog2.setCancelable(false);
            // Setting Dialog Message
            alertDialog2.setMessage("Do you want to logout?");
            // Setting Positive "Yes" Button
            alertDialog2.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            startService(new Intent(getApplicationContext(), Service_for_stop_Gcm_service_while_logout.class));
                            Activity_Drawer_Dashboard.this.finish();
                        }
                    });
            // Setting Negative "NO" Button
            alertDialog2.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

            alertDialog2.create().show();

        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 123 is handled; a denial or an empty result (cancelled request)
        // finishes the activity.
        if (requestCode == 123) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d("PLAYGROUND", "Permission has been granted");
            } else {
                Log.d("PLAYGROUND", "Permission has been denied or request cancelled");
                finish();
            }
        }
    }

    public FloatingActionButton getFloatingActionButton() {
        return fabBtn;
    }

    public void hide_fabbtn() {
        fabBtn.hide();
    }


    /**
     * Each of the six entries gets 0 as its last argument; their order is the position contract
     * for the grid click handler.
     */
    private List<ItemObj_for_Dashbord_list> getAllItemObject() {
        final List<ItemObj_for_Dashbord_list> dashbord_list1 = new ArrayList<ItemObj_for_Dashbord_list>();
        dashbord_list1.add(new ItemObj_for_Dashbord_list(R.drawable.device_testing, "Device Diagnostics", 0));
        dashbord_list1.add(new ItemObj_for_Dashbord_list(R.drawable.logistics, "Logistics", 0));
        dashbord_list1.add(new ItemObj_for_Dashbord_list(R.drawable.travels, "Travels", 0));
        dashbord_list1.add(new ItemObj_for_Dashbord_list(R.drawable.education, "Education", 0));
        dashbord_list1.add(new ItemObj_for_Dashbord_list(R.drawable.rpt_demo, "RPT", 0));
        dashbord_list1.add(new ItemObj_for_Dashbord_list(R.drawable.field_testing, "Field Testing", 0));

        return dashbord_list1;
    }

    // **********************************************Api_key check**************************************

    public class logout_or_not extends AsyncTask<Void, Void, String> {
        /**
         * Runs on the UI thread and copies the stored credentials into the outer fields for
         * doInBackground. Any exception is swallowed, leaving whatever values the fields held
         * before.
         */
        @Override
        protected void onPreExecute() {
            Log.i("MainActivity", "Service running on pre in web service");
            super.onPreExecute();
            try {
                Database_for_Api_key db = new Database_for_Api_key(getApplicationContext());
                CLINT_ID = db.getCliet_id();
                Log.e("value", "data" + CLINT_ID);
                System.out.println("...password......ddsxbdfhjsv" + CLINT_ID);

                PASSWORD = db.getPassword();

                API_KEY = db.getApi_key();

            } catch (Exception e) {
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            Log.i("MainActivity", "Service running on back in web service");
            try {
                // Each value is URL-encoded before going into the query string.
                URL url = new URL(data + "?api_key=" + Uri.encode(API_KEY) + "&username=" + Uri.encode(CLINT_ID) + "&password=" + Uri.encode(PASSWORD));

                final URLConnection conn = url.openConnection();
                // Connect timeout of 50 seconds; only the connect phase is bounded here.
                conn.setConnectTimeout(50000);
                conn.setDoOutput(true);

                try {
                    final BufferedReader in = new BufferedReader(
                            new InputStreamReader(conn.getInputStream()));
                    StringBuilder sb1 = new StringBuilder();
                    String line;
                    while ((line = in.readLine()) != null) {
                        // Lines are joined without separators, so a one-line reply such as
                        // "success" compares exactly in onPostExecute.
                        sb1.append("" + line);
                    }
                    content = sb1.toString();
                    System.out.println("././///././././././content..............." + content);
                } catch (UnknownHostException e) {
                    // An unknown host leaves content unchanged, as the refused-connection case
                    // does.
                    e.printStackTrace();
                } catch (ConnectException e) {
                    // connection refused: content is left as it was
                }
            } catch (final Exception ex) {
                ex.printStackTrace();
            }
            // The reply is passed through the content field, not the return value, which is always
            // null.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("MainActivity", "Service running on post in web service" + content);
            super.onPostExecute(result);
            // content is null only if no check in this activity instance has yet got a reply; then
            // the network toast is shown.
            if (content != null) {
                try {
                    // "success" needs no action, and any reply other than "failure" is also
                    // ignored.
                    if (content.equals("success")) {

                    } else if (content.equals("failure")) {
                        Log.i("MainActivity", "Service running on post****logout in web service");
                        Database_for_Api_key obj_update_API = new Database_for_Api_key(getApplicationContext());
                        // On "failure" the stored login, received numbers and FCM data are deleted
                        // before the login screen is opened.
                        obj_update_API.delete_db();
                        obj_update_API.delete_all_received_no();
                        Database_for_FCM_data obj_update = new Database_for_FCM_data(getApplicationContext());
                        obj_update.delete_db();
                        Intent refresh = new Intent(getApplicationContext(), Activity_Register_Login.class);
                        // makeRestartActivityTask clears the existing task, so the login screen
                        // becomes its root and back cannot return here.
                        refresh = Intent.makeRestartActivityTask(refresh.getComponent());
                        startActivity(refresh);
                        finish();
                        Toast.makeText(getApplicationContext(), "Your Username or Password is Invalid", Toast.LENGTH_LONG).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Check net connection ", Toast.LENGTH_LONG).show();
            }
        }
    }

    private class SendGcmToServer extends AsyncTask<String, Void, String> {
        /**
         * Shown from onPreExecute and dismissed in every branch of onPostExecute.
         */
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog cannot be cancelled, so the user waits for the request to end.
            dialog = new ProgressDialog(Activity_Drawer_Dashboard.this);
            dialog.setMessage("Loading....");
            dialog.setCancelable(false);
            dialog.show();
        }


        @Override
        protected String doInBackground(String... params) {
            // This task's own reply; the session check keeps its reply in the content field.
            String content = null;
            Database_for_Api_key db = new Database_for_Api_key(Activity_Drawer_Dashboard.this);
            // The stored row is read on the background thread into outer fields that onPostExecute
            // later passes to createEntry.
            Status_code = db.getStstus_code();
            Log.e("value", "data" + Status_code);
            Clint_id = db.getCliet_id();
            Log.e("value", "data" + Clint_id);
            Api_key = db.getApi_key();

            password = db.getPassword();

            // Sends the stored username and password with regid; each value is URL-encoded.
            final String login_details_update = "https://api.example/restapi/ido/login_update2.php?username=" + Uri.encode(Clint_id) + "&password=" + Uri.encode(password.toString()) + "&regId=" + Uri.encode(regid);
            try {
                URL url = new URL(login_details_update);

                final URLConnection conn = url.openConnection();
                // Connect timeout of 5 seconds, much shorter than the session check's.
                conn.setConnectTimeout(5000);
                conn.setDoOutput(true);

                final BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));

                StringBuilder sb1 = new StringBuilder();
                String line;
                while ((line = in.readLine()) != null) {
                    sb1.append("" + line);
                }
                content = sb1.toString();

                // Kept in the outer field as well; onPostExecute parses that field, which holds
                // the same text as result when the request succeeds.
                getcontent_for_validate = content;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // null when the request or reading throws, which onPostExecute reports as a network
            // problem.
            return content;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);


            if (result != null) {
                // "failure" means the server rejected the credentials; any other non-null reply is
                // treated as JSON.
                if (result.equals("failure")) {

                    Toast.makeText(Activity_Drawer_Dashboard.this, "Check your Username or Password", Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                } else {
                    JSONObject jsonobj1 = null;

                    try {
                        jsonobj1 = new JSONObject(getcontent_for_validate);

                        // Each element overwrites the same fields, so with several entries only
                        // the last is kept; an empty array keeps the key read from the database
                        // and the other fields' earlier values.
                        final JSONArray staff_details = jsonobj1.getJSONArray("staff_details");

                        for (int i = 0; i < staff_details.length(); i++) {

                            Api_key = staff_details.getJSONObject(i).getString("api_key");
                            access = staff_details.getJSONObject(i).getString("access");
                            rpt_status = staff_details.getJSONObject(i).getString("rpt_status");
                            dealer_status = staff_details.getJSONObject(i).getString("dealer_status");
                            rvms_status = staff_details.getJSONObject(i).getString("rvms_status");

                        }
                    } catch (JSONException e) {
                        // A reply that is not the expected JSON ends here, before the database is
                        // touched.
                        e.printStackTrace();
                        dialog.dismiss();
                        Toast.makeText(Activity_Drawer_Dashboard.this, "Check net connection", Toast.LENGTH_LONG).show();
                        return;
                    }


                    Database_for_Api_key obj_Api_key = new Database_for_Api_key(Activity_Drawer_Dashboard.this);
                    // The mobile type is read before delete_db so it can be written back into the
                    // new row.
                    String mobileType = obj_Api_key.get_mobile_type();
                    obj_Api_key.delete_db();
                    // Replaces the stored row with the fresh server values, the same password and
                    // the current token in regid, behind the fixed first value.
                    obj_Api_key.createEntry("1234567890", mobileType, Clint_id, password, Api_key, access, rpt_status, dealer_status, regid, rvms_status);
                    System.out.println("get data" + Status_code + "    " + Clint_id);

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Activity_Drawer_Dashboard.this);
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setMessage("Login updated successfully");
                    // OK opens a new dashboard instance, whose onCreate runs a new check with the
                    // updated key; this instance is not finished.
                    alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Activity_Drawer_Dashboard.this, Activity_Drawer_Dashboard.class);
                            startActivity(intent);
                        }
                    });
                    final Dialog alertDialog = alertDialogBuilder.create();
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();

                    // The progress dialog is dismissed only after the success dialog is on screen.
                    dialog.dismiss();
                }
            } else {
                // No reply at all: dismiss the progress dialog and report the connection.
                dialog.dismiss();
                Toast.makeText(Activity_Drawer_Dashboard.this, "Check net connection", Toast.LENGTH_LONG).show();
            }
        }

    }


}
