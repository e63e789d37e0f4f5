/*
 * Runs a service that logs the current client out on the server and, when the server confirms,
 * clears local login data and returns to the login screen. onStartCommand starts a thread that
 * launches the inner logout task. Its onPreExecute reads the client ID and password from
 * Database_for_Api_key. doInBackground sends the client ID as the name query parameter and stores
 * the reply in content. onPostExecute then acts on that reply and stops the service.
 */
package com.lorrora.ido;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class Service_for_stop_Gcm_service_while_logout extends Service {
    private static final String TAG = "Service_for_login_check";
    private boolean isRunning = false;
    public boolean finishing_task = false;


    /**
     * Shared between the logout task's phases: CLINT_ID and PASSWORD are set before the request,
     * and content holds the server reply read by onPostExecute.
     */
    String content,CLINT_ID,PASSWORD;
    String data = "https://portal.example/restapi/logout.php";

    ListView l1;
    ArrayList listval = new ArrayList();
    String[] list1 = new String[0];
    ArrayAdapter adapter;
    @Override
    public void onCreate() {
        Log.i(TAG, "Service onCreate");
        isRunning = true;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "Service onStartCommand");
        //Creating new thread for my service
        new Thread(new Runnable() {
            @Override
            public void run() {

                // isRunning is true from onCreate until onDestroy, so the task is launched only
                // while the service is alive.
                if (isRunning) {

                    Log.i(TAG, "Service running");
                    new logout().execute();
                }
            }
        }).start();

        // START_STICKY lets the system recreate the service after killing it; that calls
        // onStartCommand again, which sends another logout request.
        return Service.START_STICKY;
    }
    @Override
    public IBinder onBind(Intent arg0) {
        Log.i(TAG, "Service onBind");
        return null;
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        Log.i(TAG, "Service onDestroy");
    }


    public class logout extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.i(TAG, "Service running on pre in web service");
            super.onPreExecute();
            try {
                Database_for_Api_key databaseForApiKey = new Database_for_Api_key(getApplicationContext());
                CLINT_ID = databaseForApiKey.getCliet_id();
                PASSWORD = databaseForApiKey.getPassword();
            } catch (Exception e) {

            }
        }

        @Override
        protected String doInBackground(Void... params) {
            Log.i(TAG, "Service running on back in web service");
            try {

                // Only the client ID is sent, percent-encoded so that spaces or & cannot break the
                // query.
                URL url = new URL(data+"?name="+Uri.encode(CLINT_ID));

                URLConnection conn = url.openConnection();
                conn.setConnectTimeout(50000);

                conn.setDoOutput(true);
// Read data sent from server
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder builder = new StringBuilder();
                // Line endings are dropped and lines joined directly, so a reply of "success\n"
                // compares equal to "success".
                for (String line = null; (line = reader.readLine()) != null; ) {
                    builder.append(line + "");
                }
                reader.close();
                content = builder.toString();
                System.out.print(builder);
                System.out.println(content);


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i(TAG, "Service running on post in web service" + content);
            super.onPostExecute(result);

            if (content != null) {
                try {

                    // The match is exact and case-sensitive; any other reply leaves local data
                    // untouched.
                    if (content.equals("success")) {
                        Log.i(TAG, "Service running on post****logout in web service");
                        Database_for_Api_key databaseForApiKey = new Database_for_Api_key(getApplicationContext());
                        databaseForApiKey.delete_db();
                        databaseForApiKey.delete_all_received_no_and_incoming_data();
                        Intent i = new Intent(getApplicationContext(), Activity_Register_Login.class);
                        // The restart flags (new task, clear task) let the service start an
                        // activity and remove the activities opened before logout.
                        i = Intent.makeRestartActivityTask(i.getComponent());
                        startActivity(i);
                        Toast.makeText(getApplicationContext(), "Logout successfully", Toast.LENGTH_LONG).show();
                    }
                    // Stops the service whatever the reply was, unless one of the calls above
                    // threw first.
                    stopSelf();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Null content means the request threw before a reply was stored; the service
                // stops here too so it does not stay running.
                Toast.makeText(getApplicationContext(), "Check net connection ", Toast.LENGTH_LONG).show();
                stopSelf();
            }
        }
    }
}
