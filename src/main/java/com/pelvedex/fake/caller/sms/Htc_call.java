/*
 * Shows an in-progress call. It plays the audio file saved under "selectedVoice", switches the
 * audio mode to in-call, and counts a mm:ss duration up once per second. A java.util.Timer thread
 * posts each tick to a Handler, so the TextView changes on the main thread. Stop halts playback
 * and the tick task, then finishes. onDestroy cancels the Timer, releases the player, and returns
 * audio to normal with the speakerphone off.
 */
package com.pelvedex.fake.caller.sms;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class Htc_call extends Activity
{
	private MediaPlayer mMediaPlayer = new MediaPlayer();
	Timer t = new Timer();
	TimerTask mTimerTask;
	/**
	 * Created while the activity is constructed on the main thread, so posted runnables run on the
	 * main thread.
	 */
	final Handler handler = new Handler();
	Runnable mStatusChecker;
	/**
	 * Seconds within the current minute; it returns to 0 each time min goes up.
	 */
	int nCounter=0;
	int min=0;
	int sec=0;
	Calendar c;
	int hour;
	int minute;
	int seconds;
	private SharedPreferences sharedPref;
	TextView txt_caller_name,txt_caller_number;
	TextView txt_caller_duration;
	private Button btnStop;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		sharedPref=getSharedPreferences("wasamiFakeCall",Context.MODE_PRIVATE);
		setContentView(R.layout.htc_calling);
		btnStop				=(Button)findViewById(R.id.btnStop);
		txt_caller_name			=(TextView)findViewById(R.id.txt_caller_name);
		txt_caller_number		=(TextView)findViewById(R.id.txt_caller_number);
		txt_caller_duration=(TextView)findViewById(R.id.txt_caller_duration);
		txt_caller_name.setText(sharedPref.getString("name", ""));
		txt_caller_number.setText(sharedPref.getString("number", ""));
		// If this path is empty or unplayable, the exception from playSong is printed. The screen
		// still opens and the duration still counts, just without sound.
		String path=sharedPref.getString("selectedVoice", "");
		try 
		{
			playSong(path);
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		} 
		catch (SecurityException e) 
		{
			e.printStackTrace();
		} 
		catch (IllegalStateException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		
	
		btnStop.setOnClickListener(new View.OnClickListener() 
		{
			
			public void onClick(View v) 
			{
				mMediaPlayer.stop();
				stopTask();
				finish();
			}
		});
		doTimerTask();
	}
	public void doTimerTask()
	{
	     //initialize the TimerTask's job
	     nCounter=0;
	     min=0;
	     sec=0;
	     mTimerTask = new TimerTask() 
	     {
	        public void run() 
	        {
          
	         // The TimerTask runs on the Timer's background thread, so the view update is handed
	         // to the main thread.
	         handler.post(new Runnable() 
	         {
	             public void run() 
	             {
	            	 
	            	 nCounter++;
	            	 sec++;
	            	 
	            	 // On the 60th tick nCounter reaches 60, resets to 0 and min becomes 1, so the
	            	 // display reads 01:00.
	            	 if(nCounter == 60)
	            	 {
	            		 min++;
	            		 nCounter=0;
	            	 }
	            	 txt_caller_duration.setText("0"+min+":"+"0"+nCounter);
	            	
	            	 // Each part is padded to two digits with a leading "0" when it is below 10.
	            	 // For example, min 3 and nCounter 7 show 03:07, and min 12 with nCounter 45
	            	 // shows 12:45.
	            	 if(nCounter >= 10)
	            	 {
	            		 if(min >= 10)
	            		 {
	            			 txt_caller_duration.setText(""+min+":"+nCounter);
	            		
	            		 }
	            		 else
	            		 {
	            			 txt_caller_duration.setText("0"+min+":"+nCounter);
	            		
	            		 }
	            	 }
	            	 else
	            	 {
	            		 if(min >= 10)
	            		 {
	            			 txt_caller_duration.setText(""+min+":"+"0"+nCounter);
	            		
	            		 }
	            		 else
	            		 {
	            			 txt_caller_duration.setText("0"+min+":"+"0"+nCounter);
	            		
	            		 }
	            	 }
	            	 

	            	 
	            	 
	             }
	         });
	        }
	     };
	     // The first tick runs immediately, so the display starts at 00:01 rather than 00:00.
	     t.schedule(mTimerTask, 0, 1000);
	}
	/**
	 * Cancels only the task; the Timer thread itself ends when onDestroy cancels t.
	 */
	public void stopTask()
	{
	  if (mTimerTask != null)
	  {
	     mTimerTask.cancel();
	  }
	}

	@Override
	protected void onStop() 
	{
		super.onStop();
		 AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		      
		// Leaving the screen without closing it keeps in-call mode and turns the speakerphone on.
		audioManager.setMode(AudioManager.MODE_IN_CALL);
		audioManager.setSpeakerphoneOn(true);
		
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		t.cancel();
		mMediaPlayer.release();
		 AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		      
		// The call is over, so the phone's audio goes back to normal.
		audioManager.setMode(AudioManager.MODE_NORMAL);
		audioManager.setSpeakerphoneOn(false);
	}
	@Override
	public void onBackPressed() 
	{
		// super.onBackPressed() finishes the activity. onDestroy runs afterwards and resets the
		// audio to normal, so its settings are the last applied.
		super.onBackPressed();
		 AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		      
		audioManager.setMode(AudioManager.MODE_IN_CALL);
		audioManager.setSpeakerphoneOn(true);
	}


	private void playSong(String path) throws IllegalArgumentException,SecurityException,
			IllegalStateException, IOException 
	{

		// reset() returns the player to the idle state, where setDataSource is allowed. prepare()
		// blocks until the file is ready to play.
		mMediaPlayer.reset();
		mMediaPlayer.setDataSource(path);
		mMediaPlayer.prepare();

		if (mMediaPlayer != null) 
		{
			mMediaPlayer.start();
		}
		       // Reached only if the three player calls succeed; an exception above skips the
		       // audio-mode change.
		       AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		      
		audioManager.setMode(AudioManager.MODE_IN_CALL);

		audioManager.setSpeakerphoneOn(false);
       
	}
}
