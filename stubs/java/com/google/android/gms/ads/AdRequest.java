// Stand-in for Google Mobile Ads (AdMob; its servers can't be reached here): an ad request. No ad
// server is asked, so the test devices named change nothing.
package com.google.android.gms.ads;

public final class AdRequest
{
    private AdRequest() {}

    public static final class Builder
    {
        public Builder addTestDevice(String deviceId) { return this; }

        public AdRequest build() { return new AdRequest(); }
    }
}
