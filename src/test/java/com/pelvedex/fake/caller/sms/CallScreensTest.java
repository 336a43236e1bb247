/*
 * Drives the ringing screens and Htc_call under Robolectric, with values seeded in the same
 * "wasamiFakeCall" preferences the app reads. Each sound a screen opens is first registered with
 * ShadowMediaPlayer so the shadow player can play it. The call timer is checked by letting real
 * time pass and then idling the main looper, which runs the callbacks queued on it. Private state
 * that no view shows, such as the in-call player, is read by reflection.
 */
package com.pelvedex.fake.caller.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The ringing screens and the in-call screen that Accept opens. */
@RunWith(RobolectricTestRunner.class)
public class CallScreensTest
{
	/**
	 * Robolectric resets application state between tests, so every test starts with empty
	 * preferences.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("wasamiFakeCall", Context.MODE_PRIVATE);
	private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

	/* gives the phone a playable sound under that name */
	private void playable(String source)
	{
		// MediaInfo(60000, 0) describes a 60-second clip that prepares with no delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(source)), new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	private String text(android.app.Activity screen, int id)
	{
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/* lets the timer tick until the duration reads the given time, failing after 3 seconds */
	private void waitForDuration(Htc_call call, String duration) throws InterruptedException
	{
		// Thirty rounds of 100 ms give the 3-second cap, and the loop stops early once the text
		// matches. On timeout, the assert reports the last text shown.
		for (int i = 0; i < 30 && !text(call, R.id.txt_caller_duration).equals(duration); i++)
		{
			// The sleep lets real time pass for the timer, and idle then runs whatever it has
			// posted to the main looper.
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(duration, text(call, R.id.txt_caller_duration));
	}

	/* checks that the count stays at the given time once the screen has closed */
	private void assertCountStoppedAt(Htc_call call, String duration) throws InterruptedException
	{
		// The wait is longer than one second of counting, so a timer still running would have
		// moved the text on.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(duration, text(call, R.id.txt_caller_duration));
	}

	@Test
	public void ringingPlaysTheDefaultRingtoneAndVibratesUntilAccept() throws Exception
	{
		// Here the ringtone comes from the system default in Settings, because no RingTonePath is
		// saved.
		Settings.System.putString(app.getContentResolver(), Settings.System.RINGTONE, "content://media/internal/audio/media/7");
		playable("content://media/internal/audio/media/7");
		// commit writes synchronously, so the activity sees these values when it is created.
		prefs.edit().putString("name", "Ann").putString("number", "15550100").putBoolean("VibrationMode", true).commit();
		// Sam_s5 declares nothing of its own, so this runs Htc's code through a subclass, as the
		// alarm would open it.
		Sam_s5 ringing = Robolectric.buildActivity(Sam_s5.class).setup().get();
		assertEquals("Ann", text(ringing, R.id.txt_caller_name));
		assertEquals("15550100", text(ringing, R.id.txt_caller_number));
		assertTrue(ringing.player.isPlaying());
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		// Polls for up to 3 s without idling the looper.
		for (int i = 0; i < 30 && !shadowOf(vibrator).isVibrating(); i++)
		{
			Thread.sleep(100);
		}
		assertEquals(800, shadowOf(vibrator).getMilliseconds());

		// button1 is Accept. It must stop the sound and the vibration, finish the ringing screen
		// and start Htc_call.
		ringing.findViewById(R.id.button1).performClick();
		assertFalse(ringing.player.isPlaying());
		assertFalse(shadowOf(vibrator).isVibrating());
		assertTrue(ringing.isFinishing());
		assertEquals(Htc_call.class.getName(), shadowOf(ringing).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rejectStopsTheSavedRingtoneAndCloses()
	{
		// This sound is played from the saved RingTonePath, with no system ringtone set.
		playable("/sdcard/ring.mp3");
		prefs.edit().putString("RingTonePath", "/sdcard/ring.mp3").commit();
		Htc ringing = Robolectric.buildActivity(Htc.class).setup().get();
		assertTrue(ringing.player.isPlaying());
		ringing.findViewById(R.id.button2).performClick();
		assertFalse(ringing.player.isPlaying());
		assertTrue(ringing.isFinishing());
		// A null next activity means Reject opened nothing.
		assertNull(shadowOf(ringing).getNextStartedActivity());
	}

	@Test
	public void backEndsTheRingingAndTheVibration() throws Exception
	{
		playable("/sdcard/ring.mp3");
		prefs.edit().putString("RingTonePath", "/sdcard/ring.mp3").putBoolean("VibrationMode", true).commit();
		ActivityController<Htc> controller = Robolectric.buildActivity(Htc.class).setup();
		// Presses back, then runs the full teardown. The shadow reports State.END only after the
		// player has been released.
		controller.get().onBackPressed();
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(controller.get().player).getState());
		// The check comes 1.1 s later, which is longer than the 800 ms vibration measured in the
		// first test.
		Thread.sleep(1100);
		assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
	}

	@Test
	public void inCallPlaysTheClipInCallModeAndCountsUntilEnd() throws Exception
	{
		playable("/sdcard/voice.mp3");
		prefs.edit().putString("name", "Ann").putString("number", "15550100").putString("selectedVoice", "/sdcard/voice.mp3").commit();
		Htc_call call = Robolectric.buildActivity(Htc_call.class).setup().get();
		assertEquals("Ann", text(call, R.id.txt_caller_name));
		assertEquals("15550100", text(call, R.id.txt_caller_number));
		// mMediaPlayer is a private field of Htc_call, so renaming it breaks this lookup.
		MediaPlayer clip = ReflectionHelpers.getField(call, "mMediaPlayer");
		assertTrue(clip.isPlaying());
		// The clip plays with the audio mode set to MODE_IN_CALL and the speakerphone off.
		assertEquals(AudioManager.MODE_IN_CALL, audio.getMode());
		assertFalse(audio.isSpeakerphoneOn());
		// Two waits in a row show that the count keeps advancing rather than being set once.
		waitForDuration(call, "00:01");
		waitForDuration(call, "00:02");

		call.findViewById(R.id.btnStop).performClick();
		assertFalse(clip.isPlaying());
		assertTrue(call.isFinishing());
		// After Stop, the count must stay at 00:02.
		assertCountStoppedAt(call, "00:02");
	}

	@Test
	public void backEndsTheClipTheTimerAndCallMode() throws Exception
	{
		playable("/sdcard/voice.mp3");
		prefs.edit().putString("selectedVoice", "/sdcard/voice.mp3").commit();
		ActivityController<Htc_call> controller = Robolectric.buildActivity(Htc_call.class).setup();
		Htc_call call = controller.get();
		waitForDuration(call, "00:01");
		call.onBackPressed();
		controller.pause().stop().destroy();
		// After destroy, the clip is released and the audio mode is back to normal.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf((MediaPlayer) ReflectionHelpers.getField(call, "mMediaPlayer")).getState());
		assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
		assertFalse(audio.isSpeakerphoneOn());
		assertCountStoppedAt(call, "00:01");
	}

	@Test
	public void inCallWithoutClipCountsInSilence() throws Exception
	{
		// No selectedVoice is saved here, so no clip plays and the mode stays normal, yet the
		// count still runs. The final click shows that Stop works without a clip.
		Htc_call call = Robolectric.buildActivity(Htc_call.class).setup().get();
		assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
		waitForDuration(call, "00:01");
		call.findViewById(R.id.btnStop).performClick();
	}
}
