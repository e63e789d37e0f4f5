/*
 * Collects a new vehicle's details for the device model passed in the launching intent, checks the
 * required fields, and sends them as one query string to a server endpoint chosen by model.
 * onCreate binds the views and reads the intent extras, then shows or hides feature controls for
 * each model group. The submit button runs the Saripaar validator, whose success callback applies
 * the spinner and model checks before starting send_clint_data_to_server. That task maps the
 * server's plain-text reply to a dialog, and on "success" the dialog's OK button starts
 * Getdataformaps. Getdataformaps reloads the client's vehicle list into Device_Id and V_No and
 * opens Activity_Main_Vehicle_List with them. Both tasks write the activity fields Api_key and
 * content, and the success path runs them one after the other, never together.
 */
package com.lorrora.ido;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AlertDialog.Builder;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Required;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Validator.ValidationListener so the validator built in onCreate can report back
 * through onValidationSucceeded or onValidationFailed after each submit tap.
 */
public class Activity_Add_vehicle extends AppCompatActivity implements Validator.ValidationListener {

    /**
     * Holds the last vehicle-list reply parsed by Getdataformaps.onPostExecute; nothing else reads
     * it.
     */
    JSONObject jsonobj;
    Button submit;
    List<String> Address = new ArrayList<String>();
    /**
     * Device_Id and V_No are replaced by the lists in the launching intent's extras.
     * Getdataformaps clears both and refills them side by side, so index i of each list belongs to
     * the same vehicle entry.
     */
    List<String> Device_Id = new ArrayList<String>();
    List<String> V_No = new ArrayList<String>();

    /**
     * The order values 1 to 7 set the sequence in which Saripaar checks the fields: iid,
     * vehicle_no, tank_capacity, no_of_tanks, odometer_value, fuel_low_value, fuel_high_value.
     * description carries no rule, so an empty description is sent as an empty desc parameter.
     */
    @Required(order = 3)
    private EditText tank_capacity;
    @Required(order = 4)
    private EditText no_of_tanks;
    @Required(order = 2)
    private EditText vehicle_no;
    @Required(order = 5)
    private EditText odometer_value;
    private EditText description;
    @Required(order = 1)
    private EditText iid;
    @Required(order = 7)
    private EditText fuel_high_value;
    @Required(order = 6)
    private EditText fuel_low_value;
    /**
     * Loaded from Database_for_Api_key at the start of each background request and sent as the key
     * parameter. It is logged only as "key loaded" or "no key", and URL logs are cut before
     * "&key=", so its value never reaches the log.
     */
    String Api_key;
    /**
     * checking_vehickle_type is the device model from extra "key" and selects the layout, the
     * validation branch and the endpoint. content is the raw server reply shared by both tasks.
     * getcontent_for_validate is the copy that Getdataformaps.onPostExecute tests. device_type is
     * only passed on to the list screen.
     */
    String client_id, checking_vehickle_type, content, email_id, getcontent_for_validate, device_type;
    CheckBox fuel_reverse, fuel_sensor,admin,feature_fuel,feature_ac,feature_temprature,feature_tripe;
    Spinner relay_type,vehicle_type,feature_type,plan_type;
    /**
     * Index 0 is a hint. Each adapter disables position 0, and onValidationSucceeded compares the
     * selected text with this exact string, so rewording the hint needs the same change there.
     * "Bike" is also matched literally in the Moto GPS check.
     */
    static final String vehicle_type_spinner[] = {"Select vehicle type", "Ambulance","Bike","Bin Truck","Bus","Cabriolet", "Car", "Car-Hybrid","Car-Luxury","Car-Police","Car-Sports","Coach","Container","Crane","Double Decker Bus","Farm Tractor","Fire Truck", "Fuel Tank Truck","JCB","Jeep","Lorry","Mini Bus","Mini Car","Mini Tempo","Mini Truck","Oil Truck","Recovery Truck","School Bus", "Scooter","Service Truck","Taxi","Tempo","Truck","Trailer Truck","Tanker Lorry", "Van"};
    /**
     * "Select relay" is the hint checked in onValidationSucceeded. The relay check comes before
     * every model branch, so a relay is required for all models.
     */
    static final String relay_type_spinner[] = {"Select relay", "NC", "12", "24"};
    /**
     * "Select feature" is the hint the ten non-fuel models must move away from before submitting;
     * the chosen text is sent as the features parameter.
     */
    static final String feature_type_spinner[] = {"Select feature", "ING","AC"};
    /**
     * Wrapped in ArrayList so each ArrayAdapter gets its own list built from the static arrays.
     */
    final List<String> vehicle_type_array = new ArrayList<String>(Arrays.asList(vehicle_type_spinner));
    final List<String> relay_type_array = new ArrayList<String>(Arrays.asList(relay_type_spinner));
    final List<String> feature_type_array = new ArrayList<String>(Arrays.asList(feature_type_spinner));
    /**
     * plan_types is filled in onCreate with a plan label for the first two model groups and sent
     * untrimmed as the plan parameter. Other models send whatever text the layout gives it.
     */
    TextView device_model_text,plan_types,Feature;
    Validator validator;
    /**
     * Shown only while feature_fuel is checked. Its low and high fields stay required by the
     * validator whatever their visibility.
     */
    LinearLayout fuel_settings;


    /**
     * The window flags, orientation and content view are set first because every findViewById
     * below needs the inflated activity_add_vehicle layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display on while this screen is visible, including during the blocking server
        // dialogs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_add_vehicle);
        // Turning on home-as-up makes the action bar arrow deliver android.R.id.home, which
        // onOptionsItemSelected sends to onBackPressed.
        ActionBar ab = getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);

        // These containers are locals because only the model checks below toggle them.
        LinearLayout feature_layout=(LinearLayout)findViewById(R.id.feature_layout);
        LinearLayout feature_settings=(LinearLayout)findViewById(R.id.Feature_settings);
        LinearLayout tank_capacity_linear=(LinearLayout)findViewById(R.id.tank_capacity_linear);
        LinearLayout no_of_tank_linear=(LinearLayout)findViewById(R.id.no_of_tank_linear);
        feature_type=(Spinner)findViewById(R.id.Feature_type_Spinner);
        feature_tripe=(CheckBox)findViewById(R.id.trip);
        Feature=(TextView)findViewById(R.id.feature);
        feature_fuel=(CheckBox) findViewById(R.id.fuel);
        feature_ac=(CheckBox) findViewById(R.id.ac);
        feature_temprature=(CheckBox) findViewById(R.id.temprature);

        plan_types=(TextView)findViewById(R.id.plan_type);

        // Any exception while reading extras, such as an intent without extras, is printed and
        // skipped. The screen still opens with the fields read so far, and the rest stay null.
        try {
            if (getIntent() != null) {
                // Extras read here: "key" for the model, "client_id", "Email_id", "vehicle_type",
                // and the string lists "Device_Id" and "V_No".
                checking_vehickle_type = getIntent().getExtras().getString("key");
                client_id=getIntent().getExtras().getString("client_id");
                email_id=getIntent().getExtras().getString("Email_id");
                device_type=getIntent().getExtras().getString("vehicle_type");
                Device_Id =getIntent().getExtras().getStringArrayList("Device_Id");
                V_No =getIntent().getExtras().getStringArrayList("V_No");
                System.out.println(checking_vehickle_type+","+getIntent().getExtras());

                if (checking_vehickle_type!=null) {

                    System.out.println(checking_vehickle_type+","+getIntent().getExtras());

                    // These ten models show the feature spinner, hide the feature checkbox panel
                    // and both tank rows, and set the first plan label. Each of them later needs a
                    // feature choice in onValidationSucceeded and posts to
                    // Util.add_vehicle_ZGTF101.
                    if (checking_vehickle_type.equals("Single GPS")|| checking_vehickle_type.equals("Mini GPS")||checking_vehickle_type.equals("Secure GPS")|| checking_vehickle_type.equals("SOS GPS")||checking_vehickle_type.equals("Moto GPS")|| checking_vehickle_type.equals("SPY GPS") || checking_vehickle_type.equals("AIS 140 R1 GPS")|| checking_vehickle_type.equals("AIS 140 R2 GPS")||checking_vehickle_type.equals("AIS 140 R3 GPS")|| checking_vehickle_type.equals("Portable GPS")) {
                        System.out.println(checking_vehickle_type+","+getIntent().getExtras());
                        feature_type.setVisibility(View.VISIBLE);
                        feature_settings.setVisibility(View.GONE);
                        tank_capacity_linear.setVisibility(View.GONE);
                        no_of_tank_linear.setVisibility(View.GONE);
                        plan_types.setText("Red Track");

                    } else if(checking_vehickle_type.equals("BlackKite Fleet") || checking_vehickle_type.equals("Fuel GPS V1") || checking_vehickle_type.equals("Fuel GPS V2")){
                        plan_types.setText("Yellow Track");
                        feature_tripe.setVisibility(View.GONE);

                        feature_layout.setVisibility(View.GONE);
                        // Checking temperature disables the fuel checkbox but does not uncheck it.
                        // If fuel was already ticked, fuel=true and its panel stay in place.
                        // Example: tick fuel, then temperature, and both flags are sent true.
                        feature_temprature.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (feature_temprature.isChecked()) {
                                    feature_fuel.setEnabled(false);
                                } else {
                                    feature_fuel.setEnabled(true);

                                }
                            }
                        });


                    }
                    else {
                        // Any other model only hides feature_layout and keeps the plan text from
                        // the layout.
                        feature_layout.setVisibility(View.GONE);
                    }

                }

            }

        }catch (Exception e){
            e.printStackTrace();
        }


        // client_id may be null here. String concatenation then shows "Add vehicle (null)".
        setTitle("Add vehicle" + " (" + client_id + ")");

        fuel_settings=(LinearLayout)findViewById(R.id.fuel_settings);
        admin=(CheckBox) findViewById(R.id.admin);
        // Toggling admin hides the soft keyboard, using the checkbox's own window token, so the
        // form below is not covered.
        admin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(compoundButton.getWindowToken(), 0);
            }
        });
        fuel_reverse=(CheckBox) findViewById(R.id.fuel_reverse);
        fuel_sensor=(CheckBox) findViewById(R.id.fuel_sensor);
        device_model_text=(TextView)findViewById(R.id.device_type);
        iid = (EditText) findViewById(R.id.install_id);
        vehicle_no = (EditText) findViewById(R.id.vehicle_no_edit);
        tank_capacity = (EditText) findViewById(R.id.tang_capacity_edit);
        no_of_tanks = (EditText) findViewById(R.id.no_of_tanks_edit);
        odometer_value = (EditText) findViewById(R.id.odometer_edit);
        description = (EditText) findViewById(R.id.description_edit);
        fuel_low_value=(EditText)findViewById(R.id.feature_fuel_low_edit);
        fuel_high_value=(EditText)findViewById(R.id.feature_fuel_high_edit);
        vehicle_type = (Spinner) findViewById(R.id.vehicle_type);
        relay_type = (Spinner) findViewById(R.id.relay_type_Spinner);

        // A null model leaves the label empty, because TextView.setText treats null as empty text.
        device_model_text.setText(checking_vehickle_type);

        // Uses a click listener, so only user taps toggle the panel. For model "ZFM-D311" it also
        // locks or unlocks temperature, the opposite of the temperature listener set up for the
        // fuel group.
        feature_fuel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feature_fuel.isChecked()) {
                    fuel_settings.setVisibility(View.VISIBLE);
                    if (checking_vehickle_type.equals("ZFM-D311")) {
                        feature_temprature.setEnabled(false);


                    }
                } else {
                    fuel_settings.setVisibility(View.GONE);
                    if (checking_vehickle_type.equals("ZFM-D311")) {
                        feature_temprature.setEnabled(true);


                    }
                }
            }
        });


        // Saripaar reads the @Required EditText fields when validate() runs. Binding them above
        // therefore has to finish before the first submit tap, which onCreate completing
        // guarantees.
        validator = new Validator(this);
        validator.setValidationListener(this);


        // Position 0 cannot be tapped and is drawn grey, so it acts as a hint. A spinner starts at
        // position 0, so an untouched spinner still reports "Select vehicle type", which
        // onValidationSucceeded rejects.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, vehicle_type_array) {

            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be use for hint
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0)
                    tv.setTextColor(Color.GRAY);
                else
                    tv.setTextColor(Color.BLACK);
                return view;
            }

        };

        // Same hint handling for the relay list: position 0 is disabled and grey, and all other
        // entries are black and selectable.
        ArrayAdapter<String> spinnerArrayAdapter2 = new ArrayAdapter<String>(this, R.layout.spinner_item, relay_type_array) {

            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be use for hint
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0)
                    tv.setTextColor(Color.GRAY);
                else
                    tv.setTextColor(Color.BLACK);
                return view;
            }

        };

        // Same hint handling for the feature list. The spinner stays bound for every model even
        // where onCreate leaves it hidden.
        ArrayAdapter<String> spinnerArrayAdapter3 = new ArrayAdapter<String>(this, R.layout.spinner_item, feature_type_array) {

            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be use for hint
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0)
                    tv.setTextColor(Color.GRAY);
                else
                    tv.setTextColor(Color.BLACK);
                return view;
            }

        };
        // The dropdown rows reuse spinner_item, so getDropDownView's TextView cast holds for every
        // row.
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
        spinnerArrayAdapter2.setDropDownViewResource(R.layout.spinner_item);
        spinnerArrayAdapter3.setDropDownViewResource(R.layout.spinner_item);

        vehicle_type.setAdapter(spinnerArrayAdapter);
        relay_type.setAdapter(spinnerArrayAdapter2);
        feature_type.setAdapter(spinnerArrayAdapter3);



        // The submit control has the id button_login in this layout.
        submit = (Button) findViewById(R.id.button_login);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts validation of every @Required field, which ends in onValidationSucceeded
                // or onValidationFailed. Only the success path sends anything to the server.
                validator.validate();
                System.out.println("************button clicked");


            }


        });

    }

    /**
     * Checks run in order: vehicle type hint, relay hint, then the model. The ten non-fuel models
     * also need a feature, and Moto GPS needs vehicle type "Bike". Every other model, the fuel
     * ones included, is sent without a feature check. Example: Moto GPS with "Car" shows a dialog
     * and sends nothing.
     */
    @Override
    public void onValidationSucceeded() { // when entered data is correctly validated

        if (vehicle_type.getSelectedItem().toString().equals("Select vehicle type")) {
            Toast.makeText(getApplicationContext(), "please select vehicle type...", Toast.LENGTH_LONG).show();

        } else if (relay_type.getSelectedItem().toString().equals("Select relay")) {
            Toast.makeText(getApplicationContext(), "please select relay...", Toast.LENGTH_LONG).show();

        } else if(checking_vehickle_type.equals("Single GPS")){
            if (feature_type.getSelectedItem().toString().equals("Select feature")) {
                Toast.makeText(getApplicationContext(), "please select feature...", Toast.LENGTH_LONG).show();

            } else
            new send_clint_data_to_server().execute();
        } else if(checking_vehickle_type.equals("Mini GPS")){
            if (feature_type.getSelectedItem().toString().equals("Select feature")) {
                Toast.makeText(getApplicationContext(), "please select feature...", Toast.LENGTH_LONG).show();

            } else
            new send_clint_data_to_server().execute();
        }else if(checking_vehickle_type.equals("Secure GPS")){
            if (feature_type.getSelectedItem().toString().equals("Select feature")) {
                Toast.makeText(getApplicationContext(), "please select feature...", Toast.LENGTH_LONG).show();

            } else
            new send_clint_data_to_server().execute();
        }else if(checking_vehickle_type.equals("SOS GPS")){
            if (feature_type.getSelectedItem().toString().equals("Select feature")) {
                Toast.makeText(getApplicationContext(), "please select feature...", Toast.LENGTH_LONG).show();

            } else
                new send_clint_data_to_server().execute();
        }else if(checking_vehickle_type.equals("AIS 140 R1 GPS")){
            if (feature_type.getSelectedItem().toString().equals("Select feature")) {
                Toast.makeText(getApplicationContext(), "please select feature...", Toast.LENGTH_LONG).show();

            } else
                new send_clint_data_to_server().execute();
        }else if(checking_vehickle_type.equals("AIS 140 R2 GPS")){
            if (feature_type.getSelectedItem().toString().equals("Select feature")) {
                Toast.makeText(getApplicationContext(), "please select feature...", Toast.LENGTH_LONG).show();

            } else
                new send_clint_data_to_server().execute();
        }else if(checking_vehickle_type.equals("AIS 140 R3 GPS")){
            if (feature_type.getSelectedItem().toString().equals("Select feature")) {
                Toast.makeText(getApplicationContext(), "please select feature...", Toast.LENGTH_LONG).show();

            } else
                new send_clint_data_to_server().execute();
        }else if(checking_vehickle_type.equals("Portable GPS")){
            if (feature_type.getSelectedItem().toString().equals("Select feature")) {
                Toast.makeText(getApplicationContext(), "please select feature...", Toast.LENGTH_LONG).show();

            } else
                new send_clint_data_to_server().execute();
        }else if(checking_vehickle_type.equals("Moto GPS")){
            // The match is exact and case-sensitive against the spinner text "Bike".
            if (vehicle_type.getSelectedItem().toString().equals("Bike")) {
                if (feature_type.getSelectedItem().toString().equals("Select feature")) {
                    Toast.makeText(getApplicationContext(), "please select feature...", Toast.LENGTH_LONG).show();

                } else
                    new send_clint_data_to_server().execute();
            } else {
                // The dialog can only be closed with OK, whose handler does nothing. The user then
                // changes the vehicle type and submits again.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setCancelable(false);
                builder.setMessage("Moto GPS is allowed to install only for Bike");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                    }
                });


                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }

        }else if(checking_vehickle_type.equals("SPY GPS")){
            if (feature_type.getSelectedItem().toString().equals("Select feature")) {
                Toast.makeText(getApplicationContext(), "please select feature...", Toast.LENGTH_LONG).show();

            } else
                new send_clint_data_to_server().execute();
        }

        else {

            new send_clint_data_to_server().execute();
        }
    }

    /**
     * Saripaar passes one failed view and its rule. An EditText takes focus and shows the rule's
     * message inline; any other view gets a short toast instead.
     */
    @Override
    public void onValidationFailed(View failedView, Rule<?> failedRule) { // when entered data is not correctly validated
        String message = failedRule.getFailureMessage();

        if (failedView instanceof EditText) {
            failedView.requestFocus();
            ((EditText) failedView).setError(message);
        } else {
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs one add-vehicle request. onPreExecute shows a progress dialog that cannot be cancelled,
     * and every branch of onPostExecute dismisses it.
     */
    public class send_clint_data_to_server extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(Activity_Add_vehicle.this);
            dialog.setMessage(
                    "Please wait do not close app, waiting for server response");
            dialog.setCancelable(false);
            dialog.show();
        }

        /**
         * Loads the key, builds the query for the model, then reads the whole reply with a GET. It
         * returns the reply text, or null when the request throws.
         */
        @Override
        protected String doInBackground(String... strings) {
            try {
                // If the database read throws, the error is logged and Api_key keeps its earlier
                // value. That value may be null, which encodeParam sends as "null".
                Database_for_Api_key db = new Database_for_Api_key(Activity_Add_vehicle.this);
                Api_key = db.getApi_key();
                Log.e("value", "data" + (Api_key != null ? "key loaded" : "no key"));

            } catch (Exception e) {

                Log.e("this not work", "" + e);

            }
            String url = null;
            if (checking_vehickle_type != null) {
                System.out.println(checking_vehickle_type+",");
                // The ten non-fuel branches build the same query; only device_model changes,
                // through checking_vehickle_type. Every field value goes through encodeParam.
                // admin is appended as the raw text "true" or "false".
                if (checking_vehickle_type.equals("Single GPS")) {
                    System.out.println(checking_vehickle_type+",");



                    url = Util.add_vehicle_ZGTF101 + "?client_id=" + encodeParam(client_id) + "&email=" + encodeParam(email_id) + "&device_model=" + encodeParam(checking_vehickle_type) + "&install_id=" + encodeParam(iid.getText().toString().trim()) + "&veh_no=" + encodeParam(vehicle_no.getText().toString().trim()) + "&veh_type=" + encodeParam(vehicle_type.getSelectedItem().toString().trim())  + "&plan=" + encodeParam(plan_types.getText().toString()) + "&odometer=" + encodeParam(odometer_value.getText().toString().trim()) + "&desc=" + encodeParam(description.getText().toString().trim()) + "&admin=" + admin.isChecked() + "&relay=" + encodeParam(relay_type.getSelectedItem().toString().trim())+ "&features=" + encodeParam(feature_type.getSelectedItem().toString().trim())+"&key=" + encodeParam(Api_key);

                    // Splitting on "&key=" and logging element 0 drops the key. encodeParam
                    // percent-encodes '&' and '=', so "&key=" appears only at the key parameter.
                    Log.i("trace", "url" + url.split("&key=")[0]);

                } else if (checking_vehickle_type.equals("Mini GPS")) {
                    System.out.println(checking_vehickle_type+",");



                    url = Util.add_vehicle_ZGTF101 + "?client_id=" + encodeParam(client_id) + "&email=" + encodeParam(email_id) + "&device_model=" + encodeParam(checking_vehickle_type) + "&install_id=" + encodeParam(iid.getText().toString().trim()) + "&veh_no=" + encodeParam(vehicle_no.getText().toString().trim()) + "&veh_type=" + encodeParam(vehicle_type.getSelectedItem().toString().trim())  + "&plan=" + encodeParam(plan_types.getText().toString()) + "&odometer=" + encodeParam(odometer_value.getText().toString().trim()) + "&desc=" + encodeParam(description.getText().toString().trim()) + "&admin=" + admin.isChecked() + "&relay=" + encodeParam(relay_type.getSelectedItem().toString().trim())+ "&features=" + encodeParam(feature_type.getSelectedItem().toString().trim())+"&key=" + encodeParam(Api_key);

                    Log.i("trace", "url" + url.split("&key=")[0]);

                } else if (checking_vehickle_type.equals("Secure GPS")) {
                    System.out.println(checking_vehickle_type+",");



                    url = Util.add_vehicle_ZGTF101 + "?client_id=" + encodeParam(client_id) + "&email=" + encodeParam(email_id) + "&device_model=" + encodeParam(checking_vehickle_type) + "&install_id=" + encodeParam(iid.getText().toString().trim()) + "&veh_no=" + encodeParam(vehicle_no.getText().toString().trim()) + "&veh_type=" + encodeParam(vehicle_type.getSelectedItem().toString().trim())  + "&plan=" + encodeParam(plan_types.getText().toString()) + "&odometer=" + encodeParam(odometer_value.getText().toString().trim()) + "&desc=" + encodeParam(description.getText().toString().trim()) + "&admin=" + admin.isChecked() + "&relay=" + encodeParam(relay_type.getSelectedItem().toString().trim())+ "&features=" + encodeParam(feature_type.getSelectedItem().toString().trim())+"&key=" + encodeParam(Api_key);

                    Log.i("trace", "url" + url.split("&key=")[0]);

                }else if (checking_vehickle_type.equals("SOS GPS")) {
                    System.out.println(checking_vehickle_type+",");



                    url = Util.add_vehicle_ZGTF101 + "?client_id=" + encodeParam(client_id) + "&email=" + encodeParam(email_id) + "&device_model=" + encodeParam(checking_vehickle_type) + "&install_id=" + encodeParam(iid.getText().toString().trim()) + "&veh_no=" + encodeParam(vehicle_no.getText().toString().trim()) + "&veh_type=" + encodeParam(vehicle_type.getSelectedItem().toString().trim())  + "&plan=" + encodeParam(plan_types.getText().toString()) + "&odometer=" + encodeParam(odometer_value.getText().toString().trim()) + "&desc=" + encodeParam(description.getText().toString().trim()) + "&admin=" + admin.isChecked() + "&relay=" + encodeParam(relay_type.getSelectedItem().toString().trim())+ "&features=" + encodeParam(feature_type.getSelectedItem().toString().trim())+"&key=" + encodeParam(Api_key);

                    Log.i("trace", "url" + url.split("&key=")[0]);

                }
                else if (checking_vehickle_type.equals("Moto GPS")) {
                    System.out.println(checking_vehickle_type+",");



                    url = Util.add_vehicle_ZGTF101 + "?client_id=" + encodeParam(client_id) + "&email=" + encodeParam(email_id) + "&device_model=" + encodeParam(checking_vehickle_type) + "&install_id=" + encodeParam(iid.getText().toString().trim()) + "&veh_no=" + encodeParam(vehicle_no.getText().toString().trim()) + "&veh_type=" + encodeParam(vehicle_type.getSelectedItem().toString().trim())  + "&plan=" + encodeParam(plan_types.getText().toString()) + "&odometer=" + encodeParam(odometer_value.getText().toString().trim()) + "&desc=" + encodeParam(description.getText().toString().trim()) + "&admin=" + admin.isChecked() + "&relay=" + encodeParam(relay_type.getSelectedItem().toString().trim())+ "&features=" + encodeParam(feature_type.getSelectedItem().toString().trim())+"&key=" + encodeParam(Api_key);

                    Log.i("trace", "url" + url.split("&key=")[0]);

                } else if (checking_vehickle_type.equals("SPY GPS")) {
                    System.out.println(checking_vehickle_type+",");



                    url = Util.add_vehicle_ZGTF101 + "?client_id=" + encodeParam(client_id) + "&email=" + encodeParam(email_id) + "&device_model=" + encodeParam(checking_vehickle_type) + "&install_id=" + encodeParam(iid.getText().toString().trim()) + "&veh_no=" + encodeParam(vehicle_no.getText().toString().trim()) + "&veh_type=" + encodeParam(vehicle_type.getSelectedItem().toString().trim())  + "&plan=" + encodeParam(plan_types.getText().toString()) + "&odometer=" + encodeParam(odometer_value.getText().toString().trim()) + "&desc=" + encodeParam(description.getText().toString().trim()) + "&admin=" + admin.isChecked() + "&relay=" + encodeParam(relay_type.getSelectedItem().toString().trim())+ "&features=" + encodeParam(feature_type.getSelectedItem().toString().trim())+"&key=" + encodeParam(Api_key);

                    Log.i("trace", "url" + url.split("&key=")[0]);
                }
                else if (checking_vehickle_type.equals("AIS 140 R1 GPS")) {
                    System.out.println(checking_vehickle_type+",");



                    url = Util.add_vehicle_ZGTF101 + "?client_id=" + encodeParam(client_id) + "&email=" + encodeParam(email_id) + "&device_model=" + encodeParam(checking_vehickle_type) + "&install_id=" + encodeParam(iid.getText().toString().trim()) + "&veh_no=" + encodeParam(vehicle_no.getText().toString().trim()) + "&veh_type=" + encodeParam(vehicle_type.getSelectedItem().toString().trim())  + "&plan=" + encodeParam(plan_types.getText().toString()) + "&odometer=" + encodeParam(odometer_value.getText().toString().trim()) + "&desc=" + encodeParam(description.getText().toString().trim()) + "&admin=" + admin.isChecked() + "&relay=" + encodeParam(relay_type.getSelectedItem().toString().trim())+ "&features=" + encodeParam(feature_type.getSelectedItem().toString().trim())+"&key=" + encodeParam(Api_key);

                    Log.i("trace", "url" + url.split("&key=")[0]);

                }
                else if (checking_vehickle_type.equals("AIS 140 R2 GPS")) {
                    System.out.println(checking_vehickle_type+",");



                    url = Util.add_vehicle_ZGTF101 + "?client_id=" + encodeParam(client_id) + "&email=" + encodeParam(email_id) + "&device_model=" + encodeParam(checking_vehickle_type) + "&install_id=" + encodeParam(iid.getText().toString().trim()) + "&veh_no=" + encodeParam(vehicle_no.getText().toString().trim()) + "&veh_type=" + encodeParam(vehicle_type.getSelectedItem().toString().trim())  + "&plan=" + encodeParam(plan_types.getText().toString()) + "&odometer=" + encodeParam(odometer_value.getText().toString().trim()) + "&desc=" + encodeParam(description.getText().toString().trim()) + "&admin=" + admin.isChecked() + "&relay=" + encodeParam(relay_type.getSelectedItem().toString().trim())+ "&features=" + encodeParam(feature_type.getSelectedItem().toString().trim())+"&key=" + encodeParam(Api_key);

                    Log.i("trace", "url" + url.split("&key=")[0]);

                }
                else if (checking_vehickle_type.equals("AIS 140 R3 GPS")) {
                    System.out.println(checking_vehickle_type+",");



                    url = Util.add_vehicle_ZGTF101 + "?client_id=" + encodeParam(client_id) + "&email=" + encodeParam(email_id) + "&device_model=" + encodeParam(checking_vehickle_type) + "&install_id=" + encodeParam(iid.getText().toString().trim()) + "&veh_no=" + encodeParam(vehicle_no.getText().toString().trim()) + "&veh_type=" + encodeParam(vehicle_type.getSelectedItem().toString().trim())  + "&plan=" + encodeParam(plan_types.getText().toString()) + "&odometer=" + encodeParam(odometer_value.getText().toString().trim()) + "&desc=" + encodeParam(description.getText().toString().trim()) + "&admin=" + admin.isChecked() + "&relay=" + encodeParam(relay_type.getSelectedItem().toString().trim())+ "&features=" + encodeParam(feature_type.getSelectedItem().toString().trim())+"&key=" + encodeParam(Api_key);

                    Log.i("trace", "url" + url.split("&key=")[0]);

                }
                else if (checking_vehickle_type.equals("Portable GPS")) {
                    System.out.println(checking_vehickle_type+",");



                    url = Util.add_vehicle_ZGTF101 + "?client_id=" + encodeParam(client_id) + "&email=" + encodeParam(email_id) + "&device_model=" + encodeParam(checking_vehickle_type) + "&install_id=" + encodeParam(iid.getText().toString().trim()) + "&veh_no=" + encodeParam(vehicle_no.getText().toString().trim()) + "&veh_type=" + encodeParam(vehicle_type.getSelectedItem().toString().trim())  + "&plan=" + encodeParam(plan_types.getText().toString()) + "&odometer=" + encodeParam(odometer_value.getText().toString().trim()) + "&desc=" + encodeParam(description.getText().toString().trim()) + "&admin=" + admin.isChecked() + "&relay=" + encodeParam(relay_type.getSelectedItem().toString().trim())+ "&features=" + encodeParam(feature_type.getSelectedItem().toString().trim())+"&key=" + encodeParam(Api_key);

                    Log.i("trace", "url" + url.split("&key=")[0]);

                }
                else if (checking_vehickle_type.equals("BlackKite Fleet")) {
                    System.out.println(checking_vehickle_type+",");



                    // The fuel models post to Util.add_vehicle_ZFMD311 and add the tank, fuel
                    // threshold and fuel flag parameters. In these three branches odometer is not
                    // trimmed.
                    url = Util.add_vehicle_ZFMD311 + "?client_id=" + encodeParam(client_id) + "&email=" + encodeParam(email_id) + "&device_model=" + encodeParam(checking_vehickle_type) + "&install_id=" + encodeParam(iid.getText().toString().trim()) + "&veh_no=" + encodeParam(vehicle_no.getText().toString().trim()) + "&veh_type=" + encodeParam(vehicle_type.getSelectedItem().toString().trim())  + "&plan=" + encodeParam(plan_types.getText().toString()) + "&tank_cap=" + encodeParam(tank_capacity.getText().toString().trim()) + "&tanks=" + encodeParam(no_of_tanks.getText().toString().trim()) + "&odometer=" + encodeParam(odometer_value.getText().toString()) + "&desc=" + encodeParam(description.getText().toString().trim()) + "&admin=" + admin.isChecked() + "&relay=" + encodeParam(relay_type.getSelectedItem().toString().trim()) + "&fuel=" + feature_fuel.isChecked() + "&coolant=" + feature_temprature.isChecked()+ "&ac=" + feature_ac.isChecked() + "&fuel_low=" + encodeParam(fuel_low_value.getText().toString().trim()) + "&fuel_high=" + encodeParam(fuel_high_value.getText().toString().trim()) + "&fuel_reverse=" + fuel_reverse.isChecked() + "&fuel_sensor=" + fuel_sensor.isChecked() +"&key=" + encodeParam(Api_key);

                    Log.i("trace", "url" + url.split("&key=")[0]);

                } else if (checking_vehickle_type.equals("Fuel GPS V1")) {
                    System.out.println(checking_vehickle_type+",");



                    url = Util.add_vehicle_ZFMD311 + "?client_id=" + encodeParam(client_id) + "&email=" + encodeParam(email_id) + "&device_model=" + encodeParam(checking_vehickle_type) + "&install_id=" + encodeParam(iid.getText().toString().trim()) + "&veh_no=" + encodeParam(vehicle_no.getText().toString().trim()) + "&veh_type=" + encodeParam(vehicle_type.getSelectedItem().toString().trim())  + "&plan=" + encodeParam(plan_types.getText().toString()) + "&tank_cap=" + encodeParam(tank_capacity.getText().toString().trim()) + "&tanks=" + encodeParam(no_of_tanks.getText().toString().trim()) + "&odometer=" + encodeParam(odometer_value.getText().toString()) + "&desc=" + encodeParam(description.getText().toString().trim()) + "&admin=" + admin.isChecked() + "&relay=" + encodeParam(relay_type.getSelectedItem().toString().trim()) + "&fuel=" + feature_fuel.isChecked() + "&coolant=" + feature_temprature.isChecked()+ "&ac=" + feature_ac.isChecked() + "&fuel_low=" + encodeParam(fuel_low_value.getText().toString().trim()) + "&fuel_high=" + encodeParam(fuel_high_value.getText().toString().trim()) + "&fuel_reverse=" + fuel_reverse.isChecked() + "&fuel_sensor=" + fuel_sensor.isChecked() +"&key=" + encodeParam(Api_key);

                    Log.i("trace", "url" + url.split("&key=")[0]);

                } else if (checking_vehickle_type.equals("Fuel GPS V2")) {
                    System.out.println(checking_vehickle_type+",");



                    url = Util.add_vehicle_ZFMD311 + "?client_id=" + encodeParam(client_id) + "&email=" + encodeParam(email_id) + "&device_model=" + encodeParam(checking_vehickle_type) + "&install_id=" + encodeParam(iid.getText().toString().trim()) + "&veh_no=" + encodeParam(vehicle_no.getText().toString().trim()) + "&veh_type=" + encodeParam(vehicle_type.getSelectedItem().toString().trim())  + "&plan=" + encodeParam(plan_types.getText().toString()) + "&tank_cap=" + encodeParam(tank_capacity.getText().toString().trim()) + "&tanks=" + encodeParam(no_of_tanks.getText().toString().trim()) + "&odometer=" + encodeParam(odometer_value.getText().toString()) + "&desc=" + encodeParam(description.getText().toString().trim()) + "&admin=" + admin.isChecked() + "&relay=" + encodeParam(relay_type.getSelectedItem().toString().trim()) + "&fuel=" + feature_fuel.isChecked() + "&coolant=" + feature_temprature.isChecked()+ "&ac=" + feature_ac.isChecked() + "&fuel_low=" + encodeParam(fuel_low_value.getText().toString().trim()) + "&fuel_high=" + encodeParam(fuel_high_value.getText().toString().trim()) + "&fuel_reverse=" + fuel_reverse.isChecked() + "&fuel_sensor=" + fuel_sensor.isChecked() +"&key=" + encodeParam(Api_key);

                    Log.i("trace", "url" + url.split("&key=")[0]);

                } else {
                    // The default endpoint is Util.add_vehicle_ZBKFA321. Unlike the fuel branches,
                    // it sends ac before coolant and trims odometer.
                    System.out.println(checking_vehickle_type+",");

                    // The default branch is the only one that sends trip.
                    url = Util.add_vehicle_ZBKFA321 + "?client_id=" + encodeParam(client_id) + "&email=" + encodeParam(email_id) + "&device_model=" + encodeParam(checking_vehickle_type) + "&install_id=" + encodeParam(iid.getText().toString().trim()) + "&veh_no=" + encodeParam(vehicle_no.getText().toString().trim()) + "&veh_type=" + encodeParam(vehicle_type.getSelectedItem().toString().trim())  + "&plan=" + encodeParam(plan_types.getText().toString()) + "&tank_cap=" + encodeParam(tank_capacity.getText().toString().trim()) + "&tanks=" + encodeParam(no_of_tanks.getText().toString().trim()) + "&odometer=" + encodeParam(odometer_value.getText().toString().trim()) + "&desc=" + encodeParam(description.getText().toString().trim()) + "&admin=" + admin.isChecked() + "&relay=" + encodeParam(relay_type.getSelectedItem().toString().trim()) + "&fuel=" + feature_fuel.isChecked() + "&ac=" + feature_ac.isChecked() + "&coolant=" + feature_temprature.isChecked() + "&trip=" + feature_tripe.isChecked() + "&fuel_low=" + encodeParam(fuel_low_value.getText().toString().trim()) + "&fuel_high=" + encodeParam(fuel_high_value.getText().toString().trim()) + "&fuel_reverse=" + fuel_reverse.isChecked() + "&fuel_sensor=" + fuel_sensor.isChecked() + "&key=" + encodeParam(Api_key);

                    Log.i("trace", "url" + url.split("&key=")[0]);


                }
            }
            content = null;
            // Field values are already encoded and the booleans are plain words, so these
            // replacements can only change characters in the Util endpoint strings. Each newline,
            // space or apostrophe found there becomes %20.
            String request_url = url.replace("\n", "%20").replace(" ", "%20").replace("'", "%20");
            Log.i("trace", "url" + request_url.split("&key=")[0]);

            URL url1;

            try {
                URLConnection urlConnection;


                url1 = new URL(request_url);
                urlConnection = url1.openConnection();
                // Only the connect phase is limited, to 5000 ms. A reply that starts and then
                // stalls keeps the task waiting.
                urlConnection.setConnectTimeout(5000);
                urlConnection.setDoOutput(true);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

                StringBuilder stringBuilder = new StringBuilder();

                String line;
                // readLine removes line breaks and the lines are joined with nothing between them.
                // Example: a reply "succ\ness" becomes "success", which onPostExecute compares
                // exactly.
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append("" + line);
                }
                bufferedReader.close();

                // content is the activity field, shared with Getdataformaps. It is cleared before
                // the request, so a request that throws returns null.
                content = stringBuilder.toString();
                System.out.print(stringBuilder);
                System.out.println(content);

            } catch (Exception e) {
                System.out.println("******************************socket crossed*********************");
                e.printStackTrace();
            }


            return content;
        }


        @Override
        protected void onPostExecute(String content) {
            super.onPostExecute(content);

            if (content != null) {
                if (content.equals("success")) {
                    try {
                        Log.d(content, "<********this**************is value******>" + content);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // This dismiss refers to the task's ProgressDialog, because the local
                    // AlertDialog named dialog is declared further down this branch.
                    dialog.dismiss();
                    Builder builder = new Builder(Activity_Add_vehicle.this);

                    builder.setCancelable(false);
                    builder.setMessage("Vehicle added successfully");
                    builder.setPositiveButton("OK",  new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int arg1) {
                            // OK starts Getdataformaps, which reloads the vehicle list and leaves
                            // this screen. The other dialogs keep the user on the form to correct
                            // it.
                            new Getdataformaps().execute();
                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();


                } else if (content.equals("vehicle_no already exist")) {
                    Builder builder = new Builder(Activity_Add_vehicle.this);

                    builder.setCancelable(false);
                    builder.setMessage("Vehicle No. already exist.");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int arg1) {
                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    // Inside these branches the local AlertDialog hides the field, so this.dialog
                    // is needed to reach the progress dialog.
                    this.dialog.dismiss();
                } else if (content.equals("you have entered different device model iid")) {
                    Builder builder = new Builder(Activity_Add_vehicle.this);

                    builder.setCancelable(false);
                    builder.setMessage("You have entered different device model IID.");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int arg1) {
                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();

                    this.dialog.dismiss();
                } else if (content.equals("invalid iid")) {
                    Builder builder = new Builder(Activity_Add_vehicle.this);

                    builder.setCancelable(false);
                    builder.setMessage("You have entered invalid IID.");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int arg1) {
                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();

                    this.dialog.dismiss();
                } else if (content.equals("iid not authorized")) {
                    Builder builder = new Builder(Activity_Add_vehicle.this);

                    builder.setCancelable(false);
                    builder.setMessage("IID is not authorized to add, Contact ACME Admin");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int arg1) {
                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();

                    this.dialog.dismiss();
                } else if (content.equals("custom_sim_device_type")) {
                    Builder builder = new Builder(Activity_Add_vehicle.this);

                    builder.setCancelable(false);
                    builder.setMessage("For this device type you need to first allocate the SIM in Advance Tab!!!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int arg1) {
                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();

                    this.dialog.dismiss();
                } else {
                    Builder builder = new Builder(Activity_Add_vehicle.this);

                    builder.setCancelable(false);
                    builder.setMessage("Contact ACME Technical Team");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int arg1) {
                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();

                    this.dialog.dismiss();

                }
            } else {
                Builder builder = new Builder(Activity_Add_vehicle.this);

                builder.setCancelable(false);
                builder.setMessage("Contact ACME Technical Team");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();

                this.dialog.dismiss();
            }

        }

    }

    /**
     * Refreshes the client's vehicle list after a successful add, then opens the list screen with
     * it. "failure" or a null reply keeps the user here with a toast.
     */
    public class Getdataformaps extends AsyncTask<String,Void,String>{
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog=new ProgressDialog(Activity_Add_vehicle.this);
            dialog.setMessage("Loading....");
            dialog.setCancelable(false);
            dialog.show();

            // Clearing both shared fields before the request means a failed fetch leaves
            // getcontent_for_validate null, which onPostExecute reports as a connection problem.
            content = null;
            getcontent_for_validate = content;

        }

        @Override
        protected String doInBackground(String... params) {

            try {
                Database_for_Api_key db = new Database_for_Api_key(Activity_Add_vehicle.this);
                Api_key = db.getApi_key();
                Log.e("value", "data" + (Api_key != null ? "key loaded" : "no key"));

            } catch (Exception e) {

                Log.e("this not work", ""+e);

            }


            // The list endpoint is fixed. Only client_id and the key are sent, both through
            // encodeParam.
            String url = "https://gps-vendor.example/restapi/ido/vehicles.php?client_id=" + encodeParam(client_id)  +"&key="+ encodeParam(Api_key);
            Log.i("trace", "url" + url.split("&key=")[0]);
            URL url1;
            try {
                URLConnection urlConnection;

                url1 = new URL(url);
                urlConnection = url1.openConnection();
                urlConnection.setConnectTimeout(5000);
                urlConnection.setDoOutput(true);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

                StringBuilder stringBuilder = new StringBuilder();

                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append("" + line);
                }
                bufferedReader.close();

                content = stringBuilder.toString();
                System.out.print(stringBuilder);
                System.out.println(content);
                // Set only after the whole reply has been read, so a read that throws leaves it
                // null from onPreExecute.
                getcontent_for_validate = content;

            } catch (Exception e) {
                e.printStackTrace();
            }
            return content;
        }

        /**
         * Tests getcontent_for_validate rather than its content parameter; after a successful read
         * both hold the same text.
         */
        @Override
        protected void onPostExecute(String content){
            super.onPostExecute(content);
            if (getcontent_for_validate != null) {

                // A literal "failure" reply gives a toast and dismisses the dialog without leaving
                // this screen.
                if (getcontent_for_validate.equals("failure")) {
                    Toast.makeText(Activity_Add_vehicle.this, "Network error!!! Try Again", Toast.LENGTH_LONG).show();

                    dialog.dismiss();
                } else {

                    try {
                        Log.d(getcontent_for_validate, "this is value" + getcontent_for_validate);


                        // If parsing throws before the clear calls, Device_Id and V_No keep their
                        // earlier contents. A JSONException is printed and navigation still goes
                        // ahead with whatever the lists hold at that point.
                        jsonobj = new JSONObject(getcontent_for_validate);


                        System.out.println("this is get content" + jsonobj.toString());

                        Device_Id.clear();
                        V_No.clear();

                        // The reply must be an object with a "vehicle_details" array. If the key
                        // is missing, getJSONArray throws after the clear, so both lists are
                        // passed on empty.
                        JSONArray vehicle_details = jsonobj.getJSONArray("vehicle_details");

                        // getString throws for an entry without "Device_Id" or "V_No", which ends
                        // the loop with the entries already added.
                        for (int i = 0; i < vehicle_details.length(); i++) {


                            Device_Id.add(vehicle_details.getJSONObject(i).getString("Device_Id"));
                            V_No.add(vehicle_details.getJSONObject(i).getString("V_No"));


                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    dialog.dismiss();
                    System.out.println("**********************************this is data to device->"+Device_Id+","+ V_No);

                    // NEW_TASK with CLEAR_TOP means that if the list screen is already in the
                    // task, the activities above it, this one included, are finished and the list
                    // screen gets the new extras.
                    Intent i = new Intent(Activity_Add_vehicle.this, Activity_Main_Vehicle_List.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("key",checking_vehickle_type);
                    bundle.putString("client_id",client_id);
                    bundle.putString("email_id",email_id);
                    bundle.putString("vehicle_type",device_type);

                    // The casts hold because both lists come from ArrayList field initializers,
                    // from getStringArrayList, or are cleared and refilled in place.
                    bundle.putStringArrayList("V_No", (ArrayList<String>) V_No);
                    bundle.putStringArrayList("Device_Id", (ArrayList<String>) Device_Id);
                    i.putExtras(bundle);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    startActivity(i);

                }

            } else {

                // A null getcontent_for_validate means the request threw. The toast asks the user
                // to check the connection, and they stay on the form.
                dialog.dismiss();
                Toast.makeText(Activity_Add_vehicle.this, "Check net connection ", Toast.LENGTH_LONG).show();
            }

        }
    }
    /**
     * String.valueOf turns null into "null", and newlines and apostrophes become spaces.
     * URLEncoder's form encoding writes spaces as '+', which is then changed to %20. Example: "KA
     * 01'X" gives "KA 01 X", then "KA+01+X", then "KA%2001%20X". A literal '+' is encoded first as
     * %2B and is left alone.
     */
    static String encodeParam(String value) {
        String text = String.valueOf(value).replace("\n", " ").replace("'", " ");
        try {
            return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this fallback does not run
            // in practice. It would return the text unencoded.
            return text;
        }
    }

    /**
     * Finishes this screen without a result, discarding anything typed.
     */
    @Override
    public void onBackPressed() {
        finish();

    }
    /**
     * The action bar arrow, enabled in onCreate, behaves like the back key; other items go to the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();

                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
