/*
 * Supplies the behaviour that the app's screens share: ad handling, pending-notification alerts,
 * overlay popups, a blurred loading overlay, navigation between screens with an InfoTarga payload,
 * and the plate and garage/share/update button views. Android lifecycle callbacks are routed into
 * the hooks viewDidLoad (onCreate), viewWillAppear (onStart), viewDidAppear (onResume) and
 * viewWillDisappear (onPause). Whether ads run is decided by Helper.isPlus at each step: plus
 * users get a different background and no banner or interstitial. The popup and mainLayout fields
 * are shared by every alert method and by onBackPressed, which closes an attached popup instead of
 * leaving the screen. Plate and button setup methods read the infoTarga field, so
 * initialiseInfoTarga is expected to run before them.
 */
package it.renravia.veicolo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import es.dmoral.toasty.Toasty;

import it.renravia.veicolo.utility.AlertButton;
import it.renravia.veicolo.utility.Helper;
import it.renravia.veicolo.utility.InfoTarga;
import it.renravia.veicolo.utility.RSGarage;
import it.renravia.veicolo.utility.ShadowLayout;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses inherit the lifecycle wiring, so their layouts must provide the view ids looked up
 * here (mainLayout, adView, bg_img, frameAD, scrollView, rsTarga, buttons) wherever the matching
 * feature is used.
 */
public class RSActivity extends Activity {


    /**
     * Created and loaded once in viewDidLoad for non-plus users, then reloaded after each close so
     * a later showInterstitial has an ad ready.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Assigned only by initializeAdBanner, which runs from onStart for non-plus users; onResume
     * and onPause call it under the same isPlus check, relying on onStart having run first.
     */
    private AdView mAdView;
    /**
     * Holds the overlay currently attached by mostraLoading, or null when no loading overlay is
     * shown; nascondiLoading resets it to null.
     */
    private BlurView loadingHUD;  //RSActivity loadingHUD attribute
    /**
     * Looked up again on every onStart, and it is the container that every popup alert is added to
     * and removed from.
     */
    public FrameLayout mainLayout;
    /**
     * Holds the most recent alert view created by gestisciNotifica, askForNotificationPermission
     * or showPopupAlert; onBackPressed and onDestroy detach it and reset it to null.
     */
    public View popup;
    /**
     * Static, so every activity instance shares them; each onCreate reloads them from the assets,
     * and other classes read them directly.
     */
    public static Typeface fontTarga, openSans, openSansLight, adventBd3, advent;
    static Typeface futura, futuraMedium, futuraBold;
    /**
     * Vehicle data for the current screen, set by initialiseInfoTarga or by the notification
     * "Cerca ora" action; updateLoveBtn and loveVeicolo read it rather than any argument.
     */
    InfoTarga infoTarga;
    /**
     * Keeps the last Toasty toast so a new message can cancel one still on screen instead of
     * queuing behind it.
     */
    private Toast toasty;
    /**
     * True only when the launching intent carried "avvio" = true, and cleared on the first
     * onPause, so the launch resume is kept free of random ads.
     */
    private boolean firstLoad;  //RSActivity isFirstLoad attribute


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the typefaces are loaded; viewDidLoad only touches ads and intent extras, so
        // it does not depend on them.
        viewDidLoad();

        //Initialize App Fonts
        fontTarga = Typeface.createFromAsset(getAssets(), "fonts/HeavyEquipment.ttf");
        openSans = Typeface.createFromAsset(getAssets(), "fonts/OpenSans.ttf");
        openSansLight = Typeface.createFromAsset(getAssets(), "fonts/OpenSansLight.ttf");
        adventBd3 = Typeface.createFromAsset(getAssets(), "fonts/advent-Bd3.otf");
        advent = Typeface.createFromAsset(getAssets(), "fonts/advent-Re.otf");
        futura = Typeface.createFromAsset(getAssets(), "fonts/FuturaLT-Book.ttf");
        futuraBold = Typeface.createFromAsset(getAssets(), "fonts/FuturaLT-Bold.ttf");
        futuraMedium = Typeface.createFromAsset(getAssets(), "fonts/Futura-Condensed.otf");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Looked up in onStart rather than onCreate, so the subclass must have set its content
        // view by then; a null result makes every popup method skip adding its alert.
        mainLayout = findViewById(R.id.mainLayout);
        // Sets the background and banner and scrolls back to the top; it runs on every return to
        // the screen, not only the first.
        viewWillAppear();  //RSActivity viewWillAppear method


    }

    @Override
    protected void onResume() {
        super.onResume();
        viewDidAppear(); //RSActivity viewDidAppear method

        // mAdView exists here only because onStart already ran initializeAdBanner for the same
        // non-plus condition.
        if (!Helper.isPlus(this.getApplicationContext())) {
            mAdView.resume();
        }
    }

    @Override
    protected void onPause() {

        // Pauses the banner before the shared hook and before super.onPause, mirroring the resume
        // order.
        if (!Helper.isPlus(this.getApplicationContext())) {
            mAdView.pause();
        }

        viewWillDisappear();  //RSActivity viewWillDisappear method
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // The extra findViewById check confirms that a view with the popup id is still in the
        // hierarchy, so a popup already dismissed by its own button does not swallow a back press;
        // when it is attached, back only closes it and stays on the screen.
        if (popup != null && findViewById(R.id.popup) != null && mainLayout != null) {
            mainLayout.removeView(popup);
            popup = null;
            return;
        }
        performHapticFeedback();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Detaches a still-attached alert before the activity is torn down, using the same test as
        // onBackPressed.
        if (popup != null && findViewById(R.id.popup) != null && mainLayout != null) {
            mainLayout.removeView(popup);
            popup = null;
        }

        super.onDestroy();
    }


    //RSActivity viewDidLoad method
    private void viewDidLoad() {

        //Initialize Ads
        if (!Helper.isPlus(this.getApplicationContext())) {
            // The interstitial is requested at creation so it has time to load before
            // viewDidAppear may try to show it.
            createAndLoadInterstitial();
        }
        // Read once here from the launch intent; viewWillDisappear later turns it off.
        firstLoad = isFirstLoad();
    }


    //RSActivity viewWillAppear method
    private void viewWillAppear() {
        // Runs on every onStart so a change in plus status switches background and banner the next
        // time the screen appears.
        setupBackgroundsAndAds();
        // The scroll is posted with a 10 ms delay instead of being run inside onStart; the view is
        // looked up again inside the Runnable.
        if (findViewById(R.id.scrollView) != null) {
            //Scroll back to the top
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((ScrollView) findViewById(R.id.scrollView)).smoothScrollTo(0, 0);
                }
            }, 10);
        }
    }


    //RSActivity viewDidAppear method
    private void viewDidAppear() {

        //Check for notification
        SharedPreferences prefs = Helper.sharedPreferences(getApplicationContext());
        // A notification saved under this key by other code takes priority; "{}" is the default
        // meaning nothing is pending.
        String notifica = prefs.getString("rs1_notificaToDisplay", "{}");

        // Only when nothing was saved are the launching intent's extras checked;
        // checkForNotification also returns "{}" when they hold none of its keys.
        if (notifica != null && notifica.equals("{}")) {
            notifica = checkForNotification();
        }

        // A string that is not valid JSON leaves notificaDict null, so no alert is shown and ad
        // selection goes ahead as normal.
        JSONObject notificaDict = null;
        try {
            notificaDict = new JSONObject(notifica);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        boolean mostroNotifica = false;

        // A non-empty object counts as a notification. The saved copy is removed before the alert
        // is shown so it appears only once, even if gestisciNotifica later rejects the data for
        // missing keys.
        if (notificaDict != null && notificaDict.names() != null && notificaDict.names().length() > 0) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("rs1_notificaToDisplay");
            editor.apply();

            //Handle notification if is deferred
            gestisciNotifica(notificaDict);
            mostroNotifica = true;
        }


        //Ads manager
        if (!Helper.isPlus(this.getApplicationContext())) {
            // No random ad on the launch resume or on a resume that just showed a notification
            // alert.
            if (!firstLoad && !mostroNotifica) {

                //Random numbers to show popups
                Random numero = new Random();
                // num is uniform in 1..100. The multiples of 7 (7, 14, …, 98) are 14 values, so an
                // interstitial is attempted 14% of the time. The multiples of 6 are 16 values, but
                // 42 and 84 are already taken by the first branch, leaving 14, so the remove-ads
                // popup appears about 14% of the time unless the user opted out.
                int num = numero.nextInt(100) + 1;

                // showInterstitial silently does nothing if the ad has not finished loading, so
                // the real rate can be lower.
                if (num % 7 == 0) {
                    showInterstitial();
                } else if (num % 6 == 0 && !Helper.getBooleanValueFromSharedPrefs(this, "stop_popup_noads")) {
                    showPopupRemoveAds();
                }
            }
        }
    }


    //RSActivity viewWillDisappear method
    private void viewWillDisappear() {
        // After the first pause, every later resume of this instance is eligible for random ads.
        firstLoad = false;
    }


    //RSActivity setupBackgroundsAndAds method
    private void setupBackgroundsAndAds() {


        //Change app bg in veicolo standard
        ImageView bg = findViewById(R.id.bg_img);

        // Plus users get the plus background and the banner frame is hidden; nothing ad-related is
        // initialised for them.
        if (Helper.isPlus(this.getApplicationContext())) {
            if (bg != null) {
                bg.setImageResource(R.drawable.background_plus);
            }
            //Banner handler
            BlurView frameAD = findViewById(R.id.frameAD);
            if (frameAD != null) {
                frameAD.setVisibility(View.GONE);
            }

        } else {
            if (bg != null) {
                bg.setImageResource(R.drawable.background);
            }

            //Banner handler
            initializeAdBanner(this.getApplicationContext());
        }
    }

    private AdRequest newAdRequest() {
        // Each call builds a fresh request that marks two devices as test devices; the banner, the
        // first interstitial and every interstitial reload each use one.
        return new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("2059DAB6518F43A79906CB8058C103A5")
                .build();
    }

    protected void initializeAdBanner(Context context) {
        if (!Helper.isPlus(context)) {
            // Initialisation is repeated on every onStart before the banner view is looked up and
            // a new ad is loaded into it.
            MobileAds.initialize(context, getResources().getString(R.string.idApp));
            mAdView = findViewById(R.id.adView);

            mAdView.loadAd(newAdRequest());
        }
    }


    //RSActivity createAndLoadInterstitial method
    private void createAndLoadInterstitial() {
        // A new interstitial replaces any earlier one each time viewDidLoad runs.
        mInterstitialAd = new InterstitialAd(this);

        mInterstitialAd.setAdUnitId(getString(R.string.inter_targa));
        mInterstitialAd.loadAd(newAdRequest());

        // After an ad is dismissed, the next one is requested straight away, so the same object
        // can be shown again on a later resume.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                // Load the next interstitial.
                mInterstitialAd.loadAd(newAdRequest());
            }
        });
    }


    //RSActivity showInterstitial method
    private void showInterstitial() {
        // Showing an ad that has not loaded is skipped rather than waited for.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    //RSActivity showPopupRemoveAds method
    @SuppressLint("SetTextI18n")
    private void showPopupRemoveAds() {
        final ViewGroup root_layout = findViewById(R.id.mainLayout);
        // Inflated with attachToRoot false so its layout params come from mainLayout, and attached
        // only at the end once all three buttons are wired.
        final View support_layout = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.alert_go_plus, root_layout, false);

        //Messaggio
        final TextView messaggio = support_layout.findViewById(R.id.messaggio);
        messaggio.setText("Stanco di essere disturbato dalla pubblicità? Ti piacerebbe avere qualche funzionalità in più?\nPassa subito a Veicolo+!");
        // The typefaces are read through Home's static fields, which are the same shared statics
        // declared above and must have been loaded by an onCreate first.
        messaggio.setTypeface(Home.openSansLight);

        //Btn Primary
        Button btnPrimary = support_layout.findViewById(R.id.goPlus);
        btnPrimary.setTypeface(Home.openSans);
        btnPrimary.setText("Scopri Veicolo+");
        btnPrimary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button removes the popup first, so the outcome of the action never leaves
                // the overlay behind.
                root_layout.removeView(support_layout);
                apriVeicoloPlus();
            }
        });

        //Btn Secondario
        Button btnSecondario = support_layout.findViewById(R.id.nonChiederePiu);
        btnSecondario.setTypeface(Home.openSans);
        btnSecondario.setText("Non chiedermelo più");
        btnSecondario.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                root_layout.removeView(support_layout);
                // Stores the opt-out flag that viewDidAppear checks before offering this popup
                // again.
                nonChiederePiu();
            }
        });

        //Btn Terziario
        Button btnTerziario = support_layout.findViewById(R.id.nonOra);
        btnTerziario.setTypeface(Home.openSans);
        btnTerziario.setText("Non ora");
        btnTerziario.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Non ora" only closes the popup; the next random draw may show it again.
                root_layout.removeView(support_layout);
            }
        });

        root_layout.addView(support_layout);
    }

    //RSActivity apriVeicoloPlus method
    void apriVeicoloPlus() {
        performHapticFeedback();
        try {
            // Tries the Play Store app's market scheme first; if no activity handles it, the same
            // listing is opened as a web page.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=it.renravia.veicolo_plus"));
            startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=it.renravia.veicolo_plus"));
            startActivity(intent);
        }
    }


    //RSActivity nonChiederePiu method
    private void nonChiederePiu() {
        SharedPreferences prefs = Helper.sharedPreferences(this.getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("stop_popup_noads", true);
        editor.apply();
    }


    //RSActivity apriConInfo method
    public void apriConInfo(String nomeVC, InfoTarga info) {
        // An empty message means checkMessaggio on the target screen returns "".
        apriConInfoeMessaggio(nomeVC, info, "");
    }

    void apriConInfoeMessaggio(String nomeVC, InfoTarga info, String messaggio) {

        Intent intent;
        // Maps a screen key to the activity that shows it; an unknown key falls back to Home, the
        // same as "MainVC".
        switch (nomeVC) {
            case "MainVC":
                intent = new Intent(this.getApplicationContext(), Home.class);
                break;
            case "GarageSubVC":
                intent = new Intent(this.getApplicationContext(), GarageDettaglio.class);
                break;
            case "RicercheVC":
                intent = new Intent(this.getApplicationContext(), Ricerche.class);
                break;
            case "ResultsVC":
                intent = new Intent(this.getApplicationContext(), Risultati.class);
                break;
            case "GarageVC":
                intent = new Intent(this.getApplicationContext(), Garage.class);
                break;
            case "ServiceTermsVC":
                intent = new Intent(this.getApplicationContext(), TerminiServizio.class);
                break;
            default:
                intent = new Intent(this.getApplicationContext(), Home.class);
        }

        // info must be non-null because it is serialised with jsonString; the receiving screen
        // rebuilds it in initialiseInfoTarga from the "infoTarga" extra.
        intent.putExtra("infoTarga", info.jsonString());
        intent.putExtra("messaggio", messaggio);

        performHapticFeedback();
        startActivity(intent);
    }


    //RSActivity indietro method
    public void indietro() {
        this.onBackPressed();
    }


    //RSActivity mostraLoading method
    public void mostraLoading() {

        // The overlay is attached to the window's content root, not mainLayout, so it covers the
        // whole screen including any popup.
        final ViewGroup root = this
                .getWindow()
                .getDecorView()
                .findViewById(android.R.id.content);

        LayoutInflater inflater = LayoutInflater.from(this.getApplicationContext());

        //If there is another loadingHUD active, remove it
        if (loadingHUD != null) {
            // Only one overlay is kept: a second call replaces the first rather than stacking a
            // new one on top.
            root.removeView(loadingHUD);
        }

        // Inflated without attaching so the BlurView can be configured before it is added.
        loadingHUD = (BlurView) inflater.inflate(R.layout.hud, root, false);

        //Loading HUD blur view
        final View decorView = getWindow().getDecorView();

        final View rootView = decorView.findViewById(android.R.id.content);
        // The window background is passed to the blur so areas behind transparent content blur
        // with the real background colour.
        final Drawable windowBackground = decorView.getBackground();

        //Swallow touches while loading
        loadingHUD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Blurs the content root with RenderScript at radius 15; the empty click listener set
        // above consumes taps so views beneath the overlay do not receive them.
        loadingHUD.setupWith(rootView)
                .windowBackground(windowBackground)
                .blurAlgorithm(new RenderScriptBlur(this,true))
                .blurRadius(15f);

        root.addView(loadingHUD);
    }

    //RSActivity nascondiLoading method
    public void nascondiLoading() {
        // Safe to call when no overlay is shown; it then does nothing.
        if (loadingHUD != null) {
            ViewGroup root = this
                    .getWindow()
                    .getDecorView()
                    .findViewById(android.R.id.content);
            root.removeView(loadingHUD);
            loadingHUD = null;
        }
    }

    //RSActivity checkForNotification method
    private String checkForNotification() {
        // Only the "found", "targa" and "vehicle" extras are copied, each as whatever type the
        // bundle holds; other extras are ignored.
        JSONObject dataToReturn = new JSONObject();
        Intent intent = getIntent();

        if (intent != null) {
            Bundle bundle = getIntent().getExtras();

            if (bundle != null) {
                // Keys are removed from the intent while iterating the bundle, which is a separate
                // object returned by getExtras, so the loop is not disturbed.
                for (String key : bundle.keySet()) {
                    try {
                        if (key.equals("found") || key.equals("targa") || key.equals("vehicle")) {
                            Object value = bundle.get(key);
                            dataToReturn.put(key, value);
                            // Consumed, so a later resume does not show the same alert again.
                            intent.removeExtra(key);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }


        //Bypass if the dictionary is empty
        if (dataToReturn.names() == null || dataToReturn.names().length() == 0) {
            // "{}" is the same empty marker viewDidAppear uses, so it skips the alert.
            return "{}";
        }

        return dataToReturn.toString();
    }


    //RSActivity gestisciNotifica method
    private void gestisciNotifica(JSONObject data) {

        //Only notifications carrying both plate and result are handled
        if (!data.has("targa") || !data.has("found")) {
            // A notification lacking either key shows nothing and leaves the popup field
            // unchanged.
            return;
        }

        String targa = "";
        // Defaults used when a key cannot be read: an empty plate, car type and not found, which
        // leads to the "not available" alert.
        InfoTarga.RSVehicleType veicolo = InfoTarga.RSVehicleType.RSVehicle_Auto;
        boolean trovato = false;

        try {
            targa = (String) Helper.valueForKeyDictOrElse("targa", data, "");
            // A missing "vehicle" yields 0, selecting the first RSVehicleType constant; the number
            // is used directly as an index into values().
            int vh = (int)Helper.valueForKeyDictOrElse("vehicle", data, 0);
            veicolo = InfoTarga.RSVehicleType.values()[vh];
            String check = data.getString("found");
            // Only the exact string "YES" counts as found; any other value, including a
            // JSONException on the way, shows the "not available" alert.
            trovato = check.equals("YES");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (trovato) {
            final InfoTarga.RSVehicleType finalVeicolo = veicolo;
            final String finalTarga = targa;

            ArrayList<AlertButton> bottoni = new ArrayList<>();
            // "Cerca ora" builds a fresh InfoTarga for this plate with the fast service type and
            // opens the home screen with the message "Ricava proprietario", which that screen
            // reads back through checkMessaggio.
            bottoni.add(new AlertButton("Cerca ora", "#FFFFFF", "#4BD964", new Runnable() {
                @Override
                public void run() {
                    //Remove popup
                    if (mainLayout != null) {
                        mainLayout.removeView(popup);
                    }
                    //Open Veicolo and start search "Risultati"
                    infoTarga = InfoTarga.initWithTargaAndVehicleTypeAndServiceType(finalTarga, finalVeicolo, InfoTarga.RSServiceType.RSService_Rapido);
                    apriConInfoeMessaggio( "MainVC", infoTarga, "Ricava proprietario");

                }
            }));

            bottoni.add(new AlertButton("Ok grazie", "#333333", "#E7E7E7", new Runnable() {
                @Override
                public void run() {
                    //Remove popup
                    if (mainLayout != null) {
                        mainLayout.removeView(popup);
                    }
                }
            }));
            // The plate is concatenated into the message, so an empty plate leaves the sentence
            // ending without a number.
            popup = Helper.createAlert(this, "Informazioni aggiunte", "Per accedere alle informazioni che hai richiesto puoi effettuare una ricerca inserendo il numero di targa " + targa, R.drawable.info_black, bottoni);
        }

        else {

            ArrayList<AlertButton> bottoni = new ArrayList<>();
            bottoni.add(new AlertButton("Chiudi", "#FFFFFF", "#FF3B30", new Runnable() {
                @Override
                public void run() {

                }
            }));
            // The "Chiudi" action has an empty body.
            popup = Helper.createAlert(this, "Informazioni non disponibili", "Purtroppo le informazioni che hai richiesto per il veicolo " + targa + " non sono disponibili.", R.drawable.info_black, bottoni);
        }
        // The alert is only shown when onStart already found mainLayout; otherwise it is built but
        // never attached.
        if (mainLayout != null) {
            mainLayout.addView(popup);
            performHapticFeedback();
        }
    }

    //RSActivity isFirstLoad method
    private boolean isFirstLoad() {
        // Missing intent, missing extras or a missing "avvio" key all count as not the first load.
        Intent intent = getIntent();
        boolean firstload = false;
        if (intent != null) {
            Bundle bundle = getIntent().getExtras();

            if (bundle != null) {
                firstload = bundle.getBoolean("avvio", false);
            }
        }
        return firstload;
    }


    public void askForNotificationPermission() {

        ArrayList<AlertButton> bottoni = new ArrayList<>();
        // Only "Autorizza" records that the question was asked; "No grazie" just closes the alert
        // without storing anything.
        bottoni.add(new AlertButton("Autorizza", "#FFFFFF", "#4BD964", new Runnable() {
            @Override
            public void run() {

                //Remove popup
                if (mainLayout != null) {
                    mainLayout.removeView(popup);
                }

                SharedPreferences prefs = Helper.sharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("isNotifAuthAsked", true);
                editor.apply();
            }
        }));

        bottoni.add(new AlertButton("No grazie", "#333333", "#E7E7E7", new Runnable() {
            @Override
            public void run() {
                //Remove popup
                if (mainLayout != null) {
                    mainLayout.removeView(popup);
                }
            }
        }));
        String message = "Ci autorizzi ad inviarti notifiche?\nTi ricorderemo soltanto le scadenze dei tuoi veicoli.\nNe avrai bisogno anche per accedere ad alcune altre funzionalità aggiuntive.";
        popup = Helper.createAlert(this, "Notifiche", message, R.drawable.notification_blue, bottoni);
        if (mainLayout != null) {
            mainLayout.addView(popup);
            performHapticFeedback();
        }
    }



    /**
     * Replaces the popup field with the new alert, making it the one that onBackPressed will
     * close.
     */
    public void showPopupAlert(String title, String message, int image_id, ArrayList<AlertButton> buttons) {
        popup = Helper.createAlert(this, title, message, image_id, buttons);
        if (mainLayout != null) {
            mainLayout.addView(popup);
            performHapticFeedback();
        }
    }

    /**
     * Hides the keyboard through the content view's window token; when no content view is found it
     * falls back to marking the window's soft input as hidden.
     */
    public void closeKeyboards() {
        View view = this.findViewById(android.R.id.content);
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }


    //RSActivity initialiseInfoTarga method
    InfoTarga initialiseInfoTarga() {
        // Starts from an empty InfoTarga so a value is returned even when the intent carries no
        // extras.
        infoTarga = InfoTarga.init();

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // A bundle without "infoTarga" parses "{}", giving whatever InfoTarga builds from
                // an empty object rather than an error.
                infoTarga = InfoTarga.initWithJsonString(bundle.getString("infoTarga", "{}"));

            } else {
                // getLocalClassName is the class name relative to the app package, so only the
                // top-level Home screen may open without extras; any other screen shows an error
                // toast and finishes, while still returning the empty InfoTarga to its caller.
                if (!(this.getLocalClassName().equals("Home"))) {

                    // A toast still on screen is cancelled so the new one appears at once instead
                    // of queuing.
                    if (toasty != null && toasty.getView().isShown()){
                        toasty.cancel();
                    }

                    toasty = Toasty.error(this.getApplicationContext(), "Operazione non riuscita!");
                    toasty.show();

                    finish();
                }
            }
        }
        return infoTarga;
    }

    //RSActivity checkMessaggio method
    String checkMessaggio() {

        Intent intent = getIntent();
        String msg = "";

        if (intent != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // Returns the message passed through apriConInfoeMessaggio, or "" when there is
                // none.
                msg = bundle.getString("messaggio", "");

                //Remove
                bundle.remove("messaggio");
            }
        }
        return msg;
    }


    //RSActivity initialiseTargaViews method - sets up the plate views
    @SuppressLint("SetTextI18n")
    void initialiseTargaViews() {

        //Riferimenti
        View rsTarga = findViewById(R.id.rsTarga);
        ShadowLayout targa = rsTarga.findViewById(R.id.targa);
        ShadowLayout targaMoto = rsTarga.findViewById(R.id.targaMoto);
        // Car and van share the wide single-line plate; every other vehicle type uses the two-line
        // motorbike plate.
        if (infoTarga.getVehicle_type() == InfoTarga.RSVehicleType.RSVehicle_Auto || infoTarga.getVehicle_type() == InfoTarga.RSVehicleType.RSVehicle_Furgone) {
            targa.setVisibility(View.VISIBLE);
            targaMoto.setVisibility(View.GONE);
        } else {
            targa.setVisibility(View.GONE);
            targaMoto.setVisibility(View.VISIBLE);
        }

        TextView editTarga = rsTarga.findViewById(R.id.editTarga);
        TextView editTargaMoto1 = rsTarga.findViewById(R.id.editTargaMoto1);
        TextView editTargaMoto2 = rsTarga.findViewById(R.id.editTargaMoto2);

        TextView country = rsTarga.findViewById(R.id.country);
        TextView countryMoto = rsTarga.findViewById(R.id.countryMoto);

        TextView provincia = rsTarga.findViewById(R.id.provincia);
        TextView provinciaMoto = rsTarga.findViewById(R.id.provinciaMoto);

        TextView annoAuto = rsTarga.findViewById(R.id.annoAuto);
        TextView annoMoto = rsTarga.findViewById(R.id.annoMoto);

        editTarga.setTypeface(fontTarga);
        editTargaMoto1.setTypeface(fontTarga);
        editTargaMoto2.setTypeface(fontTarga);
        country.setTypeface(futuraBold);
        countryMoto.setTypeface(futuraBold);
        provincia.setTypeface(futuraMedium);
        provinciaMoto.setTypeface(futuraMedium);
        annoAuto.setTypeface(futura);
        annoMoto.setTypeface(futura);


        if (infoTarga != null) {

            // Plates of two characters or fewer leave the plate texts unchanged. For a longer
            // plate, "AB123CD" splits into "AB" and "123CD", shown as "AB 123CD" on the car plate
            // and on two lines on the motorbike plate.
            if (!infoTarga.getTarga().isEmpty()) {
                if (infoTarga.getTarga().length() > 2) {
                    String parte1 = infoTarga.getTarga().substring(0, 2);
                    String parte2 = infoTarga.getTarga().substring(2);
                    editTarga.setText(parte1 + " " + parte2);
                    editTargaMoto1.setText(parte1);
                    editTargaMoto2.setText(parte2);
                }
            }

            // The province is shown only when present and not the "n/d" placeholder; otherwise the
            // layout's own text stays.
            if (infoTarga.getProvinciaImmatricolazione() != null) {
                if (!infoTarga.getProvinciaImmatricolazione().equals("n/d")) {
                    provincia.setText(infoTarga.getProvinciaImmatricolazione());
                    provinciaMoto.setText(infoTarga.getProvinciaImmatricolazione());
                }
            }

            if (infoTarga.getDataImmatricolazione1() != null) {
                // Only the two-digit year of the first registration date is printed, for example
                // "19" for a 2019 date.
                annoAuto.setText(Helper.formatDateWithFormat(infoTarga.getDataImmatricolazione1(), "yy"));
                annoMoto.setText(Helper.formatDateWithFormat(infoTarga.getDataImmatricolazione1(), "yy"));
            }
        }
    }

    //RSActivity colorTargaBG method
    void colorTargaBG(String color) {
        View rsTarga = findViewById(R.id.rsTarga);
        View darkbg = rsTarga.findViewById(R.id.darkBG);
        // The colour must be a string that Color.parseColor accepts, such as "#RRGGBB" or
        // "#AARRGGBB"; anything else makes it throw IllegalArgumentException.
        darkbg.setBackgroundColor(Color.parseColor(color));
    }




    /**
     * Callbacks to the screen that hosts the button row; in the code shown, rsCellButtonsDidRemove
     * is called after the garage deletes a vehicle.
     */
    public interface RSCellButtonsDelegate {
        //RSCellButtons RSCellButtonsDelegate methods
        void rsCellButtonsDidUpdate(InfoTarga infoTarga);
        void rsCellButtonsDidRemove(InfoTarga infoTarga);
    }


    //RSActivity initialiseRSButtonsView method
    @SuppressLint("SetTextI18n")
    void initialiseRSButtonsView(final InfoTarga info, final LinearLayout stack,RSCellButtonsDelegate delegate) {

        // Each call creates its own RSGarage, and the listeners below capture it, so the row keeps
        // using this instance for as long as it exists.
        final RSGarage rsGarage = new RSGarage(this);

        View view = findViewById(R.id.buttons);
        final TableRow garage = view.findViewById(R.id.garage);
        final TableRow share = view.findViewById(R.id.share);
        final TableRow update = view.findViewById(R.id.update);

        TextView title = view.findViewById(R.id.title);
        title.setTypeface(openSans);
        TextView condividi = view.findViewById(R.id.condividi);
        condividi.setTypeface(openSans);
        TextView aggiorna = view.findViewById(R.id.aggiorna);
        aggiorna.setTypeface(openSans);

        // With a null info no garage callbacks are set and the share/update visibility is left as
        // in the layout, but the click listeners are still attached below.
        if (info != null) {
            rsGarage.setDelegate(new RSGarage.RSGarageDelegate() {
                @Override
                public void rsGarageDidDelete(RSGarage garage1, InfoTarga info) {
                    updateLoveBtn(garage1, garage);
                    // Refreshes the garage button before telling the host, so the button shows
                    // "Garage" again when the host reacts.
                    delegate.rsCellButtonsDidRemove(info);
                }

                @Override
                public void rsGarageDidUpdate(RSGarage garage, InfoTarga info) {

                }

                @Override
                public void rsGarageVeicoliUpdated() {
                    updateLoveBtn(rsGarage, garage);
                }

                @Override
                public void rsGarageSendMessage(String message) {
                    // The toast style follows the vehicle's state after the garage action: success
                    // when it is now in the garage, warning otherwise.
                    if (rsGarage.isLoved(info)) {

                        if (toasty != null && toasty.getView().isShown()){
                            toasty.cancel();
                        }
                        toasty = Toasty.success(getApplicationContext(), "Garage: " + message);
                        toasty.show();


                    } else {

                        if (toasty != null && toasty.getView().isShown()){
                            toasty.cancel();
                        }
                        toasty = Toasty.warning(getApplicationContext(), "Garage: " + message);
                        toasty.show();
                    }
                }
            });

            // Vehicles that came from the garage get an update button instead of share; all other
            // service types can be shared.
            if (info.getService_type() == InfoTarga.RSServiceType.RSService_Garage || info.getService_type() == InfoTarga.RSServiceType.RSService_GarageUpdate) {
                update.setVisibility(View.VISIBLE);
                share.setVisibility(View.GONE);
            } else {
                update.setVisibility(View.GONE);
                share.setVisibility(View.VISIBLE);
            }
            // Sets the button's initial state from the infoTarga field before any tap.
            updateLoveBtn(rsGarage, garage);
        }

        // Adds or removes the vehicle; the RSGarage delegate callbacks then refresh the button and
        // show the toast.
        garage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                performHapticFeedback();
                loveVeicolo(rsGarage);
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                performHapticFeedback();
                shareData(stack, info);
            }
        });
        // This overload reopens the home screen with the vehicle for a garage update via
        // updateData.
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (info != null) {
                    performHapticFeedback();
                    updateData(info);
                }
            }
        });
    }

    //RSActivity initialiseRSButtonsView method for GarageDettaglio
    @SuppressLint("SetTextI18n")
    void initialiseRSButtonsView(final GarageDettaglio garageDettaglio, final InfoTarga info, final LinearLayout stack, final RSCellButtonsDelegate delegate) {
        // Same setup as the other overload; only the update action differs, refreshing the given
        // GarageDettaglio in place instead of opening another screen.
        final RSGarage rsGarage = new RSGarage(this);

        View view = findViewById(R.id.buttons);
        final TableRow garage = view.findViewById(R.id.garage);
        final TableRow share = view.findViewById(R.id.share);
        final TableRow update = view.findViewById(R.id.update);

        TextView title = view.findViewById(R.id.title);
        title.setTypeface(openSans);
        TextView condividi = view.findViewById(R.id.condividi);
        condividi.setTypeface(openSans);
        TextView aggiorna = view.findViewById(R.id.aggiorna);
        aggiorna.setTypeface(openSans);

        if (info != null) {
            rsGarage.setDelegate(new RSGarage.RSGarageDelegate() {
                @Override
                public void rsGarageDidDelete(RSGarage garage1, InfoTarga info) {
                    updateLoveBtn(garage1, garage);
                    delegate.rsCellButtonsDidRemove(info);
                }

                @Override
                public void rsGarageDidUpdate(RSGarage garage, InfoTarga info) {

                }

                @Override
                public void rsGarageVeicoliUpdated() {
                    updateLoveBtn(rsGarage, garage);
                }

                @Override
                public void rsGarageSendMessage(String message) {
                    if (rsGarage.isLoved(info)) {

                        if (toasty != null && toasty.getView().isShown()){
                            toasty.cancel();
                        }

                        toasty = Toasty.success(getApplicationContext(), "Garage: " + message);
                        toasty.show();

                    } else {

                        if (toasty != null && toasty.getView().isShown()){
                            toasty.cancel();
                        }

                        toasty = Toasty.warning(getApplicationContext(), "Garage: " + message);
                        toasty.show();
                    }
                }
            });

            if (info.getService_type() == InfoTarga.RSServiceType.RSService_Garage || info.getService_type() == InfoTarga.RSServiceType.RSService_GarageUpdate) {
                update.setVisibility(View.VISIBLE);
                share.setVisibility(View.GONE);
            } else {
                update.setVisibility(View.GONE);
                share.setVisibility(View.VISIBLE);
            }
            updateLoveBtn(rsGarage, garage);
        }

        garage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                performHapticFeedback();
                loveVeicolo(rsGarage);
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                performHapticFeedback();
                shareData(stack, info);
            }
        });
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (info != null) {
                    performHapticFeedback();
                    // Marks the vehicle for a garage update and hands it to the detail screen,
                    // without starting a new activity.
                    updateGarageDettaglio(garageDettaglio, info);
                }
            }
        });
    }


    //RSActivity updateLoveBtn method
    @SuppressLint("SetTextI18n")
    private void updateLoveBtn(RSGarage garage, TableRow view) {
        // Decides from the infoTarga field, not from the info given to initialiseRSButtonsView, so
        // both must describe the same vehicle. A vehicle in the garage shows a dark "Rimuovi"
        // button; one not in it shows a red "Garage" button.
        if (garage.isLoved(infoTarga)) {

            //the car is loved, it means that the +- action is -
            view.setBackgroundResource(R.drawable.btn_alert_dark);
            ((TextView) view.findViewById(R.id.title)).setText("Rimuovi");
            ((TextView) view.findViewById(R.id.title)).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            ((ImageView) view.findViewById(R.id.img)).setImageResource(R.drawable.delete_white);
        } else {

            //the car is not loved, it means that the +- action is +
            view.setBackgroundResource(R.drawable.btn_alert_red);
            ((TextView) view.findViewById(R.id.title)).setText("Garage");
            ((TextView) view.findViewById(R.id.title)).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            ((ImageView) view.findViewById(R.id.img)).setImageResource(R.drawable.garage_white);
        }
    }

    //RSActivity loveVeicolo method
    private void loveVeicolo(RSGarage garage) {
        // Removal goes through askUnlove while adding is direct through love; the result arrives
        // through the RSGarage delegate.
        if (garage.isLoved(infoTarga)) {
            garage.askUnlove(infoTarga);
        } else {
            garage.love(infoTarga);
        }
    }


    //RSActivity shareData method
    private void shareData(LinearLayout ll, InfoTarga infoTarga) {

        // With no stack there is nothing to share, so no share sheet opens.
        if (ll == null) return;

        // The text begins with the app name and the plate, then adds one entry per row of the
        // stack, so its content follows what the screen currently shows.
        StringBuilder testoCondivisione = new StringBuilder(String.format(Locale.ITALIAN, "Guarda le informazioni che ho trovato con l'app %s:\n\n", this.getString(R.string.app_name)));
        testoCondivisione.append("• Targa: ").append(infoTarga.getTarga()).append("\n");

        for (int i = 0; i < ll.getChildCount(); i++) {
            // Every child of the stack is cast to TableRow, so the stack may contain only rows.
            // Each row is checked for marker views: header rows add a bullet title, logo rows add
            // make, model and trim, and scopri rows add their first title and subtitle.
            TableRow tableRow = (TableRow) ll.getChildAt(i);

            //gestisci header
            if (tableRow.findViewById(R.id.header) != null) {
                testoCondivisione.append("• ").append(((TextView) tableRow.findViewById(R.id.header)).getText()).append(":\n");
            }

            if (tableRow.findViewById(R.id.logo) != null) {
                testoCondivisione.append("\t").append("Marca: ").append(((TextView) tableRow.findViewById(R.id.marca)).getText()).append("\n");
                testoCondivisione.append("\t").append("Modello: ").append(((TextView) tableRow.findViewById(R.id.modello)).getText()).append("\n");
                testoCondivisione.append("\t").append("Allestimento: ").append(((TextView) tableRow.findViewById(R.id.allestimento)).getText()).append("\n");
            }

            if (tableRow.findViewById(R.id.scopri) != null) {
                testoCondivisione.append("\t").append(((TextView) tableRow.findViewById(R.id.title1)).getText()).append(": ").append(((TextView) tableRow.findViewById(R.id.subtitle1)).getText()).append("\n");
            }

            if (tableRow.findViewById(R.id.contentViewDefault) != null) {
                // Question marks are stripped from titles, so a label "Title?" is shared as
                // "Title: value".
                testoCondivisione.append("\t").append(((TextView) tableRow.findViewById(R.id.title1)).getText().toString().replace("?", "")).append(": ").append(((TextView) tableRow.findViewById(R.id.subtitle1)).getText()).append("\n");

                // The second title/value pair is added only when its view is visible and its title
                // has text.
                if (tableRow.findViewById(R.id.view2).getVisibility() == View.VISIBLE) {
                    if (!((TextView) tableRow.findViewById(R.id.title2)).getText().toString().isEmpty() && !((TextView) tableRow.findViewById(R.id.title2)).getText().toString().isEmpty()) {
                        testoCondivisione.append("\t").append(((TextView) tableRow.findViewById(R.id.title2)).getText().toString().replace("?", "")).append(": ").append(((TextView) tableRow.findViewById(R.id.subtitle2)).getText()).append("\n");
                    }

                }
            }
        }

        testoCondivisione.append(String.format(Locale.ITALIAN, "\n\nTrova l'app %s su App Store e Google Play!", this.getString(R.string.app_name)));

        this.prepareToShare(testoCondivisione.toString());
    }

    //RSActivity prepareToShare method
    private void prepareToShare(String message) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
        sendIntent.setType("text/plain");
        // Wrapping the send intent in a chooser lets the user pick the target app each time.
        startActivity(Intent.createChooser(sendIntent, "Condividi con"));
    }

    //RSActivity updateData method
    private void updateData(InfoTarga infoTarga) {
        // Changes the service type on the caller's object itself, and the home screen receives it
        // with that type.
        infoTarga.setService_type(InfoTarga.RSServiceType.RSService_GarageUpdate);
        apriConInfo("MainVC", infoTarga);
    }

    //RSActivity updateGarageDettaglio method
    private void updateGarageDettaglio(GarageDettaglio vc, InfoTarga infoTarga) {
        // Mutates the passed InfoTarga as well, so the detail screen sees the update service type.
        infoTarga.setService_type(InfoTarga.RSServiceType.RSService_GarageUpdate);
        vc.updateInfoGarage(infoTarga);
    }


    //RSActivity performHapticFeedback method
    public void performHapticFeedback() {
        // Vibrates only when haptics are enabled on the decor view; FLAG_IGNORE_GLOBAL_SETTING
        // then makes it fire even if the system-wide haptic setting is off.
        if (this.getWindow() != null && this.getWindow().getDecorView().isHapticFeedbackEnabled()) {
            this.getWindow().getDecorView().performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
    }
}
