package it.renravia.veicolo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.BillingServiceStandIn;
import com.squareup.picasso.PicassoProvider;

import it.renravia.veicolo.utility.Helper;

import java.util.function.BooleanSupplier;

import org.junit.Assert;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.rs1.RS1Server;

/**
 * Runs the app as a device would: the RS1 stand-in on 127.0.0.1 as the "rs1_url" setting, Picasso's
 * provider started, and the store's billing service answering the app's bind.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness
{
    static RS1Server rs1;
    Application app;

    @Before
    public void startHost() throws Exception
    {
        if (rs1 == null) { rs1 = new RS1Server(0); }
        app = RuntimeEnvironment.getApplication();
        Helper.sharedPreferences(app).edit().putString("rs1_url", rs1.url()).commit();
        Robolectric.setupContentProvider(PicassoProvider.class, "it.renravia.veicolo.com.squareup.picasso");
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, BillingServiceStandIn.class),
                Robolectric.setupService(BillingServiceStandIn.class).onBind(bind));
    }

    /** Runs the main looper until done holds, while the network threads answer; 15 s at most. */
    static void waitFor(BooleanSupplier done) throws InterruptedException
    {
        long end = System.currentTimeMillis() + 15000;
        while (true)
        {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) { return; }
            if (System.currentTimeMillis() > end) { throw new AssertionError("timed out"); }
            Thread.sleep(20);
        }
    }

    /** The shown view under root whose text is text (the latest added first), or null. */
    static View find(View root, String text)
    {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) { return root; }
        for (int i = root instanceof ViewGroup ? ((ViewGroup) root).getChildCount() - 1 : -1; i >= 0; i--)
        {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) { return found; }
        }
        return null;
    }

    static void click(View root, String text)
    {
        View view = find(root, text);
        Assert.assertNotNull(text, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, String text)
    {
        click(activity.getWindow().getDecorView(), text);
    }
}
