/*
 * Starts a ringing screen when its broadcast arrives. It reads the phone style that
 * Android_Version saved under "androidVersion" in the "wasamiFakeCall" preferences, then starts
 * the matching activity (Sam_s2, Sam_s3, Sam_s5 or Htc) as a new task.
 */
package com.pelvedex.fake.caller.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;

public class AlarmReceiver extends BroadcastReceiver 
{

	Intent service_intent;
	AudioManager am;
	private SharedPreferences sharedPref;
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{			   	
		// All four intents are built before the choice, though at most one is started.
		// FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an activity.
		Intent intentone2 = new Intent(context.getApplicationContext(), Sam_s2.class);
	    intentone2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
	    
	    Intent intentone3 = new Intent(context.getApplicationContext(), Sam_s3.class);
	    intentone3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
	    
	    Intent intentone5 = new Intent(context.getApplicationContext(), Sam_s5.class);
	    intentone5.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
	    
	    Intent intentoneHtc = new Intent(context.getApplicationContext(), Htc.class);
	    intentoneHtc.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
	    
	    sharedPref=context.getSharedPreferences("wasamiFakeCall", Context.MODE_PRIVATE);
	    
	    // The checks run in order with contains(). A stored "Samsung S3" skips the first test and
	    // starts Sam_s3. An empty or unrecognised value matches no branch, so nothing is started.
	    if(sharedPref.getString("androidVersion", "").contains("Samsung S2")) 
	    {
	    	context.startActivity(intentone2);
		} 
	    else if(sharedPref.getString("androidVersion", "").contains("Samsung S3")) 
	    {
	    	context.startActivity(intentone3);
		}
	    else if(sharedPref.getString("androidVersion", "").contains("Samsung S5")) 
	    {
	    	context.startActivity(intentone5);
		}
	    else if(sharedPref.getString("androidVersion", "").contains("htc_version_selecter"))
	    {
	    	context.startActivity(intentoneHtc);
	    }
	    
	    
	    
	}
	

}
