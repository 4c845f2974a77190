/*
 * Turns incoming push messages into system notifications. onMessageReceived passes the payload map
 * to handleNotification, which extracts a title, a message and a reference id; a notification is
 * posted only when the reference id is non-empty. A background task then stores the entry for the
 * user and looks up the record. On the main thread it asks the application's delegate for a click
 * intent and hands it to sendNotification. Static counters shared across messages keep
 * notification ids distinct and limit how often sound and vibration play.
 */
package com.zoho.creator.a;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.interfaces.ZCRecordsDBHelper;
import com.zoho.creator.framework.model.components.ZCNotification;
import com.zoho.creator.framework.user.ZOHOUser;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZCreatorFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Time of the last notification that played sound and vibration; the starting value of -1
     * makes the first one always play.
     */
    static long lastNotifyTime = -1;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.e("ZCMessagingService","Message Received");
            Map<String,String> dataMap = remoteMessage.getData();
            ZCreatorFirebaseMessagingService.handleNotification(getApplicationContext(), dataMap);
    }
    
        /**
         * Incremented before each post, so the first notification gets id 101 and each later one a
         * new id; the same value is the PendingIntent request code.
         */
        static int randomNotificationId = 100;
        /**
         * The title comes from addInfo. Plain text is used unchanged, and a JSON object yields its
         * title field, or null when it has none. Text that starts like JSON but fails to parse as
         * an object stays as it was, and a missing addInfo gives an empty title.
         */
        private static void handleNotification(Context context,Map<String,String> dataMap){
	        String title = dataMap.get("addInfo");
	        if(title != null){
		        if(title.startsWith("{") || title.startsWith("[")) {
			        try {
				        JSONObject object = new JSONObject(title);
				        title = null;
				        if (object.has("title")) {
					        title = object.getString("title");
				        }
			        } catch (JSONException e) {
				        Log.e("ZCMessagingService", e.getMessage());
			        }
		        }
	        } else {
		        title = "";
	        }
	        String message = dataMap.get("msg");
	        String rfid = dataMap.get("rfid");	        
	        // HTML in the message is reduced to plain text, except for the exact logout text,
	        // compared ignoring case, which is kept as sent.
	        if(message != null && !message.isEmpty() && !message.equalsIgnoreCase("You have been logged out")) {
		        message = Html.fromHtml(message).toString();
	        }
	        if(rfid != null && !rfid.isEmpty()){
		        final String notificationTitle = title;
		        final String notificationMessage = message;
		        class rfIdTask  extends AsyncTask<Object, Object, Object> {
			        private ZCNotification zcNotification = null ;
			        private ZCRecordsDBHelper recordsDBHelper;
			        /**
			         * The records helper is taken from the framework here; if the framework has
			         * none, onPreExecute creates one before the background work starts.
			         */
			        private rfIdTask() {
				        recordsDBHelper = ZOHOCreator.getRecordDBHelper();				        
			        }
			        @Override
			        protected void onPreExecute() {
				        super.onPreExecute();
				        if(recordsDBHelper == null) {
					        recordsDBHelper = new RecordsDBHelper(context);
				        }
			        }
			        @Override
			        protected Object doInBackground(Object... params) {				        
				        try {
					        // With no signed-in user the task cancels itself; a cancelled
					        // AsyncTask runs onCancelled instead of onPostExecute, so no
					        // notification appears.
					        ZOHOUser user = ZOHOCreator.getZohoUser(false);
					        if(user == null) {						 
						        cancel(true);
						        return null;
					        }
					        // The first comma-separated part of rfid is stored as the user id; for
					        // example, "u1,r9" stores "u1".
					        String[] rfidarr = rfid.split(",");
					        String currentUserId = rfidarr[0];
					        if(recordsDBHelper != null) {
						        recordsDBHelper.insertNewNotificationInTable(currentUserId);
					        }
					        zcNotification = ZOHOCreator.getRecordInfoFromRefId(rfid);
				        } catch (ZCException e) {
					        e.printStackTrace();
				        }					        					       
				        return null;
			        }
			        @Override
			        protected void onPostExecute(Object result) {
				        Intent intent = ZCreatorApplication.delegate.getOnClickIntent(rfid, zcNotification);
				        sendNotification(context, intent, notificationTitle, notificationMessage);
			        }
		        }
		        (new rfIdTask()).execute();
	        }
        }
        
        /**
         * On Android O and later the delegate's channel is registered, which only updates a
         * channel that already has that id, and the builder uses it. Otherwise the builder is
         * created without a channel.
         */
        private static void sendNotification(Context context, Intent intent, String title, String message){
			int code = ++randomNotificationId; 
			if(intent == null) {
				intent = new Intent();
			}
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder builder= null;
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
				NotificationChannel channel = ZCreatorApplication.delegate.getNotificationChannel();
				if(channel != null){
					notificationManager.createNotificationChannel(channel);
					builder = new NotificationCompat.Builder(context, channel.getId());	
				}
			}
			if(builder == null) {
				builder = new NotificationCompat.Builder(context);	
			}
			// The request code differs for each notification and FLAG_UPDATE_CURRENT refreshes the
			// extras, so each tap opens its own record. FLAG_IMMUTABLE is required when targeting
			// Android 12 and later.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, code, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			builder.setContentIntent(pendingIntent);	
			builder.setSmallIcon(R.drawable.ic_creator_notification);
			builder.setTicker(title);
			builder.setWhen(System.currentTimeMillis());
			builder.setAutoCancel(true);
			builder.setContentTitle(title);
			NotificationCompat.BigTextStyle notificationStyle = new NotificationCompat.BigTextStyle();
			notificationStyle.bigText(message);
			builder.setStyle(notificationStyle);
			builder.setContentText(message);
			Notification n = builder.build();			
			long currentTime = System.currentTimeMillis();
			// sound and vibration at most once every five seconds
			if(currentTime - lastNotifyTime > 5000){
				n.defaults |= Notification.DEFAULT_SOUND;
				n.defaults |= Notification.DEFAULT_VIBRATE;
				// Only a notification that plays sound resets the window: with notifications at 0,
				// 3000 and 6000 ms, the ones at 0 and 6000 play sound.
				lastNotifyTime = currentTime;
			}
			notificationManager.notify(code, n);
		}
}
