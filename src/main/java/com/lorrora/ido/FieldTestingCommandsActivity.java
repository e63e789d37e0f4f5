/*
 * Lets a user send a stop or a start command to a vehicle, using two command descriptions passed
 * in the "result_data" extra. Each button first asks for confirmation, then either opens a
 * messaging app addressed to cmd_to with cmd_send as the body, or runs VehicleCommand to request
 * cmd_to as a URL. VehicleCommand clears the alert table, shows a blocking progress dialog and, on
 * a "success" reply, polls that table once a second. The polling stops when the first stored
 * message reads "success" or "failure", or after 120 ticks. The activity's fields hold the parsed
 * commands plus the timer, tick counter and dialog that the task and its polling share.
 */
package com.lorrora.ido;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FieldTestingCommandsActivity extends AppCompatActivity {
    String data;
    Button BtnStart, BtnStop;
    /**
     * Filled from the JSON in onCreate, with the Stop fields taken from element 0 and the Start
     * fields from element 1; the *_to values already have "#" and space percent-encoded.
     */
    String StopCmd_to, StartCmd_to, StopCmd_recive, StopCmd_send, StopCmd_type,StopCmd_name,StartCmd_name,StartCmd_send,StartCmd_recive,StartCmd_type;
    String FcmResult = "NA";
    JSONObject jstart, jstop;
    /**
     * Polling tick counter: reset to 1 for each successful request and raised after every tick, so
     * the 120th tick ends the wait.
     */
    int count = 1;
    Toolbar toolbar;
    String buturl;
    /**
     * Holds the response body of the latest request; onPreExecute clears it, so a failed request
     * leaves it null.
     */
    String content;
    private AdapterVehicleCommand adapterVehicleCommand;
    /**
     * Timer that drives the polling; it is cancelled when polling ends with success, failure or
     * the tick limit.
     */
    private Timer autoUpdate;
    /**
     * Shown when a request starts and dismissed on each outcome; it cannot be cancelled, so it
     * blocks the screen until then.
     */
    public ProgressDialog progressDialogLoader;
    final AlertDialog.Builder builder = null;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_field_testing_commands);

        BtnStop = (Button) findViewById(R.id.Stop_btn);
        BtnStart = (Button) findViewById(R.id.Start_btn);



        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getIntent().getExtras();
        data = getIntent().getStringExtra("result_data");

        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONArray jsonCMDArray = jsonObject.getJSONArray("result");

            // Each pass reads elements 0 and 1 again, so the loop sets the same values however
            // many elements there are. With fewer than two elements, the read of element 1 throws
            // before any name is set, leaving every command field null, so neither button does
            // anything.
            for (int i = 0; i < jsonCMDArray.length(); i++) {

                jstop = jsonCMDArray.getJSONObject(0);
                jstart = jsonCMDArray.getJSONObject(1);

                StopCmd_name = jstop.getString("cmd_name");
                StopCmd_send = jstop.getString("cmd_send");
                StopCmd_recive = jstop.getString("cmd_receive");
                StopCmd_type = jstop.getString("cmd_type");
                // Only "#" and space are encoded: "12 34#" becomes "12 34%23" and then
                // "12%2034%23", and all other characters pass through unchanged.
                StopCmd_to = jstop.getString("cmd_to").replace("#", "%23");
                StopCmd_to = StopCmd_to.replace(" ", "%20");


                StartCmd_name = jstart.getString("cmd_name");
                StartCmd_send = jstart.getString("cmd_send");
                StartCmd_recive= jstart.getString("cmd_receive");
                StartCmd_type = jstart.getString("cmd_type");
                StartCmd_to = jstart.getString("cmd_to").replace("#","%23");
                StartCmd_to = StartCmd_to.replace(" ","%20");

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        System.out.println(data);

        BtnStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A cmd_type other than "sms" or "url", or none when result_data lacked the
                // command, makes the tap do nothing.
                if ("sms".equals(StopCmd_type)) {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(FieldTestingCommandsActivity.this);
                    builder1.setMessage("Do you want to stop vehicle?");
                    builder1.setCancelable(true);
                    builder1.setPositiveButton(
                            "yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // ACTION_SENDTO with an smsto: URI opens a messaging app with
                                    // cmd_send prefilled, and the user sends the message from
                                    // there.
                                    Uri uri = Uri.parse("smsto:" + StopCmd_to);
                                    Intent i = new Intent(Intent.ACTION_SENDTO, uri);
                                    i.putExtra("sms_body",  StopCmd_send);
                                    startActivity(i);
                                }
                            });
                    builder1.setNegativeButton(
                            "no",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert11 = builder1.create();
                    alert11.show();

                }else  if ("url".equals(StopCmd_type)) {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(FieldTestingCommandsActivity.this);
                    builder1.setMessage("Do you want to stop vehicle?");
                    builder1.setCancelable(true);
                    builder1.setPositiveButton(
                            "yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    // For URL commands, cmd_to is itself the address that is
                                    // requested over HTTP GET.
                                    new FieldTestingCommandsActivity.VehicleCommand(StopCmd_to).execute();
                                }

                            });
                    builder1.setNegativeButton(
                            "no",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert11 = builder1.create();
                    alert11.show();

                }
            }
        });

        BtnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // The start button mirrors the stop button, with the same branches on cmd_type.
            if ("sms".equals(StartCmd_type)) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(FieldTestingCommandsActivity.this);
                builder1.setMessage("Do you want to start vehicle?");
                builder1.setCancelable(true);
                builder1.setPositiveButton(
                        "yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Uri uri = Uri.parse("smsto:" + StartCmd_to);
                                Intent i = new Intent(Intent.ACTION_SENDTO, uri);
                                i.putExtra("sms_body",  StartCmd_send);
                                startActivity(i);
                            }
                        });
                builder1.setNegativeButton(
                        "no",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert11 = builder1.create();
                alert11.show();

            }else  if ("url".equals(StartCmd_type)) {
                buturl = StartCmd_to;
                AlertDialog.Builder builder1 = new AlertDialog.Builder(FieldTestingCommandsActivity.this);
                builder1.setMessage("Do you want to start vehicle?");
                builder1.setCancelable(true);
                builder1.setPositiveButton(
                        "yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                new FieldTestingCommandsActivity.VehicleCommand(StartCmd_to).execute();

                            }
                        });
                builder1.setNegativeButton(
                        "no",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert11 = builder1.create();
                alert11.show();

            }

            }
        });
    }

    /**
     * Opens Activity_Field_Testing without finishing this screen.
     */
    public void onbackarrow(MenuItem item) {
        startActivity(new Intent(this, Activity_Field_Testing.class));
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's home arrow closes this screen, just as back does.
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs one command request: it clears stored alerts, sends a GET to url_run off the main
     * thread, then acts on the JSON "result" field on the main thread.
     */
    public class VehicleCommand extends AsyncTask<String, Void, String> {
        String url_run;
        InputStream is = null;
        /**
         * Each task gets its own helper, and the polling timer keeps using it after the task
         * itself has finished.
         */
        Database_for_FCM_data dbHelper = new Database_for_FCM_data(FieldTestingCommandsActivity.this);


        public VehicleCommand(String url_run) {

            this.url_run = url_run;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Clearing first means polling sees only messages stored after this point, so an old
            // "success" or "failure" cannot end the wait early.
            dbHelper.delete_db();
            progressDialogLoader = new ProgressDialog(FieldTestingCommandsActivity.this);
            progressDialogLoader.setMessage("Loading....");
            progressDialogLoader.setCancelable(false);
            progressDialogLoader.show();
            content = null;


        }

        @Override
        protected String doInBackground(String... params) {
            System.out.println("params....." + url_run);
            Log.i("dev_user", "***********************url->" + url_run);
            try {

                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(url_run);
                HttpResponse response = httpClient.execute(httpGet);
                HttpEntity entity = response.getEntity();
                is = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();
                content = sb.toString();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return content;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            System.out.println("final result" + result);
            try {
                // For example, the body {"result":"offline"} makes result "offline". If the body
                // is not JSON or lacks "result", the raw body or null is kept; a non-empty raw
                // body ends with a newline, so it never matches "success" or "offline", and the
                // last branch runs.
                JSONObject jObj = new JSONObject(result);
                result = jObj.getString("result");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if ("success".equals(result)) {
                count = 1;
                // With a delay of 0 and a period of 1000 ms, tick 1 runs at once and tick 120 runs
                // about 119 seconds later.
                autoUpdate = new Timer();
                // poll the stored FCM reply once a second until success, failure or 120 tries
                autoUpdate.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The TimerTask runs on the timer's own thread, so each tick is posted to
                        // the UI thread, where the database read, the dialog changes and the
                        // counter update all take place.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Reads the first stored message. While the table is empty,
                                    // op is empty, so only the 120-tick limit can end the wait.
                                    ArrayList alert_msg_list = dbHelper.get_alert_msg();
                                    System.out.println("o/p====" + alert_msg_list);
                                    String op = alert_msg_list.isEmpty() ? "" : alert_msg_list.get(0).toString();
                                    // Compares the whole message text exactly, so "success" has to
                                    // be the complete first stored message.
                                    if (op.equals("success")) {
                                        autoUpdate.cancel();
                                        progressDialogLoader.dismiss();
                                        AlertDialog.Builder builder1 = new AlertDialog.Builder(FieldTestingCommandsActivity.this);
                                        builder1.setMessage("Command executed successfully !");
                                        builder1.setCancelable(false);
                                        builder1.setPositiveButton(
                                                "ok",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.cancel();
                                                    }
                                                });
                                        AlertDialog alert11 = builder1.create();
                                        alert11.show();

                                    } else if (op.equals("failure")||count==120) {
                                        // A "failure" message and the 120th tick end the wait the
                                        // same way.
                                        autoUpdate.cancel();
                                        progressDialogLoader.dismiss();
                                        AlertDialog.Builder builder1 = new AlertDialog.Builder(FieldTestingCommandsActivity.this);
                                        builder1.setMessage("Command not executed ! Please try again ! ");
                                        builder1.setCancelable(false);
                                        builder1.setPositiveButton(
                                                "ok",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.cancel();
                                                    }
                                                });
                                        AlertDialog alert11 = builder1.create();
                                        alert11.show();

                                    }

                                } catch (Exception ex) {
                                }
                                // This sits outside the try, so a tick that throws still advances
                                // the counter, and the limit is still reached.
                                count = count + 1;
                            }
                        });
                    }
                }, 0, 1000);

            } else if ("offline".equals(result)) {
                // An "offline" reply starts no polling and closes the progress dialog at once.
                progressDialogLoader.dismiss();
                System.out.println("dismisss..........");
                AlertDialog.Builder builder1 = new AlertDialog.Builder(FieldTestingCommandsActivity.this);
                builder1.setMessage("Device is offline ! Please try after sometime ! ");
                builder1.setCancelable(false);
                builder1.setPositiveButton(
                        "ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert11 = builder1.create();
                alert11.show();

            } else {
                // Every other reply, including a null body, ends here with the same message as a
                // failed command.
                progressDialogLoader.dismiss();
                AlertDialog.Builder builder1 = new AlertDialog.Builder(FieldTestingCommandsActivity.this);
                builder1.setMessage("Command not executed ! Please try again ! ");
                builder1.setCancelable(false);
                builder1.setPositiveButton(
                        "ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert11 = builder1.create();
                alert11.show();

            }

        }
    }
}
