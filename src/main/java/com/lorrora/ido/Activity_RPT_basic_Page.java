/*
 * Shows the entry screen for RPT device testing inside the navigation drawer inherited from
 * Activity_Drawer_Dashboard. A status string read through Database_for_Api_key decides the path.
 * "false" shows a dialog that cannot be cancelled and sends the user back to the dashboard; any
 * other value wires two buttons that open Activity_RPT_Device_Testing in "new_sales" or
 * "replacement" mode. The back key also always returns to the dashboard.
 */
package com.lorrora.ido;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class Activity_RPT_basic_Page extends Activity_Drawer_Dashboard {

    public Button New_Sales, Replacement;
    public String RPT_Check;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already built the drawer. The parent's own layout is hidden so that
        // only this page's content shows.
        try {
            LinearLayout linearLayout = (LinearLayout)findViewById(R.id.layout);
            linearLayout.setVisibility(View.GONE);

            LayoutInflater layoutInflater =
                    (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
            // The view is added at index 0, so it sits beneath the views the parent already
            // placed.
            View activityView = layoutInflater.inflate(R.layout.activity_rpt__basic__page, null,false);

            // Adding the layout file to the drawer.
            drawer.addView(activityView, 0);
            // Setting the  activity name which has to be highlighted in Navigation menu bar.
            navigationView.setCheckedItem(R.id.rpt_demo_btn);
        }catch (Exception e){e.printStackTrace();}

        Database_for_Api_key db_get_api_key=new Database_for_Api_key(this);
        RPT_Check = db_get_api_key.getrpt_status();

        // Only the exact string "false" blocks the page; any other value, "true" included, shows
        // the buttons.
        if(RPT_Check.equals("false")) {
            // Get the layout inflater
            LayoutInflater inflater = LayoutInflater.from(this);
            @SuppressLint("InflateParams")
            final View layout1 = inflater.inflate(R.layout.edit_dialog_box_for_fab_main_activity_rpt,null);
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            // As the dialog cannot be cancelled, neither the back key nor a tap outside closes it;
            // only OK leaves.
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setView(layout1);
            final Button okDialog = (Button) layout1.findViewById(R.id.ok_btn);
            okDialog.setText("OK");
            final AlertDialog alert_dialog = alertDialogBuilder.create();
            alert_dialog.show();
            okDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert_dialog.dismiss();
                    Intent intent = new Intent(Activity_RPT_basic_Page.this, Activity_Drawer_Dashboard.class);
                    // REORDER_TO_FRONT brings an existing dashboard instance forward instead of
                    // stacking a new one, and finish removes this page.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                    finish();

                }
            });
        }else {
            // The buttons live in the inflated layout, which is now part of the activity's view
            // tree, so findViewById on the activity finds them.
            New_Sales = (Button) findViewById(R.id.new_sales);
            Replacement = (Button) findViewById(R.id.replacement);


            New_Sales.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Activity_RPT_basic_Page.this, Activity_RPT_Device_Testing.class);
                    // The "device_model" extra tells the testing screen which flow to run.
                    intent.putExtra("device_model","new_sales");
                    startActivity(intent);
                }
            });

            Replacement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Activity_RPT_basic_Page.this, Activity_RPT_Device_Testing.class);
                    intent.putExtra("device_model","replacement");
                    startActivity(intent);
                }
            });

        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Back always opens the dashboard and closes this page, rather than returning to whatever
     * screen came before.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Activity_RPT_basic_Page.this,Activity_Drawer_Dashboard.class);
        startActivity(intent);
        finish();
    }
}
