/*
 * Lists the phone's contacts that have a number and saves a tapped one as the fake caller.
 * getContacts fills three parallel arrays from the contacts provider: names, numbers, and a 0/1
 * selection flag per row. The inner CustomList adapter draws rows from these arrays and flips a
 * row's flag when its text is tapped. saveSelectedContact then writes the flagged name and cleaned
 * number to the "wasamiFakeCall" preferences and closes the screen. Banner and interstitial ads
 * load on creation.
 */
package com.pelvedex.fake.caller.sms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ContactList extends Activity 
{
	// Empty until the contacts query fills them, so a failed query gives an empty list.
	String[] nameCol = new String[0];
	String[] numberCol = new String[0];
	/**
	 * Index i in this array refers to the same row as nameCol[i] and numberCol[i]. Value 1 means
	 * selected, 0 means not selected.
	 */
	int[] indexCheckBox = new int[0];
	int index=0,BackPressed=0;
	ListView list;
	Button btnCanel;
	SharedPreferences prefs; 
	SharedPreferences.Editor editor;
	private AdView adView;/*Ads*/
	private InterstitialAd interstitialAd;/*Ads*/
	private AdRequest adrequest;/*Ads*/
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		prefs=getSharedPreferences("wasamiFakeCall",Context.MODE_PRIVATE);
		setContentView(R.layout.contact_list);
		
		/*********Start********Ads*/
	    adView = (AdView) this.findViewById(R.id.adView); // Banner Ad
	    adView.loadAd(new AdRequest.Builder().build());
	    interstitialAd();//Interstitial Ad
		/*********End********Ads*/
	    getContacts();
		// Created after getContacts, so it receives the filled arrays. The adapter holds the same
		// array objects as these fields, not copies.
		CustomList adapter = new CustomList(ContactList.this, nameCol, numberCol);
        list=(ListView)findViewById(R.id.listView1);
 		btnCanel=(Button)findViewById(R.id.btn_cancel);
 		Button btnCancel=(Button)findViewById(R.id.btn_cancel);
 		btnCancel.setOnClickListener(new View.OnClickListener()
 		{
			public void onClick(View v) 
			{
				Intent intent=new Intent(ContactList.this, quick_call.class);
				startActivity(intent);
				finish();
			}
		});
 		list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
			}
		});
        btnCanel.setOnClickListener(new View.OnClickListener() 
        {
			public void onClick(View v)
			{
				finish();
			}
		});
	}
	/********Start********Ads*/
	private void interstitialAd() 
	{/*interstitialAd*/
		interstitialAd = new InterstitialAd(this); 
		// Same interstitial setup as Android_Version: the listener is set before loadAd so the ad
		// is shown as soon as it loads.
		interstitialAd.setAdUnitId(getResources().getString(R.string.inters_adid));
       	adrequest = new AdRequest.Builder().build();
		interstitialAd.setAdListener(new AdListener()
		{
			public void onAdLoaded() 
			{
				interstitialAd.show();
			}
		});
		interstitialAd.loadAd(adrequest); 
		
	}
	/********End********Ads*/
	private void saveSelectedContact() 
	{
		/*check the selected contact and store its name and number to SharedPreferences */
		for (int i = 0; i < indexCheckBox.length; i++) 
		{
			// finish() does not end the loop. If several rows are flagged, each is written in turn
			// and the highest index is the one left saved.
			if(indexCheckBox[i]==1) 
			{
				editor=prefs.edit();
				editor.putString("name", nameCol[i]);
				// Spaces and plus signs are stripped; for example "+1 555 0100" is saved as
				// "15550100".
				editor.putString("number", numberCol[i].replaceAll(" ", "").replace("+", ""));
				editor.apply();
				finish();
			}
		}
	}
	
	/*retrieving contatcts from phone*/
	private void getContacts() 
	{
		// c stays null if the query throws, so the finally block closes only a cursor that was
		// actually opened.
		Cursor c=null;
		try {
     // Queries phone-number data rows, which gives one row per number, so a contact with two
     // numbers appears twice. Rows are sorted by the upper-cased display name, making the order
     // case-insensitive.
     c=getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
			null, 
			ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER + " = 1", 
			null, 
			"UPPER(" + ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + ") ASC" );
     
	     // All three arrays are sized to the row count, so the do-while fills indices 0 to count-1
	     // using the index field.
	     nameCol = new String[c.getCount()];
	     numberCol = new String[c.getCount()];
		 indexCheckBox= new int[c.getCount()];
	     
	     // The phone data rows carry the contact's display name under the same column name as
	     // Contacts.DISPLAY_NAME, so this lookup finds it in the cursor.
	     int nameIdx = c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
	     int phoneNumberIdx = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
	    // With zero rows the loop body throws at once, and the catch leaves the arrays empty.
	    c.moveToFirst();
	    do {
	        indexCheckBox[index]=0;
	        nameCol[index] = c.getString(nameIdx);
	        numberCol[index] = c.getString(phoneNumberIdx);
	       
	        index++;
	    } while (c.moveToNext());
		     CustomList adapter = new CustomList(ContactList.this, nameCol, numberCol);
		     list=(ListView)findViewById(R.id.listView1);
		     list.setAdapter(adapter);
		}catch(Exception ew){ew.printStackTrace();}
		finally
		{
			if(c!=null)
			{
			c.close();
			}
		}
	}/*end of retriving contacts from phone*/
	/**
	 * A list adapter over nameCol, so the row count equals the number of names. It reads and
	 * changes the enclosing activity's indexCheckBox directly.
	 */
	public class CustomList extends ArrayAdapter<String> 
	{
		private final Activity context;
		private final String[] nameCol;
		private final String[] numberCol;
		public CustomList(Activity context,
		   String[] nameCol, String[] numberCol) 
		{
					super(context, R.layout.contact_list_row,  nameCol);
					this.context = context;
					this.nameCol = nameCol;
					this.numberCol=numberCol;	
		}
		/**
		 * A new row is inflated on every call. It is coloured from its flag: 0 gives a #03a9f4
		 * background with white text, and 1 swaps the two colours.
		 */
		public View getView(final int position, View view, ViewGroup parent) 
		{
			LayoutInflater inflater = context.getLayoutInflater();
			final View rowView= inflater.inflate(R.layout.contact_list_row, null, true);
			TextView txtTitle = (TextView) rowView.findViewById(R.id.textView1);
			if(indexCheckBox[position]==0)
			{
				rowView.setBackgroundColor(Color.parseColor("#03a9f4"));
				txtTitle.setTextColor(Color.parseColor("#ffffff"));
			}
			else
			{
				rowView.setBackgroundColor(Color.parseColor("#ffffff"));
				txtTitle.setTextColor(Color.parseColor("#03a9f4"));
			}
			txtTitle.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
					// The flag and the row colours change together, so a visible row always
					// matches indexCheckBox. Tapping an unselected row sets it to 1 and turns it
					// white.
					if(indexCheckBox[position]==1)
					{
						indexCheckBox[position]=0;
						rowView.setBackgroundColor(Color.parseColor("#03a9f4"));
						 ((TextView) rowView.findViewById(R.id.textView1)).setTextColor(Color.parseColor("#ffffff"));

					}
					else
					{
						indexCheckBox[position]=1;
						rowView.setBackgroundColor(Color.parseColor("#ffffff"));
						((TextView) rowView.findViewById(R.id.textView1)).setTextColor(Color.parseColor("#03a9f4"));

					}
					// Called on every tap, whether the row is being selected or cleared. A tap
					// that clears one row can still save and close if another row remains flagged.
					saveSelectedContact();
				}
			});

			txtTitle.setText("   "+nameCol[position]);
			return rowView;
		}
	}
}
