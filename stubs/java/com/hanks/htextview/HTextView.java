// Stand-in for the HTextView library (not served): a TextView whose animateText shows the new
// text at once (no animation; the type is accepted and not used).
package com.hanks.htextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class HTextView extends TextView
{
    public HTextView(Context context) { super(context); }

    public HTextView(Context context, AttributeSet attrs) { super(context, attrs); }

    public HTextView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public void setAnimateType(HTextViewType type) {}

    public void animateText(CharSequence text) { setText(text); }
}
