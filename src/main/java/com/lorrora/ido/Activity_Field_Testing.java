/*
 * Looks up field-testing data for the search term typed on the diagnostics page and opens the
 * commands screen with the result. The button starts a Getdataformaps task. It reads the API key
 * from Database_for_Api_key in the background and fetches JSON from the field-testing REST
 * endpoint. onPostExecute then either shows an invalid-IID toast or passes the raw JSON text to
 * FieldTestingCommandsActivity as "result_data". The activity fields content and
 * getcontent_for_validate carry the response between the task's phases, and onPreExecute clears
 * them before each request.
 */
package com.lorrora.ido;

import android.app.ProgressDialog;
import android.content.Context;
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

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Field_Testing extends Activity_Drawer_Dashboard {
    List<String> device_id = new ArrayList<String>();
    List<String> vehicle_no = new ArrayList<String>();

    List<String> location = new ArrayList<String>();

    String cmd_recevie;
    String cmd_type;
    String cmd_send;
    String cmd_to;
    String Api_key;
    String content;
    String Admin_output;
    String Admin_cmd;
    String vehicle_start_output;
    String vehicle_stop_output;
    String vehicle_type;
    String stop;
    String latitude;
    String longitude;
    String AGCE_STATUS;
    String Device_type;
    String getcontent_for_validate;
    String result;
    Double lat;
    Double lng;
    String allarray;
    String company;
    Button sumbit;
    String device_mobile_no;
    String client_id;
    String install_id = null;
    String cmd_name;
    String vehicle_start_cmd;
    String vehicle_stop_cmd;
    org.json.JSONObject jsonobj;
    EditText editText1;
    private static final String TAG = "this is get data";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The drawer's own content panel is hidden, and the diagnostics layout is inserted at
            // index 0 of the drawer; any failure here is only printed.
            LinearLayout linearLayout = (LinearLayout)findViewById(R.id.layout);
            linearLayout.setVisibility(View.GONE);

            LayoutInflater inflater = (LayoutInflater) this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(R.layout.activity_diagnostics, null, false);
            // Adding content to the frame layout .
            drawer.addView(contentView, 0);
            navigationView.setCheckedItem(R.id.fisld_testing_btn);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        editText1 = (EditText) findViewById(R.id.idd);
        System.out.println(editText1.getText().toString());
        sumbit = (Button) findViewById(R.id.button1);
        sumbit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An AsyncTask instance can run only once, so each click makes a new one; the
                // non-cancelable dialog shown in onPreExecute keeps further clicks from reaching
                // the button while a request runs.
                new Getdataformaps().execute();
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(Activity_Field_Testing.this,Activity_Drawer_Dashboard.class));
        finish();
    }
    public class Getdataformaps extends AsyncTask<String,Void,String> {

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new ProgressDialog(Activity_Field_Testing.this);
            dialog.setMessage("Loading....");
            dialog.setCancelable(false);
            dialog.show();
            // Clearing content here means a failed request returns null, not the previous
            // response, which onPostExecute treats as a network failure.
            content = null;
            getcontent_for_validate=content;
        }

        @Override
        protected String doInBackground(String... strings) {

            try
            {
                // If reading the key throws, Api_key keeps its previous value, which is null on
                // the first run and then appears as the text "null" in the URL.
                Database_for_Api_key db = new Database_for_Api_key(Activity_Field_Testing.this);
                Api_key = db.getApi_key();
                db.close();
            }
            catch (Exception e)
            {
                Log.e("this not work", "" + e);

            }
            // The search term is trimmed and appended to the query as it is, followed by the key
            // parameter.
            String  url ="https://www.portal.example/restapi/ido/field_testing_update5_new.php?search_param="+editText1.getText().toString().trim()+"&key="+Api_key;
            // the API key is left out of the log
            Log.i("tester", "url" + url.replace("&key=" + Api_key, ""));
            try {
                URL url1 = new URL(url);
                URLConnection connection = null;
                connection  = url1.openConnection();
                // Connecting is limited to 5000 ms; a timeout or any other exception leaves
                // content null.
                connection.setConnectTimeout(5000);
                connection.setDoOutput(true);
                BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line=null;
                // Lines are joined with no separator, so the body becomes one string, which is
                // enough for parsing the JSON.
                while ((line = br.readLine())!=null)
                {
                    sb.append(""+line);
                }
                br.close();
                content = sb.toString();
                System.out.print("Final"+content);
                System.out.println(content);
                getcontent_for_validate=content;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return content;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null response means the request failed.
            if (result == null) {
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), "Check net connection", Toast.LENGTH_LONG).show();
                return;
            }
            // Stays "NA" when the response cannot be parsed, which falls through to the else
            // branch and still opens the next screen.
            String result_type = "NA";
            try {
                // The response is expected to hold a "result" member whose value is itself a JSON
                // object carrying "status"; getString returns that object as JSON text, which is
                // parsed again. For example, {"result":{"status":"failure"}} gives "failure" and
                // shows the invalid-IID toast.
                JSONObject result_object = new JSONObject(result);
                JSONObject result_obj = new JSONObject(result_object.getString("result"));
                result_type = result_obj.getString("status");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            if (result_type.equals("failure")) {
                Toast.makeText(getApplicationContext(), "Please enter valid IID...", Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
            else {
                try {
                    // If this parse fails, allarray keeps its previous value, null on the first
                    // run, and that is what gets passed to the next screen.
                    jsonobj = new JSONObject(result);
                    allarray = jsonobj.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
                Intent intent = new Intent(Activity_Field_Testing.this, FieldTestingCommandsActivity.class);
                intent.putExtra("result_data", allarray);
                startActivity(intent);
            }
        }
    }

}
