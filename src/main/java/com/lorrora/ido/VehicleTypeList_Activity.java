/*
 * Lists vehicle types fetched from a server and lets the user narrow them by typing. onCreate
 * starts Getdataforlist at once. Its background step reads an API key from the local database and
 * downloads the response text. Its onPostExecute then either shows a message or parses the JSON
 * into data and attaches an adapter to the RecyclerView. The search box calls filter after every
 * edit, which builds a matching sublist from data and hands it to the adapter, and the back key
 * opens the installation guide screen instead of returning.
 */
package com.lorrora.ido;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicleTypeList_Activity extends AppCompatActivity
{
    RecyclerView rv;
    EditText inputserch;

    /**
     * Unfiltered list of parsed vehicle types; the adapter is built on it and filter only reads
     * it, so it stays the source for every search.
     */
    public List<Vehicle_listType_getset> data =new ArrayList<>();
    Double lng,lat;
    public String latitude ,longitude;
    Context context;

    String stop,RVMS_Check,company;
    String content;
    String result;

    JSONObject jsonobj;
    private static final String TAG = "this is get data";

    String    getcontent_for_validate,vehicle_type;

    private final ReentrantLock lock = new ReentrantLock();

    SwipeRefreshLayout mSwipeRefreshLayout;
    AdaptorVehicleListContainer adaptorVehicleListContainer;
    String Api_key,Device_type;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_type_list_);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // enable Back button in Action Bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // title for action bar
        getSupportActionBar().setTitle("Installation PDF List");

        // The task's onPostExecute is delivered on the main thread only after onCreate returns, so
        // rv and inputserch below are already looked up when the result arrives even though the
        // task starts first.
        new Getdataforlist().execute();


        inputserch=(EditText)findViewById(R.id.input_serach1);
        rv = new RecyclerView(this);
        rv =(RecyclerView)findViewById(R.id.RecyclerViewLayout);


        inputserch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so each keystroke filters the full data list again rather
                // than the previous result.
                filter(s.toString());

            }
        });


    }
    /**
     * Matches by case-insensitive substring on each name. Empty text matches every item and so
     * shows the full list again. data is only read here; the matches go into a new list. Until a
     * response has been parsed there is no adapter, and nothing is filtered.
     */
    private void filter(String text) {
            ArrayList<Vehicle_listType_getset> filteredlist =new ArrayList<>();

        for(Vehicle_listType_getset item :data){
            // Example: text "BUS" and name "Mini Bus" both lower-case to contain "bus", so that
            // item is kept.
            if(item.getName().toLowerCase().contains(text.toLowerCase())){
                filteredlist.add(item);
            }
        }
        if (adaptorVehicleListContainer != null) {
            adaptorVehicleListContainer.filterlist(filteredlist);
        }
    }

    @Override
    public void onBackPressed()
    {
    // super.onBackPressed is not called; the installation guide screen is started and this screen
    // finished, so it does not stay in the back stack.
    Intent intent = new Intent(VehicleTypeList_Activity.this,InstallationGuide_Activity.class);
    startActivity(intent);
    finish();
    }
    public class Getdataforlist extends AsyncTask<String, Void, String>
    {
        /**
         * Created in onPreExecute as non-cancelable; every branch of onPostExecute dismisses it.
         */
        ProgressDialog   dialog = null;
        @Override

        protected void onPreExecute()
        {
            super.onPreExecute();
            dialog = new ProgressDialog(VehicleTypeList_Activity.this);
            dialog.setMessage("Loading....");
            dialog.setCancelable(false);
            dialog.show();

        }
        @Override
        protected String doInBackground(String... params)
        {
            try
            {
                // If the database lookup throws, the error is only logged and Api_key keeps its
                // current value (null on the first run), which then appears as the text "null" at
                // the end of the URL.
                Database_for_Api_key access_flag_db = new Database_for_Api_key(VehicleTypeList_Activity.this);
                Api_key =  access_flag_db.getApi_key();
                Log.e("value in list" , "data");
            }
            catch (Exception e)
            {
                Log.e("this not work",""+e);
            }
            String my_url =Util.PdfVehicle_list+Api_key;
            Log.i("alex", "***********************url->" + Util.PdfVehicle_list);

            try {
                URL url = new URL(my_url);
                URLConnection connection = url.openConnection();
                // Only connecting is limited to 5 seconds; no read timeout is set here.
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
                reader.close();
                content=sb.toString();
                System.out.print(sb);
                System.out.println(content);

                getcontent_for_validate = content;
            }

            catch (Exception e)
            {
                e.printStackTrace();
            }
            // Returns the shared content field; if the request threw, it still holds its earlier
            // value, which is null on a first run and leads onPostExecute to its final else
            // branch.
            return content;

        }
        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            if (result != null) {

                // Exact, case-sensitive matches against the whole body; any other text is parsed
                // as JSON.
                if (result.equals("failure"))
                {
                    try {
                        Toast.makeText(VehicleTypeList_Activity.this, "Network error!!! Try Again", Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                        // stop the refreshing indicator
                        mSwipeRefreshLayout.setRefreshing(false);


                    } catch (Exception e) {
                    }

                }
                else if(result.equals("no records found")) {

                    // Shows a custom non-cancelable dialog whose OK button closes it; the loading
                    // dialog is dismissed after it is shown.
                    LayoutInflater inflater = LayoutInflater.from(VehicleTypeList_Activity.this);
                    View subView = inflater.inflate(R.layout.edit_dialog_box_for_fab_main_activity_rpt, null);
                    final AlertDialog.Builder builder = new AlertDialog.Builder(VehicleTypeList_Activity.this);
                    builder.setCancelable(false);
                    builder.setView(subView);
                    final TextView tvmsg = (TextView)subView.findViewById( R.id.dialog_sub);
                    Button ok_btn = (Button) subView.findViewById(R.id.ok_btn);
                    tvmsg.setText("No Records Found");
                    ok_btn.setText("OK");
                    final AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                    ok_btn.setOnClickListener(new View.OnClickListener()
                    {
                        public void onClick(View v)
                        {
                            alertDialog.dismiss();
                                             }
                    });
                    dialog.dismiss();
                }
                else
                    {
                        dialog.dismiss();
                        try {

                            // Expects an object whose "result" value, read as text, parses as a
                            // JSON array of objects each holding a "vehicle_type" string; e.g.
                            // {"result":[{"vehicle_type":"Truck"}]} gives one item named Truck.
                            JSONObject jsonObject = new JSONObject(result);
                            System.out.println("jsonObject" + jsonObject.getString("result"));
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject type_object = jsonArray.getJSONObject(i);

                                Vehicle_listType_getset vehicle_listType_getset =new Vehicle_listType_getset();
                                // getString throws JSONException if an element lacks vehicle_type,
                                // which ends the loop; items added before that stay in data, but
                                // no adapter is attached.
                                vehicle_listType_getset.Name=type_object.getString("vehicle_type");


                                data.add(vehicle_listType_getset);
                                System.out.println("  Data:+++++++++++" + data);

                            }

                        // Created once after all items are added, on the same data list that
                        // filter later reads from.
                        adaptorVehicleListContainer= new AdaptorVehicleListContainer(VehicleTypeList_Activity.this, data);
                        rv.setAdapter(adaptorVehicleListContainer);
                        rv.setLayoutManager(new LinearLayoutManager(VehicleTypeList_Activity.this));
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(VehicleTypeList_Activity.this);
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        rv.setLayoutManager(linearLayoutManager);

                    } catch (JSONException e) {
                        Toast.makeText(VehicleTypeList_Activity.this, "Check net connection ", Toast.LENGTH_LONG).show();
                        e.printStackTrace();


                    }

                }

            } else {
                // A null result, from a failed first request, closes the loading dialog and asks
                // the user to check the connection.
                dialog.dismiss();
                Toast.makeText(VehicleTypeList_Activity.this, "Check net connection ", Toast.LENGTH_LONG).show();
            }
        }
    }
}
