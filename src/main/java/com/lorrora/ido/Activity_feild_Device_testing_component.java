package com.lorrora.ido;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

/**
 * Field device-test screen that waits for the device's SMS replies. Only its static entry point,
 * called by IncomingSms, exists: no screen of its own is ever started, so the static fields below
 * stay null and remove_handler_r_and_dialog throws NullPointerException, which IncomingSms catches
 * to pass the reply on to the next screen.
 */
public class Activity_feild_Device_testing_component extends AppCompatActivity {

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
        return show_command_success(handler, r, loder_dialog_reply, mycontext);
    }

    /**
     * The steps of remove_handler_r_and_dialog, on the fields that each SMS-reply screen passes:
     * cancels r, closes the loader and shows "COMMAND SUCCESS" on context.
     */
    static boolean show_command_success(Handler handler, Runnable r, ProgressDialog loader, Context context) {
        handler.removeCallbacks(r);
        loader.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("COMMAND SUCCESS")
                .setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
        return true;
    }
}
