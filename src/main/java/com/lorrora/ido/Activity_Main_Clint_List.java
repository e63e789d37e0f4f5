/*
 * Shows the clients of one type in a searchable list, loaded from a web API with a key read from
 * the local database, and from each client opens either a profile screen or that client's vehicle
 * list. onCreate first checks the stored status, and if it is "false" shows only a dialog leading
 * back to the dashboard. Otherwise it wires the list, search box, pull-to-refresh and add button,
 * then starts Getdataforlist and GetBranch_name. Getdataforlist fills ten parallel lists, and
 * getAllItemObject turns them into rows for a new adapter; item clicks read the clicked row back
 * through that adapter. Getdataformaps fills Device_Id and V_No for one client and hands them to
 * the vehicle screen. The three tasks share the fields content, getcontent_for_validate, jsonobj
 * and Api_key, so the order in which they run changes what each of them sees.
 */
package com.lorrora.ido;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Main_Clint_List extends Activity_Drawer_Dashboard {
    Double lat, lng;
    ListView client_list_view;
    FloatingActionButton floatingActionButton;
    public String longitude, latitude;
    JSONObject jsonobj;
    Context context;
    String stop, vehicle_type, getcontent_for_validate;
    String content, Device_type, Api_key;
    String company;
    /**
     * branch_name is set only by GetBranch_name and read in the add-client question;
     * client_details_type holds the "key" extra and picks both the list endpoint and the code
     * passed to the add screen.
     */
    String result, branch_name, client_details_type,RVMS_Check;
    /**
     * Replaced with a new instance on every successful list load, so item clicks and
     * Getdataformaps always read rows from the latest load.
     */
    Custom_Adapter_Advance_tracking_list adapterobj;
    EditText inputserch;
    private static final String TAG = "this is get data";

    SwipeRefreshLayout mSwipeRefreshLayout;
    private final ReentrantLock lock = new ReentrantLock();

    /**
     * Parallel lists filled by Getdataforlist; index y in each list belongs to the same client,
     * and getAllItemObject relies on that alignment. Device_Id and V_No are separate and hold the
     * vehicles of the last client for which Getdataformaps ran.
     */
    List<String> Client_Id = new ArrayList<>(),
            Name = new ArrayList<>(),
            Address = new ArrayList<>(),
            Designation = new ArrayList<>(),
            DOB = new ArrayList<>(),
            Company = new ArrayList<>(),
            Mobile = new ArrayList<>(),
            Email = new ArrayList<>(),
            Vehicle_Count = new ArrayList<>(),
            gst = new ArrayList<>(),
            Device_Id = new ArrayList<>(),
            V_No = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The inherited dashboard layout is hidden and the list layout is added to the drawer
            // in its place, so the drawer keeps working around the new content.
            LinearLayout content = (LinearLayout) findViewById(R.id.layout);

            content.setVisibility(View.GONE);

            //layout content
            LayoutInflater inflater = (LayoutInflater) this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(R.layout.fragment_advance_tracking_alert_vehicle_list, null, false);
            drawer.addView(contentView, 0);
            // A missing extras bundle throws here and is caught below; the content view has
            // already been added by then, so only the drawer item highlight is skipped.
            String key = getIntent().getExtras().getString("key") + "_btn";
            // Resolves an id resource named after the key plus "_btn", for example
            // "logistics_btn", so the matching drawer entry is marked as checked.
            int data = getResources().getIdentifier(key, "id", "com.lorrora.ido");
            navigationView.setCheckedItem(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        com.lorrora.ido.Database_for_Api_key database=new com.lorrora.ido.Database_for_Api_key(this);

        RVMS_Check=database.get_rvms_status();
        // In this branch none of the list views are looked up, so the listeners and tasks further
        // down are only reached through the else branch.
        if (RVMS_Check.equals("false")){
            View v=LayoutInflater.from(this).inflate(R.layout.edit_dialog_box_for_fab_main_activity_rpt,null);

            final AlertDialog.Builder a = new AlertDialog.Builder(this);
            a.setCancelable(true);
            a.setView(v);

            Button button=(Button)v.findViewById(R.id.ok_btn);
            button.setText("OK");

            final AlertDialog alert = a.create();
            alert.show();

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                    Intent intent = new Intent(Activity_Main_Clint_List.this, Activity_Drawer_Dashboard.class);
                    // REORDER_TO_FRONT brings an existing dashboard instance forward instead of
                    // creating another one.
                    intent.setFlags(intent.FLAG_ACTIVITY_SINGLE_TOP | intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                }
            });
            // the client list views are not set up in this case
            return;
        }else {
            try {
                Intent itemintent = getIntent();
                if (itemintent != null) {
                    client_details_type = itemintent.getExtras().getString("key");
                    client_details_type = itemintent.getExtras().getString("key");
                }
                // If no key arrived, client_details_type is null, the call on it throws, and the
                // catch shows the toast instead of setting a title.
                getSupportActionBar().setTitle(client_details_type.toUpperCase() + " client details");
            } catch (Exception e) {
                Toast.makeText(this, "network error!! try again", Toast.LENGTH_LONG).show();
            }


            mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
            client_list_view = (ListView) findViewById(R.id.advance_tracking_lst);
            inputserch = (EditText) findViewById(R.id.input_serach);

            // Each pull starts a new Getdataforlist, because an AsyncTask instance can be executed
            // only once.
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    try {
                        new Getdataforlist().execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            floatingActionButton = (FloatingActionButton) findViewById(R.id.fabBtn1);

            floatingActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Main_Clint_List.this);
                    builder.setCancelable(false);
                    // branch_name is still null until GetBranch_name has finished, and string
                    // concatenation then prints it as "null".
                    builder.setMessage("Do you want to add this client in " + branch_name + " Branch?");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            Intent intent = new Intent(Activity_Main_Clint_List.this, Activity_Add_client.class);
                            intent.setFlags(intent.FLAG_ACTIVITY_SINGLE_TOP | intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            // Maps the list type to a short code for the add screen: "logistics"
                            // gives CL, "travels" gives CT, and any other value gives CE.
                            if (client_details_type.equals("logistics"))
                                intent.putExtra("client_details_type", "CL");
                            else if (client_details_type.equals("travels"))
                                intent.putExtra("client_details_type", "CT");
                            else
                                intent.putExtra("client_details_type", "CE");

                            startActivity(intent);
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            });
        }

        try {
            // This initial load runs before GetBranch_name is executed at the end of onCreate, so
            // the client list request is queued first.
            new Getdataforlist().execute();
        } catch (Exception e) {
            System.out.println("not loading" + e);
        }

        // when clicking the item in listview
        client_list_view.setTextFilterEnabled(true);

        // The clicked position is passed to the adapter getters just as the list view reports it,
        // so it refers to the rows the adapter is showing after any search filter.
        client_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {

                // The layout's cancel_btn and ok_btn are reused here and relabelled as "Vehicle
                // list" and "profile".
                final View dialogView = getLayoutInflater().inflate(R.layout.edit_dialog_box_for_main_activity, null);

                TextView showclientid = (TextView) dialogView.findViewById(R.id.promt_client_id);
                TextView name = (TextView) dialogView.findViewById(R.id.promt_client_name);
                TextView companyname = (TextView) dialogView.findViewById(R.id.promt_company_name);
                final Button vehiclelist = (Button) dialogView.findViewById(R.id.cancel_btn);
                final Button profile = (Button) dialogView.findViewById(R.id.ok_btn);

                //setting the clicked item detailes in text view
                showclientid.setText(adapterobj.get_clientId_or_vehicle_no(position).toString());
                name.setText(adapterobj.get_name(position).toString());
                companyname.setText(adapterobj.get_company(position).toString());

                vehiclelist.setText("Vehicle list");
                profile.setText("profile");


                AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Main_Clint_List.this);

                builder.setView(dialogView);
                builder.setCancelable(true);

                final AlertDialog alertDialog = builder.create();

                // Both button listeners are attached once the dialog is shown. Neither one
                // dismisses the dialog, so it is still open when the user returns from the opened
                // screen.
                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {

                        profile.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Every field of the clicked row is copied into the bundle as a
                                // string, so the profile screen needs no request of its own.
                                Intent intent = new Intent(Activity_Main_Clint_List.this, Activity_Main_Client_Profile.class);
                                Bundle bundle=new Bundle();

                                bundle.putString("Client_Id", adapterobj.get_clientId_or_vehicle_no(position).toString());
                                bundle.putString("Name", adapterobj.get_name(position).toString());
                                bundle.putString("Designation", adapterobj.get_designation_or_deviceId(position).toString());
                                bundle.putString("DOB", adapterobj.get_dob(position).toString());
                                bundle.putString("Company", adapterobj.get_company(position).toString());
                                bundle.putString("Address", adapterobj.get_address(position).toString());
                                bundle.putString("Mobile", adapterobj.get_mobile(position).toString());
                                bundle.putString("Email", adapterobj.get_email(position).toString());
                                bundle.putString("Vehicle_Count", adapterobj.get_vehicle_count(position).toString());
                                bundle.putString("gst", adapterobj.get_gst(position).toString());

                                intent.putExtras(bundle);
                                intent.setFlags(intent.FLAG_ACTIVITY_SINGLE_TOP | intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivity(intent);

                            }
                        });

                        vehiclelist.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A new task per tap, since a finished AsyncTask cannot be
                                // executed again.
                                new Getdataformaps(position).execute();
                            }
                        });

                    }
                });
                alertDialog.show();
            }
        });

        // Its onPreExecute runs at once on the main thread and sets content and
        // getcontent_for_validate to null, while the list request queued above is still pending.
        new GetBranch_name().execute();
    }

    /*create details object*/

    private List<item_obj_for_advance_tracking_list> getAllItemObject() {

        // Builds one row per entry of Client_Id and reads the same index from the other nine
        // lists. If one list is shorter, get throws, the catch ends the loop, and the rows built
        // so far are returned. For example, a DOB list of 2 against 3 client ids yields 2 rows.
        List<item_obj_for_advance_tracking_list> list = new ArrayList<>();

        try {

            for (int y = 0; y < Client_Id.size(); y++) {
                item_obj_for_advance_tracking_list refObj = new item_obj_for_advance_tracking_list(R.drawable.client_list,
                        Client_Id.get(y),
                        Name.get(y),
                        Designation.get(y),
                        DOB.get(y),
                        Company.get(y),
                        Address.get(y),
                        Mobile.get(y),
                        Email.get(y),
                        Vehicle_Count.get(y),
                        gst.get(y));

                list.add(refObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Starts the dashboard and then finishes this screen, so Back does not return to this
        // list.
        Intent intent = new Intent(Activity_Main_Clint_List.this, Activity_Drawer_Dashboard.class);
        startActivity(intent);
        finish();
    }

    /*
     * get the vehicles of the selected client and open the vehicle list.
     * */
    public class Getdataformaps extends AsyncTask<String, Void, String> {
        /**
         * Position in the adapter of the client whose vehicles are requested; the same position is
         * read again in onPostExecute for the client id and email.
         */
        int vieckle_list_postion;
        ProgressDialog dialog;

        public Getdataformaps(int position) {
            this.vieckle_list_postion = position;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(Activity_Main_Clint_List.this);
            dialog.setMessage("Loading....");
            dialog.setCancelable(false);
            dialog.show();
            // Clears the shared fields so a failed request leaves getcontent_for_validate null,
            // which onPostExecute reports as a connection problem.
            content = null;
            getcontent_for_validate = content;
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                com.lorrora.ido.Database_for_Api_key database = new com.lorrora.ido.Database_for_Api_key(Activity_Main_Clint_List.this);
                // Stored in the shared Api_key field, which Getdataforlist also writes.
                Api_key = database.getApi_key();
                Log.e("value", "api key loaded: " + (Api_key != null));
            } catch (Exception e) {
                Log.e("this not work", "" + e);
            }

            String url = "https://ido-api.example/restapi/ido/vehicles.php?client_id=" + adapterobj.get_clientId_or_vehicle_no(vieckle_list_postion) + "&key=" + Api_key;
            // Logs the address only up to "&key=", so the API key is left out of the log.
            Log.i("devuser", "url" + url.substring(0, url.lastIndexOf("&key=")));

            try {
                URL url1 = new URL(url);
                URLConnection connection = url1.openConnection();
                // 1000 * 5 ms gives a five-second limit on connecting; this code sets no read
                // timeout.
                connection.setConnectTimeout(1000 * 5);
                connection.setDoOutput(true);

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line;

                StringBuilder stringBuilder = new StringBuilder();

                // Lines are joined with no separator, so a reply spread over several lines reaches
                // the JSON parser as one string.
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append("" + line);
                }
                content = stringBuilder.toString();

                System.out.print(stringBuilder);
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
            // Decides on the shared field rather than on s. The plain-text reply "failure" is
            // treated as a server-side error and is not parsed.
            if (getcontent_for_validate != null) {
                if (getcontent_for_validate.equals("failure")) {
                    Toast.makeText(Activity_Main_Clint_List.this, "Network error!!! Try Again", Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                    mSwipeRefreshLayout.setRefreshing(false);

                } else {

                    try {

                        Log.d(getcontent_for_validate, "this is value" + getcontent_for_validate);

                        jsonobj = new JSONObject(getcontent_for_validate);

                        System.out.println("this is get content" + jsonobj.toString());
                        // Cleared before filling so that vehicles of a previously tapped client
                        // are not carried over.
                        Device_Id.clear();
                        V_No.clear();

                        JSONArray jsArray = jsonobj.getJSONArray("vehicle_details");

                        for (int d = 0; d < jsArray.length(); d++) {

                            // Each vehicle entry must have both Device_Id and V_No; a missing key
                            // throws JSONException, which empties both lists.
                            Device_Id.add(jsArray.getJSONObject(d).getString("Device_Id"));
                            V_No.add(jsArray.getJSONObject(d).getString("V_No"));
                        }

                        Log.d(TAG, "onPostExecute: device_type" + Device_type);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // An unreadable reply passes no vehicles rather than another client's.
                        Device_Id.clear();
                        V_No.clear();
                    }


                    // The vehicle list opens even if parsing failed, then with no vehicles.
                    dialog.dismiss();
                    mSwipeRefreshLayout.setRefreshing(false);

                    System.out.println("**********************************this is data to device->" + Device_Id + "," + V_No);
                    Intent i = new Intent(Activity_Main_Clint_List.this, Activity_Main_Vehicle_List.class);
                    Bundle bundle = new Bundle();
                    // These casts hold because both fields were created as ArrayList.
                    bundle.putStringArrayList("Device_Id", (ArrayList<String>) Device_Id);
                    bundle.putStringArrayList("V_No", (ArrayList<String>) V_No);
                    // Client id and email are read from the same adapter position that was used to
                    // build the request.
                    bundle.putString("client_id", adapterobj.get_clientId_or_vehicle_no(vieckle_list_postion).toString());
                    bundle.putString("email_id", adapterobj.get_email(vieckle_list_postion).toString());
                    bundle.putString("vehicle_type", client_details_type);
                    i.putExtras(bundle);
                    i.setFlags(i.FLAG_ACTIVITY_SINGLE_TOP | i.FLAG_ACTIVITY_PREVIOUS_IS_TOP | i.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(i);

                }
            } else {
                dialog.dismiss();
                mSwipeRefreshLayout.setRefreshing(false);
                Toast.makeText(Activity_Main_Clint_List.this, "Check net connection ", Toast.LENGTH_LONG).show();
            }
        }
    }

    /*
     * get the data from server and list out in view.
     * */
    public class Getdataforlist extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(Activity_Main_Clint_List.this);
            dialog.setMessage("Loading....");
            dialog.setCancelable(false);
            dialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {
            // This request's own reply, so a failed refresh returns null rather than an earlier
            // reply kept in the shared field.
            String content = null;

            try {
                com.lorrora.ido.Database_for_Api_key database = new com.lorrora.ido.Database_for_Api_key(Activity_Main_Clint_List.this);
                Api_key = database.getApi_key();
                Log.e("value in list", "api key loaded: " + (Api_key != null));
            } catch (Exception e) {
                Log.e("this not work", "" + e);
            }

            String url;
            // Picks the endpoint by list type: "logistics" and "travels" have their own, and any
            // other value uses the education list.
            if (client_details_type.equals("logistics"))
                url = "https://ido-api.example/restapi/ido/client_logistics.php?key=" + Api_key;
            else if (client_details_type.equals("travels"))
                url = Util.clint_travels_list + "?key=" + Api_key;
            else
                url = Util.clint_education_list + "?key=" + Api_key;

            // The logged address is cut at "?key=" so the key does not appear in the log.
            Log.i("devuser", "***********************url->" + url.substring(0, url.lastIndexOf("?key=")));

            try {
                URL url1 = new URL(url);
                URLConnection connection = url1.openConnection();
                // Five-second connect limit, the same value the other two tasks use.
                connection.setConnectTimeout(1000 * 5);
                connection.setDoOutput(true);

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line;

                StringBuilder stringBuilder = new StringBuilder();

                // Joins the reply lines without separators, as in the other tasks.
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append("" + line);
                }
                content = stringBuilder.toString();

                System.out.print(stringBuilder);
                System.out.println(content);
                // Also written to the shared field; onPostExecute below decides only on s.
                getcontent_for_validate = content;


            } catch (Exception e) {
                e.printStackTrace();
            }
            return content;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A null s means the request or read threw. Besides the two plain-text replies
            // "failure" and "no records found", any other body is parsed as JSON.
            if (s != null) {
                if (s.equals("failure")) {
                    try {
                        Toast.makeText(Activity_Main_Clint_List.this, "Network error!!! Try Again", Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                        mSwipeRefreshLayout.setRefreshing(false);
                    } catch (Exception e) {
                        // ignored
                    }

                }else if (s.equals("no records found")){
                    // The OK button only closes this dialog; the list keeps whatever rows it
                    // showed before.
                    View v=LayoutInflater.from(Activity_Main_Clint_List.this).inflate(R.layout.edit_dialog_box_for_fab_main_activity_rpt,null);

                    final AlertDialog.Builder a = new AlertDialog.Builder(Activity_Main_Clint_List.this);
                    a.setCancelable(false);
                    a.setView(v);

                    TextView textView=(TextView)v.findViewById(R.id.dialog_sub);
                    Button button=(Button)v.findViewById(R.id.ok_btn);

                    textView.setText("No Records Found");
                    button.setText("OK");

                    final AlertDialog alert = a.create();
                    alert.show();

                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alert.dismiss();
                        }
                    });

                    // The loading dialog is dismissed and the pull-to-refresh spinner stopped
                    // after the "No Records Found" dialog is shown.
                    dialog.dismiss();
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    // The loading dialog is closed before parsing; if parsing fails, the code
                    // below still builds an adapter from whatever the lists hold.
                    dialog.dismiss();
                    try {

                        Log.d("ido client list:", "this is value" + getcontent_for_validate);

                        // The body is parsed from s, this task's own reply; the shared field may
                        // already hold the staff_profile.php reply of GetBranch_name.
                        jsonobj = new JSONObject(s);

                        if (jsonobj != null) {
                            // All ten lists are emptied so a refresh replaces the rows instead of
                            // appending to them.
                            Client_Id.clear();
                            Name.clear();
                            Designation.clear();
                            DOB.clear();
                            Company.clear();
                            Address.clear();
                            Mobile.clear();
                            Email.clear();
                            Vehicle_Count.clear();
                            gst.clear();

                            JSONArray jsArray = jsonobj.getJSONArray("client_details");

                            // Each client entry must carry all ten keys. If one is missing, the
                            // exception stops the loop partway, and the lists can end up with
                            // different lengths, which getAllItemObject then cuts short.
                            for (int x = 0; x < jsArray.length(); x++) {
                                Client_Id.add(jsArray.getJSONObject(x).getString("Client_Id"));
                                Name.add(jsArray.getJSONObject(x).getString("Name"));
                                Designation.add(jsArray.getJSONObject(x).getString("Designation"));
                                DOB.add(jsArray.getJSONObject(x).getString("DOB"));
                                Company.add(jsArray.getJSONObject(x).getString("Company"));
                                Address.add(jsArray.getJSONObject(x).getString("Address"));
                                Mobile.add(jsArray.getJSONObject(x).getString("Mobile"));
                                Email.add(jsArray.getJSONObject(x).getString("Email"));
                                Vehicle_Count.add(jsArray.getJSONObject(x).getString("Vehicle_Count"));
                                gst.add(jsArray.getJSONObject(x).getString("gst"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    mSwipeRefreshLayout.setRefreshing(false);

                    // Built only after the lists are refilled, so the new adapter reflects this
                    // reply.
                    List<item_obj_for_advance_tracking_list> list = getAllItemObject();

                    adapterobj = new Custom_Adapter_Advance_tracking_list(Activity_Main_Clint_List.this, list);

                    try {

                        client_list_view.setAdapter(adapterobj);

                        // Attached after adapterobj is assigned, since afterTextChanged calls
                        // filter on it.
                        inputserch.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


                            }

                            @Override
                            public void afterTextChanged(Editable editable) {

                                // The search text is lowercased with the device locale before it
                                // is handed to the adapter's filter.
                                String text = inputserch.getText().toString().toLowerCase(Locale.getDefault());
                                adapterobj.filter(text);

                                // The filtered adapter is set on the list again after each change
                                // to the text.
                                client_list_view.setAdapter(adapterobj);
                            }
                        });


                    } catch (Exception e) {
                        // ignored
                    }
                }
            }
            else {
                // Reached when the request or read threw, so no reply text is available.
                mSwipeRefreshLayout.setRefreshing(false);
                dialog.dismiss();
                try {
                    Toast.makeText(Activity_Main_Clint_List.this, "Check net connection ", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    // ignored
                }
            }
        }
    }


    public class GetBranch_name extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;

        /**
         * Never set in this task.
         */
        int vieckle_list_postion;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(Activity_Main_Clint_List.this);
            dialog.setMessage("Loading....");
            dialog.show();
            dialog.setCancelable(false);
            // Resets the same shared fields that Getdataformaps resets, so whichever task runs
            // later decides what these fields hold.
            content = null;
            getcontent_for_validate = content;
        }

        @Override
        protected String doInBackground(String... strings) {

            // A local variable that hides the shared Api_key field, so this task does not write to
            // it.
            String Api_key = null;
            try {
                com.lorrora.ido.Database_for_Api_key database = new com.lorrora.ido.Database_for_Api_key(Activity_Main_Clint_List.this);
                Api_key = database.getApi_key();
                Log.e("value", "api key loaded: " + (Api_key != null));
            } catch (Exception e) {
                Log.e("this not work", "" + e);
            }
            String url = "https://ido-api.example/restapi/ido/staff_profile.php?key=" + Api_key;
            // Logs the address without the key part.
            Log.i("devuser", "url" + url.substring(0, url.lastIndexOf("?key=")));

            try {
                URL url1 = new URL(url);
                URLConnection connection = url1.openConnection();
                connection.setConnectTimeout(1000 * 5);
                connection.setDoOutput(true);

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line;

                StringBuilder stringBuilder = new StringBuilder();

                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append("" + line);
                }
                content = stringBuilder.toString();

                System.out.print(stringBuilder);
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

            List<item_obj_for_advance_tracking_list> list = new ArrayList<>();

            // Reads the shared field, which this task's own doInBackground set last when its
            // request succeeded.
            if (getcontent_for_validate != null) {
                if (getcontent_for_validate.equals("failure")) {
                    Toast.makeText(Activity_Main_Clint_List.this, "Network error!!! Try Again", Toast.LENGTH_LONG).show();
                    dialog.dismiss();

                } else {

                    try {

                        dialog.dismiss();

                        Log.d(getcontent_for_validate, "this is value" + getcontent_for_validate);

                        jsonobj = new JSONObject(getcontent_for_validate);

                        System.out.println("this is get content" + jsonobj.toString());

                        JSONArray jsArray = jsonobj.getJSONArray("staff_profile");
                        // The loop overwrites branch_name for each entry, so the last entry's
                        // Branch wins; an empty array leaves the previous value unchanged.
                        for (int x = 0; x < jsArray.length(); x++) {
                            branch_name = jsArray.getJSONObject(x).getString("Branch");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            else {
                dialog.dismiss();
                Toast.makeText(Activity_Main_Clint_List.this, "Check net connection ", Toast.LENGTH_LONG).show();
            }
        }
    }

}
