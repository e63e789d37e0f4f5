package com.lorrora.ido;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

/**
 * Personal-tracker test screen that waits for the device's SMS replies. Only its static entry
 * points, called by IncomingSms, exist: no screen of its own is ever started, so the static fields
 * below stay null and both methods throw NullPointerException, which IncomingSms catches.
 */
public class Activity_device_testing_component_for_PERSONAL_trackeing extends AppCompatActivity {

    /** The screen waiting for a reply; null while no such screen exists. */
    public static Context mycontext;
    /** r is the command-reply timeout and m the location-reply timeout, both posted on handler. */
    public static Runnable r;
    public static Runnable m;
    public static Handler handler;
    /** Loader shown while a command waits for its reply. */
    public static ProgressDialog loder_dialog_reply;

    /**
     * Cancels the reply timeout, closes the loader and shows the success dialog. Throws
     * NullPointerException when no screen has set the static fields.
     */
    public static boolean remove_handler_r_and_dialog() {
        return Activity_feild_Device_testing_component.show_command_success(handler, r, loder_dialog_reply, mycontext);
    }

    /**
     * Cancels the location timeout, closes the loader and opens the map with the SMS location.
     * data is "CurrentLocation_<sms body>_<date time>", which Activity_Map_Current_location parses
     * itself; lat and lng, the same coordinates already split out, are not needed for that. Throws
     * NullPointerException when no screen has set the static fields.
     */
    public static boolean remove_handler_m_and_call_current_location(String data, String lat, String lng) {
        handler.removeCallbacks(m);
        loder_dialog_reply.dismiss();
        Intent intent = new Intent(mycontext, Activity_Map_Current_location.class);
        intent.putExtra("data", data);
        mycontext.startActivity(intent);
        return true;
    }
}
