package com.lorrora.ido;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

/**
 * Field device-test screen for RVMS devices that waits for the device's SMS replies. Only its
 * static entry point, called by IncomingSms, exists: no screen of its own is ever started, so the
 * static fields below stay null and remove_handler_r_and_dialog throws NullPointerException, which
 * IncomingSms catches to pass the reply on to the next screen.
 */
public class Activity_feild_Device_testing_RVMS_WE_TRACK_component extends AppCompatActivity {

    /** The screen waiting for a reply; null while no such screen exists. */
    public static Context mycontext;
    /** r is the reply timeout posted on handler. */
    public static Runnable r;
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
}
