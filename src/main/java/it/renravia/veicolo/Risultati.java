package it.renravia.veicolo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import it.renravia.veicolo.cells.RSCellPopulator;
import it.renravia.veicolo.utility.AlertButton;
import it.renravia.veicolo.utility.InfoTarga;
import it.renravia.veicolo.utility.RSGetOwner;
import it.renravia.veicolo.utility.RSToolbar;
import it.renravia.veicolo.utility.SectionOfCell;

import java.util.ArrayList;

import static it.renravia.veicolo.cells.RSCellPopulator.CellContent.*;

/**
 * Results screen of a search ("ResultsVC"). It shows the sections of cells of what the service
 * fetched, the buttons row (share, garage) and the owner, revealed through RSGetOwner.
 */
public class Risultati extends RSActivity {

    private LinearLayout listView;  //Lista delle celle
    private RSGetOwner rsGetOwner;  //Sblocco del proprietario
    private boolean proprietarioSvelato;    //Dati del proprietario mostrati
    private String messaggio;   //Messaggio del download

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //CUSTOM INIT
        setContentView(R.layout.risultati);   //Imposto custom view

        //InfoTarga
        this.initialiseInfoTarga();

        //Custom toolbar
        RSToolbar rsToolbar = new RSToolbar();
        rsToolbar.customInitWithView(this, findViewById(R.id.rsToolbar), true);    //Init custom toolbar
        rsToolbar.loadToolbarWithService(infoTarga.getService_type(), this);   //Load toolbar with info

        //Load services views
        this.initialiseTargaViews();

        //UI Setup
        listView = findViewById(R.id.lista); //Main listView -> where other views goes inside

        this.initialiseRSButtonsView(infoTarga, listView, new RSCellButtonsDelegate() {
            @Override
            public void rsCellButtonsDidRemove(InfoTarga infoTarga) {
                //Nulla qui, i risultati restano
            }

            @Override
            public void rsCellButtonsDidUpdate(InfoTarga infoTarga) {
                //Nulla qui
            }
        });

        // The owner type is null only for an InfoTarga without an owner section (jsonString always
        // writes one, "n/d" when unknown); RSGetOwner reads it at once, so it is built only then.
        if (infoTarga.getProp_tipo() != null) {
            rsGetOwner = new RSGetOwner(this, this, infoTarga, new Runnable() {
                @Override
                public void run() {
                    proprietarioSvelato = true;
                    ricaricaCells();
                }
            });
            rsGetOwner.launchPurchaseService();
        }

        messaggio = checkMessaggio();
        ricaricaCells();
    }

    /**
     * mainLayout is set by RSActivity.onStart, so the download's message is shown from here, once.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (!messaggio.isEmpty()) {
            ArrayList<AlertButton> alertButtonList = new ArrayList<>();
            alertButtonList.add(new AlertButton("Chiudi", "#333333", "#E7E7E7", new Runnable() {
                @Override
                public void run() {
                    if (mainLayout != null) {
                        mainLayout.removeView(popup);  //Rimuovo eventuale popup attuale dalle views, se presente
                    }
                }
            }));

            showPopupAlert("Info", messaggio, R.drawable.info_black, alertButtonList);
            messaggio = "";
        }
    }

    @Override
    protected void onDestroy() {
        if (rsGetOwner != null) rsGetOwner.stopPurchaseService();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (rsGetOwner != null) rsGetOwner.onActivityResult(requestCode, resultCode, data);
    }

    private void ricaricaCells() {
        InfoTarga.RSServiceType servizio = infoTarga.getService_type();
        boolean libretto = servizio == InfoTarga.RSServiceType.RSService_Libretto;

        //Popolo lista di celle dinamicamente
        ArrayList<SectionOfCell> sectionOfCellsContent = new ArrayList<>();

        //Sezione di cell Marca con logo
        sectionOfCellsContent.add(new SectionOfCell(Cell_Marca_Logo));
        //Proprietario: the scopri row until RSGetOwner reveals the owner's data
        if (infoTarga.getProp_tipo() != null) {
            if (proprietarioSvelato) sectionOfCellsContent.add(new SectionOfCell(Cell_Header_generalita, Cell_PropNome, Cell_PropCognome, Cell_PropCF, Cell_PropNascita_PropDataNascita, Cell_PropEta_PropSesso, Cell_PropResidenza));
            else sectionOfCellsContent.add(new SectionOfCell(Cell_Header_generalita, Cell_TipoProprietario_ScopriButton));
        }

        // Parallel arrays. The class of ambientale is also in "altre info", so its section appears
        // only for its own service.
        InfoTarga.RSServiceType[] servizi = {InfoTarga.RSServiceType.RSService_RCA, InfoTarga.RSServiceType.RSService_Furto, InfoTarga.RSServiceType.RSService_Bollo,
                InfoTarga.RSServiceType.RSService_Revisione, InfoTarga.RSServiceType.RSService_Neopatentati, InfoTarga.RSServiceType.RSService_Ambientale};
        boolean[] scaricati = {infoTarga.getRca_status(), infoTarga.isFurto_status(), infoTarga.getBollo_status(), infoTarga.isRev_status(), infoTarga.getNeop_status(), false};
        SectionOfCell[] sezioniServizi = {
                new SectionOfCell(Cell_Header_assicurazione, Cell_isAssicurato_RcaCopertura, Cell_RcaPremio_RcaCompagnia, Cell_RcaNumeroPolizza_RcaPolizza),
                new SectionOfCell(Cell_Header_furto, Cell_isRubato_FurtoLuogo, Cell_FurtoUpdate),
                new SectionOfCell(Cell_Header_bollo, Cell_BolloCosto_Superbollo, Cell_BolloRegione_BolloScadenza),
                new SectionOfCell(Cell_Header_revisione, Cell_isRevisionato_RevScadenza, Cell_RevKm_RevUltima, Cell_no_valenza_legale),
                new SectionOfCell(Cell_Header_neopatentati, Cell_isNeop_NeopPatente),
                new SectionOfCell(Cell_Header_EsitoControllo, Cell_AmbientClasse)};

        //Sezione del servizio cercato
        for (int i = 0; i < servizi.length; i++) {
            if (servizi[i] == servizio) sectionOfCellsContent.add(sezioniServizi[i]);
        }

        //Dati del veicolo: Rapido and Info Complete fetch them, the other services only sometimes
        if (servizio == InfoTarga.RSServiceType.RSService_Rapido || libretto || infoTarga.getDataImmatricolazione1() != null) {
            if (libretto) sectionOfCellsContent.add(new SectionOfCell(Cell_Header_immatricolazione, Cell_DataImmatricolazione_DataAcquisto, Cell_LuogoImmatricolazione));
            else sectionOfCellsContent.add(new SectionOfCell(Cell_Header_immatricolazione, Cell_DataImmatricolazione_LuogoImmatricolazione));
            sectionOfCellsContent.add(new SectionOfCell(Cell_Header_motore, Cell_Alimentazione_Cilindrata, Cell_Cavalli_Kilowatt));
            if (libretto) sectionOfCellsContent.add(new SectionOfCell(Cell_Header_altreinfo, Cell_HP_AmbientClasse, Cell_Posti_Valore, Cell_Omologazione_Uso, Cell_Categoria));
            else sectionOfCellsContent.add(new SectionOfCell(Cell_Header_altreinfo, Cell_HP_AmbientClasse, Cell_Categoria));
        }

        //Altri dati ottenuti dal download
        for (int i = 0; i < servizi.length; i++) {
            if (servizi[i] != servizio && scaricati[i]) sectionOfCellsContent.add(sezioniServizi[i]);
        }

        //Riempio view con le formazioni di celle
        listView.removeAllViews();

        // Sections alternate #EEEEEE and #F7F7F7 as in GarageDettaglio, counting only the shown ones.
        int backgroundColor;
        int currentIndex = 0;
        for (SectionOfCell currentSection : sectionOfCellsContent) { //Ciclo le sezioni
            if (currentIndex % 2 == 0) backgroundColor = Color.parseColor("#EEEEEE"); else backgroundColor = Color.parseColor("#F7F7F7"); //Alterno i colori delle celle

            ArrayList<View> cellViews = new ArrayList<>();
            for (RSCellPopulator.CellContent cellContent : currentSection.getCellList()) { //Ciclo le cell di ogni sezione
                View cellView = RSCellPopulator.cellOfTypeWithInfoAndBackground(this, cellContent, infoTarga, backgroundColor);
                if (cellView != null) cellViews.add(cellView);
            }

            // A header whose cells all return null (the owner row of moto and scooter) is left out.
            if (cellViews.size() == 1 && currentSection.getCellList().length > 1) continue;

            for (View cellView : cellViews) {
                //Il pulsante scopri della cella proprietario avvia RSGetOwner
                View scopri = cellView.findViewById(R.id.scopri);
                if (scopri != null) {
                    scopri.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            performHapticFeedback();
                            rsGetOwner.getMoreInfo();
                        }
                    });
                }
                listView.addView(cellView);
            }

            currentIndex++;
        }
    }
}
