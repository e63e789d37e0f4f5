/*
 * Shows a web page for adding a vehicle and watches a check endpoint until the addition is
 * reported. onCreate reads the plan, ids, key and vehicle lists from the launching intent, loads
 * the page with them as query parameters and starts a 5-second loop that runs ApiIntervalCal on
 * each tick. When a check returns result "success", the loop is stopped and Getdataformaps fetches
 * the client's vehicles. It refills Device_Id and V_No and opens the vehicle list screen,
 * finishing this one. Both tasks write the shared content and getcontent_for_validate fields.
 */
package com.lorrora.ido;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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

public class webview_addDeviceType_Activity extends AppCompatActivity {
WebView mywebview;
    /**
     * Set from intent extras in onCreate; Getdataformaps later replaces Api_key with the value
     * from the local database.
     */
    String Api_key,client_id,checking_vehickle_type,email_id,device_type,iid,plan,content;
    ProgressDialog dialog ;
    /**
     * Holds an ArrayList, from this initializer or from getStringArrayList, which the casts when
     * building the outgoing Bundle rely on; Getdataformaps clears and refills both lists.
     */
    List<String> Device_Id = new ArrayList<>();
    List<String> V_No = new ArrayList<>();
    String result;
    String getcontent_for_validate;
    JSONObject jsonobj;
    Handler handler;
    Runnable myRunnable;
    int tim=1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_add_device_type_);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);            // for add back button
        // Shown at once and closed by the first tick of the check loop below, about 5 seconds
        // later, whether or not the page has finished loading.
        dialog = new ProgressDialog(webview_addDeviceType_Activity.this);
        dialog.setMessage("Loading....");
        dialog.setCancelable(false);
        dialog.show();

        handler=new Handler();
        // Reposts itself every 5 seconds and only prints; handler is reassigned further down, so
        // later calls made through the field reach the second Handler, not this one.
        handler.postDelayed(new Runnable(){

            @Override
            public void run() {
                System.out.print("Handler ");
                handler.postDelayed(this,5000);

            }
        },5000);

        // Any exception while reading extras, such as extras being absent, is caught and shown as
        // a toast; fields not read by then stay null and reach the URL as the text "null".
        try
        {
            if(getIntent() != null)
            {
                plan = getIntent().getExtras().getString("plan");
                iid = getIntent().getExtras().getString("iid");
                Api_key = getIntent().getExtras().getString("apikey");
                client_id = getIntent().getExtras().getString("client_id");
                checking_vehickle_type = getIntent().getExtras().getString("key");
                client_id = getIntent().getExtras().getString("client_id");
                email_id = getIntent().getExtras().getString("Email_id");
                device_type = getIntent().getExtras().getString("vehicle_type");
                Device_Id = getIntent().getExtras().getStringArrayList("Device_Id");
                V_No = getIntent().getExtras().getStringArrayList("V_No");

                System.out.println("plan" +plan);
                System.out.println("client_id" + client_id);
                System.out.println("iid" + iid);

                getSupportActionBar().setTitle("Add Vehicle "+" ("+client_id+")");   // for add title in action bar
                // Turns the shown plan name into the value sent as software_plan, e.g. "Standard
                // Plan" becomes "standard"; any other value, including null, is sent unchanged.
                if("Basic Plan".equals(plan)){
                    plan = "basic";
                }
                else if("Standard Plan".equals(plan)){
                    plan = "standard";
                }
                else if("Advance Plan".equals(plan)){
                    plan = "advance";
                }

            }

        }
        catch (Exception e)
        {
            Toast.makeText(webview_addDeviceType_Activity.this, "network error!! try again", Toast.LENGTH_LONG).show();
        }

        mywebview = (WebView)findViewById(R.id.webView);
        // The page receives iid, the intent's api key, the mapped plan and client_id; the check
        // loop later identifies this addition by the same iid.
        mywebview.loadUrl("https://www.vendor.example/web_app/ido/vehicle_add/ido_vehicle_add_ui.php?iid="+iid+"&api_key="+Api_key+"&software_plan="+plan+"&client_id="+client_id);
        System.out.print("WEB URL : "+mywebview);
        mywebview.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links followed in the page load in this WebView instead of
        // leaving the app.
        mywebview.setWebViewClient(new WebViewClient());

        // poll the add-check endpoint every 5 seconds until the vehicle is added
        handler=new Handler();
        // Each tick starts a new check without waiting for the previous one, reposts itself and
        // dismisses the loading dialog; the loop is stopped by removing handler's callbacks, which
        // a successful check and the back path do.
        handler.postDelayed(new Runnable(){
            @Override
            public void run() {
                System.out.print("Handler ");
                new ApiIntervalCal().execute();
                handler.postDelayed(this,5000);
                dialog.dismiss();
            }
        },5000);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // The up arrow goes through onBackPressed, so it also stops the check loop.
        if(id ==android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clearing handler's queue after leaving keeps new checks from being started.
        handler.removeCallbacksAndMessages(null);
        Intent intent = new Intent(webview_addDeviceType_Activity.this, Activity_Main_Vehicle_List.class);
        startService(intent);
    }


    /**
     * Started only from ApiIntervalCal after a success; its response decides whether the vehicle
     * lists go to the list screen or this screen stays open with a toast.
     */
    public class Getdataformaps extends AsyncTask<String, Void, String>
    {
            ProgressDialog dialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Cleared so a failed reload is not read as the last check response.
                content = null;
                getcontent_for_validate = content;
            }

            @Override
            protected String doInBackground(String... params) {
                try
                {
                    Database_for_Api_key access_flag_db = new Database_for_Api_key(webview_addDeviceType_Activity.this);
                    // Replaces the Api_key read from the intent; if the lookup throws, the
                    // intent's value is kept and used in the URL.
                    Api_key = access_flag_db.getApi_key();
                    Log.e("value", "data");
                }
                catch (Exception e)
                {
                    Log.e("this not work", "" + e);
                }
                // The vehicle list for client_id is requested with the key as a query parameter;
                // the log line below leaves the key out.
                String my_url = "https://vendor.example/restapi/ido/vehicles.php?client_id="+client_id+"&key="+Api_key;
                Log.i("alex", "url" + "https://vendor.example/restapi/ido/vehicles.php?client_id="+client_id);
                try
                {
                    URL url = new URL(my_url);
                    URLConnection connection = url.openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setDoOutput(true);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    // Read Server Response
                    while ((line = reader.readLine()) != null)
                    {
                        // Append server response in stringbuilder object
                        sb.append(line + "");
                    }
                    content = sb.toString();
                    System.out.print(sb);
                    System.out.println(content);
                    getcontent_for_validate = content;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return content;
            }
            @Override
            protected void onPostExecute(String result)
            {
                super.onPostExecute(result);
                // Tests the shared field rather than result. ApiIntervalCal writes the same field,
                // which onPreExecute cleared, so a failed request leaves it null.
                if (getcontent_for_validate != null)
                {

                    // A "failure" body leaves the screen open with a toast; the check loop was
                    // already stopped before this task ran, so no further check follows.
                    if (getcontent_for_validate.equals("failure"))
                    {
                        Toast.makeText(webview_addDeviceType_Activity.this, "Network error!!! Try Again", Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        try {
                            Log.d(getcontent_for_validate, "this is value" + getcontent_for_validate); //print data
                            // convert string to jsonobject
                            jsonobj = new JSONObject(getcontent_for_validate);//convert to json obj
                            System.out.println("this is get content" + jsonobj.toString());
                            // Cleared before refilling so only this response is passed on. On a
                            // parse error this screen stays open and nothing is sent.
                            Device_Id.clear();
                            V_No.clear();
                            // Expects {"vehicle_details":[{"Device_Id":...,"V_No":...},...]};
                            // index i of both lists comes from the same element, so two elements
                            // give two device ids and two vehicle numbers paired by position, and
                            // an element lacking either key is a parse error.
                            JSONArray jsonArray = jsonobj.getJSONArray("vehicle_details");
                            for (int i = 0; i < jsonArray.length(); i++)
                            {
                                Device_Id.add(jsonArray.getJSONObject(i).getString("Device_Id"));
                                V_No.add(jsonArray.getJSONObject(i).getString("V_No"));
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                            Toast.makeText(webview_addDeviceType_Activity.this, "Network error!!! Try Again", Toast.LENGTH_LONG).show();
                            return;
                        }
                        System.out.println("**********************************this is data to device->"+Device_Id+","+V_No);
                        Intent intent = new Intent(webview_addDeviceType_Activity.this, Activity_Main_Vehicle_List.class);
                        Bundle b = new Bundle();
                        // The list screen gets the same key, client_id and vehicle type that
                        // arrived here; the email read from "Email_id" is sent as "email_id".
                        b.putString("key", checking_vehickle_type);
                        b.putString("client_id", client_id);
                        b.putString("email_id", email_id);
                        b.putString("vehicle_type", device_type);
                        b.putStringArrayList("V_No", (ArrayList<String>) V_No);
                        b.putStringArrayList("Device_Id", (ArrayList<String>) Device_Id);
                        intent.putExtras(b);
                        // CLEAR_TOP removes any activities above an existing list screen in its
                        // task, and finishing here drops this screen as well.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        webview_addDeviceType_Activity.this.finish();

                    }
                }
                else {
                    // This task shows no progress dialog of its own.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    Toast.makeText(webview_addDeviceType_Activity.this, "Check net connection ", Toast.LENGTH_LONG).show();
                }
            }
        }

    /**
     * Polls the add-check endpoint for this iid, once per tick of the loop started in onCreate;
     * only iid is sent, no key or client id.
     */
    public class ApiIntervalCal extends AsyncTask<String, Void, String>
    {
        ProgressDialog dialog = null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {

            String my_url = "https://www.vendor.example/web_app/ido/vehicle_add/ido_add_check.php?iid="+iid;
            Log.i("alex", "url" + my_url);

            try {
                URL url = new URL(my_url);
                URLConnection connection = url.openConnection();
                connection.setConnectTimeout(5000);
                connection.setDoOutput(true);
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;
                // Read Server Response
                while ((line = reader.readLine()) != null) {
                    // Append server response in stringbuilder object
                    sb.append(line + "");
                }
                content = sb.toString();
                System.out.print(sb);
                System.out.println(content);
                getcontent_for_validate = content;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return content;
        }
        @Override
        protected void onPostExecute(String result2) {

            super.onPostExecute(result2);
            try {
                // A null or non-JSON body, or a missing result key, throws into the catch and is
                // only logged, so the loop keeps polling.
                JSONObject obj1 = new JSONObject(result2);
                String result = obj1.getString("result");
                System.out.println("Result first"+result);
                // Only an exact "success" moves on, e.g. {"result":"pending"} leaves the loop
                // running and {"result":"success"} starts the vehicle fetch.
                if (!result.equals("failure") && result.equals("success")){
                    // Removes scheduled ticks before fetching so no further checks start; checks
                    // already running still finish.
                    handler.removeCallbacksAndMessages(null);
                    new Getdataformaps().execute();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }
    public class weburl{


    }

}
