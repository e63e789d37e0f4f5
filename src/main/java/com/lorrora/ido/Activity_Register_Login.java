package com.lorrora.ido;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen and launcher. A stored login goes straight to the dashboard; otherwise the
 * username and password are sent with the Firebase token, and the reply's staff details become
 * the login row that every other screen reads.
 */
public class Activity_Register_Login extends AppCompatActivity {

    EditText username_edit, password_edit;
    Button login_btn;
    String username, password, regid;
    private String Api_key, access, rpt_status, dealer_status, rvms_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Database_for_Api_key db = new Database_for_Api_key(this);
        if (db.getCliet_id() != null) {
            startActivity(new Intent(Activity_Register_Login.this, Activity_Drawer_Dashboard.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_register_login);
        username_edit = (EditText) findViewById(R.id.username);
        password_edit = (EditText) findViewById(R.id.password);
        login_btn = (Button) findViewById(R.id.button_login);

        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                username = username_edit.getText().toString().trim();
                password = password_edit.getText().toString();
                if (username.isEmpty()) {
                    username_edit.setError("Enter Username");
                } else if (password.isEmpty()) {
                    password_edit.setError("Enter Password");
                } else {
                    new Register().execute();
                }
            }
        });
    }

    private class Register extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(Activity_Register_Login.this);
            dialog.setMessage("Loading....");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            regid = FirebaseInstanceId.getInstance().getToken();
            String content = null;
            try {
                URL url = new URL(Util.register_url + "?username=" + Uri.encode(username) + "&password=" + Uri.encode(password) + "&regId=" + Uri.encode(regid));
                final URLConnection conn = url.openConnection();
                conn.setConnectTimeout(5000);
                conn.setDoOutput(true);

                final BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                StringBuilder sb1 = new StringBuilder();
                String line;
                while ((line = in.readLine()) != null) {
                    sb1.append("" + line);
                }
                content = sb1.toString();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return content;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            if (result == null) {
                Toast.makeText(Activity_Register_Login.this, "Check net connection", Toast.LENGTH_LONG).show();
            } else if (result.equals("failure")) {
                Toast.makeText(Activity_Register_Login.this, "Check your Username or Password", Toast.LENGTH_LONG).show();
            } else {
                try {
                    final JSONArray staff_details = new JSONObject(result).getJSONArray("staff_details");
                    for (int i = 0; i < staff_details.length(); i++) {
                        Api_key = staff_details.getJSONObject(i).getString("api_key");
                        access = staff_details.getJSONObject(i).getString("access");
                        rpt_status = staff_details.getJSONObject(i).getString("rpt_status");
                        dealer_status = staff_details.getJSONObject(i).getString("dealer_status");
                        rvms_status = staff_details.getJSONObject(i).getString("rvms_status");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                SharedPreferences prefs = getSharedPreferences(Activity_Register_Login.class.getSimpleName(), Context.MODE_PRIVATE);
                prefs.edit().putString(Util.PROPERTY_REG_ID, regid).apply();

                Database_for_Api_key obj_Api_key = new Database_for_Api_key(Activity_Register_Login.this);
                obj_Api_key.delete_db();
                obj_Api_key.createEntry("1234567890", Build.MODEL, username, password, Api_key, access, rpt_status, dealer_status, regid, rvms_status);

                startActivity(new Intent(Activity_Register_Login.this, Activity_Drawer_Dashboard.class));
                finish();
            }
        }
    }
}
