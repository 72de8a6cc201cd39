// Stand-in for the BoomMenu library (not served): placement of the menu's buttons (the overlay
// of the stand-in uses one grid for all).
package com.nightonke.boommenu.BoomButtons;

public enum ButtonPlaceEnum
{
    SC_4_1, SC_9_1
}
