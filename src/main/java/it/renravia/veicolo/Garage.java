/*
 * Shows the vehicles saved in the garage as a grid, and rebuilds that grid on every resume so that
 * changes made on other screens appear when the user comes back. When the garage is empty, a
 * message label replaces the grid. Tapping a cell opens the detail screen for that vehicle.
 */
package it.renravia.veicolo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import it.renravia.veicolo.cells.GarageGridAdapter;
import it.renravia.veicolo.utility.InfoTarga;
import it.renravia.veicolo.utility.RSGarage;
import it.renravia.veicolo.utility.RSToolbar;

import java.util.ArrayList;

public class Garage extends RSActivity {

    private Context context;
    private RSGarage rsGarage;

    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.garage_vc);
        context = this;

        // This single RSGarage instance is reused by every onResume, which reloads its content
        // each time. Nothing is read from it here.
        rsGarage = new RSGarage(this);

        this.initialiseInfoTarga();

        //TOOLBAR
        RSToolbar rsToolbar = new RSToolbar();
        rsToolbar.customInitWithView(this.context, findViewById(R.id.rsToolbar));    //Init custom toolbar
        rsToolbar.loadToolbarWithService(InfoTarga.RSServiceType.RSService_Garage, this);   //Load toolbar with info
        rsToolbar.setToolbarColor(R.color.dark_transparency);
    }

    protected void onResume() {
        super.onResume();

        //UI Setup
        TextView labelGarageVuoto = findViewById(R.id.garageVuoto);
        labelGarageVuoto.setTypeface(openSansLight);

        GridView gridView = findViewById(R.id.griglia);

        //Carico il contenuto del Garage
        rsGarage.caricaProprieta();
        // caricaProprieta must run before getVeicoliInfo so the list reflects what is stored now.
        // The copy gives the click listener below a list that stays fixed for this resume.
        ArrayList<InfoTarga> lista = new ArrayList<>(rsGarage.getVeicoliInfo());

        //MOSTRO UI
        if (lista.size() == 0) {
            //Non ci sono oggetti nel garage, mostro label con messaggio di aggiunta veicoli
            gridView.setVisibility(View.GONE);
            labelGarageVuoto.setVisibility(View.VISIBLE);
        }
        else {
            //Ci sono veicoli, mostro gridView
            labelGarageVuoto.setVisibility(View.INVISIBLE);
            gridView.setVisibility(View.VISIBLE);

            // A fresh adapter is built from the freshly loaded list on every resume, so the grid
            // always matches the latest load rather than an older one.
            gridView.setAdapter(new GarageGridAdapter(this.context, lista));

            //Click Listener
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                     // position indexes lista, the same list handed to the adapter, so the tapped
                     // cell and the opened vehicle always correspond.
                     apriConInfo("GarageSubVC", lista.get(position));
                }
            });
        }
    }

    public void onBackPressed() {
        super.onBackPressed(); //Automatically does finish()
    }

}
