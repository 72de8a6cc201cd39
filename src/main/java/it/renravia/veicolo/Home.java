/*
 * Runs the home screen of a vehicle targa lookup. The user picks a service and a vehicle type from
 * two boom menus, types or dictates a targa, and starts an RSDownloader. Its progress, captcha
 * requests and outcome come back through rsDownloaderDelegate, which updates a blurred HUD and
 * then shows results or an error popup. onCreate wires the views, the FCM token upload and a
 * connectivity receiver. onResume either resumes a garage update or restores the last chosen
 * service and vehicle from shared preferences. A first-run chain of popups goes from terms
 * acceptance to notification permission to a data library migration check, and the migration
 * progress dialog is held in a static field that is released in onDestroy.
 */
package it.renravia.veicolo;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.hanks.htextview.HTextView;
import com.hanks.htextview.HTextViewType;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.OnBMClickListener;
import com.nightonke.boommenu.BoomButtons.TextOutsideCircleButton;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.ButtonEnum;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;

import de.cketti.mailto.EmailIntentBuilder;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import es.dmoral.toasty.Toasty;

import it.renravia.veicolo.database.RSMigration;
import it.renravia.veicolo.notifiche.MyFirebaseMessagingService;
import it.renravia.veicolo.utility.AlertButton;
import it.renravia.veicolo.utility.Helper;
import it.renravia.veicolo.utility.InfoTarga;
import it.renravia.veicolo.utility.RSGarage;
import it.renravia.veicolo.utility.RSRicerche;
import it.renravia.veicolo.utility.ShadowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Home screen activity. It keeps the current lookup in the inherited infoTarga, and most UI
 * helpers it calls (showPopupAlert, apriConInfo, indietro, closeKeyboards, performHapticFeedback)
 * come from RSActivity.
 */
public class Home extends RSActivity {

    /**
     * Set to this in onCreate so the anonymous listeners and callbacks below can reach the
     * activity as a Context.
     */
    private Context             context;
    private TextView            serviceLabel;
    private TextView            typeLabel;
    /**
     * Label shown only when the selected service's entry in _servizi_richiedeCaptcha is true.
     */
    private TextView            richiedeCaptcha;
    private ArcProgress         arcProgress;
    private HTextView           labelDownload;
    private BoomMenuButton      serviceBtn;
    private BoomMenuButton      typeBtn;
    private ImageView           serviceBtn_placeholder;
    private ImageView           typeBtn_placeholder;
    private EditText            searchField;
    private ImageView           speak;
    private Button              ottieniBtn;
    /**
     * Inflated anew by each ottieniDati call and attached to mainLayout. The delegate callbacks
     * check it for null, so progress and status updates are dropped once it has been cleared.
     */
    private BlurView            downloadingHud;
    /**
     * The downloader of the latest ottieniDati call. rsActivityHudDidAskToStop stops it.
     */
    private RSDownloader        rsDownloader;
    /**
     * Rebound each time a captcha popup is built. The OK button reads it at click time, so it
     * always points at the field of the popup on screen.
     */
    private EditText            captcha_field;
    private RSMigration         rsMigrator;
    /**
     * Refreshed in onCreate and onResume. Together with notificationDetermined it picks which of
     * the three branches of autorizzaNotifiche runs.
     */
    private boolean             notificationAuthorized;
    private boolean             notificationDetermined;
    private ConnectivityChangeReceiver connectivityReceiver;
    /**
     * Static so that the static rsMigratorChanged can replace or dismiss the same dialog that the
     * "Aggiorna" button opened.
     */
    private static ProgressDialog   updatingAlert;

    /**
     * Request code for the speech recognizer. onActivityResult only acts on results carrying it.
     */
    private final int       REQUEST_SPEAK   = 235;
    /**
     * Makes the automatic "Ricava proprietario" search in onResume run at most once per activity
     * instance.
     */
    private boolean         propCercato     =  false;


    //////////
    // ANDROID
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById below, and context must be assigned
        // before the FCM callback can run.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        context = this;

        // RSConnect
        RSConnect.init(this);

        // Creo il canale di notifica
        createNotificationChannel();

        // Read FCM token
        startService(new Intent(this, MyFirebaseMessagingService.class));
        // The token arrives asynchronously. On success it is saved under "FirebaseToken" and is
        // passed to RSConnect.manageFCMToken only when Helper reports a working connection. On
        // failure it is only logged.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (task.isSuccessful() && task.getResult() != null) {
                            String token = task.getResult().getToken();
                            SharedPreferences.Editor editor = Helper.sharedPreferences(context).edit();
                            editor.putString("FirebaseToken", token);
                            editor.apply();
                            RSConnect.checkIsInitialised(context);
                            if (Helper.isConnectionWorking(context)) {
                                RSConnect.manageFCMToken(context, token);
                            }
                        } else {
                            Log.w("FirebaseInstanceId", "getInstanceId failed", task.getException());
                        }
                    }
                });

        // Main Layout
        mainLayout = findViewById(R.id.mainLayout);

        // Gestione fonts
        TextView titleLabel = findViewById(R.id.titleLabel);
        titleLabel.setTypeface(adventBd3);
        titleLabel.setText(getString(R.string.app_name));
        richiedeCaptcha = findViewById(R.id.richiedeCaptcha);
        serviceLabel = findViewById(R.id.serviceLabel);
        serviceLabel.setTypeface(openSans);
        typeLabel = findViewById(R.id.typeLabel);
        typeLabel.setTypeface(openSansLight);

        // Bottoni
        serviceBtn = findViewById(R.id.serviceButton);
        // SC_9_1 is a nine-slot layout. impostaServizio adds exactly nine builders: eleven
        // services minus Sinistri and GarageUpdate. Changing that count means changing this enum
        // and DOT_9_1 together.
        serviceBtn.setButtonEnum(ButtonEnum.TextOutsideCircle);
        serviceBtn.setButtonPlaceEnum(ButtonPlaceEnum.SC_9_1);
        serviceBtn.setPiecePlaceEnum(PiecePlaceEnum.DOT_9_1);
        serviceBtn.setDimColor(R.color.alpha_dark);
        serviceBtn.setNormalColor(R.color.transparent);
        serviceBtn.setHighlightedColor(R.color.transparent);
        serviceBtn.setUnableColor(R.color.transparent);
        serviceBtn.setBackgroundEffect(false);
        serviceBtn.setBoomInWholeScreen(true);
        serviceBtn.setDraggable(false);
        serviceBtn.setShadowEffect(false);
        // The keyboard is closed before the menu opens, so it does not cover the buttons.
        serviceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeKeyboards();
                serviceBtn.boom();
            }
        });

        serviceBtn_placeholder = findViewById(R.id.serviceImage);

        typeBtn = findViewById(R.id.typeButton);
        typeBtn.setButtonEnum(ButtonEnum.TextOutsideCircle);
        // Four slots match the four builders impostaVeicolo adds: Auto/Furgone, Moto, Scooter and
        // Chiudi.
        typeBtn.setButtonPlaceEnum(ButtonPlaceEnum.SC_4_1);
        typeBtn.setPiecePlaceEnum(PiecePlaceEnum.DOT_4_1);
        typeBtn.setDimColor(R.color.alpha_dark);
        typeBtn.setNormalColor(R.color.transparent);
        typeBtn.setHighlightedColor(R.color.transparent);
        typeBtn.setUnableColor(R.color.transparent);
        typeBtn.setBackgroundEffect(false);
        typeBtn.setBoomInWholeScreen(true);
        typeBtn.setDraggable(false);
        typeBtn.setShadowEffect(false);
        typeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeKeyboards();
                typeBtn.boom();
            }
        });

        typeBtn_placeholder = findViewById(R.id.typeImage);

        // Info Targa
        initialiseInfoTarga();
        // If initialiseInfoTarga leaves infoTarga null, a default instance is created.
        // targaViewCustomInit and onResume call methods on it right after.
        if (infoTarga == null) {
            infoTarga = InfoTarga.init();
        }

        // Custom Targa View
        targaViewCustomInit();

        // Pulsante
        ottieniBtn = findViewById(R.id.ottieniBtn);
        ottieniBtn.setTypeface(advent);
        ottieniBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ottieniDati();
            }
        });
        // When RS1 is not connected the button is only faded to half alpha and stays clickable.
        // rsConnectChanged updates the alpha later.
        if (RSConnect.isRS1Connected(context)) {
            ottieniBtn.setAlpha(1.0f);
        } else {
            ottieniBtn.setAlpha(0.5f);
        }

        // Toolbar
        LinearLayout btn = findViewById(R.id.richercheBtn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                apriRicerche();
            }
        });

        btn = findViewById(R.id.settingBtn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                apriSettings();
            }
        });

        btn = findViewById(R.id.garageBtn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                apriGarage();
            }
        });

        // Verifica le autorizzazioni delle notifiche
        this.notificationAuthorized = NotificationManagerCompat.from(context).areNotificationsEnabled();
        // Reads the "isNotifAuthAsked" flag that the "Autorizza" button in autorizzaNotifiche
        // writes.
        this.notificationDetermined = Helper.getBooleanValueFromSharedPrefs(context, "isNotifAuthAsked");

        // RSMigrator
        rsMigrator = new RSMigration(context);

        // Registro observer cambiamento connettività
        connectivityReceiver = new ConnectivityChangeReceiver();
        // Registered here and unregistered in onDestroy. Every CONNECTIVITY_ACTION broadcast ends
        // in rsConnectChanged.
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-read on each resume, so a change the user made in system settings is seen when they
        // come back.
        this.notificationAuthorized = NotificationManagerCompat.from(context).areNotificationsEnabled();

        // A GarageUpdate lookup restores its own service and vehicle, then either downloads at
        // once or goes back when RS1 is unreachable. The return keeps the saved last choices from
        // replacing the GarageUpdate service.
        if (infoTarga.getService_type() == InfoTarga.RSServiceType.RSService_GarageUpdate) {
            impostaServizio(infoTarga.getService_type());
            impostaVeicolo(infoTarga.getVehicle_type());

            // Se il sito RS1 non è raggiungibile, non posso aggiornare il Garage
            if (RSConnect.isRS1Connected(context)) {
                ottieniDati();
            } else {
                indietro();
            }
            return;
        }

        // Starts an automatic search once when infoTarga holds a non-empty targa and
        // checkMessaggio returns "Ricava proprietario".
        if (infoTarga.getTarga() != null && !infoTarga.getTarga().isEmpty() && checkMessaggio().equals("Ricava proprietario") && !propCercato) {
            // The flag is set before the connection check. If RS1 is offline on this resume, later
            // resumes do not try again.
            propCercato = true;
            if (RSConnect.isRS1Connected(context)) {
                ottieniDati();
                // Restoring the last service and vehicle below would change the running search.
                return;
            }
        }

        SharedPreferences sp = Helper.sharedPreferences(this);

        if (infoTarga.getService_type() != InfoTarga.RSServiceType.RSService_GarageUpdate) {
            int serv = InfoTarga.RSServiceType.RSService_Rapido.ordinal();
            int type = InfoTarga.RSVehicleType.RSVehicle_Auto.ordinal();

            // The saved value may be stored as a String or an Integer. The menu listeners write it
            // with putInt, and the String form is parsed, with an empty string read as 0. A
            // non-numeric string makes Integer.parseInt throw NumberFormatException.
            if (sp.getAll().get("veicolo_lastService") instanceof String) {
                String _serv = (String) sp.getAll().get("veicolo_lastService");
                serv = (_serv.isEmpty() ? 0 : Integer.parseInt(_serv));
            } else if (sp.getAll().get("veicolo_lastService") instanceof Integer) {
                serv = sp.getInt("veicolo_lastService", 0);
            }
            if (sp.getAll().get("veicolo_lastType") instanceof String) {
                String _type = (String) sp.getAll().get("veicolo_lastType");
                type = (_type.isEmpty() ? 0 : Integer.parseInt(_type));
            } else if (sp.getAll().get("veicolo_lastType") instanceof Integer) {
                type = sp.getInt("veicolo_lastType", 0);
            }

            // The stored number is used directly as an ordinal into values(). A value outside the
            // enum's range throws ArrayIndexOutOfBoundsException. When nothing is stored, the
            // defaults are Rapido and Auto.
            impostaServizio(InfoTarga.RSServiceType.values()[serv]);
            impostaVeicolo(InfoTarga.RSVehicleType.values()[type]);
        }

        // Until the terms are accepted, the terms popup comes back on every resume, including
        // after returning from the terms screen.
        if (!Helper.getBooleanValueFromSharedPrefs(context, "rs1_veicolo_terms")) {
            leggiAccettaTermini();
        }
    }

    @Override
    protected void onPause() {
        // The keyboard is hidden before the activity leaves the foreground.
        closeKeyboards();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open popup, but only when a view with id popup is still in the
        // hierarchy. Otherwise it finishes the activity and ends the process.
        if (popup != null && findViewById(R.id.popup) != null && mainLayout != null) {
            mainLayout.removeView(popup);
            popup = null;
        } else {
            finish();
            System.exit(0);
        }
    }

    @Override
    protected void onDestroy() {
        // updatingAlert is static and outlives this instance. A dialog still showing when its
        // activity is destroyed leaks its window, so it is dismissed here, and the reference to it
        // and its activity is dropped.
        if (updatingAlert != null && updatingAlert.isShowing()) {
            updatingAlert.dismiss();
        }
        updatingAlert = null;

        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(connectivityReceiver);
        RSConnect.removeConnectivityListener();
        super.onDestroy();
    }

    /////////////////////
    // Prima richiesta //
    // Frame call      //
    /////////////////////

    // Termini di Servizio
    private void leggiAccettaTermini() {
        // First step of the first-run chain. Accepting stores "rs1_veicolo_terms" and moves on to
        // autorizzaNotifiche. Reading the terms stores nothing, so onResume shows this popup again
        // after returning.
        ArrayList<it.renravia.veicolo.utility.AlertButton> arrayList = new ArrayList<>();

        arrayList.add(new it.renravia.veicolo.utility.AlertButton("Accetta & Continua", "#FFFFFF", "#4BD964", new Runnable() {
            public void run() {
                if (mainLayout != null) {
                    mainLayout.removeView(popup);
                }
                SharedPreferences.Editor e = Helper.sharedPreferences(getApplicationContext()).edit();
                e.putBoolean("rs1_veicolo_terms", true);
                e.apply();
                autorizzaNotifiche();
            }
        }));
        arrayList.add(new it.renravia.veicolo.utility.AlertButton("Leggi i Termini di Servizio", "#333333", "#E7E7E7", new Runnable() {
            @Override
            public void run() {
                if (mainLayout != null) {
                    mainLayout.removeView(popup);
                }
                apriTerminiDiServizio();
            }
        }));
        showPopupAlert("Benvenuto", "Prima di utilizzare l'app è necessario accettare i nostri Termini di Servizio.",
                R.drawable.terms, arrayList);
    }

    // Autorizzazione notifiche
    private void autorizzaNotifiche() {
        // Three cases. If notifications are already enabled the chain goes straight on. If the
        // user was never asked, they get an opt-in popup. Otherwise they are pointed to system
        // settings. Every button ends in autorizzaMicrofono, so the library check always follows.
        if (this.notificationAuthorized) {
            autorizzaMicrofono();
        } else if (!this.notificationDetermined) {
            ArrayList<it.renravia.veicolo.utility.AlertButton> arrayList = new ArrayList<>();

            arrayList.add(new it.renravia.veicolo.utility.AlertButton("Autorizza", "#FFFFFF", "#4BD964", new Runnable() {
                public void run() {
                    if (mainLayout != null) {
                        mainLayout.removeView(popup);
                    }
                    // Only the accept button records that the question was asked. "No grazie"
                    // leaves notificationDetermined false.
                    SharedPreferences.Editor e = Helper.sharedPreferences(context).edit();
                    e.putBoolean("isNotifAuthAsked", true);
                    e.apply();
                    autorizzaMicrofono();
                }
            }));
            arrayList.add(new it.renravia.veicolo.utility.AlertButton("No grazie", "#333333", "#E7E7E7", new Runnable() {
                @Override
                public void run() {
                    if (mainLayout != null) {
                        mainLayout.removeView(popup);
                    }
                    autorizzaMicrofono();
                }
            }));
            showPopupAlert("Notifiche", "Ci autorizzi ad inviarti notifiche?\nTi ricorderemo soltanto le scadenze dei tuoi veicoli.\n" +
                            "Ne avrai bisogno anche per accedere ad alcune altre funzionalità aggiuntive.", R.drawable.notification_blue, arrayList);
        } else {
            ArrayList<it.renravia.veicolo.utility.AlertButton> arrayList = new ArrayList<>();

            arrayList.add(new it.renravia.veicolo.utility.AlertButton("Sì, vai ad impostazioni", "#FFFFFF", "#4BD964", new Runnable() {
                public void run() {
                    if (mainLayout != null) {
                        mainLayout.removeView(popup);
                    }
                    // Opens the general system settings and moves on to autorizzaMicrofono without
                    // waiting. Request code 0 is not handled in onActivityResult.
                    startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                    autorizzaMicrofono();
                }
            }));
            arrayList.add(new it.renravia.veicolo.utility.AlertButton("No grazie", "#333333", "#E7E7E7", new Runnable() {
                @Override
                public void run() {
                    if (mainLayout != null) {
                        mainLayout.removeView(popup);
                    }
                    autorizzaMicrofono();
                }
            }));
            showPopupAlert("Notifiche", "Le notifiche sono disattivate, ma sono essenziali per ricordarti le scadenze dei tuoi veicoli.\n" +
                            "Ne avrai bisogno anche per accedere ad alcune altre funzionalità aggiuntive.\nVuoi attivarle ora?",
                    R.drawable.notification_blue, arrayList);
        }
    }

    // Autorizzazione Microfono
    private void autorizzaMicrofono() {
        // Only forwards to the library migration check, which is the last step of the chain.
        aggiornaLibreriaDati();
    }

    // Verifica del DB
    private void aggiornaLibreriaDati() {
        // Se non è necessario l'aggiornamento termino l'esecuzione
        if (!rsMigrator.needMigration()) {
            // Nothing is shown when RSMigration reports that no migration is needed.
            return;
        } else {
            ArrayList<it.renravia.veicolo.utility.AlertButton> arrayList = new ArrayList<>();

            arrayList.add(new it.renravia.veicolo.utility.AlertButton("Aggiorna", "#FFFFFF", "#4BD964", new Runnable() {
                public void run() {
                    if (mainLayout != null) {
                        mainLayout.removeView(popup);
                    }
                    // Any earlier dialog is dismissed first, so the static field references only
                    // the dialog on screen.
                    if (updatingAlert != null) {
                        updatingAlert.dismiss();
                        updatingAlert = null;
                    }
                    // The last argument true makes the dialog indeterminate: it shows activity,
                    // not a percentage. rsMigratorChanged(false, ...) dismisses it through the
                    // same static field.
                    updatingAlert = ProgressDialog.show(context, "Libreria",
                            "Aggiornamento...", true);
                    rsMigrator.startMigration();
                }
            }));
            showPopupAlert("Libreria", "Ci siamo quasi, è necessario aggiornare la libreria dati prima di continuare.",
                    R.drawable.update_green, arrayList);
        }
    }

    ////////////////////////
    // Ottieni per Targa  //
    ////////////////////////

    private void ottieniDati() {
        performHapticFeedback();
        // A field that is empty or holds only spaces shows a warning, and nothing is downloaded.
        if (searchField.getText().toString().trim().isEmpty()) {
            Toasty.warning(context, "Inserisci una targa!", Toast.LENGTH_SHORT).show();
        } else {
            closeKeyboards();

            // HUD
            downloadingHud = (BlurView) LayoutInflater.from(context).inflate(R.layout.rs_activity_hud, mainLayout, false);
            View decorView = getWindow().getDecorView();
            View rootView = decorView.findViewById(android.R.id.content);
            Drawable windowBackground = decorView.getBackground();
            // The empty listener takes every tap on the HUD, so the controls underneath cannot be
            // used during a download.
            downloadingHud.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Per non far passare i click
                }
            });
            // The HUD blurs the activity's content view, drawn over the window background, at
            // radius 15.
            downloadingHud.setupWith(rootView)
                    .windowBackground(windowBackground)
                    .blurAlgorithm(new RenderScriptBlur(this, true))
                    .blurRadius(15);

            // Arc progress details
            arcProgress = downloadingHud.findViewById(R.id.arc_progress);
            arcProgress.setFinishedStrokeColor(ContextCompat.getColor(context, R.color.arancio));
            arcProgress.setUnfinishedStrokeColor(ContextCompat.getColor(context, R.color.alpha_white));
            arcProgress.setStrokeWidth(10);
            // A max of 100 makes the delegate's progress a percentage.
            // rsDownloaderDidUpdateProgress truncates it, so 42.7 shows as 42.
            arcProgress.setMax(100);
            arcProgress.setTextColor(ContextCompat.getColor(context, R.color.white));
            arcProgress.setProgress(0);

            // Label
            labelDownload = downloadingHud.findViewById(R.id.statusLabel);
            labelDownload.setAnimateType(HTextViewType.SCALE);
            labelDownload.animateText("Ottengo informazioni...");
            labelDownload.setTypeface(openSans);

            // Bottone fermati
            Button stopButton = downloadingHud.findViewById(R.id.stopButton);
            stopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rsActivityHudDidAskToStop();
                }
            });

            // Add to view
            mainLayout.addView(downloadingHud);

            // Info Targa
            infoTarga = InfoTarga.initWithTargaAndVehicleTypeAndServiceType(searchField.getText().toString().trim(),
                    infoTarga.getVehicle_type(), infoTarga.getService_type());
            infoTarga.setQuery_date(Calendar.getInstance().getTime());

            // Download
            rsDownloader = new RSDownloader(rsDownloaderDelegate);
            rsDownloader.initWithInfoTarga(context, infoTarga);
            rsDownloader.startDownloading();
        }
    }

    // Errore risultati
    private void errorResults() {
        performHapticFeedback();
        // Only a garage update reacts here, with an error toast and going back. Other services
        // leave the user on the home screen with the error popup already shown.
        if (infoTarga.getService_type() == InfoTarga.RSServiceType.RSService_GarageUpdate) {
            Toasty.error(context, "Garage: errore durante l'aggiornamento dei dati", Toast.LENGTH_SHORT, true).show();
            indietro();
        }
    }

    // Mostra risultati
    private void presentResults(String msg) {
        // The HUD is hidden and removed if it is still referenced. The success callback has
        // usually cleared it already.
        if (downloadingHud != null) {
            downloadingHud.setVisibility(View.GONE);
            mainLayout.removeView(downloadingHud);
        }
        performHapticFeedback();

        // For a garage update the vehicle is updated in RSGarage, and rsGarageVeicoliUpdated opens
        // GarageSubVC. The success toast and indietro run right after updateVeicolo returns.
        if (infoTarga.getService_type() == InfoTarga.RSServiceType.RSService_GarageUpdate) {
            RSGarage rsGarage = new RSGarage(this);
            rsGarage.setDelegate(new RSGarage.RSGarageDelegate() {
                @Override
                public void rsGarageVeicoliUpdated() {
                    apriConInfo("GarageSubVC", infoTarga);
                }

                @Override
                public void rsGarageDidDelete(RSGarage rsGarage, InfoTarga i) {
                }

                @Override
                public void rsGarageDidUpdate(RSGarage rsGarage, InfoTarga i) {
                }

                @Override
                public void rsGarageSendMessage(String msg) {
                }
            });
            rsGarage.updateVeicolo(infoTarga);
            Toasty.success(context, "Garage: dati aggiornati", Toast.LENGTH_SHORT, true).show();
            indietro();
        } else {
            // Any other service saves the lookup to the search history first, then opens the
            // results screen with the downloader's message.
            new RSRicerche(context).saveInfoTarga(infoTarga);
            apriConInfoeMessaggio("ResultsVC", infoTarga, msg);
        }
    }

    // Imposta Tipo Servizio Brand
    private void impostaServizio(final InfoTarga.RSServiceType servizio) {
        // Updates the shared infoTarga and rebuilds the whole menu on every call. Without
        // clearBuilders, the nine builders added below would pile onto the previous set.
        infoTarga.setService_type(servizio);
        serviceBtn_placeholder.setImageResource(InfoTarga.imageForServiceType(servizio));

        serviceBtn.clearBuilders();

        // Index 4, "Chiudi" with RSService_Null, is the menu's close button. Its colour in
        // _servizi_colori is fully transparent.
        final String[] _servizi_txt = {"Rapido", "Info Complete", "RCA", "Furto", "Chiudi", "Sinistri", "Bollo", "Revisione", "Ambientale", "Neopatentati",
                "Aggiorna Garage"};
        InfoTarga.RSServiceType[] _servizi = {InfoTarga.RSServiceType.RSService_Rapido, InfoTarga.RSServiceType.RSService_Libretto,
                InfoTarga.RSServiceType.RSService_RCA, InfoTarga.RSServiceType.RSService_Furto, InfoTarga.RSServiceType.RSService_Null,
                InfoTarga.RSServiceType.RSService_Sinistri, InfoTarga.RSServiceType.RSService_Bollo, InfoTarga.RSServiceType.RSService_Revisione,
                InfoTarga.RSServiceType.RSService_Ambientale, InfoTarga.RSServiceType.RSService_Neopatentati, InfoTarga.RSServiceType.RSService_GarageUpdate};

        // This array runs parallel to _servizi, _servizi_txt and _servizi_colori. Index i in all
        // four must describe the same service, so each needs 11 entries in the same order. True
        // marks the services whose download asks for a captcha.
        final boolean _servizi_richiedeCaptcha[] = {false, true, false, true, false, false, true, true, false, false, true};
        // Index i matches _servizi. Index 4, the close entry, is transparent.
        int _servizi_colori[] = {Color.rgb(74, 216, 99), Color.rgb(0, 122, 254), Color.rgb(254, 46, 119), Color.rgb(254, 58, 48), Color.TRANSPARENT,
                Color.rgb(155, 82, 156), Color.rgb(90, 200, 250), Color.rgb(155, 82, 156), Color.rgb(19, 159, 113), Color.rgb(155, 84, 8),
                Color.rgb(74, 216, 99)};

        final ArrayList<Integer> _servizi_img = new ArrayList<>();
        // The increment happens inside the add call, so _servizi_img holds one image per entry of
        // _servizi, in the same order.
        for (int i = 0; i < _servizi.length; _servizi_img.add(InfoTarga.imageForServiceType(_servizi[i++])));

        // Index of the current service in the parallel arrays. A service not listed falls back to
        // index 0. For example, RSService_Garage gives -1, then 0, so the screen shows "Rapido",
        // hides the captcha label and uses Rapido's green.
        int _which = Arrays.asList(_servizi).indexOf(infoTarga.getService_type());
        if (_which == -1) _which = 0;

        if (!_servizi_richiedeCaptcha[_which]) {
            richiedeCaptcha.setVisibility(View.GONE);
        } else {
            richiedeCaptcha.setVisibility(View.VISIBLE);
        }

        // Keeps the service colour but sets alpha to 242 of 255. For RCA, index 2, rgb(254,46,119)
        // becomes argb(242,254,46,119).
        int _background = Color.argb(242, Color.red(_servizi_colori[_which]), Color.green(_servizi_colori[_which]), Color.blue(_servizi_colori[_which]));
        // The background resource is set again before the cast, and the cast to GradientDrawable
        // needs button_round_corners to be a shape drawable.
        ottieniBtn.setBackgroundResource(R.drawable.button_round_corners);
        ((GradientDrawable) ottieniBtn.getBackground()).setColor(_background);

        serviceLabel.setText(_servizi_txt[_which]);
        if (serviceBtn != null) {
            serviceBtn.setVisibility(View.INVISIBLE);
        }
        if (serviceBtn != null) {
            serviceBtn.setVisibility(View.VISIBLE);
        }

        // Sinistri and GarageUpdate are left out, leaving nine entries. Chiudi becomes the fifth
        // button, and a button's menu position no longer equals i once Sinistri has been passed.
        for (int i = 0; i < _servizi.length; i++) {
            final InfoTarga.RSServiceType _s = _servizi[i];
            if (_s == InfoTarga.RSServiceType.RSService_Sinistri) continue;
            if (_s == InfoTarga.RSServiceType.RSService_GarageUpdate) continue;

            // Pulsante per chiudere
            if (_s == InfoTarga.RSServiceType.RSService_Null) {
                TextOutsideCircleButton.Builder builder;

                // The close entry has no listener, so choosing it does not change the selection.
                builder = new TextOutsideCircleButton.Builder()
                        .normalImageRes(R.drawable.btn_close)
                        .normalText("Chiudi")
                        .normalTextColorRes(R.color.light)
                        .typeface(openSans)
                        .maxLines(1)
                        .textSize(14)
                        .rotateImage(true)
                        .shadowEffect(false)
                        .normalColorRes(R.color.transparent)
                        .listener(null);
                serviceBtn.addBuilder(builder);
            } else {
                // Captures the index into the parallel arrays. The listener's index argument is
                // the menu position, which differs after a skipped entry, and it is not used.
                final int _finalI = i;
                TextOutsideCircleButton.Builder builder;

                builder = new TextOutsideCircleButton.Builder()
                        .normalImageRes(_servizi_img.get(i))
                        .normalText(_servizi_txt[i])
                        .normalTextColorRes(R.color.light)
                        .typeface(openSans)
                        .maxLines(2)
                        .textSize(14)
                        .rotateImage(true)
                        .shadowEffect(false)
                        .normalColorRes(R.color.transparent)
                        .listener(new OnBMClickListener() {
                            @Override
                            public void onBoomButtonClick(int index) {
                                SharedPreferences.Editor editor = Helper.sharedPreferences(getApplicationContext()).edit();
                                // Saved as an int ordinal, which onResume reads back through its
                                // Integer branch.
                                editor.putInt("veicolo_lastService", _s.ordinal());
                                editor.apply();
                                // Calling impostaServizio again rebuilds this menu and recolours
                                // the button for the new service.
                                impostaServizio(_s);
                                serviceBtn_placeholder.setImageResource(_servizi_img.get(_finalI));
                            }
                        });
                serviceBtn.addBuilder(builder);
            }
        }
    }

    // Imposta Tipologia Veicolo Brand
    private void impostaVeicolo(InfoTarga.RSVehicleType veicolo) {
        // Furgone has no entry of its own. The Auto entry is labelled "Auto/Furgone", so a Furgone
        // is stored and shown as Auto.
        if (veicolo == InfoTarga.RSVehicleType.RSVehicle_Furgone)
            veicolo = InfoTarga.RSVehicleType.RSVehicle_Auto;

        infoTarga.setVehicle_type(veicolo);
        typeBtn_placeholder.setImageResource(InfoTarga.imageForVehicleType(veicolo));

        typeBtn.clearBuilders();

        // No entry is skipped here, so index i equals the menu position in the four-slot layout.
        final String[] _veicoli_txt = {"Auto/Furgone", "Moto", "Scooter", "Chiudi"};
        InfoTarga.RSVehicleType[] _veicoli = {InfoTarga.RSVehicleType.RSVehicle_Auto, InfoTarga.RSVehicleType.RSVehicle_Moto,
                InfoTarga.RSVehicleType.RSVehicle_Scooter, InfoTarga.RSVehicleType.RSVehicle_Null};

        final ArrayList<Integer> _veicoli_img = new ArrayList<>();
        for (int i = 0; i < _veicoli.length; _veicoli_img.add(InfoTarga.imageForVehicleType(_veicoli[i++])));

        // A vehicle type missing from _veicoli falls back to index 0, "Auto/Furgone".
        int _which = Arrays.asList(_veicoli).indexOf(infoTarga.getVehicle_type());
        if (_which == -1) _which = 0;

        typeLabel.setText(_veicoli_txt[_which]);
        if (typeBtn != null) {
            typeBtn.setVisibility(View.INVISIBLE);
        }
        if (typeBtn != null) {
            typeBtn.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < _veicoli.length; i++) {
            final InfoTarga.RSVehicleType _v = _veicoli[i];
            if (_v == InfoTarga.RSVehicleType.RSVehicle_Null) {
                TextOutsideCircleButton.Builder builder;

                // Pulsante per chiudere
                builder = new TextOutsideCircleButton.Builder()
                        .normalImageRes(R.drawable.btn_close)
                        .normalText("Chiudi")
                        .normalTextColorRes(R.color.light)
                        .typeface(openSans)
                        .maxLines(1)
                        .textSize(14)
                        .rotateImage(true)
                        .shadowEffect(false)
                        .normalColorRes(R.color.transparent)
                        .listener(null);
                typeBtn.addBuilder(builder);
            } else {
                final int _finalI = i;
                TextOutsideCircleButton.Builder builder;

                builder = new TextOutsideCircleButton.Builder()
                        .normalImageRes(_veicoli_img.get(i))
                        .normalText(_veicoli_txt[i])
                        .normalTextColorRes(R.color.light)
                        .typeface(openSans)
                        .maxLines(1)
                        .textSize(14)
                        .rotateImage(true)
                        .shadowEffect(false)
                        .normalColorRes(R.color.transparent)
                        .listener(new OnBMClickListener() {
                            @Override
                            public void onBoomButtonClick(int index) {
                                SharedPreferences.Editor editor = Helper.sharedPreferences(getApplicationContext()).edit();
                                // Saved as an int ordinal for onResume to restore.
                                editor.putInt("veicolo_lastType", _v.ordinal());
                                editor.apply();
                                impostaVeicolo(_v);
                                typeBtn_placeholder.setImageResource(_veicoli_img.get(_finalI));
                            }
                        });
                typeBtn.addBuilder(builder);
            }
        }
    }

    /////////////
    // ALTRE   //
    // FUNZIONI//
    /////////////

    // Apri Ricerche
    private void apriRicerche() {
        // Opens the searches screen with a new InfoTarga of service Ricerche, not the current
        // lookup.
        apriConInfo("RicercheVC", InfoTarga.initWithServiceType(InfoTarga.RSServiceType.RSService_Ricerche));
    }

    // Apri Settings
    @SuppressLint("SetTextI18n")
    private void apriSettings() {
        performHapticFeedback();

        // Assigned to the inherited popup field, so onBackPressed can close it. Each button
        // removes the popup before it acts.
        popup = LayoutInflater.from(context).inflate(R.layout.settings, mainLayout, false);

        TextView title = popup.findViewById(R.id.title);
        title.setTypeface(openSans);

        Button btn = popup.findViewById(R.id.goPlus);
        btn.setTypeface(openSans);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainLayout.removeView(popup);
                apriVeicoloPlus();
            }
        });

        btn = popup.findViewById(R.id.termini);
        btn.setTypeface(openSans);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainLayout.removeView(popup);
                apriTerminiDiServizio();
            }
        });

        btn = popup.findViewById(R.id.feedback);
        btn.setTypeface(openSans);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainLayout.removeView(popup);
                apriFeedback();
            }
        });

        btn = popup.findViewById(R.id.contattaci);
        btn.setTypeface(openSans);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainLayout.removeView(popup);
                apriContattaci();
            }
        });

        // If the package lookup fails, the version is an empty string, and the label shows only
        // the versione text.
        String version;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "";
        }

        TextView versionLabel = popup.findViewById(R.id.versione);
        versionLabel.setTypeface(openSansLight);
        versionLabel.setText(getString(R.string.versione) + " " + version);

        btn = popup.findViewById(R.id.chiudi);
        btn.setTypeface(openSans);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainLayout.removeView(popup);
            }
        });

        ShadowLayout gplus = popup.findViewById(R.id.shadowGoPlus);
        // The upgrade card is hidden when Helper.isPlus reports the Plus level.
        if (Helper.isPlus(context)) {
            gplus.setVisibility(View.GONE);
        } else {
            gplus.setVisibility(View.VISIBLE);
        }

        mainLayout.addView(popup);
    }

    // Apri Garage
    private void apriGarage() {
        apriConInfo("GarageVC", InfoTarga.initWithServiceType(InfoTarga.RSServiceType.RSService_Garage));
    }

    // Apri termini di servizio
    private void apriTerminiDiServizio() {
        apriConInfo("ServiceTermsVC", InfoTarga.initWithServiceType(InfoTarga.RSServiceType.RSService_Altro));
    }

    // Apri Contattaci
    private void apriContattaci() {
        performHapticFeedback();
        String version;
        try {
            // The version name ends up in the mail subject, together with the app name.
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "";
        }
        EmailIntentBuilder.from(this)
                .to("support@mail.example")
                .subject("Domanda dall'app " + getString(R.string.app_name) + " (android " + version + ")")
                .start();
    }

    // Apri Feedback
    private void apriFeedback() {
        performHapticFeedback();
        try {
            // Tries the store app through the market scheme first. If no activity handles it, the
            // web page of the same listing is opened.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    // Connect Changed
    private void rsConnectChanged(boolean isConnected) {
        // Runs on every connectivity broadcast, including ones that leave the state unchanged.
        performHapticFeedback();

        if (isConnected) {
            ottieniBtn.setAlpha(1.0f);

            if (infoTarga.getService_type() == InfoTarga.RSServiceType.RSService_GarageUpdate) {
                // A running update is stopped first, so one download and one HUD are left.
                rsActivityHudDidAskToStop();
                ottieniDati();
            } else {
                // Unlike onCreate, this path sends the token again without storing it in
                // preferences.
                FirebaseInstanceId.getInstance().getInstanceId()
                        .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                            @Override
                            public void onComplete(@NonNull Task<InstanceIdResult> task) {
                                if (task.isSuccessful() && task.getResult() != null) {
                                    String token = task.getResult().getToken();
                                    RSConnect.checkIsInitialised(context);
                                    if (Helper.isConnectionWorking(context)) {
                                        RSConnect.manageFCMToken(context, token);
                                    }
                                } else {
                                    Log.w("FirebaseInstanceId", "getInstanceId failed", task.getException());
                                }
                            }
                        });
            }
        } else {
            ottieniBtn.setAlpha(0.5f);

            // Losing the connection during a garage update leaves the screen, the same as onResume
            // does when RS1 is unreachable.
            if (infoTarga.getService_type() == InfoTarga.RSServiceType.RSService_GarageUpdate) {
                indietro();
            }
        }
    }

    // Migration Changed
    public static void rsMigratorChanged(boolean updating, Context context) {
        // Static, so it can be called without a Home instance. true replaces any dialog with a new
        // indeterminate one on the given context, and false only dismisses. The context must be
        // able to host a dialog window, such as an activity.
        if (updating) {
            if (updatingAlert != null) {
                updatingAlert.dismiss();
                updatingAlert = null;
            }

            updatingAlert = ProgressDialog.show(context, "Aggiornamento",
                    "Sto aggiornando la libreria dell'app all'ultima versione...", true);
        } else {
            if (updatingAlert != null) {
                updatingAlert.dismiss();
                updatingAlert = null;
            }
        }
    }

    ///////////////////////////////
    // Downloader Protocol Impl  //
    ///////////////////////////////
    private final RSDownloader.RSDownloaderDelegate rsDownloaderDelegate = new RSDownloader.RSDownloaderDelegate() {
        @Override
        public void rsDownloaderDidUpdateProgress(RSDownloader downloader, float progress) {
            // Looks the arc up by id in the current HUD rather than through arcProgress.
            if (downloadingHud != null) {
                ArcProgress arc = downloadingHud.findViewById(R.id.arc_progress);
                arc.setProgress((int) progress);
            }
        }

        @Override
        public void rsDownloaderDidUpdateStatusWithEmoji(RSDownloader downloader, String status, String emoji) {
            Log.i("RSDOWNLOADER", status);
            if (downloadingHud != null) {
                TextView emojiLabel = downloadingHud.findViewById(R.id.emojiLabel);
                HTextView statusLabel = downloadingHud.findViewById(R.id.statusLabel);

                // A null status keeps the text already shown.
                if (status != null) {
                    statusLabel.animateText(status);
                }

                String _emoji = "";
                // Replacement characters and the ▯ placeholder are stripped. If nothing remains, a
                // fixed fallback symbol is shown instead.
                if (emoji != null) _emoji = emoji.replace("\uFFFD","").replace("▯","");
                if (!_emoji.isEmpty()) {
                    emojiLabel.setText(_emoji);
                } else {
                    emojiLabel.setText("\uD83D\uDD17");
                }
            }
        }

        @Override
        public void rsDownloaderDidDownloadInfoWithMessage(RSDownloader downloader, InfoTarga info, String msg) {
            // infoTarga is replaced by the downloaded one before presentResults, which reads its
            // service type. The HUD references are cleared, so late progress updates are ignored.
            infoTarga = info;
            if (downloadingHud != null) {
                mainLayout.removeView(downloadingHud);
                downloadingHud = null;
                labelDownload = null;
                arcProgress = null;
            }
            presentResults(msg);
        }

        @Override
        public void rsDownloaderDidDownloadError(RSDownloader downloader, String error) {
            // The HUD is taken off the screen, the downloader's error text is shown in a popup,
            // and errorResults then handles the garage update case.
            if (downloadingHud != null) {
                mainLayout.removeView(downloadingHud);
            }

            ArrayList<it.renravia.veicolo.utility.AlertButton> arrayList = new ArrayList<>();
            arrayList.add(new it.renravia.veicolo.utility.AlertButton("Chiudi", "#FFFFFF", "#FF3B30", new Runnable() {
                @Override
                public void run() {
                    if (mainLayout != null) {
                        mainLayout.removeView(popup);
                    }
                }
            }));
            showPopupAlert("Ops...", error, R.drawable.error_center_x, arrayList);
            errorResults();
        }

        @Override
        public void rsDownloaderDidFail(RSDownloader downloader, JSONObject response) {
            // The JSON response is not shown. The user sees a fixed maintenance message.
            if (downloadingHud != null) {
                mainLayout.removeView(downloadingHud);
            }

            ArrayList<it.renravia.veicolo.utility.AlertButton> arrayList = new ArrayList<>();
            arrayList.add(new it.renravia.veicolo.utility.AlertButton("Chiudi", "#FFFFFF", "#FF3B30", new Runnable() {
                @Override
                public void run() {
                    if (mainLayout != null) {
                        mainLayout.removeView(popup);

                    }
                }
            }));
            showPopupAlert("Ops...", "Errore durante il download dei dati.\nIl servizio potrebbe essere in manutenzione, riprova più tardi.",
                    R.drawable.error_center_x, arrayList);
            errorResults();
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void rsDownloaderDidAskCaptchaForNextOfCallWithHeaders(final RSDownloader downloader, byte[] img,
                                                                      final JSONObject next, final JSONObject call, final JSONObject headers) {
            // Any captcha popup still on screen is removed first, so repeated requests do not
            // stack.
            FrameLayout _popup = mainLayout.findViewById(R.id.popupCaptcha);
            if (_popup != null) {
                mainLayout.removeView(_popup);
            }

            // The title is the base64-decoded "message" of call, or decoded "" when the key is
            // missing.
            String title = Helper.base64Decode((String) Helper.valueForKeyDictOrElse("message", call, ""));
            // A "c_error" key in call's cookie object means the last code was rejected, which
            // switches the prompt to the red "Codice errato!" text.
            boolean error = ((JSONObject) Helper.valueForKeyDictOrElse("cookie", call, new JSONObject())).has("c_error");
            // decodeByteArray returns null for bytes that are not an image, which leaves the
            // ImageView empty. A null img would throw on img.length.
            Bitmap captcha = BitmapFactory.decodeByteArray(img, 0, img.length);

            final View frame = LayoutInflater.from(context).inflate(R.layout.alert_captcha, mainLayout, false);
            TextView tit = frame.findViewById(R.id.titoloCaptcha);
            TextView txt = frame.findViewById(R.id.testoCaptcha);
            ImageView cap = frame.findViewById(R.id.imageCaptcha);

            cap.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cap.setBackgroundResource(R.drawable.bordes);
            cap.setImageBitmap(captcha);

            // Each of the three buttons closes the keyboard and removes the popup before handing
            // control back to the downloader. OK sends the trimmed code, "nuovo" asks for a new
            // image and "salta" skips the captcha.
            final Button okButton = frame.findViewById(R.id.okCaptcha);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeKeyboards();
                    mainLayout.removeView(frame);
                    downloader.insertCaptchaForNextOfCallWithHeaders(captcha_field.getText().toString().trim(),
                            next, call, headers);
                }
            });

            Button btn = frame.findViewById(R.id.nuovoCaptcha);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeKeyboards();
                    mainLayout.removeView(frame);
                    downloader.newCaptchaForCall(call);
                }
            });

            btn = frame.findViewById(R.id.saltaCaptcha);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeKeyboards();
                    mainLayout.removeView(frame);
                    downloader.skipCaptchaForNextOfCall(next, call);
                }
            });

            // Tastiera
            captcha_field = frame.findViewById(R.id.codiceCaptcha);
            captcha_field.setText("");
            captcha_field.setHint("Codice captcha...");
            captcha_field.setAllCaps(false);
            captcha_field.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView txtView, int actionId, KeyEvent event) {
                    // The keyboard's Done key acts like OK. Returning false lets the editor's
                    // default handling run as well.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        okButton.performClick();
                    }
                    return false;
                }
            });

            txt.setText((error ? "Codice errato!\nInserisci il nuovo codice:" : "Inserisci il codice:"));
            String message = txt.getText().toString();
            // Colours the 14 characters of "Codice errato!" red. It starts the message, so indexOf
            // gives 0 and the span covers 0 to 14.
            if (message.contains("Codice errato!")) {
                SpannableString spannableString = new SpannableString(message);
                spannableString.setSpan(new ForegroundColorSpan(Color.RED),
                        message.indexOf("Codice errato!"), message.indexOf("Codice errato!") + 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                txt.setText(spannableString, TextView.BufferType.SPANNABLE);
            } else {
                txt.setText(message);
            }

            tit.setText(title);
            // The empty listener keeps taps on the popup from reaching the views below.
            frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NOOP
                }
            });
            mainLayout.addView(frame);
            performHapticFeedback();
        }
    };

    // Stop Download
    private void rsActivityHudDidAskToStop() {
        // Used by the HUD's stop button and by rsConnectChanged before a garage update restarts.
        // The HUD references are cleared, so later progress callbacks do nothing.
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

    // Avvia il riconoscimento vocale
    private void avviaRiconoscimentoVocale() {
        Intent speechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Asks for Italian recognition. The result comes back to onActivityResult with request
        // code REQUEST_SPEAK.
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, "it-IT");
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "it-IT");
        try {
            // If no recognizer can be started, the microphone icon is dimmed to 0.6 and a toast
            // explains that the feature is unavailable.
            startActivityForResult(speechRecognizerIntent, REQUEST_SPEAK);
        } catch (Exception e) {
            closeKeyboards();
            speak.setAlpha(0.6f);
            Toasty.error(context, "La funzionalità non è disponibile su questo dispositivo", Toast.LENGTH_LONG).show();
        }
    }

    ////////////////////
    // Messaggi Verbali
    ////////////////////

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_SPEAK) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> result = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                // The first match is uppercased and its spaces are removed. For example, "ab 123
                // cd" becomes "AB123CD".
                searchField.setText(result.get(0).toUpperCase().replace(" ", ""));
            }
        }
    }

    ///////////////
    // Calligraphy
    ///////////////

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    ////////////////////////////
    // Custom Targa View Init //
    ////////////////////////////

    private void targaViewCustomInit() {
        searchField = findViewById(R.id.editTarga);
        searchField.setTypeface(fontTarga);
        searchField.setText(infoTarga.getTarga());
        // Input is forced to uppercase and limited to 10 characters.
        searchField.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(10)});
        searchField.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key starts the same lookup as the button. Returning false
                // keeps the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ottieniDati();
                }
                return false;
            }
        });

        speak = findViewById(R.id.speak);
        speak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                avviaRiconoscimentoVocale();
            }
        });

        TextView nation = findViewById(R.id.country);
        nation.setTypeface(futuraBold);
    }

    ////////////////////////////
    // Connectivity Listener  //
    ////////////////////////////

    public class ConnectivityChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An inner class, so it can call the activity's rsConnectChanged. It passes Helper's
            // connection check rather than reading the broadcast extras.
            rsConnectChanged(Helper.isConnectionWorking(context));
        }
    }

    ///////////////
    // Notifiche
    ///////////////

    // Creazione del canale di notifica
    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.app_name);
            String description = getString(R.string.channelDescription);
            // High importance, and the channel id comes from the channelID string resource.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(getString(R.string.channelID), name, importance);
            channel.setDescription(description);

            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
