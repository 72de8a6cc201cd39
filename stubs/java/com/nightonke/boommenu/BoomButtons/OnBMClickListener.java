// Stand-in for the BoomMenu library (not served): called with the index of the tapped button.
package com.nightonke.boommenu.BoomButtons;

public interface OnBMClickListener
{
    void onBoomButtonClick(int index);
}
