/*
 * Handles Firebase messages by wrapping each data map in a JSONObject and storing its "message"
 * field in Database_for_FCM_data, unless that field equals "NA". New tokens are logged and passed
 * to sendRegistrationToServer. No notification is built here.
 */
package com.lorrora.ido;

import android.app.NotificationManager;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;


import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    private static final String ADMIN_CHANNEL_ID ="admin_channel";
    private NotificationManager notificationManager;
    private static final String NOTIFICATION_ID_EXTRA = "notificationId";
    private static final String IMAGE_URL_EXTRA       = "imageUrl";
    FieldTestingCommandsActivity fieldTestingCommandsActivity =new FieldTestingCommandsActivity();
    String title="";
    String message="";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {



           // The data map becomes a JSONObject with one key per data entry, so "message" is only
           // present when the sender included it.
           JSONObject json = new JSONObject(remoteMessage.getData());
          sendNotification(json);
         System.out.println("remoteMessage............"+json);

    }

    @Override
    public void onNewToken(String s) {
        Log.d(TAG, "Refreshed token: " + s);
        sendRegistrationToServer(s);


    }

    private void scheduleJob() {

    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");

    }

    private void sendRegistrationToServer(String token) {

    }

    /**
     * message starts as "failure" and stays that way if getString throws, for example when the key
     * is missing. Since "failure" is not "NA", that value is then stored. Insert errors are
     * swallowed.
     */
    private void sendNotification(JSONObject json)
    {
        String message="failure";
        try {
            message = json.getString("message");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!message.equals("NA")) {
            try {
                 Database_for_FCM_data dbfcm=new Database_for_FCM_data(MyFirebaseMessagingService.this);
                dbfcm.insertMsg(message);
            }catch (Exception e){
            }
        }
    }


}
