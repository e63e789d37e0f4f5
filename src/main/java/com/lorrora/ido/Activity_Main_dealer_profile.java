/*
 * Shows a dealer profile fetched from a REST endpoint, inside the dashboard's navigation drawer.
 * onCreate swaps the dashboard's own content for this screen's layout, starts
 * Getdata_server_details and looks up seven TextViews. The task shows a non-cancelable progress
 * dialog, downloads the reply on a background thread using the stored API key, then on the main
 * thread parses the dealer_list JSON and fills the views. The task and the activity share the
 * content, getcontent_for_validate and server_dealer_* fields. Back leaves for a new dashboard
 * instead of the previous screen.
 */
package com.lorrora.ido;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Main_dealer_profile extends Activity_Drawer_Dashboard {
    String server_dealer_name, server_dealer_email, server_dealer_id, server_dealer_type, server_dealer_area, server_dealer_expire, server_dealer_data_of_dealership;
    String Address;
    JSONObject jsonobj;
    String content;
    String getcontent_for_validate;
    TextView dealer_name, dealer_id, dealer_email, dealer_type, dealer_expire, dealer_area, data_of_dealership;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // drawer and navigationView used below are fields inherited from Activity_Drawer_Dashboard
        // and must already be set by its onCreate when this block runs.
        super.onCreate(savedInstanceState);
        try {
            LinearLayout child;
            // The dashboard's own view with id layout is hidden and this screen's layout is added
            // as the first child of drawer; any exception is only printed, and the lookups below
            // would then not find this layout's views.
            child = (LinearLayout) findViewById(R.id.layout);
            child.setVisibility(View.GONE);
            //for adding own code in main activity layout to the drawer
            View dynamicContent = ((LayoutInflater) this.getSystemService( Activity.LAYOUT_INFLATER_SERVICE ))
                    .inflate(R.layout.activity_fragment__main_dealer_profile, null, false);
            drawer.addView(dynamicContent, 0);
            navigationView.setCheckedItem(R.id.staff_profile);
        } catch (Exception e){
            e.printStackTrace();
        }
        setTitle("Dealer Profile");

        // The task starts before the TextViews are looked up; this works because onPostExecute is
        // posted to the main thread and cannot run until onCreate has returned.
        new Getdata_server_details().execute();


        dealer_name = (TextView) findViewById(R.id.name);
        dealer_email = (TextView) findViewById(R.id.email);
        dealer_id = (TextView) findViewById(R.id.device_id);
        dealer_type = (TextView) findViewById(R.id.device_type);
        dealer_area = (TextView) findViewById(R.id.device_area);
        dealer_expire = (TextView) findViewById(R.id.agreement_expire);
        data_of_dealership = (TextView) findViewById(R.id.date_of_dealership);


    }



    @Override
    public void onBackPressed() {
        // Back does not return to whatever screen came before: it starts a new dashboard and
        // finishes this one.
        Intent intent = new Intent(this, Activity_Drawer_Dashboard.class);
        startActivity(intent);
        finish();
    }

    /**
     * An AsyncTask instance can execute only once, so each load creates a new one, as onCreate
     * does.
     */
    public class Getdata_server_details extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        int vieckle_list_postion;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(Activity_Main_dealer_profile.this);
            dialog.setMessage("Loading....");
            dialog.show();
            // The dialog cannot be dismissed by the user; each branch of onPostExecute dismisses
            // it.
            dialog.setCancelable(false);
            // Clearing both fields first means that if the download throws, onPostExecute sees
            // null and reports a connection problem instead of reusing an earlier reply.
            content = null;
            getcontent_for_validate = content;
        }

        @Override
        protected String doInBackground(String... arg0) {
            String requestUrl = null;
            URL url = null;
            String API_KEY = null;
            // If reading the key throws, API_KEY stays null and string concatenation puts the
            // literal text "null" into the query.
            try {
                //get the api key by getting it from the database
                API_KEY = new Database_for_Api_key(Activity_Main_dealer_profile.this).getApi_key();
            }catch(Exception e){
                Log.e("this not work",""+e);
            }

            requestUrl = "https://api.example/restapi/ido/dealer_profile.php?key=" + API_KEY;

            try {
                url = new URL(requestUrl);
                URLConnection urlConnection = url.openConnection();
                // Only the connect timeout is set, at 5 seconds; reading the body uses the
                // connection's default read timeout.
                urlConnection.setConnectTimeout(5 * 1000);
                // Let the run-time system (RTS) know that we want output.
                urlConnection.setDoOutput(true);
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                // readLine drops line terminators and nothing is added back, so lines "ok" and
                // "done" become "okdone"; JSON still parses because its newlines are only
                // whitespace.
                while ((line = br.readLine()) != null) {
                    sb.append("" + line);
                }
                br.close();
                content = sb.toString();

                System.out.print(sb);
                System.out.println(content);
                // This is reached only after the whole body was read, so any exception above
                // leaves the field null.
                getcontent_for_validate = content;

            } catch (Exception e) {
                e.printStackTrace();
            }

            return content;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A screen destroyed meanwhile has taken its dialog's window with it.
            if (isDestroyed()) {
                return;
            }
            ArrayList<String> spinnerArray = new ArrayList<>();
            // Three outcomes: null means the request threw, the exact reply "failure" shows a
            // network-error toast, and any other text is parsed as JSON.
            if (getcontent_for_validate != null) {

                //Now validating the response sent by the server
                if (getcontent_for_validate.equals("failure")) {
                    Toast.makeText(Activity_Main_dealer_profile.this, "Network error!!! Try Again", Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                } else {
                    try {


                        Log.d(getcontent_for_validate, "this is value" + getcontent_for_validate);
                            jsonobj = new JSONObject(getcontent_for_validate);
                            System.out.println("this is get content" + jsonobj.toString());
                            // getJSONArray and getString throw JSONException when a key is
                            // missing, which skips every setText below; the dialog is still
                            // dismissed after the catch.
                            JSONArray jArray = jsonobj.getJSONArray("dealer_list");
                            // Each pass overwrites the same fields, so with three entries only the
                            // third one's values are shown; an empty array leaves the fields as
                            // they were, null on a first load.
                            for (int i = 0; i < jArray.length(); i++) {
                                server_dealer_name = jArray.getJSONObject(i).getString("name");
                                server_dealer_email = jArray.getJSONObject(i).getString("email");
                                server_dealer_id = jArray.getJSONObject(i).getString("id");
                                server_dealer_type = jArray.getJSONObject(i).getString("type");
                                server_dealer_area = jArray.getJSONObject(i).getString("area");
                                server_dealer_expire = jArray.getJSONObject(i).getString("agreeexpiry");
                                server_dealer_data_of_dealership = jArray.getJSONObject(i).getString("dod");

                            }

                        dealer_name.setText(server_dealer_name);
                        dealer_email.setText(server_dealer_email);
                        dealer_id.setText(server_dealer_id);
                        dealer_type.setText(server_dealer_type);
                        dealer_area.setText(server_dealer_area);
                        dealer_expire.setText(server_dealer_expire);
                        data_of_dealership.setText(server_dealer_data_of_dealership);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                }
            } else {
                dialog.dismiss();
                Toast.makeText(Activity_Main_dealer_profile.this, "Check net connection ", Toast.LENGTH_LONG).show();

            }

        }
    }

}
