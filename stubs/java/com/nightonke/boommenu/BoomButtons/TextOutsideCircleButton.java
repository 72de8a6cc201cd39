// Stand-in for the BoomMenu library (not served): the builder of a menu button with an image and
// its text. makeButton turns it into an ordinary Button (text, image above it) for the overlay.
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.Button;

/**
 * Builds a plain Button with the set text, colours and a 56 dp image above the text, where
 * BoomMenu draws a circular button with its text outside.
 */
public final class TextOutsideCircleButton
{
    private TextOutsideCircleButton() {}

    public static class Builder
    {
        private int imageRes;
        private String text = "";
        private int textColorRes;
        private Typeface typeface;
        private int maxLines = 1;
        private int textSize = 14;
        private int colorRes;
        private OnBMClickListener listener;

        public Builder normalImageRes(int res) { imageRes = res; return this; }
        public Builder normalText(String normalText) { text = normalText; return this; }
        public Builder normalTextColorRes(int res) { textColorRes = res; return this; }
        public Builder typeface(Typeface tf) { typeface = tf; return this; }
        public Builder maxLines(int lines) { maxLines = lines; return this; }
        public Builder textSize(int sp) { textSize = sp; return this; }
        /**
         * rotateImage and shadowEffect are ignored in this stub; in BoomMenu they turn on the
         * image's rotation and the button's shadow.
         */
        public Builder rotateImage(boolean rotate) { return this; }
        public Builder shadowEffect(boolean shadow) { return this; }
        public Builder normalColorRes(int res) { colorRes = res; return this; }
        public Builder listener(OnBMClickListener l) { listener = l; return this; }

        /** A tap runs onTap (closing the overlay), then the listener with this button's index. */
        public Button makeButton(Context context, final int index, final Runnable onTap)
        {
            Button button = new Button(context);
            button.setAllCaps(false);
            button.setPadding(0, button.getPaddingTop(), 0, button.getPaddingBottom());
            button.setText(text);
            button.setMaxLines(maxLines);
            button.setTextSize(textSize);
            if (typeface != null) button.setTypeface(typeface);
            if (textColorRes != 0) button.setTextColor(context.getColor(textColorRes));
            button.setBackgroundColor(colorRes != 0 ? context.getColor(colorRes) : Color.TRANSPARENT);
            if (imageRes != 0)
            {
                Drawable image = context.getDrawable(imageRes);
                int size = (int) (56 * context.getResources().getDisplayMetrics().density);
                image.setBounds(0, 0, size, size);
                button.setCompoundDrawables(null, image, null, null);
            }
            button.setOnClickListener(v -> {
                onTap.run();
                if (listener != null) listener.onBoomButtonClick(index);
            });
            return button;
        }
    }
}
