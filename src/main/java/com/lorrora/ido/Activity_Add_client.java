package com.lorrora.ido;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Required;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

/**
 * Form for adding a client to the user's branch. The extra "client_details_type" (CL logistics,
 * CT travels, CE other) is sent as the client's type. The reply "success" closes the screen.
 */
public class Activity_Add_client extends AppCompatActivity implements Validator.ValidationListener {

    /**
     * The order values set the sequence in which Saripaar checks the required fields: name,
     * company, mobile, email. designation, dob, address and gst carry no rule.
     */
    @Required(order = 1, message = "Please enter client name")
    private EditText name;
    @Required(order = 2, message = "Please enter company name")
    private EditText company;
    private EditText designation;
    private EditText dob;
    private EditText address;
    @Required(order = 3, message = "Please enter mobile no.")
    private EditText mobile;
    @Required(order = 4, message = "Please enter email id")
    private EditText email;
    private EditText gst;
    Button submit;
    Validator validator;
    String client_details_type, Api_key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_client);
        ActionBar ab = getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        setTitle("Add Client");

        if (getIntent() != null && getIntent().getExtras() != null) {
            client_details_type = getIntent().getExtras().getString("client_details_type");
        }

        name = (EditText) findViewById(R.id.client_name_edit);
        company = (EditText) findViewById(R.id.company_name_edit);
        designation = (EditText) findViewById(R.id.designation_edit);
        dob = (EditText) findViewById(R.id.dob_edit);
        address = (EditText) findViewById(R.id.address_edit);
        mobile = (EditText) findViewById(R.id.mobile_no_edit);
        email = (EditText) findViewById(R.id.email_id_edit);
        gst = (EditText) findViewById(R.id.gst_edit);

        validator = new Validator(this);
        validator.setValidationListener(this);

        submit = (Button) findViewById(R.id.button_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls back either onValidationSucceeded or onValidationFailed with the first
                // failing field.
                validator.validate();
            }
        });
    }

    @Override
    public void onValidationSucceeded() {
        new send_client_data_to_server().execute();
    }

    @Override
    public void onValidationFailed(View failedView, Rule<?> failedRule) {
        String message = failedRule.getFailureMessage();

        if (failedView instanceof EditText) {
            failedView.requestFocus();
            ((EditText) failedView).setError(message);
        } else {
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the new client. The progress dialog cannot be cancelled by the user, so every branch
     * of onPostExecute dismisses it.
     */
    public class send_client_data_to_server extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(Activity_Add_client.this);
            dialog.setMessage("Please wait do not close app, waiting for server response");
            dialog.setCancelable(false);
            dialog.show();

            // The form is read here, on the main thread.
            url = Util.add_client_url_update + "?name=" + Activity_Add_vehicle.encodeParam(name.getText().toString().trim())
                    + "&company=" + Activity_Add_vehicle.encodeParam(company.getText().toString().trim())
                    + "&designation=" + Activity_Add_vehicle.encodeParam(designation.getText().toString().trim())
                    + "&dob=" + Activity_Add_vehicle.encodeParam(dob.getText().toString().trim())
                    + "&address=" + Activity_Add_vehicle.encodeParam(address.getText().toString().trim())
                    + "&mobile=" + Activity_Add_vehicle.encodeParam(mobile.getText().toString().trim())
                    + "&email=" + Activity_Add_vehicle.encodeParam(email.getText().toString().trim())
                    + "&gst=" + Activity_Add_vehicle.encodeParam(gst.getText().toString().trim())
                    + "&type=" + Activity_Add_vehicle.encodeParam(client_details_type);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                Database_for_Api_key db = new Database_for_Api_key(Activity_Add_client.this);
                Api_key = db.getApi_key();
                Log.e("value", "data" + (Api_key != null ? "key loaded" : "no key"));
            } catch (Exception e) {
                Log.e("this not work", "" + e);
            }

            String content = null;
            try {
                URL url1 = new URL(url + "&key=" + Activity_Add_vehicle.encodeParam(Api_key));
                URLConnection urlConnection = url1.openConnection();
                urlConnection.setConnectTimeout(5000);
                urlConnection.setDoOutput(true);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

                StringBuilder stringBuilder = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append("" + line);
                }
                // Set only after a complete read, so any exception above leaves it null.
                content = stringBuilder.toString();
                System.out.println(content);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return content;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            if (s != null) {
                if (s.equals("success")) {
                    Toast.makeText(Activity_Add_client.this, "Client added successfully", Toast.LENGTH_LONG).show();
                    finish();
                } else if (s.equals("failure")) {
                    Toast.makeText(Activity_Add_client.this, "Client not added, please try again", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(Activity_Add_client.this, "Contact ACME Technical Team", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(Activity_Add_client.this, "Check net connection ", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
