// Stand-in for the BoomMenu library (not served): placement of the dots on the closed button
// (the stand-in draws none).
package com.nightonke.boommenu.Piece;

public enum PiecePlaceEnum
{
    DOT_4_1, DOT_9_1
}
