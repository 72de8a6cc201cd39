// Stand-in for the HTextView library (not served): the kinds of text animation.
package com.hanks.htextview;

public enum HTextViewType
{
    SCALE
}
