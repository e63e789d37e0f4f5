/*
 * Lets the user check a device IID against the server in one of two modes, "new_sales" or
 * "replacement", chosen by the "device_model" intent extra. onCreate shows the form fields for
 * that mode, and the submit button checks that the required fields are filled before it runs
 * Getdataformaps. That task sends a mode-specific request built from the stored API key, the
 * registration id and the typed IDs, and keeps the raw reply in shared fields. onPostExecute then
 * shows an error toast, or parses the JSON reply and opens one of two follow-up screens with its
 * values as extras. The back button and the up button both return to the dashboard.
 */
package com.lorrora.ido;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_RPT_Device_Testing extends AppCompatActivity {

    private static final String TAG = "this is get data";
    List<String> device_id = new ArrayList<>();
    List<String> vehicle_no = new ArrayList<>();
    List<String> location = new ArrayList<>();
    String vehicle_start_cmd;
    String company;
    String latitude;
    String longitude;
    Button sumbit;
    String Api_key;
    /**
     * content and getcontent_for_validate carry the raw reply from the background thread to
     * onPostExecute; null there means no reply was read.
     */
    String url_data, content, getcontent_for_validate, Rmade_SIM_STATUS, stop;
    /**
     * device_Model holds the screen mode from the launching intent. It differs only in case from
     * device_model, which holds the server's "official_name" value.
     */
    String device_Model, device_mobile_no, vehicle_admin_cmd, vehicle_admin_output, vehicle_stop_output, vehicle_stop_cmd, vehicle_start_stop_cmd, vehicle_start_output, install_id, client_id, vehicle_type, rpt, IID;
    String device_model;
    EditText editText1, editText2, editText3;
    Double lat, lng;
    String imei_no, mobile_no, mobile_nos;
    JSONObject jsonobj;
    String location_url;
    String password, result;
    String device_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rpt_device_testing_basic);



        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);


        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Bundle extras = getIntent().getExtras();
        // Without extras device_Model keeps its default null. Every later branch compares against
        // it, so the launching intent is expected to supply "device_model".
        if (extras != null) {
            device_Model = extras.getString("device_model");
        }
        System.out.println("Device_model" + device_Model);

        // Both modes look up the same three fields but hide different ones. Any other mode value
        // leaves editText1 to editText3 unassigned.
        if (device_Model.equals("new_sales")) {
            editText1 = (EditText) findViewById(R.id.idd);
            editText2 = (EditText) findViewById(R.id.mobile_no);
            editText3 = (EditText) findViewById(R.id.new_idd);
            // A new sale needs only the IID field, so the mobile_no and new_idd fields are hidden.
            editText2.setVisibility(View.GONE);
            editText3.setVisibility(View.GONE);
        } else if (device_Model.equals("replacement")) {
            editText1 = (EditText) findViewById(R.id.idd);
            editText2 = (EditText) findViewById(R.id.mobile_no);
            editText3 = (EditText) findViewById(R.id.new_idd);
            // For a replacement the IID field is hidden and the mobile_no field is shown. Its
            // dialog text calls it the old IID, and its text is sent as old_iid.
            editText1.setVisibility(View.GONE);
            editText2.setVisibility(View.VISIBLE);
        }

        sumbit = (Button) findViewById(R.id.button1);


        sumbit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Checks run in a fixed order and only the first failing one shows its dialog. In
                // replacement mode the new ID is checked before the old one.
                if (editText1.getText().toString().equals("") && device_Model.equals("new_sales")) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Activity_RPT_Device_Testing.this);
                    builder.setMessage("Please enter IID");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }

                    });
                    builder.create().show();
                } else if (editText3.getText().toString().equals("") && device_Model.equals("replacement")) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Activity_RPT_Device_Testing.this);
                    builder.setMessage("Please enter new IDD");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }

                    });
                    builder.create().show();
                } else if (editText2.getText().toString().equals("") && device_Model.equals("replacement")) {

                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Activity_RPT_Device_Testing.this);
                    builder.setMessage("Please enter old IID");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }

                    });
                    builder.create().show();
                } else {
                    // A new task is created for each valid tap. Its progress dialog cannot be
                    // cancelled, so it stays up until onPostExecute dismisses it.
                    new Getdataformaps().execute();
                }

            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow goes through onBackPressed, so both routes land on the dashboard.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens the dashboard explicitly and finishes this screen instead of popping to
        // whatever screen came before it.
        Intent intent = new Intent(Activity_RPT_Device_Testing.this, Activity_Drawer_Dashboard.class);
        startActivity(intent);
        finish();
    }

    /**
     * Does the network request off the main thread, then handles the reply on the main thread.
     * Results go through the outer activity's fields, not only through the return value.
     */
    public class Getdataformaps extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(Activity_RPT_Device_Testing.this);
            dialog.setMessage("Loading....");
            dialog.setCancelable(false);
            dialog.show();
            // Clearing both fields before each run means a failed request leaves them null. A
            // reply from an earlier run then cannot be mistaken for this one's.
            content = null;
            getcontent_for_validate = content;
        }

        @Override
        protected String doInBackground(String... params) {
            // The API key and registration id come from the local key store on each run and go
            // into the query string unencoded.
            Database_for_Api_key database_for_api_key = new Database_for_Api_key(Activity_RPT_Device_Testing.this);
            String api_key = database_for_api_key.getApi_key();
            String gcm_reg_id = database_for_api_key.get_reg_Id();

            // The mode picks the endpoint and the parameters: new_sales sends editText1 as
            // search_param, and replacement sends editText3 as iid and editText2 as old_iid.
            if (device_Model.equals("new_sales")) {
                System.out.println("New devices url SMS......https://ido.example/restapi/ido/rpt_device_check_sale_update1.php?search_param=" + editText1.getText().toString() + "&key=***" + "&gcm_id=" + gcm_reg_id);
                url_data = "https://ido.example/restapi/ido/rpt_device_check_sale_update1.php?search_param=" + editText1.getText().toString() + "&key=" + api_key + "&gcm_id=" + gcm_reg_id;

            } else if (device_Model.equals("replacement")) {
                System.out.println("Replacement devices url SMS......https://ido.example/restapi/ido/rpt_device_check_replacement.php?iid=" + editText3.getText().toString() + "&key=***" + "&old_iid=" + editText2.getText().toString() + "&gcm_id=" + gcm_reg_id);
                url_data = "https://ido.example/restapi/ido/rpt_device_check_replacement.php?iid=" + editText3.getText().toString() + "&key=" + api_key + "&old_iid=" + editText2.getText().toString() + "&gcm_id=" + gcm_reg_id;
            }
            // Newlines, spaces and apostrophes in the typed text all become %20. For example "AB
            // 12\n" becomes "AB%2012%20". Other characters pass through as typed.
            url_data = url_data.replace("\n", "%20");
            url_data = url_data.replace(" ", "%20");
            url_data = url_data.replace("'", "%20");


            try {
                URL url = new URL(url_data);
                URLConnection urlConnection = url.openConnection();
                // Only the connect phase is bounded here, to 5000 ms. The read has no timeout set.
                urlConnection.setConnectTimeout(5000);
                urlConnection.setDoOutput(true);

                BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

                StringBuilder stringBuilder = new StringBuilder();

                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are joined with no separator, so a reply of "ab" and then "cd" becomes
                    // "abcd". Replies are compared and parsed as a single string.
                    stringBuilder.append("" + line);
                }
                reader.close();
                content = stringBuilder.toString();
                System.out.print(stringBuilder);
                System.out.println(content);
                // getcontent_for_validate is set only after the whole body has been read. If the
                // read fails partway, it stays null.
                getcontent_for_validate = content;

            } catch (Exception e) {
                // Any failure (bad URL, timeout, I/O) is only printed. content stays null, which
                // onPostExecute reports as a connection problem.
                e.printStackTrace();
            }
            return content;
        }


        @Override
        protected void onPostExecute(final String strFromDoInBg) {
            super.onPostExecute(strFromDoInBg);
            // A null reply means the request or the read failed, which is reported as a connection
            // problem.
            if (getcontent_for_validate != null) {
                // The server signals errors with plain-text bodies that must match exactly,
                // including case. Any other body is treated as JSON.
                if (getcontent_for_validate.equals("failure")) {
                    Toast.makeText(getApplicationContext(), "Failure.", Toast.LENGTH_LONG).show();

                    dialog.dismiss();

                } else if (getcontent_for_validate.equals("invalid iid")) {
                    Toast.makeText(getApplicationContext(), "Please enter valid IID.", Toast.LENGTH_LONG).show();
                    dialog.dismiss();

                } else if (getcontent_for_validate.equals("invalid vehicle no")) {
                    Toast.makeText(getApplicationContext(), "Invalid vehicle no.", Toast.LENGTH_LONG).show();
                    dialog.dismiss();

                } else {
                    try {

                        // The reply must be an object with a "result" array, and each entry needs
                        // all eight keys. A missing key throws; the dialog is still dismissed, no
                        // screen opens and "Failure." is shown.
                        jsonobj = new JSONObject(getcontent_for_validate);
                        JSONArray jsonArray = jsonobj.getJSONArray("result");
                        // Each entry overwrites the same fields, so only the last entry's values
                        // reach the next screen. With an empty array the fields keep their earlier
                        // values, which are null on a first run, so the device_type check throws
                        // and "Failure." is shown.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            vehicle_start_cmd = jsonArray.getJSONObject(i).getString("Vehicle_Start_Cmd");
                            vehicle_stop_cmd = jsonArray.getJSONObject(i).getString("Vehicle_Stop_Cmd");
                            device_type = jsonArray.getJSONObject(i).getString("device_type");
                            location_url = jsonArray.getJSONObject(i).getString("location_url");
                            imei_no = jsonArray.getJSONObject(i).getString("imei_no");
                            mobile_nos = jsonArray.getJSONObject(i).getString("mobile_no");
                            vehicle_start_stop_cmd = jsonArray.getJSONObject(i).getString("vehicle_start_stop_cmd");
                            device_model = jsonArray.getJSONObject(i).getString("official_name");

                        }

                        // The IID passed on is trimmed, for example " X1 " becomes "X1". The
                        // old_iid extra further down is passed untrimmed.
                        if (device_Model.equals("new_sales")) {
                            IID = editText1.getText().toString().trim();

                        } else if (device_Model.equals("replacement")) {
                            IID = editText3.getText().toString().trim();

                        }

                        // A device_type of exactly "old" opens the user-data screen. Any other
                        // value opens the sale vehicle details screen, and only that screen also
                        // receives mobile_no.
                        if (device_type.equals("old")) {

                            Intent intent = new Intent(Activity_RPT_Device_Testing.this, Activity_After_RPT_get_user_data.class);
                            intent.putExtra("iid", IID);
                            intent.putExtra("vehicle_start_cmd", vehicle_start_cmd);
                            intent.putExtra("vehicle_stop_cmd", vehicle_stop_cmd);
                            intent.putExtra("device_type", device_type);
                            intent.putExtra("location_url", location_url);
                            intent.putExtra("imei_no", imei_no);
                            intent.putExtra("vehicle_start_stop_cmd", vehicle_start_stop_cmd);
                            intent.putExtra("device_Model", device_Model);
                            intent.putExtra("device_model", device_model);
                            // In new_sales mode this field is hidden, so old_iid carries whatever
                            // text it holds, normally empty.
                            intent.putExtra("old_iid", editText2.getText().toString());

                            startActivity(intent);


                        } else {
                            System.out.println("status not NA");
                            // Both "device_Model" (the mode) and "device_model" (the official
                            // name) are sent. The receiving screen must read each under its exact
                            // case.
                            Intent intent = new Intent(Activity_RPT_Device_Testing.this, Activity_sale_vehicle_details.class);
                            intent.putExtra("iid", IID);
                            intent.putExtra("vehicle_start_cmd", vehicle_start_cmd);
                            intent.putExtra("vehicle_stop_cmd", vehicle_stop_cmd);
                            intent.putExtra("device_type", device_type);
                            intent.putExtra("location_url", location_url);
                            intent.putExtra("imei_no", imei_no);
                            intent.putExtra("mobile_no", mobile_nos);
                            intent.putExtra("vehicle_start_stop_cmd", vehicle_start_stop_cmd);
                            intent.putExtra("device_Model", device_Model);
                            intent.putExtra("device_model", device_model);
                            System.out.println("device Model*******" + device_Model);
                            System.out.println("device model*******" + device_model);
                            intent.putExtra("old_iid", editText2.getText().toString());
                            startActivity(intent);

                        }
                    } catch (Exception ex) {
                        // Covers parse errors, missing keys and a null device_type alike. This
                        // screen stays open and the dialog is still dismissed below.
                        ex.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Failure.", Toast.LENGTH_LONG).show();
                    }
                    // The dialog is dismissed after the try block, so it closes whether a screen
                    // was opened or parsing failed.
                    dialog.dismiss();
                }
            } else {
                // The dialog is dismissed before the toast so the message is not shown under a
                // blocking dialog.
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), "Check net connection ", Toast.LENGTH_LONG).show();
            }

        }
    }

}
