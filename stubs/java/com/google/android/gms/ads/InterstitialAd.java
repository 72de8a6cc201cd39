// Stand-in for Google Mobile Ads (AdMob; its servers can't be reached here): a full-screen ad.
// loadAd makes it loaded and posts onAdLoaded; show shows nothing, uses the ad up, calls
// onAdOpened and posts onAdClosed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd
{
    private final Handler main = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String id) { adUnitId = id; }

    public void setAdListener(AdListener adListener) { listener = adListener; }

    public boolean isLoaded() { return loaded; }

    public void loadAd(AdRequest request)
    {
        main.post(() -> {
            loaded = true;
            if (listener != null) listener.onAdLoaded();
        });
    }

    public void show()
    {
        if (!loaded) return;
        loaded = false;
        Log.i("InterstitialAd", "shown " + adUnitId);
        if (listener != null) listener.onAdOpened();
        main.post(() -> {
            if (listener != null) listener.onAdClosed();
        });
    }
}
