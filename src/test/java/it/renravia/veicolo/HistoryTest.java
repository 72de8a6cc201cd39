/*
 * Exercises the search history screen and RSRicerche directly. Searches are saved as InfoTarga
 * objects built from RS1-style JSON. Ricerche is then paused, resumed and settled so that it
 * reloads, and its list shows one header per day, newest day first. Touch sequences drive the
 * row's tap and swipe handlers. Deletes are checked both by plate and date and by position within
 * a section, and a fresh RSRicerche reads the stored searches back each time.
 */
package it.renravia.veicolo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import it.renravia.veicolo.utility.Helper;
import it.renravia.veicolo.utility.InfoTarga;
import it.renravia.veicolo.utility.RSRicerche;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The history, and the grouping and delete rules of RSRicerche beneath it. */
public class HistoryTest extends AppHarness
{
    /** A search as the downloader hands it over: InfoTarga built from RS1's JSON. */
    static InfoTarga search(String targa, String date)
    {
        // query_date uses RS1's text form with a time zone offset, and it decides which day
        // section the search falls under.
        return InfoTarga.initWithJsonString("{\"targa\":\"" + targa + "\",\"service_type\":0,\"query_date\":\"" + date + "\"}");
    }

    /** The screen the last tap started, opened as Android would open it. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen)
    {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails if the last started activity is some other screen. Otherwise the same intent is
        // taken through create, start and resume.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Runs the posts of the next 100 ms (the screens build their lists 50 ms after resume). */
    static void settle()
    {
        // idleFor also advances the looper's clock, so posts delayed by 50 ms run as well; a plain
        // idle would leave them queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void touch(View view, float... xs)
    {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xs.length; i++)
        {
            // Each x becomes one event at y = 10, spaced 10 ms apart: the first is DOWN, the last
            // is UP, and any in between are MOVE. The pair 50, 50 makes a tap, and 300, 200, 40
            // makes a 260 px drag to the left.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, xs[i], 10, 0));
        }
    }

    @Test
    public void historyFromHomeGroupsByDayOpensResultsAndSwipeDeletes() throws Exception
    {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Clears what Home started while it was being created, so next() returns the history
        // screen.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.richercheBtn).performClick();
        ActivityController<Ricerche> controller = next(home, Ricerche.class);
        Ricerche ricerche = controller.get();
        settle();
        // The empty message only appears after the stored searches have been read, so the test
        // polls for it.
        waitFor(() -> ricerche.findViewById(R.id.ricercheVuote).getVisibility() == View.VISIBLE);

        InfoTarga older = search("EF456GH", "2024-03-04 12:00:00 +0000"), newer = search("AB123CD", "2024-03-05 12:00:00 +0000");
        // Three searches over two days give two headers plus three rows, which is the 5 children
        // awaited below.
        for (InfoTarga info : Arrays.asList(older, newer, search("XY987ZW", "2024-03-05 13:00:00 +0000")))
        {
            new RSRicerche(app).saveInfoTarga(info);
        }
        controller.pause().resume();
        settle();
        RecyclerView lista = ricerche.findViewById(R.id.lista);
        waitFor(() -> lista.getVisibility() == View.VISIBLE && lista.getChildCount() == 5);
        String day1 = Helper.prettyStringFromDate(older.getQuery_date()), day2 = Helper.prettyStringFromDate(newer.getQuery_date());
        // The later day comes first, and within it the 13:00 search XY987ZW precedes the 12:00
        // search AB123CD.
        List<String> expected = Arrays.asList(day2, "XY 987ZW", "AB 123CD", day1, "EF 456GH");
        for (int i = 0; i < 5; i++)
        {
            View row = lista.getChildAt(i);
            // Every row holds both a header view and a cell. The visible header decides which text
            // is compared.
            boolean header = row.findViewById(R.id.headerCell).getVisibility() == View.VISIBLE;
            assertEquals(expected.get(i), ((TextView) row.findViewById(header ? R.id.header : R.id.textTargaAuto)).getText().toString());
        }

        // A tap opens the results of that search.
        touch(lista.getChildAt(2).findViewById(R.id.cell), 50, 50);
        Risultati risultati = next(ricerche, Risultati.class).get();
        assertEquals("AB123CD", InfoTarga.initWithJsonString(risultati.getIntent().getStringExtra("infoTarga")).getTarga());

        // Swipe left shows delete; delete removes the row from the database and the list, down to
        // the empty message.
        for (int shown : new int[] {4, 2, 0})
        {
            // Child 1 is always the first plate row. Starting from 5 children, deleting XY987ZW
            // leaves 4 (2 rows). Deleting AB123CD also drops its day's header, leaving 2 (1 row).
            // Deleting EF456GH leaves 0, so shown / 2 matches the database count each time.
            View row = lista.getChildAt(1);
            touch(row.findViewById(R.id.cell), 300, 200, 40);
            assertEquals(View.VISIBLE, row.findViewById(R.id.viewDelete).getVisibility());
            row.findViewById(R.id.viewDelete).performClick();
            // Also waits for the loading indicator to hide, so the count is read after the reload
            // has finished.
            waitFor(() -> lista.getChildCount() == shown && ricerche.findViewById(R.id.ricercheLoading).getVisibility() != View.VISIBLE);
            assertEquals(shown / 2, new RSRicerche(app).getDbRicerche().size());
        }
        assertEquals(View.VISIBLE, ricerche.findViewById(R.id.ricercheVuote).getVisibility());
    }

    @Test
    public void searchesGroupNewestFirstAndDeleteMatchesPlateAndDate() throws Exception
    {
        RSRicerche ricerche = new RSRicerche(app);
        InfoTarga morning = search("AB123CD", "2024-03-05 09:00:00 +0000");
        InfoTarga otherDay = search("AB123CD", "2024-03-06 12:00:00 +0000");
        ricerche.saveInfoTarga(morning);
        ricerche.saveInfoTarga(otherDay);
        ricerche.saveInfoTarga(search("ZZ000ZZ", "2024-03-05 11:00:00 +0000"));
        ricerche = new RSRicerche(app);
        String day1 = Helper.prettyStringFromDate(morning.getQuery_date()), day2 = Helper.prettyStringFromDate(otherDay.getQuery_date());
        // Days are listed newest first. The same plate searched on two days counts as two separate
        // searches.
        assertEquals(Arrays.asList(day2, day1), ricerche.getDateRicerche());
        // Within the earlier day, the 11:00 ZZ000ZZ search comes before the 09:00 AB123CD search,
        // so rows are ordered newest first as well.
        assertEquals("ZZ000ZZ", ((InfoTarga) ricerche.getInfoRicerche().getJSONArray(day1).get(0)).getTarga());
        assertEquals(2, ricerche.getInfoRicerche().getJSONArray(day1).length());

        // As the history's delete button does: plate plus the date the row was saved with.
        ricerche.deleteInfoTarga(new JSONObject().put("numero_targa", "AB123CD").put("data", otherDay.getQuery_date()));
        // Only the otherDay row matches both plate and date. The morning AB123CD search stays, so
        // 2 rows and one day remain.
        assertEquals(Arrays.asList(day1), ricerche.getDateRicerche());
        assertEquals(2, ricerche.getDbRicerche().size());
    }

    @Test
    public void deleteByIndexInSectionRemovesThatRowAfterEarlierDeletes() throws Exception
    {
        RSRicerche ricerche = new RSRicerche(app);
        // Two days of two searches each: the sections [AA, BB] and [CC, DD].
        ricerche.saveInfoTarga(search("AA111AA", "2024-03-06 12:00:00 +0000"));
        ricerche.saveInfoTarga(search("BB222BB", "2024-03-06 08:00:00 +0000"));
        ricerche.saveInfoTarga(search("CC333CC", "2024-03-05 11:00:00 +0000"));
        ricerche.saveInfoTarga(search("DD444DD", "2024-03-05 09:00:00 +0000"));
        ricerche = new RSRicerche(app);
        // Each delete finds its row through the sections before it, also once they were changed.
        ricerche.deleteInfoTarga(0, 0);
        ricerche.deleteInfoTarga(0, 1);
        ricerche.deleteInfoTarga(0, 1);
        assertEquals(1, ricerche.getDateRicerche().size());
        List<JSONObject> left = new RSRicerche(app).getDbRicerche();
        assertEquals(1, left.size());
        assertEquals("BB222BB", left.get(0).getString("numero_targa"));
    }
}
