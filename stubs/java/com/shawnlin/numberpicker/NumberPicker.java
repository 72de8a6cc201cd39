// Stand-in for the shawnlin NumberPicker library (not served): the platform NumberPicker (min,
// max, displayed values, value, wrap, text colour and size come from it) plus the two setters it
// lacks: the divider colour draws two lines around the middle row, the typeface goes to the
// picker's edit field.
package com.shawnlin.numberpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class NumberPicker extends android.widget.NumberPicker
{
    private Paint dividerPaint;

    public NumberPicker(Context context) { super(context); }

    public NumberPicker(Context context, AttributeSet attrs) { super(context, attrs); }

    public NumberPicker(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public void setDividerColor(int color)
    {
        dividerPaint = new Paint();
        dividerPaint.setColor(color);
        dividerPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        invalidate();
    }

    public void setTypeface(Typeface typeface)
    {
        for (int i = 0; i < getChildCount(); i++)
        {
            if (getChildAt(i) instanceof EditText) ((EditText) getChildAt(i)).setTypeface(typeface);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (dividerPaint == null) return;
        float top = getHeight() / 3f;
        float bottom = 2 * getHeight() / 3f;
        canvas.drawLine(0, top, getWidth(), top, dividerPaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, dividerPaint);
    }
}
