/*
 * Checks how Home reacts to connectivity broadcasts. setOnline sets the active network in the
 * shadowed ConnectivityManager and broadcasts the change. The test presets the terms and migration
 * preferences, waits for Home's RS1 registration, goes offline and then online again, and finally
 * destroys the activity to confirm its receiver is gone.
 */
package it.renravia.veicolo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import it.renravia.veicolo.utility.Helper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Losing the connection warns and dims the search button; getting it back registers again. */
public class ConnectivityTest extends AppHarness
{
    void setOnline(boolean online)
    {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow reports no connection through a null active network. A connected Wi-Fi
        // NetworkInfo makes it report being online.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is delivered on the main looper, so idling runs Home's receiver before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void offlineWarnsAndDimsThenOnlineRegistersAgain() throws Exception
    {
        Helper.sharedPreferences(app).edit().putBoolean("rs1_veicolo_terms", true).putInt("RS1_migration_version", 1).commit();
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
        Home home = controller.get();
        View search = home.findViewById(R.id.ottieniBtn);
        // Registration goes through the network to the RS1 server on other threads, so the test
        // polls for it instead of asserting at once.
        waitFor(() -> RSConnect.isRS1Connected(home));

        setOnline(false);
        assertEquals("Non c'è connessione internet!", ShadowToast.getTextOfLatestToast());
        assertEquals(0.5f, search.getAlpha(), 0);
        assertFalse(RSConnect.isRS1Connected(home));

        setOnline(true);
        assertEquals(1.0f, search.getAlpha(), 0);
        // Polls until both the renewed registration and the success toast are present, since the
        // re-registration runs through the network.
        waitFor(() -> RSConnect.isRS1Connected(home) && "Connessione riuscita!".equals(ShadowToast.getTextOfLatestToast()));

        // Closed, Home listens no more.
        controller.destroy();
        // Fails if any Home.ConnectivityChangeReceiver is still registered for the connectivity
        // action after destroy.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).stream()
                .noneMatch(receiver -> receiver instanceof Home.ConnectivityChangeReceiver));
    }
}
