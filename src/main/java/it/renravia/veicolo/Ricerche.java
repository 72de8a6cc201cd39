/*
 * Shows the stored searches grouped by date in a RecyclerView, switching between loading text,
 * empty text and the list. Each onResume builds a fresh RSRicerche and 50 ms later reloadData
 * either shows the empty text or starts a ListViewLoader. The loader flattens dates and their
 * searches into one list of date strings and RicercaRow items, builds the RicercheAdapter off the
 * main thread, attaches it on the UI thread and then reveals the list. Views, context and data are
 * static fields so the static AsyncTask can reach the current activity's instances.
 */
package it.renravia.veicolo;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import it.renravia.veicolo.cells.RicercheAdapter;
import it.renravia.veicolo.utility.InfoTarga;
import it.renravia.veicolo.utility.RSRicerche;
import it.renravia.veicolo.utility.RSToolbar;
import it.renravia.veicolo.utility.RicercaRow;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class Ricerche extends RSActivity
{
    /**
     * Static so the static ListViewLoader can use them; onCreate and onResume overwrite them with
     * the current activity's objects.
     */
    private static RSRicerche rsRicerche;
    private static Context context;
    private static RSActivity activity;
    private static RecyclerView tableRicerche;
    private static TextView ricercheVuote, ricercheLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ricerche);
        context = this;
        activity = this;
        // Carica la toolbar
        RSToolbar toolbar = new RSToolbar();
        toolbar.customInitWithView(context,findViewById(R.id.rsToolbar));
        toolbar.loadToolbarWithService(InfoTarga.RSServiceType.RSService_Ricerche,this);
        toolbar.setToolbarColor(R.color.dark_transparency);
        // Scritta vuote
        ricercheVuote = findViewById(R.id.ricercheVuote);
        ricercheVuote.setTypeface(openSansLight);
        // Scritta loading
        ricercheLoading = findViewById(R.id.ricercheLoading);
        ricercheLoading.setTypeface(openSansLight);
        // Lista
        tableRicerche = findViewById(R.id.lista);
        // setHasFixedSize says the list's own size does not depend on adapter contents; up to 20
        // off-screen rows are kept without rebinding.
        tableRicerche.setHasFixedSize(true);
        tableRicerche.setItemViewCacheSize(20);
        tableRicerche.setDrawingCacheEnabled(true);
        tableRicerche.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        tableRicerche.setNestedScrollingEnabled(false);
        // Rows stack vertically; the application context keeps the layout manager from holding the
        // activity.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        tableRicerche.setLayoutManager(layoutManager);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Recreated on every resume, so reloadData works from a freshly built store.
        rsRicerche = new RSRicerche(context);
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                reloadData();
            }
        },50);
    }

    /* **********************
     * GESTISCE LA TABELLA  *
     * **********************
     */

    private void reloadData()
    {
        // The loading text is shown first; the empty text replaces it at once when there are no
        // dates, otherwise ListViewLoader ends it.
        tableRicerche.setVisibility(View.GONE);
        ricercheVuote.setVisibility(View.GONE);
        ricercheLoading.setVisibility(View.VISIBLE);
        if(rsRicerche != null)
        {
            // Clears rows left from the previous load before the new adapter is attached.
            tableRicerche.removeAllViews();
            ArrayList<String> dateRicerche = new ArrayList<>(rsRicerche.getDateRicerche());
            if(dateRicerche.size() == 0)
            {
                tableRicerche.setVisibility(View.GONE);
                ricercheLoading.setVisibility(View.GONE);
                ricercheVuote.setVisibility(View.VISIBLE);
            }
            else
            {
                // Esegue il ListViewLoader
                new ListViewLoader().execute();
            }
        }
    }

    /**
     * Counts the searches stored for a date; a date missing from getInfoRicerche or not holding an
     * array gives 0, so its header is listed with no rows.
     */
    private static int numberOfRowsInSection(String date)
    {
        int number = 0;
        try
        {
            JSONArray array = rsRicerche.getInfoRicerche().getJSONArray(date);
            number = array.length();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return number;
    }

    public static class ListViewLoader extends AsyncTask<Void,Void,String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            tableRicerche.setVisibility(View.GONE);
            ricercheVuote.setVisibility(View.GONE);
            ricercheLoading.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... v)
        {
            ArrayList<String> dateRicerche = new ArrayList<>(rsRicerche.getDateRicerche());
            // Esegue una lista
            String colorPrefix = "#";
            // Row colours alternate within each section and restart at every date: j=0 gets
            // #EEEEEE, j=1 #F7F7F7, j=2 #EEEEEE again.
            String colorA = "F7F7F7", colorB = "EEEEEE";
            ArrayList<Object> mergedArray = new ArrayList<>();
            for(int i = 0; i < dateRicerche.size(); i++)
            {
                String dateRicerca = dateRicerche.get(i);
                // aggiunge una sezione
                mergedArray.add(dateRicerca);
                // Ora aggiunge le righe
                int numberOfRowsInSection = numberOfRowsInSection(dateRicerca);
                for(int j = 0; j < numberOfRowsInSection; j++)
                {
                    try
                    {
                        // The array elements must be InfoTarga objects; any other type makes the
                        // cast throw, and that exception is not caught here.
                        InfoTarga infoTarga = (InfoTarga)rsRicerche.getInfoRicerche().getJSONArray(dateRicerca).get(j);
                        String color = j%2 != 0 ? colorPrefix + colorA : colorPrefix + colorB;
                        mergedArray.add(new RicercaRow(infoTarga, Color.parseColor(color)));
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            // Collega l'adapter
            final RicercheAdapter adapter = new RicercheAdapter(context,mergedArray, rsRicerche, activity);
            // Collega ListView
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // The adapter is built on the background thread but attached on the UI thread,
                    // since views may only be changed there.
                    tableRicerche.setAdapter(adapter);
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(String v)
        {
            // Mostra la lista; once the last search is deleted, the empty message shows again
            ricercheVuote.setVisibility(rsRicerche.getDateRicerche().isEmpty() ? View.VISIBLE : View.INVISIBLE);
            // INVISIBLE keeps the text views' layout space, unlike the GONE used while loading.
            ricercheLoading.setVisibility(View.INVISIBLE);
            tableRicerche.setVisibility(View.VISIBLE);
            super.onPostExecute(v);
        }
    }
}
