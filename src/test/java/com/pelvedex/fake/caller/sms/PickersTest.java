/*
 * Tests ContactList against a contacts provider registered under ContactsContract.AUTHORITY. That
 * provider answers with a MatrixCursor the test builds, or refuses by throwing when no rows are
 * set. Style picks from Android_Version are checked by calling AlarmReceiver directly and reading
 * which activity it started on the application. The preferences are read from the same
 * "wasamiFakeCall" file as the app.
 */
package com.pelvedex.fake.caller.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The caller picker over a contacts provider, and the style picker with the alarm that follows it. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest
{
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("wasamiFakeCall", Context.MODE_PRIVATE);

	/** The phone's contacts provider: it answers every query with the rows a test gives. */
	public static class Contacts extends ContentProvider
	{
		/**
		 * Set by each test before the provider is registered. A null value means the read is
		 * refused.
		 */
		static MatrixCursor rows;
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order)
		{
			// Throws a SecurityException, as a missing contacts permission does, so the screen's
			// handling of a refused read is tested.
			if (rows == null)
			{
				throw new SecurityException("Permission Denial: reading contacts");
			}
			// The same cursor is returned for every uri, projection and selection, so its columns
			// are the four fixed in contactList.
			return rows;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	private ListView contactList(Object[]... contacts)
	{
		// Each row passed in must give its values in this column order: id, display name, number,
		// photo id.
		Contacts.rows = new MatrixCursor(new String[] {Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_ID});
		for (Object[] contact : contacts)
		{
			Contacts.rows.addRow(contact);
		}
		// Registering under this authority sends the screen's contacts queries to Contacts.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		return (ListView) Robolectric.buildActivity(ContactList.class).setup().get().findViewById(R.id.listView1);
	}

	@Test
	public void tappedContactIsSavedWithoutSpacesOrPlus()
	{
		// Bob's "+1 555 0100" is saved as "15550100" with spaces and the plus removed. Names are
		// shown with three leading spaces, as in "   Bob". The click goes to the row's text view,
		// which saves the contact and closes the picker.
		ListView list = contactList(new Object[] {1, "Ann", "+44 20 7946 0018", 0}, new Object[] {2, "Bob", "+1 555 0100", 0});
		assertEquals(2, list.getAdapter().getCount());
		TextView bob = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.textView1);
		assertEquals("   Bob", bob.getText().toString());
		bob.performClick();
		assertEquals("Bob", prefs.getString("name", ""));
		assertEquals("15550100", prefs.getString("number", ""));
		// The list's context is the ContactList activity itself.
		assertTrue(((ContactList) list.getContext()).isFinishing());
	}

	@Test
	public void noContactsGiveAnEmptyListAndCancelCloses()
	{
		ListView list = contactList();
		assertEquals(0, list.getAdapter().getCount());
		ContactList picker = (ContactList) list.getContext();
		picker.findViewById(R.id.btn_cancel).performClick();
		assertTrue(picker.isFinishing());
		// Cancel only closes the picker and starts nothing.
		assertNull(shadowOf(picker).getNextStartedActivity());
	}

	@Test
	public void refusedContactsGiveAnEmptyList()
	{
		// Null rows make the provider throw, and the screen must still come up with an empty list.
		Contacts.rows = null;
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		ListView list = (ListView) Robolectric.buildActivity(ContactList.class).setup().get().findViewById(R.id.listView1);
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void eachStyleIsSavedAndItsAlarmOpensItsScreen()
	{
		// The two arrays pair up by index: tapping image i must lead the alarm to screen i.
		int[] images = {R.id.imageId_samsungs2, R.id.imageId_samsungs3, R.id.imageId_samsungs5, R.id.imageId_Htc};
		Class<?>[] screens = {Sam_s2.class, Sam_s3.class, Sam_s5.class, Htc.class};
		for (int i = 0; i < images.length; i++)
		{
			// Each round builds a new picker because every tap finishes the one before.
			Android_Version picker = Robolectric.buildActivity(Android_Version.class).setup().get();
			picker.findViewById(images[i]).performClick();
			assertTrue(picker.isFinishing());
			// The receiver is called directly with an empty Intent, so it can only be going by the
			// saved style.
			new AlarmReceiver().onReceive(app, new Intent());
			assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void noSavedStyleOpensNoScreen()
	{
		// With no style saved, the receiver starts nothing.
		new AlarmReceiver().onReceive(app, new Intent());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
