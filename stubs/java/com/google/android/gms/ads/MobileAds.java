// Stand-in for Google Mobile Ads (AdMob; its servers can't be reached here): SDK start, which only
// logs the app id.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class MobileAds
{
    private MobileAds() {}

    public static void initialize(Context context, String applicationId)
    {
        Log.i("MobileAds", "initialize " + applicationId);
    }
}
