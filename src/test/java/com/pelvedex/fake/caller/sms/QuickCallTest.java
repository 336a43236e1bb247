/*
 * Launches quick_call the way the launcher does and follows each button to its effect. fireAlarm
 * types a 30-second delay and presses a button. It reads the alarm back from ShadowAlarmManager
 * and checks its type, trigger window and target receiver. It then sends the alarm's PendingIntent
 * and idles the main looper so the receiver runs. The tests then check what the receivers left
 * behind: saved settings and the opened style screen, or an inbox insert and a notification.
 */
package com.pelvedex.fake.caller.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowToast;

/** The main screen as the launcher starts it: the pickers, the fake call and the fake SMS. */
@RunWith(RobolectricTestRunner.class)
public class QuickCallTest
{
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("wasamiFakeCall", Context.MODE_PRIVATE);
	private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

	private quick_call launch()
	{
		// The launch intent is resolved from the manifest's launcher entry, so this also checks
		// that quick_call is the launcher activity.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(quick_call.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(quick_call.class, launch).setup().get();
	}

	/* types the delay, presses the button and fires the alarm it sets, as AlarmManager would */
	private void fireAlarm(quick_call main, int button, Class<?> receiver) throws Exception
	{
		((EditText) main.findViewById(R.id.edt_delay)).setText("30");
		// setAlarm reads the clock between before and after, so the trigger must fall between
		// before+30000 and now+30000.
		long before = System.currentTimeMillis();
		main.findViewById(button).performClick();
		ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertTrue(alarm.getTriggerAtMs() >= before + 30000 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 30000);
		// getSavedIntent gives back the Intent wrapped by the PendingIntent, which names the
		// receiver class.
		assertEquals(receiver.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		// send delivers the broadcast, and idle lets the receiver run on the main looper.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void fakeCallSavesTheSettingsAndItsAlarmOpensTheSavedStyle() throws Exception
	{
		// With the saved style "htc_version_selecter", the alarm opens Htc, as checked at the end
		// of this test.
		prefs.edit().putString("name", "Ann").putString("number", "15550100")
				.putString("androidVersion", "htc_version_selecter").commit();
		quick_call main = launch();
		// The caller line joins name and number with two spaces.
		assertEquals("Ann  15550100", ((TextView) main.findViewById(R.id.txt_caller)).getText().toString());
		// Started activities are queued, and each getNextStartedActivity call removes the one it
		// returns.
		main.findViewById(R.id.btn_contacts).performClick();
		assertEquals(ContactList.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.btn_android_version).performClick();
		assertEquals(Android_Version.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		((CheckBox) main.findViewById(R.id.chk_vibration)).setChecked(true);
		((EditText) main.findViewById(R.id.edt_ringtone_path)).setText("/sdcard/ring.mp3");
		((EditText) main.findViewById(R.id.edt_voice_path)).setText("/sdcard/voice.mp3");
		// The checkbox and paths are set before the press, so setAlarm saves them.
		fireAlarm(main, R.id.btn_fake_call, AlarmReceiver.class);
		assertTrue(prefs.getBoolean("VibrationMode", false));
		assertEquals("/sdcard/ring.mp3", prefs.getString("RingTonePath", ""));
		assertEquals("/sdcard/voice.mp3", prefs.getString("selectedVoice", ""));
		// AlarmReceiver started the screen for the saved style on the application context.
		assertEquals(Htc.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void noDelaySetsNoAlarm()
	{
		// The delay is left empty, so setAlarm shows a toast and sets no alarm.
		launch().findViewById(R.id.btn_fake_call).performClick();
		assertNull(shadowOf(alarms).getNextScheduledAlarm());
		assertEquals("Enter the delay in seconds", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fakeSmsAlarmWritesTheInboxAndNotifies() throws Exception
	{
		prefs.edit().putString("name", "Ann").putString("number", "15550100").commit();
		quick_call main = launch();
		((EditText) main.findViewById(R.id.edt_sms_content)).setText("On my way");
		fireAlarm(main, R.id.btn_fake_sms, SMS_Alarm_Receiver.class);

		// The shadow resolver records each insert, and the first one is the SMS the receiver
		// wrote.
		InsertStatement insert = shadowOf(app.getContentResolver()).getInsertStatements().get(0);
		assertEquals("content://sms/inbox", insert.getUri().toString());
		// The address comes from the saved number, and the body from the text typed on this
		// screen, which setAlarm saved.
		assertEquals("15550100", insert.getContentValues().getAsString("address"));
		assertEquals("On my way", insert.getContentValues().getAsString("body"));
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		// The notification's title is the saved name, and its text is the SMS body.
		assertEquals("Ann", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("On my way", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Tapping the notification opens the Android messaging app's conversation list.
		assertEquals("com.android.mms.ui.ConversationList",
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
