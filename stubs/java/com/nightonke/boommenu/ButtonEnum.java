// Stand-in for the BoomMenu library (not served): kind of the menu's buttons.
package com.nightonke.boommenu;

public enum ButtonEnum
{
    TextOutsideCircle
}
