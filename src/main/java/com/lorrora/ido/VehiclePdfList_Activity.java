/*
 * Shows the documents for one vehicle type as a searchable list. onCreate reads the type from the
 * "name" extra, sets the title and starts GetdataforPdflist. That task reads the API key from
 * Database_for_Api_key and fetches the document list, then on the main thread either reports a
 * sentinel reply or parses the JSON into Vehicle_PdfList_getset items held in data. The adapter is
 * created only after that parse. From then on, each edit of the search box passes a name-filtered
 * subset of data to the adapter, while data itself keeps the full list.
 */
package com.lorrora.ido;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VehiclePdfList_Activity extends AppCompatActivity {
    RecyclerView rv;
    String VehicleType;
    public List<Vehicle_PdfList_getset> data = new ArrayList<Vehicle_PdfList_getset>();
    public AdaptorVehiclePdfListContainer adaptorVehiclePdfListContainer;
    String content;
    String Api_key,getcontent_for_validate;
    String result;
    EditText inputserch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Locking portrait before super.onCreate keeps rotation from recreating the activity,
        // which would rerun the fetch and show a new progress dialog.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_pdf_list_);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        rv = new RecyclerView(this);
        rv = (RecyclerView) findViewById(R.id.RecyclerViewPdfLayout);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);
        // adaptorVehiclePdfListContainer is still null here, so the list shows nothing until
        // onPostExecute installs a real adapter.
        rv.setAdapter(adaptorVehiclePdfListContainer);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The launching intent must carry extras with a "name" string; without extras, getExtras()
        // returns null and this line throws.
        VehicleType = bundle.getString("name");
        System.out.println("Bundle value vehicle type -***********"+VehicleType);

        System.out.println("Bundle value -***********"+VehicleType);
        // For a type of "Truck" the title reads "Truck List"; a missing name gives "null List".
        getSupportActionBar().setTitle(VehicleType + " List");

        // Runs once per creation of the activity; each run appends to data, which is not cleared
        // first.
        new GetdataforPdflist().execute();
        inputserch=(EditText)findViewById(R.id.input_serachpdf);
        inputserch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                   filter(s.toString());
            }
        });
    }


    /**
     * Builds a new list on each call and leaves data unchanged, so widening the search brings
     * items back. Matching is a case-insensitive substring test: "INS" matches "Insurance.pdf",
     * and empty text matches every item, so clearing the box restores the full list.
     */
    private void filter(String text) {
        //new array list that will hold the filtered data
        ArrayList<Vehicle_PdfList_getset> filterdNames = new ArrayList<>();

        //looping through existing elements
        for (Vehicle_PdfList_getset s : data) {
            //if the existing elements contains the search input
            if (s.getPdfName().toLowerCase().contains(text.toLowerCase())) {
                //adding the element to filtered list
                filterdNames.add(s);
            }
        }

        // the adapter exists only after the list has loaded
        if (adaptorVehiclePdfListContainer != null) {
            //calling a method of the adapter class and passing the filtered list
            adaptorVehiclePdfListContainer.filterlist(filterdNames);
        }
    }
    /**
     * An inner class so it can write the activity's fields and views; doInBackground returns the
     * raw reply for onPostExecute to sort out.
     */
    public class GetdataforPdflist extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(VehiclePdfList_Activity.this);
            dialog.setMessage("Loading....");
            // Not cancelable, so the user cannot close it; every branch of onPostExecute dismisses
            // it.
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Database_for_Api_key databaseForApiKey = new Database_for_Api_key(VehiclePdfList_Activity.this);
                // If the database read throws, Api_key stays null and string concatenation puts
                // "key=null" into the URL.
                Api_key = databaseForApiKey.getApi_key();
            } catch (Exception e) {
                Log.e("this not work", "" + e);

            }
            String URl_String = Util.PdfDoc_list+VehicleType+"&key="+Api_key;
            // Only spaces are escaped. A type "Two Wheeler" with key "abc" gives
            // ...ido_doc_list.php?vehicle_type=Two%20Wheeler&key=abc, while other reserved
            // characters pass through unchanged.
            URl_String = URl_String.replace(" ", "%20");
            try {
                URL url = new URL(URl_String);
                URLConnection conn = url.openConnection();

                // Waits at most 5 seconds to connect; no read timeout is set.
                conn.setConnectTimeout(5000);
                conn.setDoOutput(true);
                // Read data sent from server
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder builder = new StringBuilder();
                for (String line = null; (line = reader.readLine()) != null; ) {
                    // Lines are joined with no separator, so a trailing newline does not spoil the
                    // exact string checks in onPostExecute.
                    builder.append(line + "");
                }
                reader.close();
                content = builder.toString();
                System.out.print(builder);
                System.out.println(content);
                getcontent_for_validate = content;

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns the content field, which is still null on a first run if the request threw;
            // that sends onPostExecute to its null branch.
            return content;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            System.out.println("output res*****" + result);
            if (result != null) {
                // These are exact, case-sensitive sentinel replies; anything else is treated as
                // JSON.
                if (result.equals("failure")) {
                    try {
                        Toast.makeText(VehiclePdfList_Activity.this, "Network error!!! Try Again", Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                    } catch (Exception e) {

                    }
                } else if (result.equals("no records found")) {
                    // The custom layout is inflated without a parent because AlertDialog supplies
                    // the container. Since the dialog is not cancelable, the OK button is the only
                    // way to close it.
                    final View view = LayoutInflater.from(VehiclePdfList_Activity.this).inflate(R.layout.edit_dialog_box_for_fab_main_activity_rpt, null);
                    final AlertDialog.Builder builder = new AlertDialog.Builder(VehiclePdfList_Activity.this);
                    builder.setCancelable(false);
                    builder.setView(view);
                    TextView tvmsg = (TextView) view.findViewById(R.id.dialog_sub);
                    Button btn_ok = (Button) view.findViewById(R.id.ok_btn);
                    tvmsg.setText("No Records Found");
                    btn_ok.setText("OK");
                    final AlertDialog alert = builder.create();
                    alert.show();

                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alert.dismiss();
                        }
                    });
                    dialog.dismiss();
                }
                else {
                    dialog.dismiss();
                    try {

                        JSONObject jsonObject = new JSONObject(result);
                        System.out.println("jsonObject" + jsonObject.getString("result"));
                        // The reply must be an object whose "result" holds the array. getString
                        // returns that array's JSON text, which is parsed again, so a string
                        // containing array text also works.
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            Vehicle_PdfList_getset item = new Vehicle_PdfList_getset();

                            // Each element needs doc_name and doc_url. A missing key throws
                            // JSONException and ends the loop, leaving the earlier items in data
                            // with no adapter created.
                            item.PdfName=object.getString("doc_name");
                            item.PdfUrl = object.getString("doc_url");
                            data.add(item);
                            System.out.println("  PDF URL:+++++++++++" +object.getString("doc_url"));
                            System.out.println("  PDF URL getset:+++++++++++" +item.PdfUrl);
                         }
                        // The adapter is built over data itself; filter later passes it separate
                        // lists, leaving data complete.
                        adaptorVehiclePdfListContainer = new AdaptorVehiclePdfListContainer(VehiclePdfList_Activity.this, data);
                        rv.setAdapter(adaptorVehiclePdfListContainer);
                        rv.setLayoutManager(new LinearLayoutManager(VehiclePdfList_Activity.this));
                    } catch (JSONException e) {
                        // A reply that is not the expected JSON shape is reported as a connection
                        // problem.
                        Toast.makeText(VehiclePdfList_Activity.this, "Check net connection ", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }
            } else {
                // A null reply closes the progress dialog without any message.
                dialog.dismiss();
            }
        }
    }
}
