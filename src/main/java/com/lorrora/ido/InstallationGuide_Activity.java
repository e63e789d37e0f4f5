/*
 * Shows the installation-guide screen: a grid of two entries inside the shared drawer layout, with
 * the floating button hidden. Grid clicks and navigation-drawer items each start another activity,
 * several passing a "key" extra that names a client category. Both the drawer and the options menu
 * offer logout, which asks for confirmation and then starts
 * Service_for_stop_Gcm_service_while_logout. Back closes an open drawer first; otherwise it
 * finishes this screen and starts Activity_Drawer_Dashboard. The drawer is looked up again in each
 * handler that needs it, instead of relying on the field set in onCreate.
 */
package com.lorrora.ido;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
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
import android.widget.GridView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements the drawer's item listener itself, so onNavigationItemSelected below receives every
 * drawer menu choice.
 */
@SuppressWarnings("ALL")
public class InstallationGuide_Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener
{
    String regid, Clint_id ,Status_code,dealer;
    private String access,password,dealer_status,rpt_status,rvms_status,Api_key;
    String  msg, content,getcontent_for_validate;
    JSONObject jsonobj;
    NavigationView  navigationView;
    DrawerLayout drawer;
    ActionBarDrawerToggle toggle;
    FloatingActionButton fabBtn;
    GridView dashbord_icon;
    /**
     * Built by the field initializer, which runs before onCreate. This works because
     * getAllItemObject only uses resource ids and fixed labels and needs no views.
     */
    List<ItemObj_for_Dashbord_list> dashbord_list1 =getAllItemObject();

    /**
     * Locks the screen to portrait and reuses the dashboard's drawer layout. The floating button
     * is hidden right after it is found.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_drawer_dashboard);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        fabBtn = (FloatingActionButton) findViewById(R.id.fabBtn);

        fabBtn.hide();
        // If any drawer setup step throws, a toast is shown and the remaining steps are skipped.
        // In that case the drawer items get no listener.
        try {
            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            // syncState after registering the toggle makes the toolbar's drawer icon match the
            // drawer's current open or closed state.
            drawer.setDrawerListener(toggle);
            toggle.syncState();
            navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(InstallationGuide_Activity.this);
        }catch (Exception e){
            Toast.makeText(getApplicationContext(),"oops please uninstall this app and install again",Toast.LENGTH_LONG).show();
        }

        dashbord_icon=(GridView)findViewById(R.id.dashboard_icon);
        Custom_Adapter_Dashboard_grid customAdapter_list_icon=new Custom_Adapter_Dashboard_grid(InstallationGuide_Activity.this,dashbord_list1);
        dashbord_icon.setAdapter(customAdapter_list_icon);
        dashbord_icon.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object o = dashbord_icon.getItemAtPosition(position);
                // The grid position selects the action: 0 opens the vehicle type list, and 1 shows
                // a dialog saying the feature is not available.
                if(position==0) {
                    Intent i_vehicle_type_list = new Intent(InstallationGuide_Activity.this, VehicleTypeList_Activity.class);
                    // REORDER_TO_FRONT brings an existing VehicleTypeList_Activity forward instead
                    // of stacking a new copy; SINGLE_TOP does the same when it is already on top.
                    i_vehicle_type_list.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                            Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(i_vehicle_type_list);

                }
               else if(position==1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(InstallationGuide_Activity.this);
                    builder.setMessage("Currently this feature is not available !");
                    builder.setCancelable(false);

                    builder.setPositiveButton(
                            "ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });


                    builder.show();
                }
                else if(position==2) {
                    Intent i_travels = new Intent(InstallationGuide_Activity.this, Activity_Main_Clint_List.class);
                    Bundle b1 = new Bundle();
                    b1.putString("key", "travels");
                    i_travels.putExtras(b1);
                    i_travels.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                            Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(i_travels);

                }
               else if(position==3) {
                    Intent i_education = new Intent(InstallationGuide_Activity.this, Activity_Main_Clint_List.class);
                    Bundle b1 = new Bundle();
                    b1.putString("key", "education");
                    i_education.putExtras(b1);
                    i_education.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                            Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(i_education);
                }
                else if(position==5){
                    Intent i_field_testing=new Intent(InstallationGuide_Activity.this,Activity_Field_Testing.class);
                    i_field_testing.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                            Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(i_field_testing);
                } else {
                    Intent intent=new Intent(InstallationGuide_Activity.this, Activity_RPT_Device_Testing.class);
                    Intent i_rpt_new_sales=new Intent(InstallationGuide_Activity.this,Activity_RPT_Device_Testing.class);
                   i_rpt_new_sales.putExtra("device_model","new_sales");
                    startActivity(i_rpt_new_sales);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                            Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Returns true only when Play services report SUCCESS. A user-recoverable error shows the
     * services' own fix-it dialog; any other error finishes this activity. Both failure cases
     * return false.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(this);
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
     * Gets the current registration ID for application on GCM service.
     * <p>
     * If result is empty, the registration has failed.
     *
     * @return registration ID, or empty string if there is no existing
     *         registration ID.
     */
    private String getRegistrationId(Context context) {
        // The stored id is read from the preferences file opened by getGCMPreferences, with "" as
        // the default when no id has been saved.
        final SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString(Util.PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            return "";
        }

        return registrationId;
    }

    /**
     * @return Application's {@code SharedPreferences}.
     */
    private SharedPreferences getGCMPreferences(Context context) {
        // The preferences file is named after Activity_Register_Login's simple class name, so any
        // code opening preferences under that same name sees the same values.
        return getSharedPreferences(Activity_Register_Login.class.getSimpleName(),
                Context.MODE_PRIVATE);
    }

    /**
     * The first back press only closes an open drawer. Otherwise super finishes this activity and
     * the dashboard is started explicitly.
     */
    @Override
    public void onBackPressed() {

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
            startActivity(new Intent(InstallationGuide_Activity.this, Activity_Drawer_Dashboard.class));
        }
    }

    /**
     * The dealer status is read fresh from the database on every selection but is used only by the
     * staff_profile branch. There it must be non-null, because equals is called on it.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item)
    {
        int id = item.getItemId();
        Database_for_Api_key object=new Database_for_Api_key(InstallationGuide_Activity.this);
        dealer=object.get_dealer_status();
        System.out.println(".....dealer/////"+dealer);
        if (id == R.id.device_diagnostics_btn) {
            try{
                Intent i_diagnostisc = new Intent(InstallationGuide_Activity.this, Activity_Diagnostics.class);
                i_diagnostisc.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(i_diagnostisc);
            }catch (Exception e){
            }

        } else if (id == R.id.logistics_btn) {
            try{
                Intent i_logostic = new Intent(InstallationGuide_Activity.this, Activity_Main_Clint_List.class);
                Bundle b = new Bundle();
                b.putString("key", "logistics");
                i_logostic.putExtras(b);
                // Unlike most items, this one uses NEW_TASK with CLEAR_TOP; if the client list is
                // already in the task, the activities above it are removed.
                i_logostic.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i_logostic);
            }
            catch (Exception e){

              System.out.print("error"+e);
            }

        }
        else if (id == R.id.education_btn) {
            Intent i_education = new Intent(InstallationGuide_Activity.this, Activity_Main_Clint_List.class);
            Bundle b = new Bundle();
            b.putString("key", "education");
            i_education.putExtras(b);
            i_education.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i_education);

        }
        else if (id == R.id.rpt_demo_btn) {
            Intent i_rpt_demo=new Intent(InstallationGuide_Activity.this, Activity_RPT_basic_Page.class);
            i_rpt_demo.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                    Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(i_rpt_demo);
        }
        else if (id == R.id.fisld_testing_btn) {
            Intent i_field_testing=new Intent(InstallationGuide_Activity.this,Activity_Field_Testing.class);
            i_field_testing.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                    Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(i_field_testing);
        }
        else if (id == R.id.travels_btn) {
            Intent i_travels = new Intent(InstallationGuide_Activity.this, Activity_Main_Clint_List.class);
            Bundle b = new Bundle();
            b.putString("key",  "travels");
            i_travels.putExtras(b);
            i_travels.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i_travels);
        }
        else if (id == R.id.staff_profile)
        {
            // Only the exact string "false" opens the staff profile; any other stored value opens
            // the dealer profile.
            if(dealer.equals("false")){
                Intent i_profile = new Intent(InstallationGuide_Activity.this, Activity_Main_staff_profile.class);
                i_profile.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(i_profile);
            }
            else {
                Intent i_profile = new Intent(InstallationGuide_Activity.this, Activity_Main_dealer_profile.class);
                i_profile.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(i_profile);
            }

        }
        else if(id == R.id.advance) {
            Intent i_advnace = new Intent(InstallationGuide_Activity.this, Activity_Advance.class);
            i_advnace.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                    Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(i_advnace);
        }
        else if(id == R.id.installation_guide){
            // Starts this same class. With REORDER_TO_FRONT and SINGLE_TOP, the existing instance
            // is brought forward instead of creating a duplicate.
            Intent i_install_guide=new Intent(InstallationGuide_Activity.this,InstallationGuide_Activity.class);
            i_install_guide.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                    Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(i_install_guide);
        }

        else if (id == R.id.System_log) {
            System.out.println("this**********is******logout");
            AlertDialog.Builder builder = new AlertDialog.Builder(InstallationGuide_Activity.this);
            builder.setCancelable(false);
            builder.setMessage("Do you want to logout?");

            builder.setPositiveButton(
                    "Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {
                            // Yes only starts the logout service; the dialog is not dismissed
                            // here.
                            startService(new Intent(getApplicationContext(), Service_for_stop_Gcm_service_while_logout.class));
                        }
                    });

            builder.setNegativeButton(
                    "No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {
                            dialog.cancel();
                        }
                    });

            AlertDialog dialog = builder.create();
            dialog.show();
        }
        else
        {
            // Any drawer id not matched above returns to the dashboard.
            startActivity(new Intent(InstallationGuide_Activity.this,Activity_Drawer_Dashboard.class));
        }


        // The drawer is closed after every choice, and true is returned so the item is treated as
        // handled.
        drawer =  (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The inflated menu is cleared at once, so the action bar shows only the LOGOUT item,
        // added in group 1 with order 4.
        menu.clear();
        menu.add(1, R.id.System_log, 4, "LOGOUT");
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // Shows the same confirmation dialog as the drawer's logout item.
        if (id == R.id.System_log) {
            AlertDialog.Builder builder = new AlertDialog.Builder(InstallationGuide_Activity.this);
            builder.setCancelable(false);
            builder.setMessage("Do you want to logout?");

            builder.setPositiveButton(
                    "Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {
                            startService(new Intent(getApplicationContext(), Service_for_stop_Gcm_service_while_logout.class));
                        }
                    });

            builder.setNegativeButton(
                    "No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {
                            dialog.cancel();
                        }
                    });

            AlertDialog dialog = builder.create();
            dialog.show();


        }
        // super is also called for the logout item, after its dialog has been shown.
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only results for request code 123 are handled. An empty result or a denial finishes this
        // activity.
        if (requestCode == 123) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Log.d("PLAYGROUND", "Permission has been granted");

            } else {

                Log.d("PLAYGROUND", "Permission has been denied or request cancelled");
                finish();
            }
        }

    }

    /**
     * fabBtn is assigned in onCreate; before that this returns null.
     */
    public FloatingActionButton getFloatingActionButton()
    {
        return fabBtn;
    }

    public void hide_fabbtn()
    {
    // Called before onCreate has run, this throws, because fabBtn is still null then.
    fabBtn.hide();
    }
    /**
     * Builds the two grid entries, PDF and video, each with an unread count of 0; their order
     * gives grid positions 0 and 1.
     */
    private List<ItemObj_for_Dashbord_list> getAllItemObject(){
        List<ItemObj_for_Dashbord_list> allItems = new ArrayList<ItemObj_for_Dashbord_list>();
        allItems.add(new ItemObj_for_Dashbord_list(R.drawable.pdf_files_icon, "Installation PDF ",0));
        allItems.add(new ItemObj_for_Dashbord_list(R.drawable.video_icon, "Installation Video ",0));

        return allItems;
    }



}
