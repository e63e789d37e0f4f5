/*
 * Receives SMS broadcasts and turns device reply texts into calls that close a waiting dialog on
 * one of several testing screens. For each PDU in the "pdus" extra it reads the sender, strips a
 * "+91" prefix, and normalizes the body by trimming it and replacing each newline with "*". The
 * body is first compared with the reply text stored in Database_for_Api_key. It then goes through
 * a chain of fixed acknowledgement texts, each tied to one or more static
 * remove_handler_r_and_dialog calls. A body starting with "http:" is parsed for a latitude and
 * longitude, which are passed to the personal-tracking screen. The outer catch logs any other
 * exception and ends the broadcast.
 */
package com.lorrora.ido;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.util.Log;

import java.text.DateFormat;
import java.util.Date;

public class IncomingSms extends BroadcastReceiver {
    /**
     * senderNum holds the sender of the PDU being handled; it is overwritten for every PDU and
     * loses its "+91" prefix below when it has one.
     */
    String content,senderNum;
    /**
     * Set at the start of every onReceive and used to open Database_for_Api_key for each message.
     */
    Context mycontext;

    final SmsManager sms = SmsManager.getDefault();

    private NotificationManager mNotificationManager;
    public static final int NOTIFICATION_ID = 1;
    /**
     * Handles one SMS broadcast. Each PDU is checked first against the stored expected reply and
     * then against the fixed reply texts below. A match closes a waiting dialog through the
     * testing activities' static methods.
     */
    public void onReceive(Context context, Intent intent) {
        mycontext=context;
        // Retrieves a map of extended data from the intent.
        final Bundle bundle = intent.getExtras();

        try {

            if (bundle != null) {

                // The "pdus" extra holds one raw byte array per PDU. If the extra is absent,
                // pdusObj is null and reading its length throws, and the outer catch logs that.
                final Object[] pdusObj = (Object[]) bundle.get("pdus");

                for (int i = 0; i < pdusObj.length; i++) {

                    // Each PDU is parsed and matched on its own, so a body split over several PDUs
                    // is compared part by part.
                    SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                    String phoneNumber = currentMessage.getDisplayOriginatingAddress();
                    senderNum=currentMessage.getDisplayOriginatingAddress();

                    String message = currentMessage.getDisplayMessageBody();

                    Log.i("SmsReceiver", "senderNum: "+ senderNum + "; message: " + message);

                    // country code prefix of the sender
                    String country_code=senderNum.substring(0,Math.min(3,senderNum.length()));
                    System.out.println("****************"+country_code);

                    // The prefix is the sender's first three characters, or the whole of a shorter
                    // sender. For example, "+91" followed by ten digits leaves just the ten digits
                    // below.
                    if (country_code.equals("+91")) {
                        Log.i("SmsReceiver", "senderNum1: "+ senderNum + "; message: " + message);
                        System.out.println("****************phone nuber1:"+senderNum+phoneNumber);
                        senderNum=senderNum.substring(3);
                        // Keeps phoneNumber in step with the stripped senderNum; from here on both
                        // hold only the characters after the prefix.
                        phoneNumber=senderNum;
                        Log.i("SmsReceiver", "senderNum2: "+ senderNum + "; message: " + message);
                        System.out.println("****************phone nuber2:"+senderNum+phoneNumber);

                    }


                    // A fresh helper is opened for every PDU to read the reply text currently
                    // expected.
                    Database_for_Api_key db =new Database_for_Api_key(mycontext);
                //message string
                    String msg=message.trim().replace("\n","*");
                    System.out.println("***message***->"+msg);
                    // The stored reply is compared with the normalized body; for example
                    // "OK!\nDone" arrives here as "OK!*Done". This check runs apart from the
                    // fixed-text chain below, so one message can trigger both.
                    if(db.get_incoming_output()!=null){
                        System.out.println("*********output command***********----->"+db.get_incoming_output().toString());
                       if (msg.equals(db.get_incoming_output().toString())){
                           try {
                               // A NullPointerException from the static call is swallowed, and no
                               // other screen is tried for this match.
                               Activity_device_testing_component_for_PERSONAL_trackeing.remove_handler_r_and_dialog();
                           }catch (NullPointerException e){

                           }
                       }


                    }

                    // The fixed replies are matched with exact, case-sensitive equals, in this
                    // order; only the first matching branch runs.
                    if (msg.equals("stop oil ok!")){
                        System.out.println("********************->immoblixzer oon***********");
                        try{

                            // The three screens are tried in turn: field texting, then field
                            // device testing, then RPT. Each later one is called only when the
                            // call before it throws NullPointerException.
                            Activity_feild_texting_component.remove_handler_r_and_dialog();
                        }catch (NullPointerException e){
                            try{
                                Activity_feild_Device_testing_component.remove_handler_r_and_dialog();
                            }catch (NullPointerException ex){
                                try{
                                    System.out.println("********************->immoblixzer oon***********");
                                    Activity_device_RPT_testing_component.remove_handler_r_and_dialog();
                                }catch (NullPointerException em){
                                }
                            }
                        }
                    }
                    else if (msg.equals("supply oil ok!")){
                        System.out.println("********************->immoblixzer off***********");
                        try{

                            Activity_feild_texting_component.remove_handler_r_and_dialog();
                        }catch (NullPointerException e){
                            try{
                                Activity_feild_Device_testing_component.remove_handler_r_and_dialog();
                            }catch (NullPointerException em){
                                try {
                                    System.out.println("********************->immoblixzer off***********");
                                    Activity_device_RPT_testing_component.remove_handler_r_and_dialog();
                                }catch (NullPointerException ex){

                                }
                            }

                        }

                    }
                    else if (msg.equals("admin ok!")){
                        System.out.println("********************->immoblixzer off***********");
                        try{
                            Activity_feild_texting_component.remove_handler_r_and_dialog();
                        }catch (NullPointerException e){
                            // This fallback call has no catch of its own. A NullPointerException
                            // here reaches the outer catch, which logs it and skips any remaining
                            // PDUs of this broadcast.
                            Activity_feild_Device_testing_component.remove_handler_r_and_dialog();
                        }


                    }
                    else if (msg.equals("set ip address and port ok!!")){
                        System.out.println("********************->message");
                        try{
                            Activity_feild_Device_testing_component.remove_handler_r_and_dialog();
                        }catch (NullPointerException em){
                            try {
                                Activity_device_testing_component_for_PERSONAL_trackeing.remove_handler_r_and_dialog();

                            }catch (NullPointerException es){

                            }
                        }


                    }
                    else if (msg.equals("monitor ok!!")){
                        System.out.println("********************->message");
                        try{
                            Activity_feild_Device_testing_component.remove_handler_r_and_dialog();
                        }catch (NullPointerException em){
                            try {
                                Activity_device_testing_component_for_PERSONAL_trackeing.remove_handler_r_and_dialog();
                            }catch (NullPointerException es){
                            }
                        }
                    }
                    else if (msg.equals("apn ok!")){
                        System.out.println("********************->message");
                            // Called without a catch, so an exception here ends handling of this
                            // broadcast in the outer catch.
                            Activity_feild_Device_testing_component.remove_handler_r_and_dialog();
                    }
                    else if (msg.equals("set time zone OK!")){
                        System.out.println("********************->message"+msg);
                        try{
                            Activity_feild_Device_testing_component.remove_handler_r_and_dialog();

                        }catch (NullPointerException em){
                            try {
                                System.out.println("********************->immoblixzer oon***********");
                                Activity_device_testing_component_for_PERSONAL_trackeing.remove_handler_r_and_dialog();
                            }catch (NullPointerException ex){
                            }
                        }
                    }
                    else if (msg.equals("no admin ok!")){
                        System.out.println("********************->message");
                        // As with "apn ok!", an exception from this call leaves the loop through
                        // the outer catch.
                        Activity_feild_Device_testing_component.remove_handler_r_and_dialog();
                    }

                    else if(msg.equals("OK!")||msg.equals("OK")||msg.startsWith("OK!")) {
                        try{
                            System.out.println("********************-> ***********");
                            Activity_feild_Device_testing_RVMS_WE_TRACK_component.remove_handler_r_and_dialog();

                        }catch (NullPointerException em){

                        }

                    }
                    else if(msg.equals("Vibration alarm is off, the device disarms!")) {
                        try{
                            System.out.println("********************-> ***********");
                            Activity_feild_Device_testing_RVMS_WE_TRACK_component.remove_handler_r_and_dialog();

                        }catch (NullPointerException em){

                        }

                    }
                    else if(msg.equals("OK! *SOS1:0000000000 SOS2: SOS3:")) {
                        try{
                            System.out.printf("********************->we track admin ***********"+msg);
                            Activity_feild_Device_testing_RVMS_WE_TRACK_component.remove_handler_r_and_dialog();

                        }catch (NullPointerException em){

                        }

                    }
                    else{
                        // Takes the first 16 characters, or the whole body if it is shorter, so
                        // substring never goes out of range. "SOS Alarm !IMEI:" is exactly 16
                        // characters long.
                        String sos_check = msg.substring(0, Math.min(msg.length(), 16));
                        System.out.println("********************->sos"+sos_check);
                        if (sos_check.equals("SOS Alarm !IMEI:")){
                            Activity_feild_Device_testing_component.remove_handler_r_and_dialog();

                        }
                        else{
                            System.out.println("i am********************msg"+msg);
                            System.out.println("i am*******chek->*****"+msg+"********msg->"+msg);

                            // The same length guard with 5. A body such as "hi" gives "hi",
                            // matches nothing, and the PDU is ignored.
                            String check = msg.substring(0, Math.min(msg.length(), 5));

                            System.out.println("i am************" + check + "********msg" + msg);
                            if (check.equals("http:")) {
                                // The timestamp uses the device's default locale and format and
                                // only becomes part of the label passed on below.
                                String currentDateTimeString = DateFormat.getDateTimeInstance().format(new Date());
                                // Splits on a double space. tokens[0] must be the URL and
                                // tokens[1] must exist; if there is no double space, the tokens[1]
                                // access throws and the outer catch ends handling.
                                String[] tokens = msg.split("  ");
                                String url = tokens[0]; //this is Url
                                // The text after "q=" is split at the comma, and the first
                                // character of each part is dropped. For example, "q=X12.5,Y77.25"
                                // gives lat "12.5" and lng "77.25". A URL without "q=" throws.
                                String lat_log = url.split("q=")[1];
                                String lat_logtoken[] = lat_log.split(",");
                                lat_logtoken[0] = lat_logtoken[0].substring(1);
                                lat_logtoken[1] = lat_logtoken[1].substring(1);
                                String googleMap = tokens[1];
                                googleMap.split(":");
                                String lat = lat_logtoken[0];
                                String lng = lat_logtoken[1];
                                try {
                                    // The label joins "CurrentLocation_", the whole normalized
                                    // body and the timestamp with underscores. lat and lng are
                                    // passed as the strings parsed above, not as numbers.
                                    Activity_device_testing_component_for_PERSONAL_trackeing.remove_handler_m_and_call_current_location(("CurrentLocation_" + msg + "_" + currentDateTimeString), lat, lng);

                                } catch (NullPointerException s) {
                                }

                            }

                        }


                    }
                }

            }


        } catch (Exception e) {
            // Any exception from any PDU is logged here and stops the loop, so later PDUs in the
            // same broadcast are not handled. This includes the unguarded activity calls and the
            // URL parsing.
            Log.e("SmsReceiver", "Exception smsReceiver" +e);
        }
    }

}
