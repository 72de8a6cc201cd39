/*
 * Lets the user unlock a vehicle owner's details for one plate (InfoTarga), either by paying
 * through the Google Play in-app billing v3 service or by typing a birth date or VAT number that
 * matches the stored record. getMoreInfo is the entry point. It either offers a data request to
 * the server (askMoreInfo, postInfoRequest) or checks for a previous purchase (checkIsPurchased).
 * From there the chain runs through checkIAPEnabled and checkAppStorePrice to the pay-or-enter
 * dialog (askBuyInfo) or the enter-only dialog (askOnlyBirthDate). Both unlock paths end in
 * saveAndShowProp, which records the access on the server and runs the caller's Runnable.
 * launchPurchaseService must run early so that mService and infoProprietario are ready, the host
 * activity must forward its onActivityResult here, and stopPurchaseService releases the binding.
 */
package it.renravia.veicolo.utility;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.PurchaseEvent;
import com.shawnlin.numberpicker.NumberPicker;

import es.dmoral.toasty.Toasty;

import it.renravia.veicolo.Home;
import it.renravia.veicolo.R;
import it.renravia.veicolo.RSActivity;
import it.renravia.veicolo.RSConnect;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one plate. Its fields are written by the billing service callback, by server
 * delegates and by UI listeners, and the toast and the cached Play item are shared across all of
 * them.
 */
public class RSGetOwner {

    /**
     * Stays null until onServiceConnected runs and is reset on disconnect; checkIAPEnabled,
     * buyInfo and stopPurchaseService treat null as "billing not available".
     */
    private IInAppBillingService mService;
    /**
     * Android delivers these callbacks on the main thread, so the synchronous binder calls below
     * (getPurchases, getSkuDetails) run there.
     */
    private final ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
        @Override
        @SuppressLint("SetTextI18n")
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);

            // Only these two product ids are queried; ITEM_ID_LIST is the key getSkuDetails reads
            // the ids from.
            ArrayList<String> skuList = new ArrayList<>();
            skuList.add("premiumUpgrade");
            skuList.add("single_access");
            Bundle querySkus = new Bundle();
            querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

            // Consumes any purchases still owned from earlier sessions before the product details
            // are loaded.
            getPurchases();

            // Rebuilt on every connection, so a reconnect does not duplicate entries.
            lista = new ArrayList<ItemShop>();
            try {
                // API version 3, type "inapp"; RESPONSE_CODE 0 is the billing OK code, and any
                // other value leaves infoProprietario null.
                Bundle skuDetails = mService.getSkuDetails(3,parentVC.getPackageName(), "inapp", querySkus);
                int response = skuDetails.getInt("RESPONSE_CODE");
                if (response == 0) {
                    Log.w("Purchase", "dettaglio acquisti in-app trovato");
                    ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");

                    if (responseList != null) {
                        for (String thisResponse : responseList) {
                            JSONObject object = new JSONObject(thisResponse);
                            String sku = object.getString("productId");
                            String price = object.getString("price");
                            String title = object.getString("title");
                            // Cuts the title at the first "(", so a title of the form "Name (App)"
                            // becomes "Name " with the trailing space kept.
                            if (title.contains("(")) {
                                title = title.substring(0, title.indexOf("("));
                            }
                            Log.e("Purchases", "sku: " + sku);
                            // Matches by substring, so if several returned ids contained it, the
                            // last one in the list would be kept; if none match, infoProprietario
                            // stays null and checkAppStorePrice takes the fallback path.
                            if (sku.contains("single_access")) {
                                infoProprietario = new ItemShop(sku, title, price);
                            }
                            lista.add(new ItemShop(sku, title, price));
                        }
                    }
                }
            } catch (RemoteException | JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Host activity: shows popups and loading, performs haptics, hosts the billing binding and
     * receives the purchase activity result.
     */
    private final RSActivity parentVC;
    private final Context context;
    /**
     * May be null at construction (isAzienda allows for it), but getMoreInfo and every later step
     * read it, so it must be set before the flow starts.
     */
    private final InfoTarga infoTarga;
    /**
     * Computed once from prop_tipo; it switches every prompt, hint and check between a company VAT
     * number and a person's birth date.
     */
    private final boolean isAzienda;
    private ArrayList<ItemShop> lista;
    /**
     * Play product for single access, cached by onServiceConnected; checkAppStorePrice,
     * askBuyInfo, buyInfo and saveAndShowProp read it.
     */
    private ItemShop infoProprietario;
    /**
     * Caller's callback that shows the owner. It runs after a previous purchase is recognised and
     * after saveAndShowProp's server call, on both success and failure.
     */
    private final Runnable propHandler;
    /**
     * Single current toast. Each step cancels it while shown before creating the next one, so
     * messages replace each other instead of queuing.
     */
    private Toast toasty;

    /**
     * Request code given to startIntentSenderForResult; onActivityResult compares against the same
     * value 1001.
     */
    private final int REQUEST_PURCHASE_CODE = 1001;

    /**
     * Does not bind to billing; launchPurchaseService has to be called separately.
     */
    public RSGetOwner(RSActivity vc, Context c, InfoTarga info, Runnable runnable) {
        this.parentVC = vc;
        this.context = c;
        this.infoTarga = info;
        this.propHandler = runnable;
        this.isAzienda = (infoTarga != null) && (infoTarga.getProp_tipo().equals("Azienda"));
    }

    // In App Purchase lifecycle
    public void launchPurchaseService() {
        // Play billing v3 bind action; setPackage makes the intent explicit, which bindService
        // requires on current Android versions.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // BIND_AUTO_CREATE starts the service if needed. The connection arrives later, so mService
        // is still null right after this returns.
        parentVC.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Asks the user when the owner record is not loaded (prop_status false) or is incomplete. A
     * company needs only a cf that is non-empty and not "n/d"; a person also needs a birth date.
     * Example: a person with cf "n/d" goes to askMoreInfo, while a company with a valid cf and a
     * null birth date goes to checkIsPurchased.
     */
    public void getMoreInfo() {
        // controllo se caricare subito o richiedere all'utente
        if (!infoTarga.isProp_status()) {
            askMoreInfo();
        } else if (infoTarga.getProp_tipo().equals("Azienda")) {
            if ((infoTarga.getProp_cf().length() == 0) || (infoTarga.getProp_cf().equals("n/d"))) {
                askMoreInfo();
            } else {
                checkIsPurchased();
            }
        } else if ((infoTarga.getProp_cf().length() == 0) || (infoTarga.getProp_cf().equals("n/d")) || (infoTarga.getProp_dataNascita() == null)) {
            askMoreInfo();
        } else {
            checkIsPurchased();
        }
    }

    /**
     * When prop_when is set and Helper.daysBetweenDates from it to now is 30 or less, a request
     * was made recently and only the "not available" popup is shown. Example: 10 days gives
     * infoNotAvailable; 31 days, or a null prop_when, offers a new request.
     */
    private void askMoreInfo() {
        // Controllo ultima richiesta
        if ((infoTarga.getProp_when() != null) && (Helper.daysBetweenDates(infoTarga.getProp_when(), Calendar.getInstance().getTime()) <= 30)) {
            infoNotAvailable();
        } else {
            ArrayList<AlertButton> buttons = new ArrayList<>();
            buttons.add(new AlertButton("Richiedi info", "#FFFFFF", "#4BD964", new Runnable() {
                @Override
                public void run() {
                    // mainLayout can be null on the activity, so the popup is removed only when it
                    // exists; the same guard is repeated for every popup button.
                    if (parentVC.mainLayout != null) {
                        parentVC.mainLayout.removeView(parentVC.popup);
                    }
                    postInfoRequest();
                }
            }));

            buttons.add(new AlertButton("Annulla", "#333333", "#E7E7E7", new Runnable() {
                @Override
                public void run() {
                    if (parentVC.mainLayout != null) {
                        parentVC.mainLayout.removeView(parentVC.popup);
                    }
                }
            }));

            String text = "Queste informazioni non sono ancora disponibili.\n\nSe premi \"Richiedi info\" inizieremo la ricerca di questi dati e ti invieremo una notifica appena saranno disponibili.";
            parentVC.showPopupAlert("Più info", text, R.drawable.info_black, buttons);
        }
    }

    /**
     * Dismiss-only popup used when a request was sent within the last 30 days.
     */
    private void infoNotAvailable() {
        ArrayList<AlertButton> buttons = new ArrayList<>();
        buttons.add(new AlertButton("Annulla", "#333333", "#E7E7E7", new Runnable() {
            @Override
            public void run() {
                if (parentVC.mainLayout != null) {
                    parentVC.mainLayout.removeView(parentVC.popup);
                }
            }
        }));

        String text = "Purtroppo non siamo in grado di fornirti ulteriori informazioni.\n\nPuò darsi che sia in corso un passaggio di proprietà, riprova prossimamante.";
        parentVC.showPopupAlert("Più info", text, R.drawable.info_black, buttons);
    }

    /**
     * Sends the plate to v2/request.php. Every UI change goes through runOnUiThread so it runs on
     * the main thread whichever thread calls the delegate.
     */
    private void postInfoRequest() {
        parentVC.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                parentVC.mostraLoading();
                if ((toasty != null) && (toasty.getView().isShown())) {
                    toasty.cancel();
                }
                toasty = es.dmoral.toasty.Toasty.info(context, "Invio richiesta...");
                toasty.show();
            }
        });

        RSRunnable contextRunnable = new RSRunnable();
        contextRunnable.setDelegateMethods(new RSRunnable.RSRunnableDelegate() {
            @Override
            public void onSuccess(final JSONObject json) {
                parentVC.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Success requires a "message" key. The server text is shown as-is, or an
                        // empty string if reading it throws, and then notification permission is
                        // checked so the user can be told when the data arrives.
                        if ((json != null) && (json.has("message"))) {
                            String message = "";
                            try {
                                message = json.getString("message");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if ((toasty != null) && (toasty.getView().isShown())) {
                                toasty.cancel();
                            }
                            toasty = Toasty.success(context, message);
                            toasty.show();
                            checkNotificationAuth();
                        } else {
                            if ((toasty != null) && (toasty.getView().isShown())) {
                                toasty.cancel();
                            }
                            toasty = Toasty.error(context, "C'è stato un problema durante la richiesta!");
                            toasty.show();
                        }
                        parentVC.nascondiLoading();
                    }
                });
            }

            @Override
            public void onFailure(final JSONObject json) {
                parentVC.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        parentVC.mostraLoading();
                        if ((toasty != null) && (toasty.getView().isShown())) {
                            toasty.cancel();
                        }
                        toasty = Toasty.error(context, "C'è stato un problema durante la richiesta!");
                        toasty.show();
                        parentVC.nascondiLoading();
                    }
                });
            }
        });
        RSConnect.getFromRS1withInfoTarga(context, "v2/request.php", infoTarga, contextRunnable);
    }

    /**
     * The first time (pref "isNotifAuthAsked" false) the activity asks for permission. Afterwards,
     * if notifications are disabled, the popup offers to open system settings.
     */
    private void checkNotificationAuth() {
        if (!Helper.getBooleanValueFromSharedPrefs(context, "isNotifAuthAsked")) {
            // Chiedo di inviare notifiche
            parentVC.askForNotificationPermission();
        } else {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
            boolean esito = notificationManagerCompat.areNotificationsEnabled();
            if (!esito) {
                // Chiedo apertura impostazioni se utente annulla
                ArrayList<AlertButton> buttons = new ArrayList<>();
                buttons.add(new AlertButton("Apri impostazioni", "#FFFFFF", "#4BD964", new Runnable() {
                    @Override
                    public void run() {
                        if (parentVC.mainLayout != null) {
                            parentVC.mainLayout.removeView(parentVC.popup);
                        }
                        // Opens the general settings screen with request code 0, which this
                        // class's onActivityResult ignores.
                        parentVC.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                    }
                }));

                buttons.add(new AlertButton("Annulla", "#333333", "#E7E7E7", new Runnable() {
                    @Override
                    public void run() {
                        if (parentVC.mainLayout != null) {
                            parentVC.mainLayout.removeView(parentVC.popup);
                        }
                    }
                }));

                String text = "Le notifiche sono disabilitate e non ti sapremo informare quando questo contenuto sarà disponibile.\nVuoi attivarle manualmente ora?";
                parentVC.showPopupAlert("Più info", text, R.drawable.notification_blue, buttons);
            }
        }
    }

    /**
     * Asks v2/is_purchased.php whether this plate was already bought. true runs propHandler
     * directly; false goes on to the Play purchase checks; a missing key or a failure falls back
     * to manual entry.
     */
    private void checkIsPurchased() {
        parentVC.mostraLoading();
        if ((toasty != null) && (toasty.getView().isShown())) {
            toasty.cancel();
        }
        toasty = es.dmoral.toasty.Toasty.info(context, "Controllo acquisti precedenti...");
        toasty.show();

        RSRunnable contextRunnable = new RSRunnable();
        contextRunnable.setDelegateMethods(new RSRunnable.RSRunnableDelegate() {
            @Override
            public void onSuccess(final JSONObject json) {
                if ((json != null) && (json.has("purchased"))) {
                    boolean purchased = false;
                    try {
                        // If reading the value throws, purchased stays false and the flow
                        // continues as "no previous purchase".
                        purchased = json.getBoolean("purchased");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (purchased) {
                        if ((toasty != null) && (toasty.getView().isShown())) {
                            toasty.cancel();
                        }
                        toasty = Toasty.success(context, "Acquisto precedente riconosciuto");
                        toasty.show();
                        parentVC.nascondiLoading();
                        propHandler.run();
                    } else {
                        if ((toasty != null) && (toasty.getView().isShown())) {
                            toasty.cancel();
                        }
                        toasty = Toasty.warning(context, "Nessun acquisto precedente");
                        toasty.show();
                        checkIAPEnabled();
                    }
                } else {
                    if ((toasty != null) && (toasty.getView().isShown())) {
                        toasty.cancel();
                    }
                    toasty = Toasty.error(context, "C'è un problema con i nostri server!");
                    toasty.show();
                    askOnlyBirthDate();
                }
            }

            @Override
            public void onFailure(final JSONObject json) {
                if ((toasty != null) && (toasty.getView().isShown())) {
                    toasty.cancel();
                }
                toasty = Toasty.error(context, "C'è un problema con i nostri server!");
                toasty.show();
                askOnlyBirthDate();
            }
        });
        RSConnect.getFromRS1withInfoTarga(context, "v2/is_purchased.php", infoTarga, contextRunnable);
    }

    /**
     * A null mService means billing never connected or was disconnected, so only manual entry is
     * offered.
     */
    private void checkIAPEnabled() {
        if (mService == null) {
            if ((toasty != null) && (toasty.getView().isShown())) {
                toasty.cancel();
            }
            toasty = Toasty.error(context, "Gli acquisti in-app sono disabilitati!");
            toasty.show();
            askOnlyBirthDate();
        } else {
            checkAppStorePrice();
        }
    }

    /**
     * Makes no network call; it relies on infoProprietario cached when the service connected, and
     * the first toast is replaced immediately by the result.
     */
    private void checkAppStorePrice() {
        if ((toasty != null) && (toasty.getView().isShown())) {
            toasty.cancel();
        }
        toasty = Toasty.info(context, "Contatto Google Play Store...");
        toasty.show();
        if (infoProprietario != null) {
            if ((toasty != null) && (toasty.getView().isShown())) {
                toasty.cancel();
            }
            toasty = Toasty.success(context, "Dati ricevuti da Google Play Store");
            toasty.show();
            askBuyInfo();
        } else {
            if ((toasty != null) && (toasty.getView().isShown())) {
                toasty.cancel();
            }
            toasty = Toasty.error(context, "Errore durante il collegamento ad Store!");
            toasty.show();
            askOnlyBirthDate();
        }
    }

    /**
     * Builds the three-choice dialog: pay, enter the data, or cancel. Each button removes the
     * dialog before acting, so it cannot be used twice.
     */
    private void askBuyInfo() {
        parentVC.nascondiLoading();
        parentVC.performHapticFeedback();

        final ViewGroup mainLayout = (ViewGroup) parentVC.findViewById(R.id.mainLayout);

        // Inflated with attachToRoot false so it takes the parent's layout params, and is attached
        // only by the addView at the end.
        final View mDialog = LayoutInflater.from(context).inflate(R.layout.alert_in_app_purchase, mainLayout, false);
        TextView title = (TextView) mDialog.findViewById(R.id.title);
        title.setTypeface(Home.openSans);
        TextView footnote = (TextView) mDialog.findViewById(R.id.footnote);
        footnote.setTypeface(Home.openSansLight);
        TextView testo = (TextView) mDialog.findViewById(R.id.testo);
        testo.setTypeface(Home.openSansLight);
        testo.setText(String.format(Locale.ITALIAN, "Per conoscere il proprietario di questo veicolo puoi inserirne la %s o accedere liberamente a pagamento.", (isAzienda) ? "Partita IVA" : "data di nascita"));

        // The price is Play's localized string, shown in parentheses on the second line of the pay
        // button.
        String dicitura = "Accesso libero\n(" + infoProprietario.getPrice() + ")";
        Button pagamento = (Button) mDialog.findViewById(R.id.pagamento);
        pagamento.setText(dicitura);
        pagamento.setTypeface(Home.openSans);
        pagamento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainLayout.removeView(mDialog);
                buyInfo();
            }
        });

        Button conoscoData = (Button) mDialog.findViewById(R.id.conoscoData);
        String dicitura2 = (isAzienda) ? "Conosco la\nPartita IVA" : "Conosco la\ndata di nascita";
        conoscoData.setText(dicitura2);
        conoscoData.setTypeface(Home.openSans);
        conoscoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainLayout.removeView(mDialog);
                getBirthDate();
            }
        });

        Button annulla = (Button) mDialog.findViewById(R.id.annulla);
        annulla.setTypeface(Home.openSans);
        annulla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainLayout.removeView(mDialog);
            }
        });

        mainLayout.addView(mDialog);
    }

    @SuppressLint("SetTextI18n")
    private void askOnlyBirthDate() {
        parentVC.nascondiLoading();
        parentVC.performHapticFeedback();

        final ViewGroup mainLayout = (ViewGroup) parentVC.findViewById(R.id.mainLayout);

        final View mDialog = LayoutInflater.from(context).inflate(R.layout.alert_in_app_purchase, mainLayout, false);
        TextView title = (TextView) mDialog.findViewById(R.id.title);
        title.setTypeface(Home.openSans);
        TextView footnote = (TextView) mDialog.findViewById(R.id.footnote);
        footnote.setTypeface(Home.openSansLight);
        TextView testo = (TextView) mDialog.findViewById(R.id.testo);
        testo.setTypeface(Home.openSansLight);
        testo.setText(String.format(Locale.ITALIAN, "Per conoscere il proprietario di questo veicolo puoi inserirne la %s.", (isAzienda) ? "Partita IVA" : "data di nascita"));
        footnote.setText("C'è stato un problema durante il collegamento ai servizi, alcune funzionalità sono state disattivate.");

        Button pagamento = (Button) mDialog.findViewById(R.id.pagamento);
        // GONE also removes the button's space from the layout, so the remaining buttons close up.
        pagamento.setVisibility(View.GONE);

        Button conoscoData = (Button) mDialog.findViewById(R.id.conoscoData);
        String dicitura2 = (isAzienda) ? "Conosco la\nPartita IVA" : "Conosco la\ndata di nascita";
        conoscoData.setText(dicitura2);
        conoscoData.setTypeface(Home.openSans);
        conoscoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainLayout.removeView(mDialog);
                getBirthDate();
            }
        });

        Button annulla = (Button) mDialog.findViewById(R.id.annulla);
        annulla.setTypeface(Home.openSans);
        annulla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainLayout.removeView(mDialog);
            }
        });

        mainLayout.addView(mDialog);
    }

    /**
     * Requests a buy intent for the single-access product with an empty developer payload, then
     * launches Play's purchase screen. The outcome comes back through the activity, which must
     * call this class's onActivityResult.
     */
    private void buyInfo() {
        parentVC.mostraLoading();
        if ((toasty != null) && (toasty.getView().isShown())) {
            toasty.cancel();
        }
        toasty = Toasty.info(context, "Preparo il pagamento...");
        toasty.show();
        if (infoProprietario != null) {
            String sku = infoProprietario.getId();
            Log.e("ACCESSO SINGOLO", sku);

            // Lancia la richiesta di pagamento
            if ((mService != null) && (sku.contains("single_access"))) {
                Bundle buyIntentBundle = null;
                try {
                    buyIntentBundle = mService.getBuyIntent(3, parentVC.getPackageName(), sku, "inapp", "");
                    int response = buyIntentBundle.getInt("RESPONSE_CODE");
                    if (response == 0) {
                        PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                        IntentSender intentSender = null;
                        if (pendingIntent != null) {
                            intentSender = pendingIntent.getIntentSender();
                        }
                        // A blank fill-in Intent and zero flags; the result is delivered with
                        // REQUEST_PURCHASE_CODE.
                        parentVC.startIntentSenderForResult(intentSender, REQUEST_PURCHASE_CODE, new Intent(), 0, 0, 0);
                    } else {
                        parentVC.nascondiLoading();
                        if ((toasty != null) && (toasty.getView().isShown())) {
                            toasty.cancel();
                        }
                        toasty = Toasty.error(context, "Operazione non riuscita!");
                        toasty.show();
                    }
                } catch (RemoteException | IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows the entry dialog. For a company the field is typed directly; for a person it is made
     * non-focusable and filled from the date pickers set up by inizializzaPickers.
     */
    private void getBirthDate() {
        parentVC.performHapticFeedback();

        final ViewGroup mainLayout = (ViewGroup) parentVC.findViewById(R.id.mainLayout);

        final View mDialog = LayoutInflater.from(context).inflate(R.layout.alert_data_prop, mainLayout, false);
        TextView title = (TextView) mDialog.findViewById(R.id.title);
        title.setTypeface(Home.openSans);
        TextView testo = (TextView) mDialog.findViewById(R.id.testo);
        testo.setTypeface(Home.openSansLight);

        final Button continua = (Button) mDialog.findViewById(R.id.continua);
        Button annulla = (Button) mDialog.findViewById(R.id.annulla);
        final EditText editProp = (EditText) mDialog.findViewById(R.id.editProp);

        String dicitura2 = "Inserisci la %s:";
        dicitura2 = String.format(Locale.ITALIAN, dicitura2, (isAzienda) ? "Partita IVA" : "data di nascita");
        testo.setText(dicitura2);

        editProp.setHint((isAzienda) ? "Partita IVA..." : "GG/MM/AAAA");
        editProp.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The keyboard's Done action acts like pressing Continue; returning false leaves
                // the IME's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    continua.performClick();
                }
                return false;
            }
        });

        continua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainLayout.removeView(mDialog);
                // The text is passed unchanged, so any extra spaces make the comparison fail.
                checkBirthDate(editProp.getText().toString());
            }
        });

        annulla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainLayout.removeView(mDialog);
            }
        });

        mainLayout.addView(mDialog);

        editProp.setFocusable(isAzienda);
        inizializzaPickers(mDialog, isAzienda);
    }

    /**
     * A company matches when the typed text exactly equals prop_cf. A person matches when it
     * equals Helper.italianStringFromDate of the stored date; the picker writes "DD/MM/YYYY", for
     * example "05/03/1980". A match records a free unlock; a mismatch shows an error popup.
     */
    private void checkBirthDate(String check) {
        parentVC.nascondiLoading();
        boolean esito;
        if (isAzienda) {
            esito = check.equals(infoTarga.getProp_cf());
        } else {
            Date data = infoTarga.getProp_dataNascita();
            String dataString = Helper.italianStringFromDate(data);
            esito = check.equals(dataString);
        }

        if (esito) {
            if ((toasty != null) && (toasty.getView().isShown())) {
                toasty.cancel();
            }
            toasty = Toasty.success(context, "Dati corretti");
            toasty.show();
            // false marks the unlock as not paid, so the analytics price is 0.0 and the server
            // receives paid=false.
            saveAndShowProp(false);
        } else {
            parentVC.performHapticFeedback();

            ArrayList<AlertButton> buttons = new ArrayList<>();
            buttons.add(new AlertButton("Annulla", "#333333", "#E7E7E7", new Runnable() {
                @Override
                public void run() {
                    if (parentVC.mainLayout != null) {
                        parentVC.mainLayout.removeView(parentVC.popup);
                    }
                }
            }));

            String text = "I dati che hai inserito non corrispondono a quelli presenti nei nostri archivi.";
            parentVC.showPopupAlert("Più info", text, R.drawable.error_center_x, buttons);
        }
    }

    // Attività di backend, rilasciare prop e registrare acquisto
    private void saveAndShowProp(final boolean payment) {
        parentVC.mostraLoading();
        if ((toasty != null) && (toasty.getView().isShown())) {
            toasty.cancel();
        }
        toasty = es.dmoral.toasty.Toasty.info(context, "Registro l'acquisto...");
        toasty.show();

        // Any exception here only skips the analytics event; for example, a null infoProprietario
        // on the manual-entry fallback throws inside this block and is caught.
        try {
            SharedPreferences settings = Helper.sharedPreferences(context);
            settings.getString("FirebaseToken", "");

            // The logged price is the fixed 2.99, not Play's localized price string.
            PurchaseEvent myPurchase = new PurchaseEvent()
                    .putItemPrice((payment) ? BigDecimal.valueOf(2.99) : BigDecimal.valueOf(0.0))
                    .putCurrency(Currency.getInstance("EUR"))
                    .putItemName(infoProprietario.getTitle())
                    .putItemType("Info Proprietario")
                    .putItemId(infoProprietario.getId())
                    .putCustomAttribute("Targa", infoTarga.getTarga())
                    .putSuccess(true);
            Answers.getInstance().logPurchase(myPurchase);
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONObject params = new JSONObject();
        try {
            // Sent as a JSON boolean; put only throws JSONException for invalid doubles, so the
            // catch is not reached for this value.
            params.put("paid", payment);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RSRunnable contextRunnable = new RSRunnable();
        contextRunnable.setDelegateMethods(new RSRunnable.RSRunnableDelegate() {
            @Override
            public void onSuccess(JSONObject json) {
                if ((toasty != null) && (toasty.getView().isShown())) {
                    toasty.cancel();
                }
                toasty = Toasty.success(context, "Acquisto registrato");
                toasty.show();
                parentVC.nascondiLoading();
                propHandler.run();
            }

            @Override
            public void onFailure(JSONObject json) {
                if ((toasty != null) && (toasty.getView().isShown())) {
                    toasty.cancel();
                }
                toasty = Toasty.error(context, "Impossibile registrare l'acquisto!");
                toasty.show();
                parentVC.nascondiLoading();
                propHandler.run();
            }
        });
        RSConnect.getFromRS1withInfoTargaAndParams(context, "v2/purchase.php", infoTarga, params, contextRunnable);
    }


    // INIZIO INIZIALIZZAZIONE PICKER
    private void inizializzaPickers(View mDialog, boolean ritiraPicker) {
        final FrameLayout viewPicker = (FrameLayout) mDialog.findViewById(R.id.viewPicker);
        if (ritiraPicker) {
            viewPicker.setVisibility(View.GONE);
        } else {
            viewPicker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // non fare nulla
                }
            });
            LinearLayout popupPicker = (LinearLayout) mDialog.findViewById(R.id.popupPicker);
            popupPicker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // non fare nulla
                }
            });

            final NumberPicker pickerGiorno = (NumberPicker) mDialog.findViewById(R.id.pickerGiorno);
            pickerGiorno.setDividerColor(ContextCompat.getColor(context, R.color.dark));
            pickerGiorno.setTextColor(ContextCompat.getColor(context, R.color.dark));
            // 15 scaled by screen density, for example 30 on a density-2.0 screen.
            float textSize = 15 * context.getResources().getDisplayMetrics().density;
            pickerGiorno.setTextSize(textSize);
            pickerGiorno.setTypeface(Home.openSans);
            pickerGiorno.setMinValue(1);
            // The day range is 1 to 31 for every month; no per-month limit is applied.
            pickerGiorno.setMaxValue(31);
            pickerGiorno.setWrapSelectorWheel(true);

            final NumberPicker pickerMese = (NumberPicker) mDialog.findViewById(R.id.pickerMese);
            pickerMese.setDividerColor(ContextCompat.getColor(context, R.color.dark));
            pickerMese.setTextColor(ContextCompat.getColor(context, R.color.dark));
            pickerMese.setTextSize(textSize);
            pickerMese.setTypeface(Home.openSans);
            // Month values are indexes 0 to 11 with Italian names displayed; the +1 when the date
            // is formatted turns index 2 into "03".
            pickerMese.setMinValue(0);
            pickerMese.setMaxValue(11);
            String[] months = {"Gennaio", "Febbraio", "Marzo", "Aprile", "Maggio", "Giugno", "Luglio", "Agosto", "Settembre", "Ottobre", "Novembre", "Dicembre"};
            pickerMese.setDisplayedValues(months);
            pickerMese.setWrapSelectorWheel(false);

            Calendar today = Calendar.getInstance();
            int anno = today.get(Calendar.YEAR);
            final NumberPicker pickerAnno = (NumberPicker) mDialog.findViewById(R.id.pickerAnno);
            pickerAnno.setDividerColor(ContextCompat.getColor(context, R.color.dark));
            pickerAnno.setTextColor(ContextCompat.getColor(context, R.color.dark));
            pickerAnno.setTextSize(textSize);
            pickerAnno.setTypeface(Home.openSans);
            // Years run from 1900 to 15 years before the current year; with no wrap, scrolling
            // stops at both ends.
            pickerAnno.setMinValue(1900);
            pickerAnno.setMaxValue(anno - 15);
            pickerAnno.setWrapSelectorWheel(false);
            pickerAnno.setValue(anno);

            Button annulla = (Button) mDialog.findViewById(R.id.cancel);
            annulla.setTypeface(RSActivity.openSans);
            annulla.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewPicker.setVisibility(View.GONE);
                }
            });

            final EditText editProp = (EditText) mDialog.findViewById(R.id.editProp);
            // Tapping the field hides the keyboard and shows the picker overlay instead.
            editProp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    parentVC.closeKeyboards();
                    viewPicker.setVisibility(View.VISIBLE);
                }
            });

            Button settaPicker = (Button) mDialog.findViewById(R.id.settaPicker);
            settaPicker.setTypeface(RSActivity.openSans);
            settaPicker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // %02d pads to two digits: day 5 becomes "05", month index 2 becomes "03", and
                    // year 1980 gives "05/03/1980", the same format checkBirthDate compares
                    // against.
                    String giorno = String.format(Locale.ITALIAN, "%02d", pickerGiorno.getValue());
                    String mese = String.format(Locale.ITALIAN, "%02d", pickerMese.getValue() + 1);
                    String anno = pickerAnno.getValue() + "";
                    String dataFinale = giorno + "/" + mese + "/" + anno;
                    editProp.setText(dataFinale);
                    viewPicker.setVisibility(View.GONE);
                }
            });
        }
    }
    // FINE INIZIALIZZAZIONE PICKER

    // In App Purchase
    private void getPurchases() {
        try {
            Bundle ownedItems = mService.getPurchases(3, parentVC.getPackageName(), "inapp", null);

            int response = ownedItems.getInt("RESPONSE_CODE");
            if (response == 0) {
                ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                String continuationToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");

                if ((purchaseDataList != null) && (signatureList != null) && (ownedSkus != null)) {
                    for (int i = 0; i < purchaseDataList.size(); ++i) {
                        String purchaseData = purchaseDataList.get(i);
                        String sku = ownedSkus.get(i);
                        JSONObject object = new JSONObject(purchaseData);
                        String purchaseToken = object.getString("purchaseToken");

                        // prima consuma
                        int esito = mService.consumePurchase(3, parentVC.getPackageName(), purchaseToken);

                        // qua hai l'acquisto, dare accesso
                        if ((esito == 0)) {
                            if (sku.contains("single_access")) {
                                SharedPreferences.Editor editor = Helper.sharedPreferences(context).edit();
                                editor.putBoolean("it.renravia.veicolo.singleAccess" + infoTarga.getTarga(), true);
                                editor.apply();

                                Log.e("Purchase", "Hai ottenuto un " + sku);
                            }
                        }
                    }
                }

                if (continuationToken != null) {
                    // con un continuation token richiama getPurchases
                    getPurchases();
                }
            }
        } catch (RemoteException | JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unbinds only while connected; after onServiceDisconnected has nulled mService, neither
     * unbind nor stopService is called.
     */
    public void stopPurchaseService() {
        if (mService != null) {
            parentVC.unbindService(mServiceConn);
            Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            serviceIntent.setPackage("com.android.vending");
            parentVC.stopService(serviceIntent);
        }
    }

    /**
     * Handles only request code 1001. Without a data Intent, or with a result other than RESULT_OK
     * (for example, the user cancelled), a failure toast is shown. On success the product id and
     * token are parsed from INAPP_PURCHASE_DATA, and the purchase is consumed before the paid
     * unlock is recorded.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001) {
            String purchaseData = "";
            int responseCode = 0;
            String dataSignature = "";

            if (data != null) {
                responseCode = data.getIntExtra("RESPONSE_CODE", 0);
                purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

                if (resultCode == Activity.RESULT_OK) {
                    String sku = "";
                    String purchaseToken = "";
                    try {
                        // If parsing fails, sku stays empty, so the later "single_access" check
                        // does not pass and no unlock happens.
                        JSONObject object = new JSONObject(purchaseData);
                        sku = object.getString("productId");
                        purchaseToken = object.getString("purchaseToken");
                        Log.e("Purchase", "Hai ottenuto un " + sku);
                    } catch (JSONException e) {
                        Log.e("Purchase", "Failed to parse purchase the item.");
                        e.printStackTrace();
                    }

                    final String finalToken = purchaseToken;
                    final String finalSku = sku;

                    // The Handler uses the calling thread's looper; activity results are delivered
                    // on the main thread, so the delayed runnable runs there, 500 ms later.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // prima consuma
                            int esito = 0;
                            try {
                                esito = mService.consumePurchase(3, parentVC.getPackageName(), finalToken);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }

                            // qua hai l'acquisto, dare accesso
                            if ((esito == 0)) {
                                // Only a successfully consumed single-access purchase triggers the
                                // paid path, saveAndShowProp(true).
                                if (finalSku.contains("single_access")) {
                                    if ((toasty != null) && (toasty.getView().isShown())) {
                                        toasty.cancel();
                                    }
                                    toasty = Toasty.success(context, "Pagamento ricevuto");
                                    toasty.show();
                                    parentVC.nascondiLoading();
                                    saveAndShowProp(true);
                                }
                            }

                        }
                    }, 500);
                } else {
                    parentVC.nascondiLoading();
                    if ((toasty != null) && (toasty.getView().isShown())) {
                        toasty.cancel();
                    }
                    toasty = Toasty.error(context, "Pagamento non riuscito!");
                    toasty.show();
                }
            } else {
                parentVC.nascondiLoading();
                if ((toasty != null) && (toasty.getView().isShown())) {
                    toasty.cancel();
                }
                toasty = Toasty.error(context, "Pagamento non riuscito!");
                toasty.show();
            }
        }
    }

}
