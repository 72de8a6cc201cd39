// Stand-in for the BlurView library (not served): the blur algorithm handed to BlurView, which
// draws no blur here.
package eightbitlab.com.blurview;

import android.content.Context;

public class RenderScriptBlur
{
    public RenderScriptBlur(Context context, boolean canModifyBitmap) {}
}
