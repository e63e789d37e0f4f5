/*
 * Shows a staff profile and lets the user change the staff member's branch, inside the dashboard's
 * navigation drawer. onCreate swaps in this screen's layout, starts Getdata_server_details, looks
 * up the views and wires the save button. The load task fetches the profile and the branch list,
 * fills four TextViews, fills the branch spinner and preselects the current branch. Saving needs
 * that spinner to be filled first: update_save_details sends the selected branch with the stored
 * API key and compares the reply as plain text. Both tasks write the activity's content and
 * getcontent_for_validate fields.
 */
package com.lorrora.ido;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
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

public class Activity_Main_staff_profile extends Activity_Drawer_Dashboard {
    public ArrayList<String> get_clint_details = new ArrayList<>();
    String Address;
    JSONObject jsonobj;
    TextView server_status, device_data_status, device_dateTime, server_load;
    String staff_name, staff_branch, staff_designation, staff_email, staff_mobile;
    String content;
    String getcontent_for_validate;
    Spinner spin_branch;
    Button save_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            LinearLayout child;
            child = (LinearLayout) findViewById(R.id.layout);
            child.setVisibility(View.GONE);
            //for adding own code in main activity layout to the drawer
            View dynamicContent = ((LayoutInflater) this.getSystemService( Activity.LAYOUT_INFLATER_SERVICE ))
                    .inflate(R.layout.fragment_staff_profile, null, false);
            drawer.addView(dynamicContent, 0);
            navigationView.setCheckedItem(R.id.staff_profile);
        } catch (Exception e){
            e.printStackTrace();
        }
        setTitle("Staff Profile");

        // The views are looked up after the task starts, which works because onPostExecute only
        // runs on the main thread after onCreate returns.
        new Getdata_server_details().execute();

        spin_branch = (Spinner) findViewById(R.id.branch_spinner);
        server_status = (TextView) findViewById(R.id.server_status);
        save_btn = (Button) findViewById(R.id.save_button);
        device_data_status = (TextView) findViewById(R.id.device_data_status);
        device_dateTime = (TextView) findViewById(R.id.device_dateTime);
        server_load = (TextView) findViewById(R.id.server_load);

        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getSelectedItem is null until the load task has given the spinner a non-empty
                // adapter; the guard matters because update_save_details reads the selection
                // outside any try, where a null would throw.
                if (spin_branch.getSelectedItem() != null) {
                    new update_save_details().execute();
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, Activity_Drawer_Dashboard.class);
        startActivity(intent);
        finish();
    }

    /**
     * Sends the chosen branch to branch_update.php and toasts the result; because it shares
     * content and getcontent_for_validate with the load task, starting both together would let
     * each onPreExecute clear the other's reply.
     */
    public class update_save_details extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        int vieckle_list_postion;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(Activity_Main_staff_profile.this);
            dialog.setMessage("Loading....");
            dialog.show();
            dialog.setCancelable(false);
            // Clearing both fields lets a failed request show up as null in onPostExecute rather
            // than as the previous reply.
            content = null;
            getcontent_for_validate = content;
        }

        @Override
        protected String doInBackground(String... arg0) {
            String requestUrl = null;
            URL url = null;
            String API_KEY = null;
            try {
                //get the api key by getting it from the database
                API_KEY = new Database_for_Api_key(Activity_Main_staff_profile.this).getApi_key();
            }catch(Exception e){
                Log.e("this not work",""+e);
            }

            // Uri.encode percent-escapes the branch so spaces or & cannot break the query, e.g.
            // "North Zone" becomes "North%20Zone"; the spinner is read here on the background
            // thread.
            requestUrl = "https://api.example/restapi/ido/branch_update.php?branch=" + Uri.encode(spin_branch.getSelectedItem().toString()) + "&key=" + API_KEY;

            try {
                url = new URL(requestUrl);
                URLConnection urlConnection = url.openConnection();
                urlConnection.setConnectTimeout(5 * 1000);
                // Let the run-time system (RTS) know that we want output.
                urlConnection.setDoOutput(true);
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                // Line terminators are dropped, so a reply of "success" followed by a newline
                // still compares equal to "success" in onPostExecute.
                while ((line = br.readLine()) != null) {
                    sb.append("" + line);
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
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            ArrayList<String> spinnerArray = new ArrayList<String>();
            // Null here means the request threw before the whole body was read, so it is reported
            // as a connection problem.
            if (getcontent_for_validate != null) {

                //Now validating the response sent by the server
                if (getcontent_for_validate.equals("failure")) {
                    Toast.makeText(Activity_Main_staff_profile.this, "Network error!!! Try Again", Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                } else {
                    // This reply is compared as plain text, not parsed as JSON. Only "failure" and
                    // "success" are recognised; any other reply is reported like "failure".
                    if (getcontent_for_validate.equals("success")){
                        Toast.makeText(Activity_Main_staff_profile.this, "BRANCH Saved successfully ", Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                    } else {
                        Toast.makeText(Activity_Main_staff_profile.this, "Network error!!! Try Again", Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                    }
                }
            } else {
                dialog.dismiss();
                Toast.makeText(Activity_Main_staff_profile.this, "Check net connection ", Toast.LENGTH_LONG).show();

            }

        }
    }

    /**
     * Loads the staff profile and branch list together in one request, then fills the text views
     * and the branch spinner from the single JSON reply.
     */
    public class Getdata_server_details extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        int vieckle_list_postion;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(Activity_Main_staff_profile.this);
            dialog.setMessage("Loading....");
            dialog.show();
            dialog.setCancelable(false);
            content = null;
            getcontent_for_validate = content;
        }

        @Override
        protected String doInBackground(String... arg0) {
            String requestUrl = null;
            URL url = null;
            String API_KEY = null;
            try {
                //get the api key by getting it from the database
                API_KEY = new Database_for_Api_key(Activity_Main_staff_profile.this).getApi_key();
            }catch(Exception e){
               // On failure API_KEY stays null and the request is sent with the literal text
               // "null" as the key.
               Log.e("this not work",""+e);
            }

            requestUrl = "https://api.example/restapi/ido/staff_profile.php?key=" + API_KEY;

            try {
                url = new URL(requestUrl);
                URLConnection urlConnection = url.openConnection();
                urlConnection.setConnectTimeout(5 * 1000);
                // Let the run-time system (RTS) know that we want output.
                urlConnection.setDoOutput(true);
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append("" + line);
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
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            ArrayList<String> spinnerArray = new ArrayList<String>();
            if (getcontent_for_validate != null) {

                //Now validating the response sent by the server
                if (getcontent_for_validate.equals("failure")) {
                    Toast.makeText(Activity_Main_staff_profile.this, "Network error!!! Try Again", Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                } else {
                    try {


                        Log.d(getcontent_for_validate, "this is value" + getcontent_for_validate);
                            jsonobj = new JSONObject(getcontent_for_validate);
                            System.out.println("this is get content" + jsonobj.toString());
                            // Expects {"staff_profile":[...], "branch_list":[...]}. Name goes to
                            // staff_name, Branch to staff_branch, Designation to
                            // staff_designation, Email to staff_email and Mobile to
                            // staff_mobile.
                            JSONArray jArray = jsonobj.getJSONArray("staff_profile");
                            // Each pass overwrites the same fields, so only the last staff_profile
                            // entry is kept; an empty array leaves them null on a first load.
                            for (int i = 0; i < jArray.length(); i++) {
                                staff_name = jArray.getJSONObject(i).getString("Name");
                                staff_branch = jArray.getJSONObject(i).getString("Branch");
                                staff_designation = jArray.getJSONObject(i).getString("Designation");
                                staff_email = jArray.getJSONObject(i).getString("Email");
                                staff_mobile = jArray.getJSONObject(i).getString("Mobile");

                            }
                            // Every branch_list entry adds its Branch value in order, duplicates
                            // included, and this list becomes the spinner's items.
                            JSONArray jArray_branch = jsonobj.getJSONArray("branch_list");
                            for (int j = 0; j < jArray_branch.length(); j++) {

                                spinnerArray.add(jArray_branch.getJSONObject(j).getString("Branch"));
                            }

                        // server_status shows the name, device_data_status the designation,
                        // device_dateTime the email and server_load the mobile; staff_branch is
                        // not shown as text but selects the spinner item below.
                        server_status.setText(staff_name);
                        device_data_status.setText(staff_designation);
                        device_dateTime.setText(staff_email);
                        server_load.setText(staff_mobile);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The adapter is built after the catch, so even after a JSONException the
                    // spinner gets whatever branches were added before the error; with branch_list
                    // missing it stays empty and the save button does nothing.
                    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>
                            (Activity_Main_staff_profile.this, R.layout.spinner_item, spinnerArray) {
                        @Override
                        public boolean isEnabled(int position) {
                            // Every dropdown row is selectable; no placeholder row is disabled.
                            return true;
                        }

                        @Override
                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                            View view = super.getDropDownView(position, convertView, parent);
                            TextView tv = (TextView) view;
                            // Both branches set black, so every dropdown row, the first one
                            // included, is drawn in black.
                            if (position == 0) {
                                tv.setTextColor(Color.BLACK);
                            } else {
                                tv.setTextColor(Color.BLACK);
                            }
                            return view;
                        }
                    };
                    // Dropdown rows use the same spinner_item layout as the closed spinner.
                    spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
                    spin_branch.setAdapter(spinnerArrayAdapter);
                    // getPosition returns -1 when staff_branch equals no entry, for example when
                    // it is null or that branch is absent from branch_list.
                    spin_branch.setSelection(spinnerArrayAdapter.getPosition(staff_branch));
                    dialog.dismiss();
                }
            } else {
                // The null path dismisses the dialog before the toast, so the screen is usable
                // again while the message shows.
                dialog.dismiss();
                Toast.makeText(Activity_Main_staff_profile.this, "Check net connection ", Toast.LENGTH_LONG).show();

            }

        }
    }

}
