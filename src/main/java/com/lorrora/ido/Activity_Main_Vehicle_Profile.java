/*
 * Shows a read-only vehicle and client profile built entirely from string extras in the launching
 * intent. onCreate copies thirteen extras into fields, looks up thirteen TextViews and writes each
 * value into its view. Nothing is fetched from the network or saved here. The action bar's up
 * arrow is routed to the same path as the back button.
 */
package com.lorrora.ido;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONObject;

public class Activity_Main_Vehicle_Profile extends AppCompatActivity {
    public ArrayList<String> get_clint_details = new ArrayList<>();
    String Name, Designation, DOB, Company, Address, Installed_date, Mobile, Email, Vehicle_Count, Client_Id, Software_Plan, Device_Type, IID;
    TextView client_id, client_name, company_name, no_of_vehivle, Email_id, Installed, mobile_no, dob, designation, address, software_plan, devicetype, iid;
    JSONObject jsonobj;
    String content;
    String getcontent_for_validate;
    Button btn;
    EditText subject, discription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vehicle_profile);
        // getSupportActionBar() returns non-null only when the activity's theme supplies an action
        // bar, and the two calls below depend on that.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        setTitle("Vehicle Profile");

        try {
            if (getIntent() != null) {
                // getExtras() returns null when the intent carries no extras; the first getString
                // then throws, the catch shows the toast, and every field stays null.
                Bundle bundle = getIntent().getExtras();
                Client_Id = bundle.getString("Client_Id");
                Name = bundle.getString("Name");
                Designation = bundle.getString("Designation");
                DOB = bundle.getString("DOB");
                Company = bundle.getString("Company");
                Address = bundle.getString("Address");
                Installed_date = bundle.getString("Installed");
                Mobile = bundle.getString("Mobile");
                Email = bundle.getString("Email");
                Vehicle_Count = bundle.getString("Vehicle_Count");
                // The last three keys are lower-case ("software_plan", "devicetype", "iid"),
                // unlike the field names; Bundle.getString returns null for a key the sender did
                // not put, so a mismatched key just leaves that field null.
                Software_Plan = bundle.getString("software_plan");
                Device_Type = bundle.getString("devicetype");
                IID = bundle.getString("iid");

            }
        } catch (Exception e) {
            Toast.makeText(this, "network error!! try again", Toast.LENGTH_LONG).show();
        }

        client_id = (TextView) findViewById(R.id.client_id);
        client_name = (TextView) findViewById(R.id.client_name);
        company_name = (TextView) findViewById(R.id.company_name);
        no_of_vehivle = (TextView) findViewById(R.id.no_of_vehicle);
        Email_id = (TextView) findViewById(R.id.email_id);
        Installed = (TextView) findViewById(R.id.installed);
        mobile_no = (TextView) findViewById(R.id.mobile_no);
        dob = (TextView) findViewById(R.id.dob);
        designation = (TextView) findViewById(R.id.designtion);
        address = (TextView) findViewById(R.id.Address);
        software_plan = (TextView) findViewById(R.id.software_plan);
        devicetype = (TextView) findViewById(R.id.devicetype);
        iid = (TextView) findViewById(R.id.iid);


        // These calls run whether or not the try above succeeded, so a missing or failed extra
        // shows as an empty view rather than stopping the screen.
        client_id.setText(Client_Id);
        client_name.setText(Name);
        company_name.setText(Company);
        no_of_vehivle.setText(Vehicle_Count);
        Email_id.setText(Email);
        mobile_no.setText(Mobile);
        dob.setText(DOB);
        designation.setText(Designation);
        address.setText(Address);
        Installed.setText(Installed_date);
        software_plan.setText(Software_Plan);
        devicetype.setText(Device_Type);
        iid.setText(IID);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate, so tapping it behaves exactly
        // like the back button; other items go to the framework's handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }



}
