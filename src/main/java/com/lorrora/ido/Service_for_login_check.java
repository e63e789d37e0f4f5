/*
 * Runs a background service that can check the stored login against a server and force a logout
 * when the server rejects it. The service's own worker thread only logs. The credential check
 * lives in the inner AsyncTask: it reads the client ID, password and API key from
 * Database_for_Api_key, sends them as query parameters, and keeps the reply in the shared content
 * field. When the reply is exactly "failure", the stored credentials and FCM data are erased and
 * the app restarts at the login screen.
 */
package com.lorrora.ido;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;

public class Service_for_login_check extends Service {
    private static final String TAG = "Service_for_login_check";
    /**
     * Set true in onCreate and false in onDestroy, so the worker thread started by onStartCommand
     * logs only while the service is alive.
     */
    private boolean isRunning = false;
    public boolean finishing_task = false;
    String content;
    /**
     * Filled by logout_or_not.onPreExecute and read by doInBackground, which AsyncTask runs only
     * after onPreExecute returns; if the database read throws, they stay null.
     */
    String  API_KEY,CLINT_ID,PASSWORD;
    String data = "https://portal.example/restapi/ido/ido_security_check.php";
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

                if (isRunning) {
                    Log.i(TAG, "Service running");
                    try {
                        Log.i(TAG, "Service running1");
                        Log.i(TAG, "Service running2");
                    } catch (ExceptionInInitializerError e) {

                    }
                }
            }
        }).start();
        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again, possibly with a null intent.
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
    /**
     * Inner rather than static so it can use the service's fields, getApplicationContext,
     * startActivity and stopSelf.
     */
    public class logout_or_not extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            Log.i(TAG, "Service running on pre in web service");
            super.onPreExecute();
            try {
                Database_for_Api_key databaseForApiKey = new Database_for_Api_key(getApplicationContext());
                CLINT_ID = databaseForApiKey.getCliet_id();
                Log.e("value", "data" + CLINT_ID);
                System.out.println("...password......ddsxbdfhjsv" + CLINT_ID);
                PASSWORD = databaseForApiKey.getPassword();
                API_KEY = databaseForApiKey.getApi_key();

            } catch (Exception e) {

            }
        }

        @Override
        protected String doInBackground(Void... params) {
            Log.i(TAG, "Service running on back in web service");
            try {
                // Each credential is percent-encoded with Uri.encode, so characters such as & or =
                // in the password cannot split the query string.
                URL url = new URL(data+"?api_key="+Uri.encode(API_KEY)+"&username="+Uri.encode(CLINT_ID)+"&password="+Uri.encode(PASSWORD));

                URLConnection conn = url.openConnection();
                // Waits up to 50 seconds to connect; no read timeout is set.
                conn.setConnectTimeout(50000);

                conn.setDoOutput(true);
// Read data sent from server
                try {
                    try {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        StringBuilder builder = new StringBuilder();
                        // readLine drops line endings and the lines are joined with nothing
                        // between them, so a body of "failure\n" becomes "failure" and still
                        // matches the check in onPostExecute.
                        for (String line = null; (line = reader.readLine()) != null; ) {
                            builder.append(line + "");
                        }
                        content = builder.toString();
                        System.out.println("././///././././././content..............." + content);
                    } catch (UnknownHostException e) {
                        e.printStackTrace();
                    }
                }catch (ConnectException c)
                {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i(TAG, "Service running on post in web service" + content);
            super.onPostExecute(result);

            // content is null when no reply was read, because the exceptions above are caught
            // before anything is assigned.
            if (content != null) {
                try {

                    if (content.equals("failure")) {

                        Log.i(TAG, "Service running on post****logout in web service");
                        Database_for_Api_key databaseForApiKey = new Database_for_Api_key(getApplicationContext());
                        databaseForApiKey.delete_db();
                        databaseForApiKey.delete_all_received_no();
                        Database_for_FCM_data fcm = new Database_for_FCM_data(getApplicationContext());
                        fcm.delete_db();
                        Intent i = new Intent(getApplicationContext(), Activity_Register_Login.class);
                        // makeRestartActivityTask adds the new-task and clear-task flags. The
                        // new-task flag is required to start an activity from a service context,
                        // and clearing the task removes the screens opened under the old login.
                        i = Intent.makeRestartActivityTask(i.getComponent());
                        startActivity(i);
                        Toast.makeText(getApplicationContext(), "Your Password or Client ID is Invalid", Toast.LENGTH_LONG).show();
                    }


                    // Reached for any non-null reply, so the service stops after a passing check
                    // as well as after a forced logout.
                    stopSelf();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // With no reply, the service is not stopped on this path.
                Toast.makeText(getApplicationContext(), "Check net connection ", Toast.LENGTH_LONG).show();

            }
        }
    }
}
