/*
 * Delivers a fake SMS when its broadcast arrives. It alerts according to the ringer mode, then
 * inserts a message into the device SMS inbox using the saved "number" and "smsContent". Finally
 * it posts a notification titled with the saved "name"; tapping it opens the system messaging
 * app's conversation list. Every value comes from the "wasamiFakeCall" preferences, with an empty
 * string when a key is missing.
 */
package com.pelvedex.fake.caller.sms;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

public class SMS_Alarm_Receiver extends BroadcastReceiver 
{

	Intent service_intent;
	AudioManager am;
	private SharedPreferences sharedPref;
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{			   
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Silent and vibrate modes both vibrate for 500 ms. Normal mode plays the default
		// notification sound, then vibrates. Each call is wrapped so that a null Ringtone or a
		// failing vibrator does not stop the inbox insert below.
		switch (am.getRingerMode()) 
		{
		
			case AudioManager.RINGER_MODE_SILENT:
				Vibrator silentVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
				try{ silentVibrator.vibrate(500); }catch(Exception exs){}
				break;
		
			case AudioManager.RINGER_MODE_VIBRATE:
				Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
				try{ v.vibrate(500); }catch(Exception ext){}
				break;
		
			case AudioManager.RINGER_MODE_NORMAL:
				Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		        Ringtone r = RingtoneManager.getRingtone(context, notification);
		        try{ r.play(); }catch(Exception exx){}
		        Vibrator vb = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		        try{ vb.vibrate(500); }catch(Exception ex){}
				break;
		}
	    
	    sharedPref=context.getSharedPreferences("wasamiFakeCall", Context.MODE_PRIVATE);
	    ContentValues values = new ContentValues(); 
	    values.put("address",sharedPref.getString("number", "")); 
	    values.put("body",sharedPref.getString("smsContent", ""));
	    context.getContentResolver().insert(Uri.parse("content://sms/inbox"), values); 

	    
	    NotificationCompat.Builder mBuilder =
	            new NotificationCompat.Builder(context)
	            .setSmallIcon(R.drawable.smsicon,1)
	            .setContentTitle(sharedPref.getString("name", ""))
	            .setContentText(sharedPref.getString("smsContent", ""));
	            // Opens the system messaging app's conversation list
	            Intent resultIntent = new Intent(Intent.ACTION_MAIN);
	            resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	            resultIntent.setClassName("com.android.mms","com.android.mms.ui.ConversationList");

	            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
	            stackBuilder.addNextIntent(resultIntent);
	            // Request code 0 with FLAG_UPDATE_CURRENT makes every notification reuse one
	            // PendingIntent, updating its extras each time.
	            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);
	            mBuilder.setContentIntent(resultPendingIntent);
	            // Auto-cancel removes the notification when it is tapped.
	            mBuilder.setAutoCancel(true);
	            NotificationManager mNotificationManager =(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	            // The fixed id 0 lets each fake SMS replace the previous notification.
	            mNotificationManager.notify(0, mBuilder.build());
	}
}
