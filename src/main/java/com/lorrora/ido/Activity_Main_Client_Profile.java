/*
 * Shows one client's profile from values passed as Intent extras, one TextView per field, under an
 * action bar with an Up button. Long-pressing the mobile number asks for confirmation and then
 * copies it to the clipboard.
 */
package com.lorrora.ido;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class Activity_Main_Client_Profile extends AppCompatActivity {
    TextView client_id;
    TextView client_name;
    TextView company_name;
    EditText subject,discription;
    Button btn;
    TextView Email_id, mobile_no, dob,no_of_vehivle,designation,address,gst;

    public ArrayList<String> get_clint_details = new ArrayList<String>();

    String Position;
    String Client_Id;
    String Name;
    String Designation;
    String DOB;
    String Company;
    String Address;
    String Mobile;
    String Email;
    String Vehicle_Count;
    String Gst;
    String content;
    String getcontent_for_validate;
    org.json.JSONObject jsonobj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_profile);
        // enable Up Button
        ActionBar ab = getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);

        setTitle("Client Profile");

        // Missing extras make getExtras return null and throw here; the catch shows a toast, and
        // the fields stay null, so the text views below show empty text.
        try {
            Intent i = getIntent();
            if (i != null) {
                // Extra keys are case-sensitive: "position" and "gst" are lowercase while the rest
                // are capitalized, so the sender must use exactly these keys.
                Position = i.getExtras().getString("position");
                Client_Id = i.getExtras().getString("Client_Id");
                Name = i.getExtras().getString("Name");
                Designation = i.getExtras().getString("Designation");
                DOB = i.getExtras().getString("DOB");
                Company = i.getExtras().getString("Company");
                Address = i.getExtras().getString("Address");
                Mobile = i.getExtras().getString("Mobile");
                Email = i.getExtras().getString("Email");
                Vehicle_Count = i.getExtras().getString("Vehicle_Count");
                Gst = i.getExtras().getString("gst");

            }
        } catch (Exception e) {
            Toast.makeText(this, "network error!! try again", Toast.LENGTH_LONG).show();
        }
        client_id = (TextView) findViewById(R.id.client_id);
        client_name = (TextView) findViewById(R.id.client_name);
        company_name = (TextView) findViewById(R.id.company_name);
        no_of_vehivle = (TextView) findViewById(R.id.no_of_vehicle);
        Email_id = (TextView) findViewById(R.id.email_id);
        mobile_no = (TextView) findViewById(R.id.mobile_no);
        dob = (TextView) findViewById(R.id.dob);
        designation = (TextView) findViewById(R.id.designtion);
        address = (TextView) findViewById(R.id.Address);
        gst = (TextView) findViewById(R.id.gst);

        client_id.setText(Client_Id);
        client_name.setText(Name);
        company_name.setText(Company);
        no_of_vehivle.setText(Vehicle_Count);
        Email_id.setText(Email);
        mobile_no.setText(Mobile);
        dob.setText(DOB);
        designation.setText(Designation);
        address.setText(Address);
        gst.setText(Gst);

        mobile_no.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Main_Client_Profile.this);
                builder.setMessage("MOBILE NO COPY TO CLIPBOARD?");

                // Add the buttons
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User clicked OK button
                        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
                            android.text.ClipboardManager clipboard = (android.text.ClipboardManager)getApplicationContext()
                                    .getSystemService(Activity_Main_Client_Profile.this.CLIPBOARD_SERVICE);
                            clipboard.setText(mobile_no.getText());
                        } else {
                            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getApplicationContext()
                                    .getSystemService(Activity_Main_Client_Profile.this.CLIPBOARD_SERVICE);
                            android.content.ClipData clip = android.content.ClipData
                                    .newPlainText("Copied Text", mobile_no.getText());
                            clipboard.setPrimaryClip(clip);
                        }

                        Toast.makeText(Activity_Main_Client_Profile.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                builder.show();

                // Returning false marks the long press as not consumed, so the view may still
                // treat the touch as a normal click when it is released.
                return false;
            }
        });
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
}
