/*
 * Runs the incoming-call screen in the HTC style. It shows the caller name and number from the
 * "wasamiFakeCall" preferences and plays the chosen or default ringtone. When "VibrationMode" is
 * true, it also vibrates on a repeating Timer. Accept stops sound and vibration and opens
 * Htc_call; Reject stops them and only closes. onDestroy releases the player and cancels any
 * vibration still running.
 */
package com.pelvedex.fake.caller.sms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * HTC-style ringing screen. It plays a ringtone and optionally vibrates until Accept or Reject is
 * pressed or the screen closes.
 */
public class Htc extends Activity
{
	MediaPlayer player;
	Vibrator vb;
	Timer t,blink;
	private SharedPreferences sharedPref;
	TextView txt_caller_name,txt_caller_number;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
				
		 sharedPref=getSharedPreferences("wasamiFakeCall",Context.MODE_PRIVATE);
		setContentView(R.layout.htc);
		Button btnAccept=(Button)findViewById(R.id.button1);
		Button btnReject=(Button)findViewById(R.id.button2);
		txt_caller_name			=(TextView)findViewById(R.id.txt_caller_name);
		txt_caller_number		=(TextView)findViewById(R.id.txt_caller_number);
		txt_caller_name.setText(sharedPref.getString("name", ""));
		txt_caller_number.setText(sharedPref.getString("number", ""));
		
		// A saved ringtone path takes precedence over the device default, which is null when the
		// phone's ringtone is None. create() returns null if the source cannot be played, hence the
		// null checks.
		if(sharedPref.getString("RingTonePath", "").length()!=0)
		{
		// If the saved path cannot be played, create() returns null and the screen stays silent.
		player=MediaPlayer.create(this,Uri.parse(sharedPref.getString("RingTonePath", "")));
		}
		else
		{
			Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE);
			if (ringtone != null)
			{
			player = MediaPlayer.create(this, ringtone);
			}
		}
		
		if (player != null) 
		{
		player.start();
		}
		
			if(sharedPref.getBoolean("VibrationMode",false))
			{
				vb = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				// The Timer fires on its own thread at once and then every 1000 ms. Each tick
				// vibrates for 800 ms, leaving about a 200 ms pause in each one-second cycle.
				t = new Timer();
				t.scheduleAtFixedRate(new TimerTask()
				{						
	                @Override
	                public void run() 
	                {
	                	vb.vibrate(800);
	                }
				}, 0, 1000);//put here time 1000 milliseconds=1 second
			}
		
	btnAccept.setOnClickListener(new View.OnClickListener() 
	{
	
		
		public void onClick(View v) 
		{
			 if (player != null)
			 {
			 player.stop();
			 }
			 // VibrationMode is read again here. vb and t exist only if it was true in onCreate;
			 // if the setting changed in between, vb and t can still be null.
			 if(sharedPref.getBoolean("VibrationMode",false))
			 {
				 vb.cancel();
				 t.cancel();
			 }
			 
			Intent intent =new Intent(Htc.this,Htc_call.class);
			startActivity(intent);
			finish();
		}
	});
	btnReject.setOnClickListener(new View.OnClickListener() 
	{
		
		
		public void onClick(View v) 
		{
			if (player != null)
			{
			player.stop();
			}
			if(sharedPref.getBoolean("VibrationMode",false))
			 {
				vb.cancel();
			 	t.cancel();
			 }
			finish();
		}
	});
		
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Frees the player whether a button already stopped it or the screen is closing while the
		// ringtone still plays.
		if (player != null)
		{
		player.release();
		}
		// t is non-null only when vibration was started, so this test also guards vb.
		if (t != null)
		{
			vb.cancel();
			t.cancel();
		}
	}
	
	
}
