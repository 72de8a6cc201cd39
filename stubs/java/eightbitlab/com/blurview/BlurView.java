// Stand-in for the BlurView library (not served): a FrameLayout container. Nothing is blurred; a
// view with no background of its own gets a translucent dark one, and the setupWith(...) chain
// only keeps the calls compiling.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout
{
    public BlurView(Context context) { this(context, null); }

    public BlurView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        if (getBackground() == null) setBackgroundColor(0xB0202020);
    }

    public BlurView setupWith(View rootView) { return this; }

    public BlurView windowBackground(Drawable windowBackground) { return this; }

    public BlurView blurAlgorithm(RenderScriptBlur algorithm) { return this; }

    public BlurView blurRadius(float radius) { return this; }
}
