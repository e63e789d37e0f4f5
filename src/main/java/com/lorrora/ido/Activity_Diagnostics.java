/*
 * Looks up one tracking device by the identifier typed into a text field, then opens a map screen
 * that shows the device's diagnostic readings. A button click starts Getdataformaps. It fetches a
 * JSON reply on a worker thread using the stored API key. Back on the UI thread it either shows a
 * message or copies the first "result" element's fields into extras for one of two map activities,
 * chosen by that element's "sector". When that element's "server_config" is "0", a blocking alert
 * comes first, and its OK button runs NavToRptRvmsMap, which repeats the same sector dispatch from
 * the reply saved in jsonobj. Getrptdataformaps fetches from a second endpoint and opens the RPT
 * map for every element of its array; all three tasks write the same activity fields, so each
 * intent carries whatever the latest parse stored.
 */
package com.lorrora.ido;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds on the drawer dashboard activity: drawer and navigationView are inherited rather than
 * declared here, this screen's layout is placed inside that drawer, and back navigation returns to
 * a fresh dashboard.
 */
public class Activity_Diagnostics extends Activity_Drawer_Dashboard {
    /**
     * Coordinates as the server sends them as text. They are parsed into lat and lng before going
     * into an intent, and a value that is not a decimal number stops navigation through
     * NumberFormatException.
     */
    public String latitude, longitude;
    EditText editText1;
    public Button sumbit;
    /**
     * Parsed forms of latitude and longitude, e.g. "28.6139" becomes 28.6139. These, not the
     * strings, are the coordinate extras the map screens receive.
     */
    Double lng, lat;
    /**
     * Shared fields written by all three tasks. content holds the raw reply text and is reset to
     * null before each fetch, so a failed request yields null rather than an earlier reply; the
     * rest each hold one field of the reply until the next parse overwrites them.
     */
    String content, Api_key, url_data, getcontent_for_validate, current_time, device_time, server_time,
            status_msg, Software_Plan, plan,
            speed, anti_theft, ac, fuel_door, security, imei_no,
            valid, battery, fuel, temprature, idle, sos,
            sim_status, device_id1, client_id, client_name,
            vehicle_no1, Device_type,
            ignition, gps_signal, batery,
            device_mobile_no, network_type, features,address,odometer,total_distance_24hrs,vehicle_current_status,
            company, install_id, result, vehicle_type;
    /**
     * The parsed reply, assigned by Getdataformaps before it reads the "result" array;
     * NavToRptRvmsMap reads it again, so that task depends on this having been set first.
     */
    JSONObject jsonobj;
    private static final String TAG = "this is get data";
    /**
     * Fields for RPT records. Several go out under names that differ from their field names, e.g.
     * vehicle_nos is sent as "vehicle_nos" but read from "vehicle_no", and vehicle_status is sent
     * as "status_message".
     */
    String run, stop, ign,stops, vehicle_nos, client_mobile, device_model_name, device_dt, device_mobile, parking_alert, current_dt, device_iid, vehicle_status, sim_type;

    List<String> device_id = new ArrayList<String>();
    List<String> vehicle_no = new ArrayList<String>();
    List<String> location = new ArrayList<String>();


    /**
     * Hides the base dashboard content, places the diagnostics layout in the drawer, then wires
     * the search button. The inflation block is wrapped so that an exception there only prints a
     * trace and setup carries on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // R.id.layout is the base screen's content; GONE removes it from layout entirely, so
            // only the inflated diagnostics view takes up space.
            LinearLayout contentView = (LinearLayout) findViewById(R.id.layout);
            contentView.setVisibility(View.GONE);
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View activityView = inflater.inflate(R.layout.activity_diagnostics, null, false);
            // Index 0 inserts the view ahead of the drawer's existing children instead of
            // appending it after them.
            drawer.addView(activityView, 0);
            // Marks the diagnostics entry as the current item in the navigation menu.
            navigationView.setCheckedItem(R.id.device_diagnostics_btn);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Requests portrait for this activity; if the device is in landscape when this runs, the
        // system rotates the screen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        // These look-ups search the whole window, which is how they reach views of the layout just
        // added to the drawer.
        editText1 = (EditText) findViewById(R.id.idd);
        sumbit = (Button) findViewById(R.id.button1);
        sumbit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task object per click, because an AsyncTask instance can be executed only
                // once. The search text is read inside the task rather than passed in as a
                // parameter.
                new Getdataformaps().execute();

            }
        });


    }

    /**
     * Replaces the default back behaviour: it starts the dashboard activity and then finishes this
     * one, so this screen is not left on the back stack beneath the new dashboard.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Activity_Drawer_Dashboard.class));
        finish();
    }


    /**
     * Fetches diagnostics for the typed identifier and routes to a map screen. onPreExecute shows
     * the progress dialog, and each outcome handled in onPostExecute dismisses it.
     */
    public class Getdataformaps extends AsyncTask<String, Void, String> {
        int vieckle_list_postion;
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(Activity_Diagnostics.this);
            dialog.setMessage("Loading....");
            // Not cancellable, so the back key cannot close the spinner and allow another search
            // to start while this one is pending.
            dialog.setCancelable(false);
            dialog.show();
            // Clears the shared reply fields so the outcome reflects only this request. If the
            // fetch below throws, doInBackground returns this null and onPostExecute reports a
            // connection problem.
            content = null;
            getcontent_for_validate = content;
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on the worker thread; the API key is read from the local store on every
            // request.
            Database_for_Api_key api_database = new Database_for_Api_key(Activity_Diagnostics.this);
            Api_key = api_database.getApi_key();

            // The identifier is trimmed at both ends only. For example, "  AB 12 " becomes "AB 12"
            // here and "AB%2012" after the replacements below.
            url_data = "https://www.vehicle-tracking.example/restapi/ido/device_diagnostics_new.php?search_param=" + editText1.getText().toString().trim() + "&api_key=" + Api_key;
            // Only newline, space and apostrophe are rewritten, each to %20. Every other character
            // goes into the query unchanged, and the key part of the URL passes through the same
            // replacements.
            url_data = url_data.replace("\n", "%20");
            url_data = url_data.replace(" ", "%20");
            url_data = url_data.replace("'", "%20");
            // the api key is left out of the log
            Log.i("jordan", "url" + url_data.split("&api_key=")[0]);
            try {
                // Any failure from here on, such as a malformed URL, a connect timeout or a read
                // error, is caught below and leaves content null.
                URL url = new URL(url_data);
                URLConnection connection = url.openConnection();
                // Allows five seconds to connect. No read timeout is set, so reading uses the
                // connection's default.
                connection.setConnectTimeout(5000);
                connection.setDoOutput(true);
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;
                // Lines are joined with no separator, so line breaks in the reply are dropped; the
                // JSON parsing later does not need them.
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "");
                }
                content = sb.toString();
                System.out.println("initail data ...." + content);
                getcontent_for_validate = content;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Null when the request failed; otherwise the whole reply body.
            return content;
        }

        /**
         * Runs on the UI thread with the value returned above. Three plain outcomes are checked
         * first: a null reply, "failure" and "custom_sim_device_type". Anything else is treated as
         * an array and dispatched by sector.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            JSONObject json_obj;
            try {
                String result_value = null;
                // result_value stays null only when result is null, because getString throws for a
                // missing key, which jumps to the outer catch.
                if (result != null) {
                    json_obj = new JSONObject(result);
                    // getString also returns the JSON text of a non-string value, so a successful
                    // lookup, whose "result" is an array, leaves result_value holding that array's
                    // text. It then matches neither status word and falls through to the last
                    // branch below.
                    result_value = json_obj.getString("result");
                }
                System.out.println("onpost result...." + result_value);
                // For example, a reply of {"result":"failure"} shows the invalid-IID toast, while
                // a null reply skips to the connection toast at the end.
                if (result_value != null) {
                    if (result_value.equals("failure")) {
                        Toast.makeText(getApplicationContext(), "Please enter valid IID.....", Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                    } else if (result_value.equals("custom_sim_device_type")) {
                        Toast.makeText(getApplicationContext(), "For this device type you need to first allocate the SIM in Advance Tab!!!", Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                    } else {

                        try {
                            // The reply is parsed a second time and kept in the field so
                            // NavToRptRvmsMap can read the same reply after the migration alert.
                            jsonobj = new JSONObject(result);

                            // Only the first element is used from here on and any further elements
                            // are ignored. An empty array throws JSONException, which the catch
                            // below turns into the no-data alert.
                            JSONArray result1 = jsonobj.getJSONArray("result");

                            // A reply without "sector" throws here, before any other field is
                            // read.
                            System.out.println(" rvms result....." + result1.getJSONObject(0).getString("sector"));

                            String sector = result1.getJSONObject(0).getString("sector");

                            // Compared as text, so a numeric 0 in the JSON also matches, since
                            // getString returns "0" for it.
                            String server_config = result1.getJSONObject(0).getString("server_config");

                            // device not yet migrated: ask for support first, then open the map anyway
                            if (server_config.equals("0")) {

                                // With setCancelable(false), setCanceledOnTouchOutside(false) and
                                // only a positive button, OK is the only way to close this alert,
                                // and pressing it always continues to the map dispatch.
                                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Activity_Diagnostics.this);
                                builder.setCancelable(false);
                                builder.setMessage("Contact Technical Support for Server Migration and then Process as per the Instruction");


                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Runs the sector dispatch on a worker thread from the
                                        // saved jsonobj; no progress dialog is shown for it.
                                        new NavToRptRvmsMap().execute();
                                    }
                                });

                                Dialog alertDialog = builder.create();
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.show();
                                // The progress dialog is removed once the alert is up; no map
                                // opens until OK is pressed.
                                dialog.dismiss();


                            } else {
                                // The sector is tested by two separate ifs on the same string, so
                                // at most one matches. A sector that is neither "RVMS" nor "RPT"
                                // opens nothing and shows no message; only the progress dialog is
                                // dismissed.
                                if (sector.equals("RVMS")) {
                                    System.out.println(" RVMS client id...." + result1.getJSONObject(0).getString("client_id"));
                                    // Every key must be present. A missing one throws
                                    // JSONException before any intent is built, so a partial
                                    // record never opens the map.
                                    client_id = result1.getJSONObject(0).getString("client_id");
                                    client_name = result1.getJSONObject(0).getString("client_name");
                                    vehicle_no1 = result1.getJSONObject(0).getString("vehicle_no");
                                    Device_type = result1.getJSONObject(0).getString("device_type");
                                    imei_no = result1.getJSONObject(0).getString("imei_no");
                                    network_type = result1.getJSONObject(0).getString("network_type");
                                    device_mobile_no = result1.getJSONObject(0).getString("device_mobile_no");
                                    plan = result1.getJSONObject(0).getString("plan");
                                    features = result1.getJSONObject(0).getString("features");
                                    device_id1 = result1.getJSONObject(0).getString("device_id");
                                    batery = result1.getJSONObject(0).getString("battery");
                                    ignition = result1.getJSONObject(0).getString("ignition");
                                    sos = result1.getJSONObject(0).getString("sos");
                                    fuel = result1.getJSONObject(0).getString("fuel(adc1)");
                                    temprature = result1.getJSONObject(0).getString("temperature(adc2)");
                                    speed = result1.getJSONObject(0).getString("speed");
                                    ac = result1.getJSONObject(0).getString("ac(d1)");
                                    fuel_door = result1.getJSONObject(0).getString("fuel_door(d2)");
                                    anti_theft = result1.getJSONObject(0).getString("Anti_Theft(d3)");
                                    security = result1.getJSONObject(0).getString("security(d4)");
                                    latitude = result1.getJSONObject(0).getString("latitude");
                                    longitude = result1.getJSONObject(0).getString("longitude");
                                    current_time = result1.getJSONObject(0).getString("current_time");
                                    device_time = result1.getJSONObject(0).getString("device_time");
                                    server_time = result1.getJSONObject(0).getString("server_time");
                                    status_msg = result1.getJSONObject(0).getString("status_message");
                                    Software_Plan = result1.getJSONObject(0).getString("software_plan");
                                    sim_status = result1.getJSONObject(0).getString("sim_status");

                                    // For example, "28.6139" parses to 28.6139, while an empty
                                    // string or "null" throws NumberFormatException, which the
                                    // catch below turns into the no-data alert.
                                    lat = Double.valueOf(latitude);
                                    lng = Double.valueOf(longitude);

                                    // The map activity reads these extras back under these exact
                                    // key strings, including spellings such as "vehicle_no1",
                                    // "batery" and "temprature", so renaming a key here needs the
                                    // same change where it is read.
                                    Intent intent = new Intent(Activity_Diagnostics.this, Activity_Map_Diagnostics_Tracking.class);
                                    intent.putExtra("client_id", client_id);
                                    intent.putExtra("client_name", client_name);
                                    intent.putExtra("vehicle_no1", vehicle_no1);
                                    intent.putExtra("device_type", Device_type);
                                    intent.putExtra("imei_no", imei_no);
                                    intent.putExtra("network_type", network_type);
                                    intent.putExtra("device_mobile_no", device_mobile_no);
                                    intent.putExtra("plan", plan);
                                    intent.putExtra("features", features);
                                    intent.putExtra("device_id1", device_id1);
                                    intent.putExtra("batery", batery);
                                    intent.putExtra("ignition", ignition);
                                    intent.putExtra("sos", sos);
                                    intent.putExtra("fuel", fuel);
                                    intent.putExtra("temprature", temprature);
                                    intent.putExtra("speed", speed);
                                    intent.putExtra("ac", ac);
                                    intent.putExtra("fuel_door", fuel_door);
                                    intent.putExtra("anti_theft", anti_theft);
                                    intent.putExtra("security", security);
                                    intent.putExtra("latitude", lat);
                                    intent.putExtra("longitude", lng);
                                    intent.putExtra("current_time", current_time);
                                    intent.putExtra("device_time", device_time);
                                    intent.putExtra("server_time", server_time);
                                    intent.putExtra("status_msg", status_msg);
                                    intent.putExtra("software_plan", Software_Plan);
                                    intent.putExtra("sim_status", sim_status);
                                    // Sends the field text exactly as typed, untrimmed, unlike the
                                    // trimmed value used in the query.
                                    intent.putExtra("id_key", editText1.getText().toString());
                                    System.out.println(" RVMS OBJ...." + intent);

                                    // Starts the map screen without finishing this one, so back
                                    // from the map returns to the search screen.
                                    startActivity(intent);

                                }


                                // The RPT record uses its own key names, e.g. "ing", "stop",
                                // "device_imei" and plain "ac" or "fuel", which differ from the
                                // RVMS keys read above.
                                if (sector.equals("RPT")) {


                                    // Fetched once into jo, rather than calling getJSONObject(0)
                                    // for each field as the RVMS branch does; both read the same
                                    // first element.
                                    JSONObject jo = result1.getJSONObject(0);

                                    System.out.println(" rpt result....." + jo.getString("client_id"));


                                    run = jo.getString("run");
                                    ign = jo.getString("ing");
                                    idle = jo.getString("idle");
                                    imei_no = jo.getString("device_imei");
                                    stops = jo.getString("stop");
                                    speed = jo.getString("speed");
                                    valid = jo.getString("valid");
                                    battery = jo.getString("battery");
                                    address = jo.getString("address");
                                    sim_type = jo.getString("sim_type");
                                    odometer = jo.getString("odometer");
                                    device_dt = jo.getString("device_dt");
                                    latitude = jo.getString("latitude");
                                    client_id = jo.getString("client_id");
                                    gps_signal = jo.getString("gps_signal");
                                    current_dt = jo.getString("current_dt");
                                    longitude = jo.getString("longitude");
                                    device_iid = jo.getString("device_iid");
                                    vehicle_nos = jo.getString("vehicle_no");
                                    client_name = jo.getString("client_name");
                                    client_mobile = jo.getString("client_mobile");
                                    parking_alert = jo.getString("parking_alert");
                                    device_mobile = jo.getString("device_mobile");
                                    vehicle_status = jo.getString("status_message");
                                    device_model_name = jo.getString("device_model_name");
                                    total_distance_24hrs = jo.getString("total_distance_24hrs");
                                    vehicle_current_status = jo.getString("vehicle_current_status");
                                    Software_Plan = jo.getString("software_plan");
                                    sim_status = jo.getString("sim_status");
                                    ac = jo.getString("ac");
                                    sos = jo.getString("sos");
                                    fuel = jo.getString("fuel");
                                    temprature = jo.getString("temperature");
                                    network_type = jo.getString("network_type");
                                    lat = Double.valueOf(latitude);
                                    lng = Double.valueOf(longitude);

                                    // RPT records go to a separate map activity. The value read
                                    // from "status_message" into vehicle_status is sent back out
                                    // under "status_message".
                                    Intent intent1 = new Intent(Activity_Diagnostics.this, Activity_RPT_Map_Diagnostics_Tracking.class);
                                    intent1.putExtra("run", run);
                                    intent1.putExtra("ign", ign);
                                    intent1.putExtra("idle", idle);
                                    intent1.putExtra("imei_no", imei_no);
                                    intent1.putExtra("stops", stops);
                                    intent1.putExtra("speed", speed);
                                    intent1.putExtra("valid", valid);
                                    intent1.putExtra("longitude", lng);
                                    intent1.putExtra("battery", battery);
                                    intent1.putExtra("address", address);
                                    intent1.putExtra("sim_type", sim_type);
                                    intent1.putExtra("odometer", odometer);
                                    intent1.putExtra("device_dt", device_dt);
                                    intent1.putExtra("latitude", lat);
                                    intent1.putExtra("client_id", client_id);
                                    intent1.putExtra("gps_signal", gps_signal);
                                    intent1.putExtra("current_dt", current_dt);
                                    intent1.putExtra("device_iid", device_iid);
                                    intent1.putExtra("vehicle_nos", vehicle_nos);
                                    intent1.putExtra("client_mobile", client_mobile);
                                    intent1.putExtra("client_name", client_name);
                                    intent1.putExtra("status_message", vehicle_status);
                                    intent1.putExtra("parking_alert", parking_alert);
                                    intent1.putExtra("device_mobile", device_mobile);
                                    intent1.putExtra("device_model_name", device_model_name);
                                    intent1.putExtra("total_distance_24hrs", total_distance_24hrs);
                                    intent1.putExtra("vehicle_current_status", vehicle_current_status);
                                    intent1.putExtra("software_plan", Software_Plan);
                                    intent1.putExtra("sim_status", sim_status);
                                    intent1.putExtra("ac", ac);
                                    intent1.putExtra("sos", sos);
                                    intent1.putExtra("fuel", fuel);
                                    intent1.putExtra("temprature", temprature);
                                    intent1.putExtra("network_type", network_type);
                                    intent1.putExtra("id_key", editText1.getText().toString());
                                    startActivity(intent1);
                                }

                            }


                        } catch (JSONException | NumberFormatException e) {
                            // A missing key, a non-array "result" or a coordinate that is not a
                            // number lands here. The progress dialog is dismissed after this alert
                            // is shown.
                            AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Diagnostics.this);
                            // The OK handler is empty, so pressing it only closes the alert and
                            // the user stays on the search screen to try again.
                            builder.setMessage("No data available please try again later")
                                    .setCancelable(false)
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, final int id) {

                                        }
                                    });
                            final AlertDialog alert = builder.create();
                            alert.setTitle("Alert !");
                            alert.show();
                        }
                        /*
                        until here when device is rvms and rpt***/
                        dialog.dismiss();
                    }
                } else {
                    // A null reply means the request threw before the body was read, which is
                    // reported as a connection problem.
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Check net connection ", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // A reply that is not JSON, or has no "result", lands here.
                e.printStackTrace();
                dialog.dismiss();
                // These are the same words as the alert inside the parsing branch, but shown here
                // as a toast.
                Toast.makeText(getApplicationContext(), "No data available please try again later", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Fetches RPT diagnostics from a different endpoint, keyed by the device_iid parameter, and
     * opens the RPT map for each record returned. It shares the search field and all reply fields
     * with Getdataformaps.
     */
    public class Getrptdataformaps extends AsyncTask<String, Void, String> {
        int vieckle_list_postion;
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(Activity_Diagnostics.this);
            dialog.setMessage("Loading....");
            dialog.setCancelable(false);
            dialog.show();
            // The same reset as in Getdataformaps, so a failed fetch returns null here rather than
            // an earlier task's reply.
            content = null;
            getcontent_for_validate = content;
        }

        @Override
        protected String doInBackground(String... params) {
            Database_for_Api_key api_database = new Database_for_Api_key(Activity_Diagnostics.this);
            Api_key = api_database.getApi_key();

            // Built and escaped as in Getdataformaps with the same three replacements; only the
            // path and the parameter name differ.
            url_data = "https://www.vehicle-tracking.example/restapi/ido/device_diag_rpt_update_1.php?device_iid=" + editText1.getText().toString().trim() + "&api_key=" + Api_key;
            url_data = url_data.replace("\n", "%20");
            url_data = url_data.replace(" ", "%20");
            url_data = url_data.replace("'", "%20");
            // the api key is left out of the logs
            System.out.println(" URL RPT Device " + url_data.split("&api_key=")[0]);
            Log.i("jordan", "url" + url_data.split("&api_key=")[0]);
            try {
                URL url = new URL(url_data);
                URLConnection connection = url.openConnection();
                // Five-second connect timeout as in the first task; setDoOutput is not called
                // here.
                connection.setConnectTimeout(5000);
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "");
                }
                content = sb.toString();
                getcontent_for_validate = content;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return content;
        }

        /**
         * Unlike Getdataformaps, status words other than "failure" are not checked on their own;
         * they reach the array parse and end in the no-data alert.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            JSONObject json_obj;
            try {
                if (result != null) {
                    json_obj = new JSONObject(result);

                    // A missing "result" throws here and goes to the outer JSONException catch.
                    String result_value = json_obj.getString("result");
                    System.out.println("Result first" + result_value);
                    if (result_value.equals("failure")) {
                        Toast.makeText(getApplicationContext(), "Please enter valid IID.....", Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                    } else {
                        try {
                            // result_value is the text form of the "result" value, so it is parsed a
                            // second time, as an array. A plain string other than "failure" fails here
                            // and is reported as no data.
                            JSONArray jsonArray = new JSONArray(result_value);
                            // Builds one intent per element. A reply with two records starts two
                            // map activities in turn, the second on top; an empty array starts
                            // none and shows no message.
                            for (int index = 0; index < jsonArray.length(); index++) {
                                // The fields are overwritten on each pass, so after the loop they
                                // hold the last record's values.
                                JSONObject jobject = jsonArray.getJSONObject(index);
                                run = jobject.getString("run");
                                ign = jobject.getString("ing");
                                idle = jobject.getString("idle");
                                stops = jobject.getString("stop");
                                speed = jobject.getString("speed");
                                valid = jobject.getString("valid");
                                battery = jobject.getString("battery");
                                address = jobject.getString("address");
                                sim_type = jobject.getString("sim_type");
                                odometer = jobject.getString("odometer");
                                device_dt = jobject.getString("device_dt");
                                latitude = jobject.getString("latitude");
                                client_id = jobject.getString("client_id");
                                gps_signal = jobject.getString("gps_signal");
                                current_dt = jobject.getString("current_dt");
                                longitude = jobject.getString("longitude");
                                device_iid = jobject.getString("device_iid");
                                vehicle_nos = jobject.getString("vehicle_no");
                                client_name = jobject.getString("client_name");
                                client_mobile = jobject.getString("client_mobile");
                                parking_alert = jobject.getString("parking_alert");
                                device_mobile = jobject.getString("device_mobile");
                                vehicle_status = jobject.getString("status_message");
                                device_model_name = jobject.getString("device_model_name");
                                total_distance_24hrs = jobject.getString("total_distance_24hrs");
                                vehicle_current_status = jobject.getString("vehicle_current_status");

                                // A bad coordinate in a later record stops the loop after earlier
                                // records have already opened their screens, and the no-data alert
                                // follows.
                                lat = Double.valueOf(latitude);
                                lng = Double.valueOf(longitude);

                                // This intent carries fewer extras than the RPT branch of
                                // Getdataformaps. It has no "imei_no", "software_plan",
                                // "sim_status", "ac", "sos", "fuel", "temprature" or
                                // "network_type", so getStringExtra for those returns null in the
                                // target.
                                Intent intent1 = new Intent(Activity_Diagnostics.this, Activity_RPT_Map_Diagnostics_Tracking.class);

                                intent1.putExtra("run", run);
                                intent1.putExtra("ign", ign);
                                intent1.putExtra("idle", idle);
                                intent1.putExtra("stops", stops);
                                intent1.putExtra("speed", speed);
                                intent1.putExtra("valid", valid);
                                intent1.putExtra("longitude", lng);
                                intent1.putExtra("battery", battery);
                                intent1.putExtra("address", address);
                                intent1.putExtra("sim_type", sim_type);
                                intent1.putExtra("odometer", odometer);
                                intent1.putExtra("device_dt", device_dt);
                                intent1.putExtra("latitude", lat);
                                intent1.putExtra("client_id", client_id);
                                intent1.putExtra("gps_signal", gps_signal);
                                intent1.putExtra("current_dt", current_dt);
                                intent1.putExtra("device_iid", device_iid);
                                intent1.putExtra("vehicle_nos", vehicle_nos);
                                intent1.putExtra("client_mobile", client_mobile);
                                intent1.putExtra("client_name", client_name);
                                intent1.putExtra("status_message", vehicle_status);
                                intent1.putExtra("parking_alert", parking_alert);
                                intent1.putExtra("device_mobile", device_mobile);
                                intent1.putExtra("device_model_name", device_model_name);
                                intent1.putExtra("total_distance_24hrs", total_distance_24hrs);
                                intent1.putExtra("vehicle_current_status", vehicle_current_status);
                                intent1.putExtra("id_key", editText1.getText().toString());
                                startActivity(intent1);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Diagnostics.this);
                            builder.setMessage("No data available please try again later")
                                    .setCancelable(false)
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, final int id) {

                                        }
                                    });
                            final AlertDialog alert = builder.create();
                            alert.setTitle("Alert !");
                            alert.show();
                        }

                        // Reached both after a full loop and after the alert, so every path that
                        // gets this far dismisses the progress dialog.
                        dialog.dismiss();
                    }
                } else {
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Check net connection ", Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                // A reply that is not JSON, or has no "result", ends here. Only the stack trace is
                // printed: no toast is shown, and the dismiss calls inside the try are not
                // reached.
                e.printStackTrace();
            }
        }

    }

    /**
     * Repeats the sector dispatch of Getdataformaps on a worker thread, using the reply stored in
     * jsonobj. The migration alert that runs this task is only shown after jsonobj has been
     * assigned, so the field is set by the time it runs.
     */
    public class NavToRptRvmsMap extends AsyncTask<String, Void, String> {


        @Override
        protected String doInBackground(String... params) {
            try {

                // Reads the same first element as the first task; nothing is fetched again.
                JSONArray result1 = jsonobj.getJSONArray("result");

                System.out.println(" rvms result....." + result1.getJSONObject(0).getString("sector"));

                String sector = result1.getJSONObject(0).getString("sector");

                // The value is not kept, but a missing "server_config" still throws JSONException
                // here and stops the dispatch before any screen opens.
                result1.getJSONObject(0).getString("server_config");

                // Same RVMS fields and extras as in Getdataformaps. The two copies must change
                // together for the map screen to get the same inputs on both paths.
                if (sector.equals("RVMS")) {
                    System.out.println(" RVMS client id...." + result1.getJSONObject(0).getString("client_id"));
                    client_id = result1.getJSONObject(0).getString("client_id");
                    client_name = result1.getJSONObject(0).getString("client_name");
                    vehicle_no1 = result1.getJSONObject(0).getString("vehicle_no");
                    Device_type = result1.getJSONObject(0).getString("device_type");
                    imei_no = result1.getJSONObject(0).getString("imei_no");
                    network_type = result1.getJSONObject(0).getString("network_type");
                    device_mobile_no = result1.getJSONObject(0).getString("device_mobile_no");
                    plan = result1.getJSONObject(0).getString("plan");
                    features = result1.getJSONObject(0).getString("features");
                    device_id1 = result1.getJSONObject(0).getString("device_id");
                    batery = result1.getJSONObject(0).getString("battery");
                    ignition = result1.getJSONObject(0).getString("ignition");
                    sos = result1.getJSONObject(0).getString("sos");
                    fuel = result1.getJSONObject(0).getString("fuel(adc1)");
                    temprature = result1.getJSONObject(0).getString("temperature(adc2)");
                    speed = result1.getJSONObject(0).getString("speed");
                    ac = result1.getJSONObject(0).getString("ac(d1)");
                    fuel_door = result1.getJSONObject(0).getString("fuel_door(d2)");
                    anti_theft = result1.getJSONObject(0).getString("Anti_Theft(d3)");
                    security = result1.getJSONObject(0).getString("security(d4)");
                    latitude = result1.getJSONObject(0).getString("latitude");
                    longitude = result1.getJSONObject(0).getString("longitude");
                    current_time = result1.getJSONObject(0).getString("current_time");
                    device_time = result1.getJSONObject(0).getString("device_time");
                    server_time = result1.getJSONObject(0).getString("server_time");
                    status_msg = result1.getJSONObject(0).getString("status_message");
                    Software_Plan = result1.getJSONObject(0).getString("software_plan");
                    sim_status = result1.getJSONObject(0).getString("sim_status");

                    lat = Double.valueOf(latitude);
                    lng = Double.valueOf(longitude);

                    Intent intent = new Intent(Activity_Diagnostics.this, Activity_Map_Diagnostics_Tracking.class);
                    intent.putExtra("client_id", client_id);
                    intent.putExtra("client_name", client_name);
                    intent.putExtra("vehicle_no1", vehicle_no1);
                    intent.putExtra("device_type", Device_type);
                    intent.putExtra("imei_no", imei_no);
                    intent.putExtra("network_type", network_type);
                    intent.putExtra("device_mobile_no", device_mobile_no);
                    intent.putExtra("plan", plan);
                    intent.putExtra("features", features);
                    intent.putExtra("device_id1", device_id1);
                    intent.putExtra("batery", batery);
                    intent.putExtra("ignition", ignition);
                    intent.putExtra("sos", sos);
                    intent.putExtra("fuel", fuel);
                    intent.putExtra("temprature", temprature);
                    intent.putExtra("speed", speed);
                    intent.putExtra("ac", ac);
                    intent.putExtra("fuel_door", fuel_door);
                    intent.putExtra("anti_theft", anti_theft);
                    intent.putExtra("security", security);
                    intent.putExtra("latitude", lat);
                    intent.putExtra("longitude", lng);
                    intent.putExtra("current_time", current_time);
                    intent.putExtra("device_time", device_time);
                    intent.putExtra("server_time", server_time);
                    intent.putExtra("status_msg", status_msg);
                    intent.putExtra("software_plan", Software_Plan);
                    intent.putExtra("sim_status", sim_status);
                    intent.putExtra("id_key", editText1.getText().toString());
                    System.out.println(" RVMS OBJ...." + intent);

                    startActivity(intent);

                }

                // Same RPT mapping as in Getdataformaps, including the extras it sends beyond
                // those of Getrptdataformaps.
                if (sector.equals("RPT")) {

                    JSONObject jo = result1.getJSONObject(0);

                    System.out.println(" rpt result....." + jo.getString("client_id"));

                    run = jo.getString("run");
                    ign = jo.getString("ing");
                    idle = jo.getString("idle");
                    imei_no = jo.getString("device_imei");
                    stops = jo.getString("stop");
                    speed = jo.getString("speed");
                    valid = jo.getString("valid");
                    battery = jo.getString("battery");
                    address = jo.getString("address");
                    sim_type = jo.getString("sim_type");
                    odometer = jo.getString("odometer");
                    device_dt = jo.getString("device_dt");
                    latitude = jo.getString("latitude");
                    client_id = jo.getString("client_id");
                    gps_signal = jo.getString("gps_signal");
                    current_dt = jo.getString("current_dt");
                    longitude = jo.getString("longitude");
                    device_iid = jo.getString("device_iid");
                    vehicle_nos = jo.getString("vehicle_no");
                    client_name = jo.getString("client_name");
                    client_mobile = jo.getString("client_mobile");
                    parking_alert = jo.getString("parking_alert");
                    device_mobile = jo.getString("device_mobile");
                    vehicle_status = jo.getString("status_message");
                    device_model_name = jo.getString("device_model_name");
                    total_distance_24hrs = jo.getString("total_distance_24hrs");
                    vehicle_current_status = jo.getString("vehicle_current_status");
                    Software_Plan = jo.getString("software_plan");
                    sim_status = jo.getString("sim_status");
                    ac = jo.getString("ac");
                    sos = jo.getString("sos");
                    fuel = jo.getString("fuel");
                    temprature = jo.getString("temperature");
                    network_type = jo.getString("network_type");
                    lat = Double.valueOf(latitude);
                    lng = Double.valueOf(longitude);

                    Intent intent1 = new Intent(Activity_Diagnostics.this, Activity_RPT_Map_Diagnostics_Tracking.class);
                    intent1.putExtra("run", run);
                    intent1.putExtra("ign", ign);
                    intent1.putExtra("idle", idle);
                    intent1.putExtra("imei_no", imei_no);
                    intent1.putExtra("stops", stops);
                    intent1.putExtra("speed", speed);
                    intent1.putExtra("valid", valid);
                    intent1.putExtra("longitude", lng);
                    intent1.putExtra("battery", battery);
                    intent1.putExtra("address", address);
                    intent1.putExtra("sim_type", sim_type);
                    intent1.putExtra("odometer", odometer);
                    intent1.putExtra("device_dt", device_dt);
                    intent1.putExtra("latitude", lat);
                    intent1.putExtra("client_id", client_id);
                    intent1.putExtra("gps_signal", gps_signal);
                    intent1.putExtra("current_dt", current_dt);
                    intent1.putExtra("device_iid", device_iid);
                    intent1.putExtra("vehicle_nos", vehicle_nos);
                    intent1.putExtra("client_mobile", client_mobile);
                    intent1.putExtra("client_name", client_name);
                    intent1.putExtra("status_message", vehicle_status);
                    intent1.putExtra("parking_alert", parking_alert);
                    intent1.putExtra("device_mobile", device_mobile);
                    intent1.putExtra("device_model_name", device_model_name);
                    intent1.putExtra("total_distance_24hrs", total_distance_24hrs);
                    intent1.putExtra("vehicle_current_status", vehicle_current_status);
                    intent1.putExtra("software_plan", Software_Plan);
                    intent1.putExtra("sim_status", sim_status);
                    intent1.putExtra("ac", ac);
                    intent1.putExtra("sos", sos);
                    intent1.putExtra("fuel", fuel);
                    intent1.putExtra("temprature", temprature);
                    intent1.putExtra("network_type", network_type);
                    intent1.putExtra("id_key", editText1.getText().toString());
                    startActivity(intent1);
                }


            } catch (JSONException | NumberFormatException e) {
                // Failures are only logged. After the user presses OK on the migration alert, a
                // missing key or bad coordinate leaves them on the search screen with no message.
                e.printStackTrace();
            }


            // Nothing is returned and there is no onPostExecute, so all of the work, including
            // starting the map screen, happens in doInBackground.
            return null;
        }
    }
}
