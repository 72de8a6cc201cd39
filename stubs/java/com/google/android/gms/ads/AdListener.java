// Stand-in for Google Mobile Ads (AdMob; its servers can't be reached here): callbacks of an ad.
package com.google.android.gms.ads;

public abstract class AdListener
{
    public void onAdLoaded() {}

    public void onAdOpened() {}

    public void onAdClosed() {}
}
