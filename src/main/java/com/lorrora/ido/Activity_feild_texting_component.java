/*
 * Lets the user send stop, start and admin commands to a vehicle device in one of two ways, chosen
 * by the AGCE_STATUS launch extra. When it is exactly "false", each button opens the phone's SMS
 * app with the command text already filled in. Otherwise each button shows a progress dialog and
 * acge_dataforvalidate requests a web URL off the main thread. If that reply is neither null nor
 * "failure", the timeout runnable r is posted for 180000 ms (three minutes) and will then show a
 * failure alert. The public static methods end that wait by removing r, dismissing the progress
 * dialog and showing a result dialog, so they rely on the static fields that onCreate sets.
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
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class Activity_feild_texting_component extends AppCompatActivity {
    Button immoblizer_on, immoblizer_off, admin;
    /**
     * The device number and command texts come from the launching intent's extras in onCreate. In
     * admin_cmd, each occurrence of the literal client_mobile_no is replaced by the number the
     * user types.
     */
    String device_phoneNumber, vehicle_start_cmd, vehicle_start_output, vehicle_stop_cmd, vehicle_stop_output, admin_cmd, admin_output, smsBody, user_phone_number, sim_type, AGCE_STATUS;
    /**
     * Non-cancelable dialog that stays up while a server-path command waits for its reply. It is
     * static so the static completion methods can dismiss it.
     */
    public static ProgressDialog loder_dialog_reply;
    /**
     * content and getcontent_for_validate hold the HTTP response body of the latest
     * acge_dataforvalidate request; onPreExecute resets both to null.
     */
    String url_data1, content, Api_key, getcontent_for_validate;
    /**
     * Timeout action that onPostExecute posts with a delay. Removing it from handler is how a
     * reply cancels the failure alert.
     */
    public static Runnable r;
    /**
     * Created in onCreate on the main thread, so r and anything else posted to it runs on the UI
     * thread.
     */
    public static Handler handler;
    /**
     * Set to this activity in onCreate and used by the static methods to build their dialogs, so
     * those methods need onCreate to have run first.
     */
    public static Context mycontext;
    /**
     * Static so the static completion methods can compare it with the install id carried by a
     * reply and ignore replies meant for other installs.
     */
    static String install_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_activity_feild_texting_component);
        ActionBar actionBar = this.getSupportActionBar();
        // Together with the next call, this shows the Up arrow in the action bar.
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        immoblizer_on = (Button) findViewById(R.id.immolizer_on);
        immoblizer_off = (Button) findViewById(R.id.immoblizer_off);
        admin = (Button) findViewById(R.id.admin);


        // Each field stays null when its key is missing from the extras, or when no extras were
        // sent at all.
        Bundle extras = getIntent().getExtras(); // this is how you got either parameter you sent from previous activity.
        if (extras != null) {
            System.out.println("&************get bundle," + extras + "," + extras.getString("device_mobile_no"));
            device_phoneNumber = extras.getString("device_mobile_no");
            vehicle_stop_cmd = extras.getString("vehicle_stop_cmd");
            vehicle_stop_output = extras.getString("vehicle_stop_output");
            vehicle_start_cmd = extras.getString("vehicle_start_cmd");
            vehicle_start_output = extras.getString("vehicle_start_output");
            admin_cmd = extras.getString("Admin_cmd");
            admin_output = extras.getString("Admin_output");
            AGCE_STATUS = extras.getString("AGCE_STATUS");
            install_id = extras.getString("install_id");


        }

        // The user's phone number and SIM type are read from the local database when the screen
        // opens and are only stored or printed afterwards.
        Database_for_Api_key db = new Database_for_Api_key(this);

        user_phone_number = db.getmobile_no();//get the User Phone Number(where the this application is running FROM THE DATABSE)

        sim_type = db.get_mobile_type();//get the PHONE SIM TYPE OF THE SPECIFIC MOBILE WHERE THE APPLICATION IS RUNNING
        System.out.println("**************this is the sim type*******" + sim_type);

        handler = new Handler();
        mycontext = this;
        // Built once here and shown only by r when a command's reply does not arrive in time.
        final AlertDialog.Builder builder = new AlertDialog.Builder(Activity_feild_texting_component.this);
        builder.setMessage("FAILURE CONTACT EXAMPLECO TECHNICAL TEAM").setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {


                    }

                });
        final AlertDialog alert = builder.create();


        // shown when no reply arrives before the timeout
        r = new Runnable() {
            public void run() {
                // The progress dialog is dismissed first, so only the non-cancelable failure alert
                // stays on screen.
                loder_dialog_reply.dismiss();
                alert.show();

            }
        };

        // Non-cancelable, so the back key cannot hide it. Only r, onPostExecute or a static
        // completion method dismisses it.
        loder_dialog_reply = new ProgressDialog(this);
        loder_dialog_reply.setMessage("Loading....");
        loder_dialog_reply.setCancelable(false);
        // AGCE_STATUS must be present here, because equals is called on it. Only the exact text
        // "false" selects the SMS path; any other value selects the server path below.
        if (AGCE_STATUS.equals("false")) {
            // SMS path for the stop button. A confirmation dialog comes before any message is
            // prepared.
            immoblizer_on.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder dialog1 = new AlertDialog.Builder(Activity_feild_texting_component.this);
                            dialog1.setCancelable(false);
                            dialog1.setMessage("Do you want to stop the vehicle!!");
                            dialog1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    immoblizer_on.setBackgroundColor(0x585EBD);
                                    System.out.println("\n\n*************************this is the sms sending**");
                                    // ACTION_SENDTO with an smsto: URI opens an SMS app addressed
                                    // to the device, with sms_body filled in. The user still has
                                    // to press send, so this path uses no progress dialog and no
                                    // timeout.
                                    Uri uri = Uri.parse("smsto:" + device_phoneNumber);
                                    Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
                                    smsIntent.putExtra("sms_body", vehicle_stop_cmd);
                                    startActivity(smsIntent);

                                }
                            });
                            dialog1.setNegativeButton("cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    }
                            );

                            AlertDialog alertDialog1 = dialog1.create();
                            alertDialog1.show();
                        }
                    }
            );

            admin.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // this is set the view from XML inside AlertDialog

                            LayoutInflater li = LayoutInflater.from(Activity_feild_texting_component.this);
                            // Inflated with a null parent because the view is handed straight to
                            // the dialog builder.
                            View promptsView = li.inflate(R.layout.edit_dialog_box_for_feild_texting_activity, null);

                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Activity_feild_texting_component.this);
                            // set the inflated layout to the AlertDialog builder
                            alertDialogBuilder.setCancelable(false);
                            alertDialogBuilder.setView(promptsView);
                            final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);

                            //setting the cursor to to the last position of the EDITTEXT
                            int pos_for_cursor = userInput.getText().toString().length();
                            // Puts the cursor after any text the layout already placed in the
                            // field.
                            userInput.setSelection(pos_for_cursor);

                            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {

                                    // Only an entry of exactly 10 characters goes ahead. A 9- or
                                    // 11-character entry shows the toast and sends nothing, and
                                    // the dialog still closes.
                                    if (userInput.getText().toString().length() == 10) {

                                        admin.setBackgroundColor(0x585EBD);

                                        Uri uri = Uri.parse("smsto:" + device_phoneNumber);
                                        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
                                        // Every occurrence of the literal client_mobile_no in
                                        // admin_cmd is replaced by the typed number before the SMS
                                        // app opens.
                                        smsIntent.putExtra("sms_body", admin_cmd.replace("client_mobile_no", userInput.getText().toString()));
                                        startActivity(smsIntent);
                                    } else {
                                        Toast.makeText(getApplicationContext(),
                                                "please enter valid mobile no!", Toast.LENGTH_LONG).show();

                                    }

                                }
                            });

                            alertDialogBuilder.setNegativeButton("cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    }
                            );

                            AlertDialog alertDialog1 = alertDialogBuilder.create();
                            alertDialog1.show();


                        }
                    }

            );

            // SMS path for the start button. It mirrors the stop handler but sends
            // vehicle_start_cmd.
            immoblizer_off.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder dialog = new AlertDialog.Builder(Activity_feild_texting_component.this);
                            dialog.setCancelable(false);
                            dialog.setMessage("Do you want to start the vehicle!!");
                            dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    immoblizer_off.setBackgroundColor(0x585EBD);
                                    Uri uri = Uri.parse("smsto:" + device_phoneNumber);
                                    Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
                                    smsIntent.putExtra("sms_body", vehicle_start_cmd);
                                    startActivity(smsIntent);

                                }
                            });
                            dialog.setNegativeButton("cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    }
                            );

                            AlertDialog alertDialog = dialog.create();
                            alertDialog.show();
                        }
                    }
            );
        } else {
            // Server path for the stop button. The command is requested from the web service
            // instead of through the SMS app.
            immoblizer_on.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder dialog1 = new AlertDialog.Builder(Activity_feild_texting_component.this);
                            dialog1.setCancelable(false);
                            dialog1.setMessage("Do you want to stop the vehicle!!");
                            dialog1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    immoblizer_on.setBackgroundColor(0x585EBD);
                                    // Shown before the request starts. It stays up until
                                    // onPostExecute reports a problem, r times out, or a static
                                    // completion method handles the reply.
                                    loder_dialog_reply.show();

                                    // The API key is read from the database again on each
                                    // confirmation.
                                    Database_for_Api_key database_for_api_key = new Database_for_Api_key(Activity_feild_texting_component.this);
                                    String data = database_for_api_key.getApi_key();
                                    Log.e("value", "data loaded");
                                    // The query carries install_id, the API key and sms_type=stop,
                                    // with a fixed client_mobile value. The reply decides whether
                                    // the timeout is armed.
                                    new acge_dataforvalidate(
                                            "https://fieldtest.example/restapi/ido/field_testing_agce.php?install_id=" + install_id + "&api_key=" + data + "&sms_type=stop&client_mobile=1234567890").execute();


                                }
                            });
                            dialog1.setNegativeButton("cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    }
                            );

                            AlertDialog alertDialog1 = dialog1.create();
                            alertDialog1.show();
                        }
                    }
            );

            admin.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // this is set the view from XML inside AlertDialog

                            LayoutInflater li = LayoutInflater.from(Activity_feild_texting_component.this);
                            View promptsView = li.inflate(R.layout.edit_dialog_box_for_feild_texting_activity, null);

                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Activity_feild_texting_component.this);
                            // set the inflated layout to the AlertDialog builder
                            alertDialogBuilder.setCancelable(false);
                            alertDialogBuilder.setView(promptsView);
                            final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);

                            //setting the cursor to to the last position of the EDITTEXT
                            int pos_for_cursor = userInput.getText().toString().length();
                            userInput.setSelection(pos_for_cursor);

                            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {

                                    // The same 10-character rule as the SMS admin path applies.
                                    // Here the typed number travels as the client_mobile query
                                    // parameter.
                                    if (userInput.getText().toString().length() == 10) {

                                        admin.setBackgroundColor(0x585EBD);
                                        // The progress dialog is shown only after the length check
                                        // passes, so an invalid entry leaves no dialog waiting.
                                        loder_dialog_reply.show();

                                        Database_for_Api_key database_for_api_key = new Database_for_Api_key(Activity_feild_texting_component.this);
                                        String data = database_for_api_key.getApi_key();
                                        Log.e("value", "data loaded");
                                        // sms_type=admin tells the service which command to send.
                                        // The typed number replaces the fixed client_mobile used
                                        // by stop and start.
                                        new acge_dataforvalidate("https://fieldtest.example/restapi/ido/field_testing_agce.php?install_id=" + install_id + "&api_key=" + data + "&sms_type=admin&client_mobile=" + userInput.getText().toString()).execute();
                                    } else {
                                        Toast.makeText(getApplicationContext(),
                                                "please enter valid mobile no!", Toast.LENGTH_LONG).show();

                                    }

                                }
                            });

                            alertDialogBuilder.setNegativeButton("cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    }
                            );

                            AlertDialog alertDialog1 = alertDialogBuilder.create();
                            alertDialog1.show();


                        }
                    }

            );

            // Server path for the start button. It matches the stop handler except that
            // sms_type=start.
            immoblizer_off.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder dialog = new AlertDialog.Builder(Activity_feild_texting_component.this);
                            dialog.setCancelable(false);
                            dialog.setMessage("Do you want to start the vehicle!!");
                            dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    immoblizer_off.setBackgroundColor(0x585EBD);
                                    loder_dialog_reply.show();

                                    Database_for_Api_key database_for_api_key = new Database_for_Api_key(Activity_feild_texting_component.this);
                                    String data = database_for_api_key.getApi_key();
                                    Log.e("value", "data loaded");
                                    // Each click creates a new task, because an AsyncTask instance
                                    // can be executed only once.
                                    new acge_dataforvalidate(
                                            "https://fieldtest.example/restapi/ido/field_testing_agce.php?install_id=" + install_id + "&api_key=" + data + "&sms_type=start&client_mobile=1234567890").execute();

                                }
                            });
                            dialog.setNegativeButton("cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    }
                            );

                            AlertDialog alertDialog = dialog.create();
                            alertDialog.show();
                        }
                    }
            );
        }

    }

    /**
     * Takes its URL through the constructor and ignores the execute parameters. The result is
     * passed on through the outer fields content and getcontent_for_validate rather than only
     * through the return value.
     */
    public class acge_dataforvalidate extends AsyncTask<String, Void, String> {
        String url_data;

        int vieckle_list_postion;

        public acge_dataforvalidate(String url_data) {
            this.url_data = url_data;

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            /* make the variable to the NULL VALUE*/
            content = null;
            getcontent_for_validate = content;
        }

        @Override
        protected String doInBackground(String... params) {
            // Logs only the part before '?', so the install id and API key in the query string are
            // not written to the log.
            Log.i("field_test", "url" + url_data.split("\\?")[0]);

            try {
                URL url = new URL(url_data);
                URLConnection con = url.openConnection();
                // The connection must be made within 5000 ms (five seconds) or an exception is
                // thrown. That exception is caught below and leaves content null.
                con.setConnectTimeout(5000); //set the timeout
                con.setDoOutput(true);
                BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String line;
                StringBuilder builder = new StringBuilder();
                // Lines are joined with no separator, so a two-line reply "fail" and "ure" would
                // become "failure" and match the failure check.
                while ((line = br.readLine()) != null) {
                    builder.append("" + line);
                }
                br.close();
                content = builder.toString();
                System.out.print(builder);
                System.out.println(content);
                // This field is what onPostExecute examines, not the result parameter it receives.
                getcontent_for_validate = content;

            } catch (Exception e) {
                // Any exception before the body is stored leaves content and
                // getcontent_for_validate null. onPostExecute then shows the net connection toast.
                e.printStackTrace();
            }
            return content;

        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Three outcomes. Null means the request failed. Exactly "failure" means the service
            // refused and the progress dialog closes. Any other text counts as accepted and posts
            // r for 180000 ms, with the progress dialog kept up until a reply or the timeout.
            if (getcontent_for_validate != null) {
                if (getcontent_for_validate.equals("failure")) {
                    loder_dialog_reply.dismiss();
                    Toast.makeText(getApplicationContext(),
                            "For ZFM-D311 Admin not required", Toast.LENGTH_LONG).show();

                } else {

                    // wait for the command reply, show the failure dialog on timeout
                    handler.postDelayed(r, 180000);

                }

            } else {
                // The request failed or threw, so the wait ends at once without arming the
                // timeout.
                loder_dialog_reply.dismiss();
                Toast.makeText(getApplicationContext(),
                        "Check net connection ", Toast.LENGTH_LONG).show();


            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A command's reply timeout must not fire after the screen is gone.
        handler.removeCallbacks(r);
    }

    /**
     * Ends the wait without checking any install id: it removes r, dismisses the progress dialog
     * and reports success. It uses handler, loder_dialog_reply and mycontext, so it must run on
     * the main thread after onCreate. It always returns true.
     */
    public static boolean remove_handler_r_and_dialog() {
        handler.removeCallbacks(r);
        System.out.println("**********1**********this is remove r and_dialog******************");

        // Dismissed after r is removed, so the timeout cannot show the failure alert on top of the
        // success dialog.
        loder_dialog_reply.dismiss();

        // Use the Builder class for convenient dialog construction
        final AlertDialog.Builder builder = new AlertDialog.Builder(mycontext);
        builder.setMessage("COMMAND SUCCESS").setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }

                });
        // Built on mycontext, the activity stored in onCreate, because a static method has no
        // activity of its own.
        builder.create().show();
        return true;
    }

    /**
     * Acts only when install_id_host equals this screen's install_id, which must not be null. A
     * reply for another install leaves the progress dialog and pending timeout untouched. The
     * method returns true whether or not it matched.
     */
    public static boolean remove_handler_r_and_dialog_for_gcm_success(String install_id_host) {
        if (install_id.equals(install_id_host)) {
            // Removing r first means the three-minute timeout cannot later show the failure alert
            // for a command that succeeded.
            handler.removeCallbacks(r);
            System.out.println("**********2**********this is remove r and_dialog******************");

            loder_dialog_reply.dismiss();

            // Use the Builder class for convenient dialog construction
            final AlertDialog.Builder builder = new AlertDialog.Builder(mycontext);
            builder.setMessage("COMMAND SUCCESS").setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {


                        }

                    });
            builder.create().show();

        }
        return true;
    }

    /**
     * Failure counterpart of the method above, with the same install id matching. It ends the wait
     * at once with the failure alert instead of waiting for r.
     */
    public static boolean remove_handler_r_and_dialog_for_failuire_dialog(String install_id_host) {


        if (install_id.equals(install_id_host)) {
            // With r removed, the failure alert is shown only once, here, instead of a second time
            // when the timeout would have fired.
            handler.removeCallbacks(r);
            System.out.println("**********2**********this is remove r and_dialog******************");

            loder_dialog_reply.dismiss();
            final AlertDialog.Builder builder = new AlertDialog.Builder(mycontext);
            builder.setMessage("FAILURE CONTACT EXAMPLECO TECHNICAL TEAM").setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }

                    });


            // Create the AlertDialog object and show it
            builder.create().show();


        }

        // Returns true whether or not the install id matched, so callers cannot tell from the
        // result whether a dialog was shown.
        return true;

    }
}
