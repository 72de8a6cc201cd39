/*
 * Shows the stored details of one garage vehicle as sections of cells, and refreshes them by
 * downloading its data again. On each resume the cells are rebuilt from the garage's saved record,
 * and a popup offers an update when the RCA, bollo or revision status is missing. updateInfoGarage
 * covers the screen with a blurred progress HUD and starts an RSDownloader. That downloader's
 * delegate routes progress, status text, captcha prompts, errors and the final result back to the
 * UI. A successful result is saved through RSGarage, whose callbacks rebuild the cells, and the
 * HUD stop button and onDestroy both stop the running downloader.
 */
package it.renravia.veicolo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.hanks.htextview.HTextView;
import com.hanks.htextview.HTextViewType;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import es.dmoral.toasty.Toasty;

import it.renravia.veicolo.cells.RSCell;
import it.renravia.veicolo.cells.RSCellPopulator;
import it.renravia.veicolo.utility.AlertButton;
import it.renravia.veicolo.utility.Helper;
import it.renravia.veicolo.utility.InfoTarga;
import it.renravia.veicolo.utility.RSGarage;
import it.renravia.veicolo.utility.RSToolbar;
import it.renravia.veicolo.utility.SectionOfCell;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class GarageDettaglio extends RSActivity {

    private Context context;
    /**
     * Replaced in several places: by ricaricaCells with the garage's saved record, by
     * updateInfoGarage with a new query object, and by the result of a successful download.
     */
    private InfoTarga infoTarga; //InfoTarga del veicolo
    private LinearLayout listView;  //Griglia per le sezioni
    /**
     * Null until the first updateInfoGarage, then kept so that the HUD stop button and onDestroy
     * can stop a refresh that is still running.
     */
    private RSDownloader rsDownloader;  //Downloader dati
    /**
     * Set while a refresh HUD is shown over mainLayout. The delegate checks it before touching HUD
     * views, and the stop and success paths reset it to null.
     */
    private BlurView downloadingHud;   //Hud di download mostrato sopra alla view corrente
    /**
     * Points to the input field of the most recent captcha popup; its submit button reads the code
     * from here.
     */
    private EditText captcha_field; //Field captcha

    //Vari
    private HTextView labelDownload; //Label per l'animazione emoji + status download
    private ArcProgress arcProgress;   //ProgressBar circolare

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //CUSTOM INIT
        setContentView(R.layout.garage_sub_vc);   //Imposto custom view
        this.context = this;    //Setto context

        // This garage is loaded but not kept; ricaricaCells creates its own RSGarage each time it
        // runs.
        RSGarage rsGarage = new RSGarage(this);
        rsGarage.caricaProprieta();

        //InfoTarga
        this.infoTarga = this.initialiseInfoTarga();

        //Custom toolbar
        View toolbarView = findViewById(R.id.rsToolbar);    //Container Toolbar
        RSToolbar rsToolbar = new RSToolbar();
        rsToolbar.customInitWithView(this.context, toolbarView, true);    //Init custom toolbar
        rsToolbar.loadToolbarWithService(infoTarga.getService_type(), this);   //Load toolbar with info

        //Load services views
        this.initialiseTargaViews();

        //UI Setup
        listView = findViewById(R.id.lista); //Main listView -> where other views goes inside

    }
    protected void onResume() {
        super.onResume();

        // The cells are rebuilt and missing data is checked 50 ms after every resume, on the main
        // thread, rather than inside onResume itself.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //Ricarico cells
                ricaricaCells();
                checkMissingData();
            }
        }, 50); //Postpone Cells init
    }

    public void onBackPressed() {
        super.onBackPressed(); //Automatically does finish()
    }

    @Override
    protected void onDestroy() {
        // A refresh still running would call back into this screen once it is gone.
        if (rsDownloader != null) {
            rsDownloader.stopDownloading();
        }
        super.onDestroy();
    }

    private void checkMissingData() {
        // The popup appears when any one of the three statuses is false; with all three true
        // nothing is shown. The check runs on every resume, so the popup returns each time the
        // screen reappears while data is still missing.
        if (!infoTarga.getRca_status() || !infoTarga.getBollo_status() || !infoTarga.isRev_status()) {
            //Ci sono dati mancanti, chiedo se si desidera aggiornarli

            //Alert button
            ArrayList<AlertButton> alertButtonList = new ArrayList<>();

            alertButtonList.add(new AlertButton("Aggiorna dati", "#FFFFFF", "#4BD964", new Runnable() {
                @Override
                public void run() {
                    if (mainLayout != null) {
                        mainLayout.removeView(popup);  //Rimuovo eventuale popup attuale dalle views, se presente
                    }

                    //Update
                    RSCell.RSCellButtons rsCellButtons = new RSCell.RSCellButtons(GarageDettaglio.this, infoTarga, listView);
                    // RSCellButtons is built for the current vehicle and list, and its updateData
                    // starts the refresh. The popup is removed first so it does not stay under the
                    // download HUD.
                    rsCellButtons.updateData();
                }
            }));

            alertButtonList.add(new AlertButton("Chiudi", "#333333", "#E7E7E7", new Runnable() {
                @Override
                public void run() {
                    if (mainLayout != null) {
                        mainLayout.removeView(popup);  //Rimuovo eventuale popup attuale dalle views, se presente
                    }
                }
            }));

            showPopupAlert("Ehi!", "Sembra che manchino dei dati, vuoi aggiornarli adesso?", R.drawable.warning, alertButtonList);
        }
    }

    private void ricaricaCells() {
        RSGarage rsGarage = new RSGarage(this);
        // The plate of the current infoTarga selects the saved record, which then replaces
        // infoTarga. The cells below and checkMissingData therefore work from stored data, not
        // from the last download result.
        this.infoTarga = rsGarage.getInfoVeicolo(infoTarga.getTarga()); //Update infoTarga from Garage

        // When the buttons report a removal from the garage, the screen is left via indietro.
        // Updates need no handling here, because presentResults triggers its own rebuild.
        this.initialiseRSButtonsView(this, infoTarga, listView, new RSCellButtonsDelegate() {
            @Override
            public void rsCellButtonsDidRemove(InfoTarga infoTarga) {
                indietro(); //Eliminato da garage, torno indietro
            }

            @Override
            public void rsCellButtonsDidUpdate(InfoTarga infoTarga) {
                //Nulla qui
            }
        });

        //Notifiche cell
        RSCell.RSCellNotifiche cellNotifiche = new RSCell.RSCellNotifiche(this, findViewById(R.id.notifiche));
        cellNotifiche.setupWithInfoTarga(infoTarga);

        //Popolo lista di celle dinamicamente
        ArrayList<SectionOfCell> sectionOfCellsContent = new ArrayList<>();

        //Sezione di cell Marca con logo
        sectionOfCellsContent.add(new SectionOfCell(RSCellPopulator.CellContent.Cell_Marca_Logo));
        //Scadenze
        sectionOfCellsContent.add(new SectionOfCell(RSCellPopulator.CellContent.Cell_Header_scadenze, RSCellPopulator.CellContent.Cell_ScadenzaRca, RSCellPopulator.CellContent.Cell_ScadenzaRevisione, RSCellPopulator.CellContent.Cell_ScadenzaBollo));
        //Immatricolazione
        sectionOfCellsContent.add(new SectionOfCell(RSCellPopulator.CellContent.Cell_Header_immatricolazione, RSCellPopulator.CellContent.Cell_DataImmatricolazione_LuogoImmatricolazione));
        //Motore
        sectionOfCellsContent.add(new SectionOfCell(RSCellPopulator.CellContent.Cell_Header_motore, RSCellPopulator.CellContent.Cell_Alimentazione_Cilindrata, RSCellPopulator.CellContent.Cell_Cavalli_Kilowatt));
        //Neopat
        sectionOfCellsContent.add(new SectionOfCell(RSCellPopulator.CellContent.Cell_Header_neopatentati, RSCellPopulator.CellContent.Cell_isNeop));
        //Altre info
        sectionOfCellsContent.add(new SectionOfCell(RSCellPopulator.CellContent.Cell_Header_altreinfo, RSCellPopulator.CellContent.Cell_HP_AmbientClasse, RSCellPopulator.CellContent.Cell_Omologazione, RSCellPopulator.CellContent.Cell_Categoria));
        //Bollo
        sectionOfCellsContent.add(new SectionOfCell(RSCellPopulator.CellContent.Cell_Header_bollo, RSCellPopulator.CellContent.Cell_BolloCosto_Superbollo));
        //Revisione
        sectionOfCellsContent.add(new SectionOfCell(RSCellPopulator.CellContent.Cell_Header_revisione, RSCellPopulator.CellContent.Cell_RevKm_RevUltima, RSCellPopulator.CellContent.Cell_no_valenza_legale));

        //Riempio view con le formazioni di celle
        listView.removeAllViews();
        
        int backgroundColor;
        int currentIndex = 0;
        for (SectionOfCell currentSection : sectionOfCellsContent) { //Ciclo le sezioni
            // The colour alternates per section, not per cell. Sections at indexes 0, 2, 4 and 6
            // get #EEEEEE, those at 1, 3, 5 and 7 get #F7F7F7, and every cell inside a section
            // shares its colour.
            if (currentIndex % 2 == 0) backgroundColor = Color.parseColor("#EEEEEE"); else backgroundColor = Color.parseColor("#F7F7F7"); //Alterno i colori delle celle

            for (RSCellPopulator.CellContent cellContent : currentSection.getCellList()) { //Ciclo le cell di ogni sezione
                View cellView = RSCellPopulator.cellOfTypeWithInfoAndBackground(this.context, cellContent, this.infoTarga, backgroundColor);

                // The populator can return null for a cell; that cell is skipped, so a section may
                // show fewer cells than it lists.
                if (cellView != null) listView.addView(cellView);
            }

            currentIndex++;
        }
    }

    public void updateInfoGarage(InfoTarga updatedInfoTarga) {
        //Info vehicolo da aggiornare
        this.infoTarga = updatedInfoTarga;

        //Download overlay + progress
        downloadingHud = (BlurView) LayoutInflater.from(this.context).inflate(R.layout.rs_activity_hud, this.mainLayout, false);   //Init hud

        View decorView = getWindow().getDecorView();
        ViewGroup rootView = decorView.findViewById(android.R.id.content);  //ViewGroup holding all content of the view

        // The window background is given to the blur so that areas without content still blur
        // against a real background.
        final Drawable windowBackground = decorView.getBackground();

        downloadingHud.setOnClickListener(new View.OnClickListener() {  //Prevent touch to pass through
            @Override
            public void onClick(View v) {
                //No action intended
            }
        });

        // The blur samples the activity's content root with a radius of 15, so the screen shows
        // blurred beneath the HUD.
        downloadingHud.setupWith(rootView)  //Setup with root window (from where to extract blurView content)
                .windowBackground(windowBackground)
                .blurAlgorithm(new RenderScriptBlur(this, true))
                .blurRadius(15f);

        //Progress circolare
        arcProgress = downloadingHud.findViewById(R.id.arc_progress);
        arcProgress.setFinishedStrokeColor(ContextCompat.getColor(this.context, R.color.arancio));
        arcProgress.setUnfinishedStrokeColor(ContextCompat.getColor(this.context, R.color.alpha_white));
        arcProgress.setStrokeWidth(10);
        // With a maximum of 100, the delegate's float progress is truncated to an int: a progress
        // of 37.8 shows as 37 of 100.
        arcProgress.setMax(100);
        arcProgress.setTextColor(ContextCompat.getColor(this.context, R.color.white));
        arcProgress.setProgress(0);

        labelDownload = downloadingHud.findViewById(R.id.statusLabel);
        labelDownload.setAnimateType(HTextViewType.SCALE);
        labelDownload.animateText("Ottengo informazioni...");
        labelDownload.setTypeface(openSans);

        Button stopButton = downloadingHud.findViewById(R.id.stopButton);
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rsActivityHudDidAskToStop();
            }
        });

        //Aggiungo alle views
        mainLayout.addView(downloadingHud);

        //Creo nuovo infoTarga con dati aggiornati, da inviare al downloader
        infoTarga = InfoTarga.initWithTargaAndVehicleTypeAndServiceType(infoTarga.getTarga(), infoTarga.getVehicle_type(), this.infoTarga.getService_type());  //Inizializzo infoTarga con la targa da cercare
        // The query date is set to the current moment, so the saved record carries the time of
        // this refresh.
        infoTarga.setQuery_date(Calendar.getInstance().getTime()); //Setto now come data di ricerca

        //Downloader dati
        rsDownloader = new RSDownloader(rsDownloaderDelegate);
        rsDownloader.initWithInfoTarga(this.context, infoTarga);
        rsDownloader.startDownloading();


    }

    /**
     * These callbacks guard HUD access with a null check on downloadingHud, because the HUD may
     * already have been removed by the stop button or by a finished download.
     */
    private final RSDownloader.RSDownloaderDelegate rsDownloaderDelegate = new RSDownloader.RSDownloaderDelegate() {
        @Override
        public void rsDownloaderDidUpdateProgress(RSDownloader sender, float progress) {
            if (downloadingHud != null) {
                // The progress view is looked up inside the HUD rather than taken from the
                // arcProgress field.
                ArcProgress progressBar = downloadingHud.findViewById(R.id.arc_progress);
                progressBar.setProgress((int) progress);
            }
        }

        @Override
        public void rsDownloaderDidUpdateStatusWithEmoji(RSDownloader sender, String statusMessage, final String emoji) {
            Log.i("RSDOWNLOADER", statusMessage);

            if (downloadingHud != null) {
                TextView emoji_label = downloadingHud.findViewById(R.id.emojiLabel);

                final HTextView statusLabel = downloadingHud.findViewById(R.id.statusLabel);
                if (statusMessage != null) statusLabel.animateText(statusMessage);

                String finalEmoji = "";
                // A null emoji leaves an empty string, and two specific characters are stripped
                // from it. The second replace runs even when emoji was null, on the empty string.
                if (emoji != null) finalEmoji = emoji.replace("\ufffd", ""); finalEmoji = finalEmoji.replace("\u25af", "");
                // When nothing is left after stripping, a fixed fallback emoji is shown, so the
                // label is never empty.
                if (!finalEmoji.isEmpty())  emoji_label.setText(finalEmoji); else emoji_label.setText("\ud83d\udd17");
            }

        }

        @Override
        public void rsDownloaderDidDownloadInfoWithMessage(RSDownloader sender, InfoTarga infoTarga, String message) {
            //Ottenute info
            GarageDettaglio.this.infoTarga = infoTarga;

            //Dismiss HUD hud
            if (downloadingHud != null) {
                mainLayout.removeView(downloadingHud);
                // Clearing the HUD fields tells later callbacks and the stop button that no HUD is
                // showing.
                downloadingHud = null;
                labelDownload = null;
                arcProgress = null;
            }

            presentResults(message);
        }

        @Override
        public void rsDownloaderDidDownloadError(RSDownloader sender, String errorMessage) {
            //Errore
            if (downloadingHud != null) mainLayout.removeView(downloadingHud);

            //AlertButtonS
            ArrayList<AlertButton> alertButtonList = new ArrayList<>();

            alertButtonList.add(new AlertButton("Chiudi", "#FFFFFF", "#FF3B30", new Runnable() {
                @Override
                public void run() {
                    if (mainLayout != null) {
                        mainLayout.removeView(popup);    //Rimuovo eventuale popup attuale dalle views, se presente
                    }
                }
            }));

            // Shows the downloader's own error text. errorResults then adds haptic feedback and an
            // error toast.
            showPopupAlert("Ops...", errorMessage, R.drawable.error_center_x, alertButtonList);

            errorResults();
        }

        @Override
        public void rsDownloaderDidFail(RSDownloader sender, JSONObject responseDict) {
            //Servizio non disponibile in questo momento, riprovare fra poco...

            if (downloadingHud != null) mainLayout.removeView(downloadingHud);

            ArrayList<AlertButton> alertButtonList = new ArrayList<>();

            alertButtonList.add(new AlertButton("Chiudi", "#FFFFFF", "#FF3B30", new Runnable() {
                @Override
                public void run() {
                    if (mainLayout != null) {
                        mainLayout.removeView(popup);    //Rimuovo eventuale popup attuale dalle views, se presente
                    }
                }
            }));

            // Unlike the error callback, this one shows a fixed message about the service being
            // unavailable and does not read responseDict.
            showPopupAlert("Ops...", "Errore durante il download dei dati.\nIl servizio potrebbe essere in manutenzione, riprova pi\u00f9 tardi.", R.drawable.error_center_x, alertButtonList);

            errorResults();
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void rsDownloaderDidAskCaptchaForNextOfCallWithHeaders(final RSDownloader downloader, byte[] captchaFileData, final JSONObject next, final JSONObject call, final JSONObject headers) {
            //Rimuovo vecchio Alert per il captcha se esistente
            FrameLayout captchaView = mainLayout.findViewById(R.id.popupCaptcha); if (captchaView != null) mainLayout.removeView(captchaView);

            //Contenuti
            String captchaContent = Helper.base64Decode((String) Helper.valueForKeyDictOrElse("message", call, ""));
            JSONObject requestCookies = (JSONObject) Helper.valueForKeyDictOrElse("cookie", call, new JSONObject());
            boolean isCaptchaError = false;
            // A c_error key among the request cookies marks a retry after a wrong code, which
            // switches the prompt text below.
            if (requestCookies.has("c_error")) isCaptchaError = true;

            //Init
            Bitmap bitmap = BitmapFactory.decodeByteArray(captchaFileData, 0, captchaFileData.length); //Decode to bitmap
            LayoutInflater inflater = LayoutInflater.from(GarageDettaglio.this.context);   //Inflate view for alert
            final View alert = inflater.inflate(R.layout.alert_captcha, mainLayout, false);    //Inflate alert view

            TextView titolo = alert.findViewById(R.id.titoloCaptcha);
            titolo.setTypeface(openSans);

            TextView testo = alert.findViewById(R.id.testoCaptcha);
            testo.setTypeface(openSans);

            ImageView imageview = alert.findViewById(R.id.imageCaptcha);
            imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageview.setBackgroundResource(R.drawable.bordes);
            imageview.setImageBitmap(bitmap);

            //Buttons
            final Button submitCaptcha = alert.findViewById(R.id.okCaptcha);
            submitCaptcha.setTypeface(openSans);
            submitCaptcha.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    closeKeyboards();
                    mainLayout.removeView(alert);
                    // The popup is removed first, then the trimmed text from captcha_field is sent
                    // along with the same next, call and headers this callback received.
                    downloader.insertCaptchaForNextOfCallWithHeaders(captcha_field.getText().toString().trim(), next, call, headers);
                }
            });

            Button nuovoCaptcha = alert.findViewById(R.id.nuovoCaptcha);
            nuovoCaptcha.setTypeface(openSans);
            nuovoCaptcha.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    closeKeyboards();
                    mainLayout.removeView(alert);
                    // Asks the downloader for a fresh captcha for the same call; the next callback
                    // builds a new popup.
                    downloader.newCaptchaForCall(call);
                }
            });

            Button saltaCaptcha = alert.findViewById(R.id.saltaCaptcha);
            saltaCaptcha.setTypeface(openSans);
            saltaCaptcha.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    closeKeyboards();
                    mainLayout.removeView(alert);
                    // Skipping passes next and call back to the downloader without any code.
                    downloader.skipCaptchaForNextOfCall(next, call);
                }
            });

            //EditText
            captcha_field = alert.findViewById(R.id.codiceCaptcha);
            captcha_field.setText("");
            captcha_field.setHint("Codice captcha...");
            captcha_field.setAllCaps(false);
            captcha_field.setTypeface(openSans);

            //DoneButton on keyboard does click submitButton
            captcha_field.setOnEditorActionListener(new EditText.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionID, KeyEvent event) {
                    if (actionID == EditorInfo.IME_ACTION_DONE) {
                        // The keyboard's Done action reuses the submit click. Returning false
                        // leaves the default editor action handling in place.
                        submitCaptcha.performClick();
                    }

                    return false;
                }
            });

            testo.setText(isCaptchaError ? "Codice errato!\nInserisci il nuovo codice:" : "Inserisci il codice:");
            String testoCaptcha = testo.getText().toString();
            if (testoCaptcha.contains("Codice errato!")) {
                //Testo cattura errore
                Spannable wordtoSpan = new SpannableString(testoCaptcha);
                // The red span covers the 14 characters of "Codice errato!", from its index 0 to
                // 14, and is applied only in the retry case chosen by isCaptchaError.
                wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), testoCaptcha.indexOf("Codice errato!"), testoCaptcha.indexOf("Codice errato!") + 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                testo.setText(wordtoSpan, TextView.BufferType.SPANNABLE);
            }
            else testo.setText(testoCaptcha);

            titolo.setText(captchaContent);

            //Prevent touch to pass through
            alert.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    //No action intended
                }
            });

            mainLayout.addView(alert);

            performHapticFeedback();
        }
    };

    /**
     * Stops the downloader, removes the HUD and resets its fields to null, so callbacks that
     * arrive later skip the HUD updates.
     */
    private void rsActivityHudDidAskToStop() {
        if (rsDownloader != null) {
            rsDownloader.stopDownloading();
        }

        if (downloadingHud != null) {
            mainLayout.removeView(downloadingHud);
            downloadingHud = null;
            labelDownload = null;
            arcProgress = null;
        }

        performHapticFeedback();
    }

    /**
     * Shared end step of both failure callbacks, run after their popup is shown.
     */
    private void errorResults() {
        closeKeyboards();
        performHapticFeedback();

        Toasty.error(this.context, "Garage: errore durante l'aggiornamento dei dati", Toast.LENGTH_SHORT, true).show();
    }

    private void presentResults(String message) {
        //Dettaglio targa
        if (downloadingHud != null) {
            // downloadingHud is normally already null here after a successful download, so this
            // step only acts if it is still set.
            downloadingHud.setVisibility(View.GONE);
            mainLayout.removeView(downloadingHud);
        }

        closeKeyboards();
        performHapticFeedback();

        //Ottenuti dati
        RSGarage rsGarage = new RSGarage(this);
        // The cells are rebuilt when the garage reports the vehicle updated, so they show the
        // saved data and not just the download result.
        rsGarage.setDelegate(new RSGarage.RSGarageDelegate() {
            @Override
            public void rsGarageVeicoliUpdated() {
                ricaricaCells();
            }

            @Override
            public void rsGarageDidUpdate(RSGarage garage, InfoTarga infoTarga) {
                ricaricaCells();
            }

            @Override
            public void rsGarageDidDelete(RSGarage garage, InfoTarga infoTarga) {
                //No code
            }

            @Override
            public void rsGarageSendMessage(String message) {
                //No code
            }
        });

        // Saves the downloaded record to the garage. The delegate above rebuilds the cells from
        // the saved data when the garage reports the change.
        rsGarage.updateVeicolo(infoTarga);

        Toasty.success(this.context, "Garage: dati aggiornati").show();
    }

    private void oldStuff() {}
}
