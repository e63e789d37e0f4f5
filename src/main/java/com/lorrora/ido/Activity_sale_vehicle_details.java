package com.lorrora.ido;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Read-only details of the device being sold or replaced. Its two callers name the extras
 * differently: Activity_RPT_Device_Testing sends "imei_no", "device_model" (official name) and
 * "mobile_no" together with everything the test screen reads; Activity_device_RPT_testing_component
 * sends "IMEI" and "device_model_name". Whichever is present is shown.
 * When the extras carry the start/stop commands (only the check screen sends them), "Test device"
 * opens Activity_device_RPT_testing_component with the same extras: that is the only way the test
 * screen gets a device whose device_type is not "old".
 */
public class Activity_sale_vehicle_details extends AppCompatActivity {

    String IID, IMEI, Model_name, Mobile_no;
    TextView iid, imei, device_model, mobile_no;
    LinearLayout mobile_no_layout;
    Button test_device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_vehicle_details);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        setTitle("Device Details");

        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            IID = bundle.getString("iid");
            // The check screen sends imei_no/device_model, the test screen IMEI/device_model_name.
            IMEI = bundle.getString("imei_no") != null ? bundle.getString("imei_no") : bundle.getString("IMEI");
            Model_name = bundle.getString("device_model_name") != null ? bundle.getString("device_model_name") : bundle.getString("device_model");
            Mobile_no = bundle.getString("mobile_no");
        }

        iid = (TextView) findViewById(R.id.iid);
        imei = (TextView) findViewById(R.id.imei);
        device_model = (TextView) findViewById(R.id.device_model);
        mobile_no = (TextView) findViewById(R.id.mobile_no);
        mobile_no_layout = (LinearLayout) findViewById(R.id.mobile_no_layout);
        test_device = (Button) findViewById(R.id.test_device);

        iid.setText(IID);
        imei.setText(IMEI);
        device_model.setText(Model_name);
        if (Mobile_no != null) {
            mobile_no.setText(Mobile_no);
        } else {
            mobile_no_layout.setVisibility(View.GONE);
        }

        // The test screen needs vehicle_start_stop_cmd ("true"/"false"), which only the check
        // screen sends; without it the test screen cannot open, so the button stays hidden.
        if (bundle != null && bundle.getString("vehicle_start_stop_cmd") != null) {
            test_device.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Activity_sale_vehicle_details.this, Activity_device_RPT_testing_component.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        } else {
            test_device.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
