/*
 * Starts the app through its launcher intent and checks Home's link with RS1 by the alpha of the
 * search button. The button sits at 0.5 until RS1 is registered and at 1.0 once it is. The first
 * test also draws the second Home into a PNG at a fixed xxhdpi screen size, using native graphics.
 */
package it.renravia.veicolo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import it.renravia.veicolo.utility.Helper;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: the launcher activity opens, registers the push token with RS1 and leaves a PNG of
 * its screen in target/home.png (the README's start command runs this test alone).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartTest extends AppHarness
{
    @Test
    public void launcherOpensHomeAndRegistersWithRS1() throws Exception
    {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Home.class.getName(), launch.getComponent().getClassName());
        Home first = Robolectric.buildActivity(Home.class, launch).setup().get();
        // Right after the first start no registration exists yet, so the button is dimmed.
        assertEquals(0.5f, first.findViewById(R.id.ottieniBtn).getAlpha(), 0);
        waitFor(() -> RSConnect.isRS1Connected(first));
        assertEquals("Connessione riuscita!", ShadowToast.getTextOfLatestToast());

        // Opened again, Home finds RS1 registered and shows the search button at full alpha.
        first.finish();
        Home home = Robolectric.buildActivity(Home.class, launch).setup().get();
        // The registration saved by the first Home makes the second start at full alpha straight
        // away.
        assertEquals(1.0f, home.findViewById(R.id.ottieniBtn).getAlpha(), 0);
        waitFor(() -> RSConnect.isRS1Connected(home));

        View screen = home.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; native graphics mode makes draw produce
        // real pixels.
        Bitmap png = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(png));
        // The path is resolved against the working directory the test runs in.
        File file = new File("target/home.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) { png.compress(Bitmap.CompressFormat.PNG, 100, out); }
        System.out.println("Home screen: " + file);
    }

    @Test
    public void withoutRS1TheSearchButtonStaysDimmed() throws Exception
    {
        // An RS1 address where nothing answers makes registration fail, which shows the server
        // toast and keeps the button dimmed.
        Helper.sharedPreferences(app).edit().putString("rs1_url", "http://127.0.0.1:9/").commit();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        waitFor(() -> "C'è un problema con i nostri server!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(RSConnect.isRS1Connected(home));
        assertEquals(0.5f, home.findViewById(R.id.ottieniBtn).getAlpha(), 0);
    }
}
