/*
 * Stand-in for the Google Mobile Ads SDK's ad listener, which no registry here serves; ad services
 * are not rebuilt. Since the stand-in loads no ad, it is never called.
 */
package com.google.android.gms.ads;

public abstract class AdListener
{
	public void onAdLoaded()
	{
	}
}
