/*
 * Runs the main screen: it fills its fields from the "wasamiFakeCall" preferences, shows the saved
 * caller each time it comes to the front, and starts the pickers. On a fake call or fake SMS
 * press, it writes the fields back to those preferences and sets a one-shot wakeup alarm for the
 * matching receiver. The receivers read the preferences only when the alarm fires, so the save has
 * to come before the alarm is set.
 */
package com.pelvedex.fake.caller.sms;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Main screen. It opens the caller and style pickers, saves the settings that the ringing, in-call
 * and SMS code reads, and sets the alarms that fire AlarmReceiver and SMS_Alarm_Receiver.
 */
public class quick_call extends Activity implements View.OnClickListener
{
	SharedPreferences prefs;
	/**
	 * Taken afresh from prefs on each setAlarm call.
	 */
	SharedPreferences.Editor editor;
	TextView txt_caller;
	/**
	 * The delay field is never loaded from or saved to prefs, so it starts empty every time the
	 * screen is created.
	 */
	EditText edt_sms_content,edt_ringtone_path,edt_voice_path,edt_delay;
	CheckBox chk_vibration;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quick_call);
		// MODE_PRIVATE keeps the file to this app, and the key names used below must match the
		// ones the pickers and receivers use.
		prefs=getSharedPreferences("wasamiFakeCall",Context.MODE_PRIVATE);
		txt_caller=(TextView)findViewById(R.id.txt_caller);
		edt_sms_content=(EditText)findViewById(R.id.edt_sms_content);
		chk_vibration=(CheckBox)findViewById(R.id.chk_vibration);
		edt_ringtone_path=(EditText)findViewById(R.id.edt_ringtone_path);
		edt_voice_path=(EditText)findViewById(R.id.edt_voice_path);
		edt_delay=(EditText)findViewById(R.id.edt_delay);
		// On first run nothing is saved yet, so the fields start empty and the checkbox starts
		// unchecked.
		edt_sms_content.setText(prefs.getString("smsContent", ""));
		chk_vibration.setChecked(prefs.getBoolean("VibrationMode", false));
		edt_ringtone_path.setText(prefs.getString("RingTonePath", ""));
		edt_voice_path.setText(prefs.getString("selectedVoice", ""));
		// All four buttons go to onClick, which tells them apart by view id.
		findViewById(R.id.btn_contacts).setOnClickListener(this);
		findViewById(R.id.btn_android_version).setOnClickListener(this);
		findViewById(R.id.btn_fake_call).setOnClickListener(this);
		findViewById(R.id.btn_fake_sms).setOnClickListener(this);
	}

	/**
	 * Name and number are joined with two spaces, so Ann and 15550100 show as "Ann  15550100".
	 * With nothing saved, the line is just the two spaces.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		// ContactList saves the caller while this screen waits behind it.
		txt_caller.setText(prefs.getString("name", "")+"  "+prefs.getString("number", ""));
	}

	@Override
	public void onClick(View v)
	{
		// These are separate ifs rather than else-if, but the ids differ, so at most one branch
		// runs per click.
		if(v.getId() == R.id.btn_contacts)
		{
			startActivity(new Intent(quick_call.this, ContactList.class));
		}
		if(v.getId() == R.id.btn_android_version)
		{
			startActivity(new Intent(quick_call.this, Android_Version.class));
		}
		if(v.getId() == R.id.btn_fake_call)
		{
			setAlarm(AlarmReceiver.class, "Fake call");
		}
		if(v.getId() == R.id.btn_fake_sms)
		{
			setAlarm(SMS_Alarm_Receiver.class, "Fake SMS");
		}
	}

	/* saves the fields, then sets the alarm that fires the receiver once the delay has passed */
	private void setAlarm(Class<?> receiver, String label)
	{
		// The fields are saved before the delay check, so they are stored even when no alarm gets
		// set.
		editor=prefs.edit();
		editor.putString("smsContent", edt_sms_content.getText().toString());
		editor.putBoolean("VibrationMode", chk_vibration.isChecked());
		editor.putString("RingTonePath", edt_ringtone_path.getText().toString());
		editor.putString("selectedVoice", edt_voice_path.getText().toString());
		// apply updates the in-memory preferences at once and writes to disk later, so a receiver
		// in the same process sees the new values.
		editor.apply();
		String delay=edt_delay.getText().toString();
		// Only an empty field is caught here; any other text goes straight to parseInt below.
		if(delay.length()==0)
		{
			Toast.makeText(this, "Enter the delay in seconds", Toast.LENGTH_SHORT).show();
			return;
		}
		// The request code is 0 and the Intent names only the receiver class. A second press for
		// the same receiver therefore matches the same PendingIntent, and set() replaces the
		// earlier alarm. Call and SMS alarms name different receivers, so one of each can be
		// pending at the same time.
		PendingIntent pendingIntent=PendingIntent.getBroadcast(this, 0, new Intent(this, receiver), PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager=(AlarmManager)getSystemService(Context.ALARM_SERVICE);
		// The 1000L makes the product a long, so "30" adds 30000 ms to wall-clock time. RTC_WAKEUP
		// wakes a sleeping device when the time comes.
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+Integer.parseInt(delay)*1000L, pendingIntent);
		Toast.makeText(this, label+" in "+delay+" seconds", Toast.LENGTH_SHORT).show();
	}
}
