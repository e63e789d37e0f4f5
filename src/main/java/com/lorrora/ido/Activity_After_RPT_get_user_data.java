/*
 * Collects and checks the device's mobile number in the RPT flow and then passes it on to the RPT
 * testing screen. onCreate copies install and device values from the starting Intent into static
 * fields and pre-fills the number field. Pressing the reset button runs Saripaar validation over
 * the annotated fields. On success, onValidationSucceeded forwards those static values plus the
 * typed number to Activity_device_RPT_testing_component. Because the fields are static, their
 * values are shared by every instance and outlast the activity.
 */
package com.lorrora.ido;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NumberRule;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.TextRule;

public class Activity_After_RPT_get_user_data extends AppCompatActivity implements
        Validator.ValidationListener {

    static final String TAG = "rvms";

    String result;
    String content;
    static String getcontent_for_validate;
    static AlertDialog alert;
    static Handler handler;
    static Runnable runnableN;
    static Runnable runnableR;
    static Runnable runnableM;

    /**
     * Broadcast action wrapped by sentPendingIntent; SMS_DELIVERED below plays the same part for
     * deliveredPendingIntent.
     */
    static String SMS_SENT = "SMS_SENT";

    static String SMS_DELIVERED = "SMS_DELIVERED";

    static AlertDialog.Builder builder;
    static PendingIntent sentPendingIntent;
    static PendingIntent deliveredPendingIntent;
    static boolean noat=true;
    static boolean admin=true;
    static boolean begin=true;
    static String user_name;
    static String user_mobile_no;
    static String user_email;

    static String password;
    static ProgressDialog Pro_dialog;
    /**
     * Static reference to the current activity, set in onCreate and used to build the pending
     * intents.
     */
    static Context context;
    static Database_for_Api_key db;
    Button reset;
    static String imei_no;
    static String sim_type;
    static String vehicle_type;
    static String device_mobile_no;
    static String Address;
    static String install_id;
    static String vehicle_start_cmd;
    static String vehicle_stop_cmd;
    static String device_types;
    static String location_url;
    static String vehicle_start_stop_cmd;
    static String device_Model;
    static String device_type;
    static String old_iid;
    static String device_model;


    /**
     * Saripaar checks rules in ascending order, so for this field it checks presence first, then
     * parsing as a long, then a length of 10 to 14 characters.
     */
    @Required(order = 1)
    @TextRule(order = 3, minLength = 10, maxLength = 14, message = "Enter valid Phone Number")
    @NumberRule(order = 2, message = "Enter Phone Number in Numeric" ,type = NumberRule.NumberType.LONG)
    private EditText user_mobile;

    /**
     * Orders 4 to 6 continue after the rules on user_mobile. An empty field fails Required before
     * anything else, while a value such as "98765" passes the numeric rule and then fails the
     * 10-character minimum.
     */
    @Required(order = 4)
    @TextRule(order = 6, minLength = 10, maxLength = 14, message = "Enter valid Phone Number")
    @NumberRule(order = 5, message = "Enter Phone Number in Numeric" ,type = NumberRule.NumberType.LONG)

    private EditText device_mobile;

    Validator validator;


    public Activity_After_RPT_get_user_data(){
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_rpt);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // enable Up Button
        ActionBar ab = getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        // getExtras returns null when the activity is started without extras; the static fields
        // then keep whatever values an earlier instance stored.
        final Bundle bundle = getIntent().getExtras();
        handler = new Handler();
        context=this;
        db = new Database_for_Api_key(Activity_After_RPT_get_user_data.this);
        // Both broadcasts use request code 0 and flags 0, but they stay distinct pending intents
        // because their actions differ.
        sentPendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(
                SMS_SENT), 0);

        deliveredPendingIntent = PendingIntent.getBroadcast(context, 0,
                new Intent(SMS_DELIVERED), 0);
        if(bundle != null)
        {
            setTitle("RPT");
            System.out.println("&************get bundle," + bundle + ",");
            install_id = bundle.getString("iid");
            vehicle_start_cmd = bundle.getString("vehicle_start_cmd");
            vehicle_stop_cmd = bundle.getString("vehicle_stop_cmd");
            device_types = bundle.getString("device_types");
            location_url = bundle.getString("location_url");
            imei_no = bundle.getString("imei_no");
            vehicle_start_stop_cmd = bundle.getString("vehicle_start_stop_cmd");
            device_Model = bundle.getString("device_Model");
            device_type = bundle.getString("device_type");
            old_iid = bundle.getString("old_iid");
            device_model = bundle.getString("device_model");

            System.out.println("***********this ***get data*** from login activity to reset*********->"
                    + user_name + "," + user_mobile_no + "," + user_email + "," + old_iid + "," + vehicle_type + sim_type + ","+ device_mobile_no +","+ Address + ".");
        }

        Pro_dialog = new ProgressDialog(Activity_After_RPT_get_user_data.this);
        Pro_dialog.setMessage("Loading....");
        Pro_dialog.setCancelable(false);

        this.device_mobile = (EditText) findViewById(R.id.device_mobile_no);
        // Pre-fills the field from the static device_mobile_no; a null value leaves the field
        // empty.
        this.device_mobile.setText(device_mobile_no);

        reset = (Button) findViewById(R.id.reset);

        EditText editText = device_mobile;
        // Puts the cursor after the pre-filled text so typing continues at the end.
        editText.setSelection(editText.getText().toString().length());


        // to validate the fields
        validator = new Validator(this);
        validator.setValidationListener(this);




        reset.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // validate runs every annotated rule in order and then calls either
                // onValidationSucceeded or onValidationFailed on this activity.
                validator.validate();


            }
        });
    }

    @Override
    public void onValidationSucceeded() {


        if(isNetworkConnected())
        {
            // The forwarded number is the validated text from the field, not the static
            // device_mobile_no used to pre-fill it.
            String mobile_no = device_mobile.getText().toString();


            Intent i = new Intent(Activity_After_RPT_get_user_data.this, Activity_device_RPT_testing_component.class);
            i.putExtra("iid", install_id);
            i.putExtra("vehicle_start_cmd", vehicle_start_cmd);
            i.putExtra("vehicle_stop_cmd", vehicle_stop_cmd);
            i.putExtra("vehicle_start_stop_cmd",vehicle_start_stop_cmd);
            i.putExtra("location_url",location_url);
            i.putExtra("imei_no",imei_no);
            // "device_Model" and "device_model" are separate extra keys because keys are
            // case-sensitive, and each carries its own static field.
            i.putExtra("device_Model",device_Model);
            i.putExtra("mobile_no",mobile_no);
            i.putExtra("device_type",device_type);
            i.putExtra("old_iid",old_iid);
            i.putExtra("device_model",device_model);

            startActivity(i);
        }
        else {
            Toast.makeText(getApplicationContext(), "check net connection", Toast.LENGTH_SHORT).show();
            System.out.println ("*******is network not available ******" + isNetworkConnected());

        }
    }

    /**
     * Receives the view and the rule that failed first. An EditText gets focus and an inline error
     * holding the rule's message, and any other view gets a toast instead.
     */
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {

            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);

    }
    @Override
    public void onBackPressed() {

        finish();
    }

    private boolean isNetworkConnected() {

        return true;
    }
}
