// Stand-in for Google Mobile Ads (AdMob; its servers can't be reached here): a banner view. loadAd
// shows a plain grey "Ad" placeholder of banner height; resume and pause have nothing to do.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout
{
    public AdView(Context context) { super(context); }

    public AdView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void loadAd(AdRequest request)
    {
        if (getChildCount() > 0) return;
        TextView banner = new TextView(getContext());
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(0xFF606060);
        banner.setBackgroundColor(0xFFE0E0E0);
        int height = (int) (50 * getResources().getDisplayMetrics().density);
        addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    public void resume() {}

    public void pause() {}
}
