// Stand-in for the BoomMenu library (not served): a transparent FrameLayout that keeps the added
// builders. boom() lays one Button per builder (its text and image) in a grid over the window's
// content; a tap on button i closes the overlay and calls that builder's listener with i, a tap
// on the dimmed background only closes it. The look setters are accepted and do nothing.
package com.nightonke.boommenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;

import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.TextOutsideCircleButton;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;

import java.util.ArrayList;
import java.util.List;

public class BoomMenuButton extends FrameLayout
{
    private final List<TextOutsideCircleButton.Builder> builders = new ArrayList<>();
    private int dimColorRes;
    private View overlay;

    public BoomMenuButton(Context context) { super(context); }

    public BoomMenuButton(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setButtonEnum(ButtonEnum buttonEnum) {}
    public void setButtonPlaceEnum(ButtonPlaceEnum placeEnum) {}
    public void setPiecePlaceEnum(PiecePlaceEnum placeEnum) {}
    public void setNormalColor(int color) {}
    public void setHighlightedColor(int color) {}
    public void setUnableColor(int color) {}
    public void setBackgroundEffect(boolean effect) {}
    public void setBoomInWholeScreen(boolean whole) {}
    public void setDraggable(boolean draggable) {}
    public void setShadowEffect(boolean effect) {}

    /** The caller passes a colour resource id. */
    public void setDimColor(int colorRes) { dimColorRes = colorRes; }

    public void addBuilder(TextOutsideCircleButton.Builder builder) { builders.add(builder); }

    public void clearBuilders() { builders.clear(); }

    public void boom()
    {
        ViewGroup content = getRootView().findViewById(android.R.id.content);
        if (overlay != null || content == null) return;
        Context context = getContext();

        FrameLayout dim = new FrameLayout(context);
        dim.setBackgroundColor(dimColorRes != 0 ? context.getColor(dimColorRes) : 0x99000000);
        dim.setOnClickListener(v -> close());

        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(3);
        int width = (int) (112 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < builders.size(); i++)
        {
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = width;
            grid.addView(builders.get(i).makeButton(context, i, this::close), params);
        }
        dim.addView(grid, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        overlay = dim;
        content.addView(dim, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void close()
    {
        if (overlay == null) return;
        ((ViewGroup) overlay.getParent()).removeView(overlay);
        overlay = null;
    }
}
