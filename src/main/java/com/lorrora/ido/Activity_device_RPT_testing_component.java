package com.lorrora.ido;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for testing one tracking device. It shows the device's location, sends start and stop
 * commands over HTTP or by SMS, and handles replacing or selling the device. Intent data is kept
 * in static fields so the static nested tasks and the static result methods below can reach it.
 */
public class Activity_device_RPT_testing_component extends AppCompatActivity
{
    String device_phoneNumber;
    Button location, vehicle_start, vehicle_stop,Add_to_demo;
    /**
     * These are filled from the launching intent in onCreate, and each new instance overwrites
     * them. vehicle_start_cmd and vehicle_stop_cmd are full request URLs when device_type is "new"
     * and SMS bodies otherwise.
     */
    static String imei_no, install_id, old_iid, device_type, device_Model, device_model, location_url, mobile_no,vehicle_stop_cmd,vehicle_start_cmd,vehicle_start_stop_cmd;// all globalvariables to retrieve
    /**
     * Refers to the most recently created instance; the tasks use it to build dialogs and start
     * activities.
     */
    public static Context mycontext;

    static boolean lacation_click;

    /**
     * Set to true when the server accepts a command and to false once the user presses OK on the
     * "waiting for reply" dialog.
     */
    static boolean loader =true;

    /**
     * r is the reply timeout. It is posted for 120000 ms (two minutes) after the server accepts a
     * command and removed by each remove_handler_r_and_dialog* method.
     */
    public static Runnable r;
    public static Runnable m;
    public static Handler handler;

    /**
     * Always holds the loader of the latest online command, because online_start_stop_operation
     * replaces it in onPreExecute. r and the remove_handler_r_and_dialog* methods dismiss whatever
     * dialog it holds at that moment.
     */
    public static ProgressDialog loder_dialog_reply;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rpt_device_component);
        // Locking to portrait avoids the recreation a rotation causes, which would reassign the
        // static handler, context and loader while a task or timeout is pending.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//activity lock in portrait mode
        ActionBar ab = getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);

        // retrieve the values which we are send from previous activity
        Bundle b = getIntent().getExtras();
        // Without extras, the static fields keep what an earlier instance set, or null on first
        // launch, and the equals calls below then run on those values.
        if (b != null)
        {
            install_id = b.getString("iid");
            imei_no = b.getString("imei_no");
            old_iid = b.getString("old_iid");
            device_type = b.getString("device_type");
            device_Model = b.getString("device_Model");
            device_model = b.getString("device_model");
            location_url = b.getString("location_url");
            device_phoneNumber = b.getString("mobile_no");
            vehicle_stop_cmd = b.getString("vehicle_stop_cmd");
            vehicle_start_cmd = b.getString("vehicle_start_cmd");
            vehicle_start_stop_cmd = b.getString("vehicle_start_stop_cmd");

        }
        System.out.print("\ndevice mobile number......" + device_Model);

        handler = new Handler();
        mycontext = this;
        // Not cancelable, so it closes only through r, a remove_handler_r_and_dialog* method, or
        // the result handling in online_start_stop_operation.
        loder_dialog_reply = new ProgressDialog(this);
        loder_dialog_reply.setMessage("Loading....");
        loder_dialog_reply.setCancelable(false);


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("COMMAND FAILURE")
                .setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // Created once per instance and shared by r and m, so repeated timeouts show the same
        // dialog.
        final AlertDialog alert = builder.create();


        // shown when no reply to a command arrives in time
        r = new Runnable() {
            @Override
            public void run() {

                loder_dialog_reply.dismiss();
                alert.show();

            }
        };


        // Same timeout handling as r, and it also clears lacation_click.
        m = new Runnable()
        {
            @Override
            public void run()
            {
                lacation_click = false;
                loder_dialog_reply.dismiss();
                alert.show();
            }
        };




        // vehicle_start_stop_cmd must be "true" or "false". The buttons are bound only in these
        // two branches, and listeners are set on all four below in either case.
        if(vehicle_start_stop_cmd.equals("true")) {
            location = (Button) findViewById(R.id.location);
            vehicle_start = (Button) findViewById(R.id.vehicle_start);
            vehicle_stop = (Button) findViewById(R.id.vehicle_stop);
            Add_to_demo = (Button) findViewById(R.id.add_to_demo);
            if (device_Model.equals("replacement")) {
                Add_to_demo.setText("Replace");
            }
        }else {
            // Devices without start/stop keep only the location and add/replace buttons. The
            // hidden buttons still get listeners but cannot be clicked.
            if(vehicle_start_stop_cmd.equals("false")){
                location = (Button) findViewById(R.id.location);
                vehicle_start = (Button) findViewById(R.id.vehicle_start);
                vehicle_stop = (Button) findViewById(R.id.vehicle_stop);
                Add_to_demo = (Button) findViewById(R.id.add_to_demo);


                vehicle_start.setVisibility(View.GONE);
                vehicle_stop.setVisibility(View.GONE);

                if (device_Model.equals("replacement"))
                {
                    Add_to_demo.setText("Add To Replace");
                }



            }

        }




        // Fetches the current position from location_url and opens the map screen with it.
        location.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                location.setBackgroundColor(0x585EBD);

                new communicate_server_for_lat_lng_through(mycontext, location_url).execute();



            }
        });



        vehicle_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                vehicle_start.setBackgroundColor(0x585EBD);
                //this section for online start
                if (device_type.equals("new"))
                {
                    // "new" devices receive the command over HTTP, and the command string itself
                    // is the request URL.
                    new online_start_stop_operation(mycontext, vehicle_start_cmd).execute();
                }
                else
                {
                    //this section for offline start
                    {
                        // An ACTION_SENDTO intent with an smsto: URI opens the messaging app with
                        // the number and body filled in; the user still has to send the message.
                        String sms_to = "smsto:" + device_phoneNumber;
                        Uri uri = Uri.parse(sms_to);
                        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                        intent.putExtra("sms_body", vehicle_start_cmd);
                        startActivity(intent);

                    }
                }

            }
        });


        //This on click listener for vehicle stop
        vehicle_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                vehicle_stop.setBackgroundColor(0x585EBD);
                // Same split as start: HTTP for "new" devices, an SMS compose screen otherwise.
                if (device_type.equals("new"))
                {
                    new online_start_stop_operation(mycontext, vehicle_stop_cmd).execute();
                }
                else
                {
                    String sms_to = "smsto:" + device_phoneNumber;
                    Uri uri = Uri.parse(sms_to);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    intent.putExtra("sms_body", vehicle_stop_cmd);
                    startActivity(intent);
                }

            }
        });

        /// This setOnClickListener for add_to view
        Add_to_demo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                Add_to_demo.setBackgroundColor(0x585EBD);
//========================This code is for replacement device section
                if(device_Model.equals("replacement"))
                {

                    // Asks for a description before the replacement request. The dialog is not
                    // cancelable, so OK is the only way out.
                    LayoutInflater layoutInflater = LayoutInflater.from(mycontext);

                    final View view = layoutInflater.inflate(R.layout.activity_replacement_discription_custom_alert_box, null);

                    final AlertDialog.Builder builder = new AlertDialog.Builder(mycontext);
                    builder.setCancelable(false);
                    builder.setView(view);
                    final EditText discription = (EditText) view.findViewById(R.id.description);
                    Button ok_btn = (Button) view.findViewById(R.id.ok_btn);
                    ok_btn.setText("OK");

                    final AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                    ok_btn.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View v) {

                            // The text is read when OK is pressed, so an empty field sends an
                            // empty desc parameter.
                            alertDialog.dismiss();
                            new replacement_url(mycontext, discription.getText().toString()).execute();
                        }
                    });


                }
//==============================end========================================================


//===========================New_Sales device for Add To Demo Section=========================
                else
                    {
                    // For any device_Model other than "replacement" or "new_sales", this button
                    // does nothing.
                    if (device_Model.equals("new_sales"))
                    {
                        // device_model is passed on under the name device_model_name.
                        Intent in = new Intent(Activity_device_RPT_testing_component.this, Activity_sale_vehicle_details.class);
                        in.putExtra("IMEI", imei_no);
                        in.putExtra("iid", install_id);
                        in.putExtra("device_Model", device_Model);
                        in.putExtra("device_model_name", device_model);
                        startActivity(in);
                    }
                }
//========================end=========================================================


            }
        });

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The action-bar up arrow behaves exactly like the back key.
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Removes r first so the two-minute timeout cannot show COMMAND FAILURE after this outcome,
     * then closes the loader and shows the result. Always returns true. The methods below follow
     * the same steps and differ only in their message.
     */
    public static boolean remove_handler_r_and_dialog()
    {

        handler.removeCallbacks(r);
        System.out.println("**********1**********this is remove r and_dialog******************");


        loder_dialog_reply.dismiss();
        // Built on mycontext, so the dialog appears on the latest instance of this screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(mycontext);

        builder.setMessage("COMMAND SUCCESS")
                .setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
        return true;
    }

    /**
     * Same steps as remove_handler_r_and_dialog, with a start-success message.
     */
    public static boolean remove_handler_r_and_dialog_for_vehicle_start_success_dialog()
    {

        handler.removeCallbacks(r);
        System.out.println("**********2**********this is remove r and_dialog******************");

        loder_dialog_reply.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(mycontext);

        builder.setMessage("Vehicle started successfully")
                .setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
        return true;
    }

    /**
     * Same steps, with a start-failure message.
     */
    public static boolean remove_handler_r_and_dialog_for_vehicle_start_failure_dialog()
    {

        handler.removeCallbacks(r);
        System.out.println("**********2**********this is remove r and_dialog******************");

        loder_dialog_reply.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(mycontext);

        builder.setMessage("Vehicle Start failure")
                .setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
        return true;
    }

    /**
     * Same steps, with a stop-success message.
     */
    public static boolean remove_handler_r_and_dialog_for_vehicle_stop_success_dialog()
    {

        handler.removeCallbacks(r);
        System.out.println("**********2**********this is remove r and_dialog******************");

        loder_dialog_reply.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(mycontext);

        builder.setMessage("Vehicle stopped successfully")
                .setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
        return true;
    }


    /**
     * Same steps, with a stop-failure message.
     */
    public static boolean remove_handler_r_and_dialog_for_vehicle_stop_failure_dialog()
    {

        handler.removeCallbacks(r);
        System.out.println("**********2**********this is remove r and_dialog******************");

        loder_dialog_reply.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(mycontext);

        builder.setMessage("Vehicle stopped failure")
                .setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
        return true;
    }

    /**
     * Same steps, for a device that was already stopped.
     */
    public static boolean remove_handler_r_and_dialog_for_vehicle_stop_already_dialog()
    {

        handler.removeCallbacks(r);
        System.out.println("**********2**********this is remove r and_dialog******************");

        loder_dialog_reply.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(mycontext);

        builder.setMessage("Vehicle stopped already`")
                .setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
        return true;
    }


    /**
     * Same steps, for a device that was already started.
     */
    public static boolean remove_handler_r_and_dialog_for_vehicle_start_already_dialog()
    {

        handler.removeCallbacks(r);
        System.out.println("**********2**********this is remove r and_dialog******************");

        loder_dialog_reply.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(mycontext);

        builder.setMessage("Vehicle started already`")
                .setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
        return true;
    }


    @Override
    public void onBackPressed() {
        // Only closes this screen; nothing else runs on back.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A command's reply timeout must not fire after the screen is gone.
        handler.removeCallbacks(r);
    }

    //===========================this is get lat and lng from the location url=======================


    private static class communicate_server_for_lat_lng_through extends AsyncTask<String, Void, String>
    {


        /**
         * This class is static and holds no reference to the activity; it reaches the activity
         * through mycontext and the static fields.
         */
        static final String TAG = "rvms";

        String getcontent_for_validate = null, content;
        // progress dialog to make user understand we are loading some thing
        public ProgressDialog dialog;
        Context getcontext;
        String url_data = null;
        String speed, ignition, battery,device_model_name, latitude, longitude, deviceTime, current_time, status_message;
        Double lat;
        Double lng;
        String iid;


        //this is our constructor method in this method we are received our url
        public communicate_server_for_lat_lng_through(Context context, String url)
        {
            // The URL is stored as given and rewritten only in doInBackground.
            url_data = url;
            getcontext = context;
        }


        //this is our PreExecute which will be called before doInBackground
        protected void onPreExecute()
        {
            super.onPreExecute();
            try
            {

                //here we are initialize our progressDialog
                dialog = new ProgressDialog(mycontext);
                dialog.setMessage("Loading....");
                dialog.setCancelable(false);

                //here we are displaying our ProgressDialog
                dialog.show();

            } catch (Exception e)
            {
            }

        }

        @Override
        protected String doInBackground(String... params)
        {
            // here we are replacing some special character so we can make successfully communication with
            // server.because if any special character are there in our url then our server code is probably
            // not work properly so thats why we are replacing some thing.
            url_data = url_data.replace("\n", "%20");
            // Newlines and apostrophes also become %20, so the server receives a space in their
            // place; for example "a b" becomes "a%20b".
            url_data = url_data.replace(" ", "%20");
            url_data = url_data.replace("'", "%20");

            // Only the connect phase is limited, to 5 seconds. Lines are joined without
            // separators, so a multi-line body arrives as one string.
            try {
                // here we are creating our URL
                URL url = new URL(url_data);
                // now here open a connection with server with url that we are created above
                URLConnection connection = url.openConnection();
                //here set the connection timeout time
                connection.setConnectTimeout(5 * 1000);

                //after connection created redirect the web stream to buffer so we can read the data from buffer
                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                // Create StringBuilder to collect the data returned by the server
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = in.readLine()) != null)
                {
                    // here we are stored return data by server to line variable in StringBuilder
                    sb.append("" + line);
                }

                // here we are copy the returned data to a string variable content
                content = sb.toString();
                System.out.print(sb);
                System.out.println(content);

                // this is the variable which we parse later in onPostExecute()
                getcontent_for_validate = content;

            } catch (Throwable e) {
                // Any failure leaves content null, which onPostExecute reports as "Check net
                // connection".
                e.printStackTrace();
            }

            return content;
        }


        // this is our onPostExecute method in this method we are return the doInBackground data which is return by
        //doInBackground() method as a string
        @Override
        protected void onPostExecute(String result)
        {

            // A null result means the request failed. A plain "failure" body means the server
            // refused. Anything else is parsed as JSON with a "result" array.
            System.out.println("result" + result);
            super.onPostExecute(result);
            // checking the result is null or not
            if (result != null)
            {
                // to match the string we are using equals function
                if (content.equals("failure"))
                {
                    // if the result failure the display "try again"
                    dialog.dismiss();
                    Toast.makeText(getcontext, "Please Try Again", Toast.LENGTH_LONG).show();
                }
                else
                {
                    // this esle part contain the data which is reterived from webserver
                    //which is store in resulted variable
                    // here we are going to decode the json which is return by
                    //doInBackground() and which passed to this method as a result string

                    JSONObject object = null;
                    try
                    {


                        object = new JSONObject(getcontent_for_validate);
                        System.out.println("this is get content"+object.toString());

                        JSONArray dataJsonArr = object.getJSONArray("result");
                        // Each element overwrites the same fields, so only the last one reaches
                        // the map screen. An empty array leaves lat, lng and the other fields
                        // null.
                        for (int i = 0; i < dataJsonArr.length(); i++)
                        {
                            // fetching the values at the specific index and storing them in the task variables
                            speed = dataJsonArr.getJSONObject(i).getString("speed");
                            ignition = dataJsonArr.getJSONObject(i).getString("ign");
                            battery = dataJsonArr.getJSONObject(i).getString("battery");
                            latitude = dataJsonArr.getJSONObject(i).getString("latitude");
                            longitude = dataJsonArr.getJSONObject(i).getString("longitude");
                            deviceTime = dataJsonArr.getJSONObject(i).getString("device_dt");
                            current_time = dataJsonArr.getJSONObject(i).getString("current_dt");
                            status_message = dataJsonArr.getJSONObject(i).getString("status_message");
                            device_model_name = dataJsonArr.getJSONObject(i).getString("device_model_name");
                            // Coordinates arrive as strings; for example "12.5" becomes 12.5.
                            lat = Double.valueOf(latitude);
                            lng = Double.valueOf(longitude);

                        }




                        // iid and location_url come from the activity's static fields, not from
                        // the JSON.
                        Intent updateIntent = new Intent(mycontext, Activity_RPT_Location_Map_Swipe.class);
                        updateIntent.putExtra("key", "from current location");
                        updateIntent.putExtra("speed", speed);
                        updateIntent.putExtra("latitude", lat);
                        updateIntent.putExtra("longitude", lng);
                        updateIntent.putExtra("iid", install_id);
                        updateIntent.putExtra("battery", battery);
                        updateIntent.putExtra("ignition", ignition);
                        updateIntent.putExtra("deviceTime", deviceTime);
                        updateIntent.putExtra("current_time", current_time);
                        updateIntent.putExtra("location_url",location_url);
                        updateIntent.putExtra("status_message",status_message);
                        updateIntent.putExtra("device_model_name",device_model_name);
                        mycontext.startActivity(updateIntent);


                    }

                    catch (JSONException | NumberFormatException e)
                    {
                        // On a JSON error, or a coordinate that is not a number, no screen opens
                        // and no message is shown. The dialog is dismissed again after this block,
                        // and dismissing a closed dialog does nothing.
                        dialog.dismiss();
                        e.printStackTrace();
                    }


                }
                //here we dismiss the dialog after the process is completed
                dialog.dismiss();

            }
            else
            {
                // if problem from server then the display "check net connection" to the user
                dialog.dismiss();
                Toast.makeText(getcontext, "Check net connection", Toast.LENGTH_LONG).show();
            }
        }
    }

//==============================end==============================

//    =============this is url for device replacement===============
private class replacement_url extends AsyncTask<String, Void, String>
    {


    /**
     * This class is not static because onPostExecute calls the activity's startActivity and
     * finish.
     */
    Context getcontext;
    static final String TAG = "rvms";
    String content, url_data, getcontent_for_validate,description;

    //====this is our progress_dialog
    public ProgressDialog dialog;
    /**
     * Arguments to execute() are ignored; the description comes in through this constructor.
     */
    public replacement_url(Context getcontext, String description)
    {
        this.description = description;
        this.getcontext = getcontext;
    }

    @Override
    // this is on preExecute method it is a call back method android it is called before doInBackground

    protected void onPreExecute()
    {
        super.onPreExecute();
        try
        {
            //we are creating our progress_dialog here
            dialog = new ProgressDialog(mycontext);
            dialog.setMessage("Loading....");
            dialog.setCancelable(false);

            //here is some thing to see a progress dialog on a screen
            dialog.show();
        }catch (Exception ignored)
        {

        }

    }

    @Override
    protected String doInBackground(String... params) {

        // here we are using Database_for_Api_key to fetch the api key from local database
        Database_for_Api_key dba=new Database_for_Api_key(mycontext);
        // The key is read locally and placed first in the query string.
        String key=dba.getApi_key();

        // This log line leaves out the key and uses the raw description.
        System.out.println("\nReplacement devices url ........" + "https://tracker.example/restapi/ido/rpt_device_replacement.php?iid="+install_id+"&imei_no="+imei_no+"&desc="+description+"&old_iid="+old_iid);

        // the description is typed by the user, so it is encoded before it goes into the url
        String encoded_description;
        try {
            // URLEncoder turns spaces into '+' and encodes '&', '=', apostrophes and newlines as
            // %XX, so the user's text cannot add query parameters. For example, "a b&c" becomes
            // "a+b%26c". UTF-8 is always supported by Java, so the fallback is not reached.
            encoded_description = URLEncoder.encode(description, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encoded_description = description;
        }

        //here we are creating url in hirarchey
        url_data = "https://tracker.example/restapi/ido/rpt_device_replacement.php?key="+key+"&iid="+install_id+"&imei_no="+imei_no+"&desc="+encoded_description+"&old_iid="+old_iid;


        // here we are replacing characters which are not allowed in the url

        url_data = url_data.replace("\n", "%20");
        // After encoding, these replacements only affect key, iid, imei_no and old_iid, because
        // the encoded description no longer has spaces, newlines or apostrophes.
        url_data = url_data.replace(" ", "%20");
        url_data = url_data.replace("'", "%20");

        try {
            // here we are converting string url to url for connection
            URL url = new URL(url_data);
            // we are opening a connection with server by url which we created above
            URLConnection connection = url.openConnection();
            // we are setting some value to the connection
            connection.setConnectTimeout(5 * 1000);
            connection.setDoOutput(true);
            // we are reading a data form webserver it will be in buffer
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            // here we are stored the information which is there in buffer temp into StringBuilder which sb
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = in.readLine()) != null) {
                // here we are appending a string to sb,means we are appending line to sb
                sb.append("" + line);
            }

            // here we content variable it will contain a string which is return by the server
            content = sb.toString();
            System.out.print(sb);
            System.out.println(content);
            // this variable is used for to check in onPostExecute that we are there is some problem in server or internet
            getcontent_for_validate = content;

        } catch (Exception e) {
            // Any failure leaves content null, which onPostExecute reports as "Check net
            // connection".
            e.printStackTrace();
        }
        // if there is no problem the it return content
        return content;

    }

    @Override
    protected void onPostExecute(String result)
    {
        super.onPostExecute(result);
        if (result != null)
        {
            // The same plain "failure" check as the location task. Any other non-null body counts
            // as success without being parsed.
            if (content.equals("failure"))
            {
                dialog.dismiss();

                Toast.makeText(getcontext, "Please Try Again", Toast.LENGTH_LONG).show();
            }
            else
            {
                Toast.makeText(getcontext, "Device replaced successfully", Toast.LENGTH_LONG).show();
                Intent in = new Intent(mycontext, Activity_Drawer_Dashboard.class);
                // NEW_TASK with CLEAR_TASK empties the back stack, so back from the dashboard does
                // not return here. finish() closes this screen as well.
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(in);
                finish();
            }
            dialog.dismiss();

        }
        else
            {
            dialog.dismiss();

            Toast.makeText(getcontext, "Check net connection", Toast.LENGTH_LONG).show();
        }
    }
}
//==================================end   =========================

    //=============this is online start and stop operation=

    private static class online_start_stop_operation extends AsyncTask<String, Void, String>
    {

        /**
         * This class is static and works through the activity's static loder_dialog_reply, handler
         * and r.
         */
        static final String TAG = "rvms";

        String getcontent_for_validate = null, content;
        public ProgressDialog dialog;
        Context getcontext;
        String url_data = null;

        /**
         * The argument is the full command URL, such as vehicle_start_cmd.
         */
        public online_start_stop_operation(Context context, String url)
        {

            url_data = url;
            getcontext = context;
        }

        //in preExecuter method we will show a progressDialog
        protected void onPreExecute() {
            super.onPreExecute();
            try
            {
                // Replacing the static loader means r and the remove_handler_r_and_dialog* methods
                // dismiss this dialog, not the one built in onCreate.
                loder_dialog_reply = new ProgressDialog(mycontext);
                loder_dialog_reply.setMessage("Loading....");
                loder_dialog_reply.setCancelable(false);


                loder_dialog_reply.show();

            } catch (Exception e)
            {
            }

        }

        @Override
        protected String doInBackground(String... params)
        {

            try {


                url_data = url_data.replace("\n", "%20");
                url_data = url_data.replace(" ", "%20");
                url_data = url_data.replace("'", "%20");
                // '#' must be escaped, or everything after it would be treated as a fragment and
                // not sent to the server. For example, "cmd=#A" becomes "cmd=%23A".
                url_data = url_data.replace("#", "%23");

            } catch (Exception e)
            {
            }

            Log.i("tester", "url" + url_data);
            try {
                URL url = new URL(url_data);
                URLConnection connection = url.openConnection();
                connection.setConnectTimeout(5 * 1000);

                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = in.readLine()) != null) {
                    sb.append("" + line);
                }
                in.close();
                content = sb.toString();
                System.out.print(sb);
                System.out.println(content);
                getcontent_for_validate = content;
                System.out.println("\n result of doInBackground RPT" + getcontent_for_validate);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return content;


        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null)
            {

                try {

                    String value;
                    JSONObject object = null;

                    // The body must be a JSON object with a string "result". "failure", "offline"
                    // and "success" are handled separately, and any other value is reported as a
                    // network problem.
                    object = new JSONObject(result);
                    value = object.getString("result");
                    System.out.println("\n onPostExecute RPT" + value);


                    if (value.equals("failure"))
                    {

                        loder_dialog_reply.dismiss();
                        Toast.makeText(getcontext, "COMMAND send failure contact ACME technical team", Toast.LENGTH_LONG).show();

                    }
                    else if (value.equals("offline")) {
                        // No timeout is posted here, since an offline device will not reply.
                        AlertDialog.Builder builder = new AlertDialog.Builder(mycontext);

                        builder.setMessage("Device is in offline can't execute command, wait for few minutes and try again")
                                .setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                        loder_dialog_reply.dismiss();
                    }
                    else if (value.equals("success"))
                    {
                        // "success" only means the server accepted the command; the device's reply
                        // comes later. Posting r starts the two-minute wait (120000 ms), and
                        // COMMAND FAILURE appears unless a remove_handler_r_and_dialog* method
                        // removes r first.
                        loader = true;
                        handler.postDelayed(r, 120000);

                        AlertDialog.Builder builder = new AlertDialog.Builder(mycontext);

                        builder.setMessage("COMMAND send successfully waiting for reply !")
                                .setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // After OK, the loader is shown again and stays until a reply or
                                // the timeout closes it.
                                loader = false;
                                loder_dialog_reply.show();


                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();

                        // The loader is hidden while the acknowledgement dialog is showing.
                        loder_dialog_reply.dismiss();
                        if (!loader)
                        {
                            alert.dismiss();
                        }

                    }
                    else
                    {
                        loder_dialog_reply.dismiss();
                        Toast.makeText(getcontext, "Check net connection", Toast.LENGTH_LONG).show();
                    }


                } catch (JSONException e)
                {
                    e.printStackTrace();
                    loder_dialog_reply.dismiss();
                    Toast.makeText(getcontext, "Check net connection", Toast.LENGTH_LONG).show();
                }


            }
            else
            {
                loder_dialog_reply.dismiss();
                Toast.makeText(getcontext, "Check net connection", Toast.LENGTH_LONG).show();
            }


        }
    }


}
