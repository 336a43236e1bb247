/*
 * Stand-in for the Google Mobile Ads SDK's interstitial, which no registry here serves; ad services
 * are not rebuilt. It loads no ad, so it never calls its listener and has nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd
{
	public InterstitialAd(Context context)
	{
	}

	public void setAdUnitId(String adUnitId)
	{
	}

	public void setAdListener(AdListener listener)
	{
	}

	public void loadAd(AdRequest request)
	{
	}

	public void show()
	{
	}
}
