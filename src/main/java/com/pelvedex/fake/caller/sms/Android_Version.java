/*
 * Lets the user pick which phone the fake call screen imitates. Each of four images stores a fixed
 * string under "androidVersion" in the "wasamiFakeCall" preferences and closes the screen;
 * AlarmReceiver later matches that string to choose the ringing activity. On creation a banner ad
 * loads, and an interstitial ad is requested and shown as soon as it arrives.
 */
package com.pelvedex.fake.caller.sms;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Android_Version extends Activity implements View.OnClickListener
{
	SharedPreferences prefs; 
	SharedPreferences.Editor editor;
    int BackPressed=0;
	ImageView imageId_samsungs2,imageId_samsungs3,imageId_samsungs5,imageId_Htc;
	private AdView adView;/*Ads*/
	private InterstitialAd interstitialAd;/*Ads*/
	private AdRequest adrequest;/*Ads*/
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.android_version);
		
		/*********Start********Ads*/
	    adView = (AdView) this.findViewById(R.id.adView); // Banner Ad
	    // The banner request is built inline; the interstitial keeps its own request in adrequest.
	    adView.loadAd(new AdRequest.Builder().build());
	    interstitialAd();//Interstitial Ad
		/*********End********Ads*/
		prefs=getSharedPreferences("wasamiFakeCall",Context.MODE_PRIVATE);
		imageId_samsungs2=(ImageView)findViewById(R.id.imageId_samsungs2);
		imageId_samsungs3=(ImageView)findViewById(R.id.imageId_samsungs3);
		imageId_samsungs5=(ImageView)findViewById(R.id.imageId_samsungs5);
		imageId_Htc=(ImageView)findViewById(R.id.imageId_Htc);
		imageId_samsungs2.setOnClickListener(this);
		imageId_samsungs3.setOnClickListener(this);
		imageId_samsungs5.setOnClickListener(this);
		imageId_Htc.setOnClickListener(this);
	}
	
	/********Start********Ads*/
	private void interstitialAd() 
	{/*interstitialAd*/
		interstitialAd = new InterstitialAd(this); 
		// The ad unit id comes from the string resource inters_adid. The listener is attached
		// before loadAd so onAdLoaded can show the ad the moment loading ends.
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
	@Override
	public void onClick(View v)
	{
		
		// The stored strings must stay in step with the contains() tests in AlarmReceiver. The HTC
		// image stores "htc_version_selecter", not a model name.
		if(v.getId() == R.id.imageId_samsungs2)
		{
			editor=prefs.edit();
			editor.putString("androidVersion", "Samsung S2");
			// apply() writes asynchronously, so finish() on the next line does not wait for the
			// disk write. AlarmReceiver still reads the new value from the same in-memory
			// preferences.
			editor.apply();
			finish();
		}
		if(v.getId() == R.id.imageId_samsungs3)
		{
			editor=prefs.edit();
			editor.putString("androidVersion", "Samsung S3");
			editor.apply();
			finish();
		}
		if(v.getId() == R.id.imageId_samsungs5)
		{
			editor=prefs.edit();
			editor.putString("androidVersion", "Samsung S5");
			editor.apply();
			finish();
		}
		if(v.getId() == R.id.imageId_Htc)
		{
			editor=prefs.edit();
			editor.putString("androidVersion", "htc_version_selecter");
			editor.apply();
			finish();
		}
	}
	

}
