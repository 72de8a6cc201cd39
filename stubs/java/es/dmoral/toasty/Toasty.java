// Stand-in for the Toasty library (not served): coloured toasts. Each call returns a real Toast
// whose view is a TextView with the message on the kind's colour, so getView() is never null.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Every overload ends in make with the kind's colour. withIcon is ignored and no icon is ever
 * drawn, unlike Toasty, which shows the kind's icon when it is true.
 */
public final class Toasty
{
    private Toasty() {}

    public static Toast error(Context context, CharSequence message) { return error(context, message, Toast.LENGTH_SHORT); }
    public static Toast error(Context context, CharSequence message, int duration) { return error(context, message, duration, true); }
    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) { return make(context, message, duration, 0xFFD50000); }

    public static Toast success(Context context, CharSequence message) { return success(context, message, Toast.LENGTH_SHORT); }
    public static Toast success(Context context, CharSequence message, int duration) { return success(context, message, duration, true); }
    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) { return make(context, message, duration, 0xFF388E3C); }

    public static Toast info(Context context, CharSequence message) { return make(context, message, Toast.LENGTH_SHORT, 0xFF3F51B5); }

    public static Toast warning(Context context, CharSequence message) { return warning(context, message, Toast.LENGTH_SHORT); }
    public static Toast warning(Context context, CharSequence message, int duration) { return make(context, message, duration, 0xFFFFA900); }

    private static Toast make(Context context, CharSequence message, int duration, int colour)
    {
        Toast toast = Toast.makeText(context, message, duration);
        TextView view = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(2 * pad, pad, 2 * pad, pad);
        view.setBackgroundColor(colour);
        view.setTextColor(Color.WHITE);
        view.setText(message);
        toast.setView(view);
        return toast;
    }
}
