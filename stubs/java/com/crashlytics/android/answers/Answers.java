// Stand-in for Crashlytics Answers (analytics; its servers can't be reached here): events go to
// the log (tag "Answers") instead of being sent.
package com.crashlytics.android.answers;

import android.util.Log;

public final class Answers
{
    private static final Answers INSTANCE = new Answers();

    private Answers() {}

    public static Answers getInstance() { return INSTANCE; }

    public void logCustom(CustomEvent event) { Log.i("Answers", event.toString()); }

    public void logPurchase(PurchaseEvent event) { Log.i("Answers", event.toString()); }
}
