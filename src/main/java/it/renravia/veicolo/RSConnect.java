/*
 * Registers the device's push token with the RS1 server and signs later RS1 requests with it.
 * manageFCMToken saves the token and calls registraToken, which posts it with the previous token
 * and a SHA-256 signature; a returned secret is stored per token, and verifyTokenAndSecret then
 * sets the connected flag and shows a toast. All state is static and shared (context, HTTP client,
 * first-registration status, retry counter), so init or checkIsInitialised must run first. A
 * connectivity receiver repeats registration when the network returns, and
 * getFromRS1withInfoTargaAndParams posts signed JSON to any RS1 path, reporting through an
 * RSRunnable.
 */
package it.renravia.veicolo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import es.dmoral.toasty.Toasty;

import it.renravia.veicolo.utility.Helper;
import it.renravia.veicolo.utility.InfoTarga;
import it.renravia.veicolo.utility.RSRunnable;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("DanglingJavadoc")
public class RSConnect
{
    /**
     * Context captured by init; toasts, preference access in saveNetworkStatus and
     * verifyTokenAndSecret, the device-identifier lookup and receiver removal all use it, and
     * checkIsInitialised treats null as not yet initialised.
     */
    private static Context context;
    /**
     * Shared asynchronous client, created in init and replaced by each
     * getFromRS1withInfoTargaAndParams call, so registraToken posts and cancels on whichever
     * client was set last.
     */
    private static AsyncHttpClient httpManager;
    private static PersistentCookieStore cookieStore;
    private static ConnectivityChangeReceiver connectivityChangeListener;
    private static Toast toasty;
    /**
     * FCMStatus records the first registration outcome: 0 while it is pending, 1 after a success,
     * -1 after a failure, and every handler changes it only while it is still 0. connectionTrials
     * counts immediate retries of the current registration and returns to 0 on success or when
     * retrying gives up.
     */
    private static int FCMStatus, connectionTrials;
    private static final String TAG = "RSConnect";

    /**
     * Receives connectivity broadcasts once init has registered it: with a working connection it
     * re-runs registration through checkNetwork, otherwise it reports the outage.
     */
    public static class ConnectivityChangeReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Controlla che ci sia la connessione
            if(Helper.isConnectionWorking(context))
            {
                RSConnect.checkNetwork(context);
            }
            else
            {
                JSONObject info = new JSONObject();
                try
                {
                    // Here true means the internet is down, so manageError picks the no-connection
                    // message rather than the server one.
                    info.put("internet",true);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                RSConnect.manageError(info);
            }
        }
    }

    /* ******************
     * INIZIALIZZAZIONE *
     * ******************
     */

    public static void init(Context baseContext)
    {
        // Resets all shared state; checkIsInitialised calls this only while no context is stored,
        // so its callers initialise just once while the class stays loaded.
        context = baseContext;
        FCMStatus = 0;
        connectionTrials = 0;
        httpManager = new AsyncHttpClient();
        cookieStore = new PersistentCookieStore(context);
        // Cookies persisted from an earlier run are dropped so each session starts without server
        // cookies.
        cookieStore.clear();
        httpManager.setCookieStore(cookieStore);
        // Timeout is 20 × 1000 = 20000 ms.
        httpManager.setTimeout(20 * 1000);
        // Aggiunge un listener per la connessione
        connectivityChangeListener = new ConnectivityChangeReceiver();
        // From here on every connectivity change reaches ConnectivityChangeReceiver until
        // removeConnectivityListener unregisters it.
        context.registerReceiver(connectivityChangeListener, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void checkIsInitialised(Context context)
    {
        // A stored context is the marker that init has already run.
        if(RSConnect.context == null)
        {
            RSConnect.init(context);
        }
    }

    /**
     * Chooses the reconnection action from FCMStatus: nothing while the first registration is
     * pending, a full manageFCMToken run (including the UUID conversion check) after a failure,
     * otherwise a re-registration of the stored token.
     */
    private static void checkNetwork(final Context context)
    {
        if(FCMStatus == 0) {
            return; } // Non è ancora partita la richiesta iniziale
        if(FCMStatus == -1)
        {
            // C'è stato un errore
            manageFCMToken(context,RSConnect.getRS1Token(context));
            return;
        }
        String token = getRS1Token(context);
        // Passing the same token as new and previous makes the signature use the secret saved for
        // this token at its last registration.
        registraToken(context,token,token);
    }

    /* ********************************
     * IMPOSTA STATO DI CONNESSIONE *
     * ********************************
     */

    private static void saveNetworkStatus(boolean isConnected)
    {
        // Writes the flag under two keys; isRS1Connected reads the k_RS1 one. apply() updates the
        // in-memory preferences at once and writes to disk later.
        SharedPreferences.Editor editor = Helper.sharedPreferences(context).edit();
        editor.putBoolean("RSConnect_isConnected",isConnected);
        editor.putBoolean("k_RS1_isConnected",isConnected);
        editor.apply();
    }

    /* *****
     * FCM *
     * *****
     */

    private static void registraToken(final Context context, final String token, final String oldToken)
    {
        // The info toast is shown before the token check, so an empty token leaves it on screen
        // and sends nothing.
        mostraNotifica("Verifico connessione...", "BannerStyleInfo", false);
        if((token == null) || (token.length() == 0))
        {
            return; // Interrompo
        }
        // The connected flag stays false until verifyTokenAndSecret accepts a token and secret
        // after a successful reply.
        saveNetworkStatus(false);
        // Drops any request still in flight on the current client, including an earlier
        // registration attempt, before posting this one.
        httpManager.cancelAllRequests(true);
        // The base URL is concatenated directly, so it must end with a slash for the path to join
        // correctly.
        String url = String.format(Locale.ITALIAN,"%sv2/register.php",getRS1Url(context));
        int now = Helper.secondsFrom1970();
        // The signature uses oldToken with oldToken's stored secret; right after conversion that
        // is the UUID token, whose secret has been removed, so the secret part is empty.
        String secure = signatureForTokenAtTime(context, oldToken, now);
        RequestParams params = new RequestParams();
        params.put("token"      , token);
        params.put("previously" , oldToken);
        params.put("now"        , now); // in secondi
        params.put("secure"     , secure);
        httpManager.post(context, url, params, new JsonHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                // Only the first outcome sets FCMStatus; a later success leaves an earlier -1 in
                // place, so checkNetwork keeps taking the manageFCMToken path.
                if(FCMStatus == 0) { FCMStatus = 1; }
                connectionTrials = 0;
                // Modifica i settings se l'oldToken comincia con UUID (ordine importante)
                if(oldToken.contains("UUID-"))
                {
                    // A successful reply to a UUID-based registration marks the conversion done,
                    // so manageFCMToken stops clearing secrets and stops sending the UUID token.
                    SharedPreferences.Editor editor = Helper.sharedPreferences(context).edit();
                    editor.putBoolean("isFCM-RS1Converted", true);
                    editor.apply();
                }
                /*
                 * SalvaSecret
                 */
                if((response != null) && response.has("secret"))
                {
                    String secret = "";
                    try {
                        secret = response.getString("secret");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Salva token
                    SharedPreferences.Editor editor;
                    editor = Helper.sharedPreferences(context).edit();
                    // The secret is keyed by the new token, so a later registration passing this
                    // token as oldToken, or a getFromRS1 call signing with the current token,
                    // finds it.
                    String key = "rs1_secret" + token;
                    String value = encode(secret);
                    editor.putString(key,value);
                    editor.apply();
                }
                /*
                 * Controlla se c'è un token e un secret
                 */
                verifyTokenAndSecret();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response)
            {
                if(FCMStatus == 0) { FCMStatus = 1; }
                connectionTrials = 0;
                // Modifico i settings se l'oldToken comincia con UUID (ordine importante)
                if(oldToken.contains("UUID-"))
                {
                    SharedPreferences.Editor editor = Helper.sharedPreferences(context).edit();
                    editor.putBoolean("isFCM-RS1Converted", true);
                    editor.apply();
                }
                /*
                 * SalvaSecret
                 */
                if((response != null) && response.length() > 0)
                {
                    // Every element that is an object with a secret writes the same key, so with
                    // several the last one wins; other elements and read errors are skipped.
                    for(int i = 0; i<response.length(); i++)
                    {
                        try
                        {
                            Object json = response.get(i);
                            if((json instanceof JSONObject) && ((JSONObject)json).has("secret"))
                            {
                                String secret =  ((JSONObject)json).getString("secret");
                                // Salva token
                                SharedPreferences.Editor editor;
                                editor = Helper.sharedPreferences(context).edit();
                                String key = "rs1_secret" + token;
                                String value = encode(secret);
                                editor.putString(key,value);
                                editor.apply();
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                /*
                 * Controlla se c'è un token e un secret
                 */
                verifyTokenAndSecret();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                /*
                 * Problema con la connessione
                 */
                if((statusCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT) || (statusCode == -1005))
                {
                    // Status 408 or -1005 is retried at once while connectionTrials is below 3:
                    // the counter goes 0→1→2→3 over three retries, so at most four attempts are
                    // made before the error is shown.
                    if(connectionTrials < 3)
                    {
                        // Ritenta subito
                        connectionTrials += 1;
                        registraToken(context, token, oldToken);
                    }
                    else
                    {
                        // Si è superato il limite di ritentativi
                        if(FCMStatus == 0) { FCMStatus = -1; }
                        connectionTrials = 0;
                        JSONObject info = new JSONObject();
                        try
                        {
                            // false selects the server-problem message in manageError, even though
                            // the cause here is repeated timeouts.
                            info.put("internet",false);
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        manageError(info);
                    }
                }
                else
                {
                    // Nessun controllo
                    if(FCMStatus == 0) { FCMStatus = -1; }
                    // Any other failure code is not retried: the counter resets and the
                    // server-problem message is shown at once.
                    connectionTrials = 0;
                    JSONObject info = new JSONObject();
                    try
                    {
                        info.put("internet",false);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    manageError(info);
                }
            }

            // Same handling as the text-failure callback, for error replies whose body parses as
            // JSON.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
            {
                /*
                  * Problema con la connessione
                  */
                if((statusCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT) || (statusCode == -1005))
                {
                    if(connectionTrials < 3)
                    {
                        // Ritenta subito
                        connectionTrials += 1;
                        registraToken(context, token, oldToken);
                    }
                    else
                    {
                        // Si è superato il limite di ritentativi
                        if(FCMStatus == 0) { FCMStatus = -1; }
                        connectionTrials = 0;
                        JSONObject info = new JSONObject();
                        try
                        {
                            info.put("internet",false);
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        manageError(info);
                    }
                }
                else
                {
                    // Nessun controllo
                    if(FCMStatus == 0) { FCMStatus = -1; }
                    connectionTrials = 0;
                    JSONObject info = new JSONObject();
                    try
                    {
                        info.put("internet",false);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    manageError(info);
                }
            }

            @Override
            public boolean getUseSynchronousMode() {
                // False keeps callback delivery asynchronous rather than on the request's own
                // thread.
                return false;
            }

        });
    }

    /**
     * Re-reads the stored token and its secret and accepts the registration only when both are
     * non-null, non-empty, not the literal "null" used as the preferences default, and free of
     * U+FFFD, the Unicode replacement character; anything else is reported as a server problem.
     */
    private static void verifyTokenAndSecret()
    {
        String token = getRS1Token(context);
        String secret = getRS1Secret(context,token);

        if( (token != null) && !token.equals("null")  && !token.contains("\uFFFD") && token.length() > 0 &&
            (secret != null) && !secret.equals("null") && !secret.contains("\uFFFD") && secret.length() > 0)
        {
            // la connessione è stata registrata correttamente
            saveNetworkStatus(true);
            mostraNotifica("Connessione riuscita!", "BannerStyleSuccess", true);
        }
        else
        {
            // Problema
            JSONObject info = new JSONObject();
            try
            {
                info.put("internet",false);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            manageError(info);
        }
    }

    private static void manageError(JSONObject info)
    {
        // Crea il messaggio
        boolean isInternetDown = false;
        try
        {
            // A missing or non-boolean "internet" leaves isInternetDown false, so the server
            // message is the fallback.
            isInternetDown = info.getBoolean("internet");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String message = isInternetDown ? "Non c'è connessione internet!" : "C'è un problema con i nostri server!";
        // Carica la notifica
        saveNetworkStatus(false);
        // Every error marks the connection down before the red toast appears.
        mostraNotifica(message, "BannerStyleDanger", false);
    }

    /**
     * Posts the work to the main looper so network callbacks and the receiver can both call this,
     * since a toast needs a Looper thread.
     */
    private static void mostraNotifica(final String message, final String stile, final boolean showsNextView)
    {
        new android.os.Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                // A toast still on screen is cancelled so only the newest message shows.
                if((toasty != null) && toasty.getView().isShown())
                { toasty.cancel(); }
                switch (stile)
                {
                    case "BannerStyleDanger":
                        toasty = Toasty.error(context,message);
                    break;
                    case "BannerStyleSuccess":
                        toasty = Toasty.success(context,message);
                    break;
                    case "BannerStyleInfo":
                        toasty = Toasty.info(context,message);
                    break;
                    default:
                        // Unknown styles fall back to the info style.
                        toasty = Toasty.info(context,message);
                }
                toasty.show();
            }
        });
    }

    /**
     * Entry point for a new push token: the stored token becomes the previous one, the new token
     * is saved, and registraToken sends both; a null or empty token does nothing.
     */
    public static void manageFCMToken(Context context, String newToken)
    {
        if((newToken == null) || (newToken.length() == 0))
        {
            return; // Interrompo
        }
        // Trovo il secondo parametro (oldToken), mi serve per si è aggiornato il sistema FCM
        String oldToken = getRS1Token(context);
        // A missing or unreadable stored token becomes an empty previous token.
        if((oldToken == null) || oldToken.equals("null")  || oldToken.contains("\uFFFD")) { oldToken = "";}
        // Controlla se è stato fatto il FCM-RS convert
        SharedPreferences settings;
        settings = Helper.sharedPreferences(context);
        boolean fcmConverted = Helper.getBooleanValueFromSharedPrefs(context,"isFCM-RS1Converted");
        // Until a UUID-based registration succeeds, every preference key containing rs1_secret is
        // removed and the previous token becomes the UUID- prefixed device identifier.
        if(!fcmConverted)
        {
            // Esegue il FCMConvert
            // Cancella il secret dal vecchio token
            for (String key : settings.getAll().keySet())
            {
                if(key.contains("rs1_secret"))
                {
                    SharedPreferences.Editor editor = settings.edit();
                    editor.remove(key);
                    editor.apply();
                }
            }
            // Passa il token UUID
            oldToken = "UUID-" + getUUID();
        }
        // Salva il token in memoria
        SharedPreferences.Editor editor = settings.edit();
        // Saved base64-encoded before the request, so verifyTokenAndSecret and a later
        // checkNetwork read this token.
        String value = encode(newToken);
        editor.putString("rs1_token",value);
        editor.apply();
        // Manda la richiesta al server
        registraToken(context,newToken,oldToken);
    }

    /**
     * Reads the flag written by saveNetworkStatus; it is false while a registration is in flight
     * and after any error.
     */
    public static boolean isRS1Connected(Context context)
    {
        return Helper.getBooleanValueFromSharedPrefs(context,"k_RS1_isConnected");
    }

    /* ******************
     * RS1 MANAGER *
     * ******************
     */


    private static String getRS1Secret(Context context, String token)
    {
        SharedPreferences sharedPreferences = Helper.sharedPreferences(context);
        // Secrets are stored per token under rs1_secret followed by the token, base64-encoded by
        // registraToken.
        String key = "rs1_secret" + token;
        String enc = sharedPreferences.getString(key,"null");
        return decode(enc);
    }

    /**
     * The RS1 address: the "rs1_url" setting, or the production server when it is not set.
     */
    static String getRS1Url(Context context)
    {
        return Helper.sharedPreferences(context).getString("rs1_url","https://api.service.example/");
    }

    /**
     * Returns the token saved by manageFCMToken under rs1_token; callers screen the decoded result
     * for null, "null" and U+FFFD.
     */
    static String getRS1Token(Context context)
    {
        SharedPreferences sharedPreferences = Helper.sharedPreferences(context);
        String enc = sharedPreferences.getString("rs1_token","null");
        return decode(enc);
    }

    /**
     * Hashes token, secret and time joined by dashes with Helper.SHA256; a missing or unreadable
     * secret becomes empty, so token "t" at time 1700 with no secret hashes "t--1700".
     */
    static String signatureForTokenAtTime(Context context, String token, long time)
    {
        String secret = getRS1Secret(context,token);
        if((secret == null) || secret.equals("null")  || secret.contains("\uFFFD")) { secret = "";}
        return Helper.SHA256(token + "-" + secret + "-" + time);
    }

    /* *****************************
     * COMUNICA CON I SERVER RS1 *
     * *****************************
     */

    public static void getFromRS1withInfoTarga(final Context context, String suffix, InfoTarga infoTarga, final RSRunnable responseHandler)
    {
        // Same call with no extra body fields.
        getFromRS1withInfoTargaAndParams(context,suffix,infoTarga,new JSONObject() ,responseHandler);
    }

    public static void getFromRS1withInfoTargaAndParams(final Context context, String suffix, InfoTarga infoTarga, JSONObject params, final RSRunnable responseHandler)
    {
        // A null infoTarga is replaced by one for the RSService_Altro service, so jit is always
        // sent.
        if(infoTarga == null) { infoTarga = InfoTarga.initWithServiceType(InfoTarga.RSServiceType.RSService_Altro); }
        // Every call replaces the shared client with a fresh one and clears cookies; later
        // registrations also post through this client.
        httpManager = new AsyncHttpClient();
        cookieStore = new PersistentCookieStore(context);
        cookieStore.clear();
        httpManager.setCookieStore(cookieStore);
        httpManager.setTimeout(20 * 1000);
        // The suffix is appended to the base URL unchanged.
        String url = String.format(Locale.ITALIAN,"%s%s",getRS1Url(context),suffix);
        String token = getRS1Token(context);
        long now = Helper.secondsFrom1970();
        // Unlike registration, this signs with the current token and its own secret.
        String secure = RSConnect.signatureForTokenAtTime(context,token,now);
        JSONObject jDict = new JSONObject();
        try
        {
            // jit carries the base64 of infoTarga's JSON with line breaks removed, so the value
            // stays on one line.
            jDict.put("jit"         , Helper.base64Encode(infoTarga.jsonString()).replace("\n",""));
            jDict.put("token"       , token);
            // now is sent as a string here, while registration sends it as a number.
            jDict.put("now"         , String.valueOf(now)); // in secondi
            jDict.put("secure"      , secure);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // Caller params are merged with the signed fields by Helper.joinDictionaryWithDictionary.
        jDict = Helper.joinDictionaryWithDictionary(jDict,params);
        StringEntity entity;
        try
        {
            entity = new StringEntity(Helper.JSONFromDictionary(jDict));
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            // On an encoding failure the request is still posted, with no body.
            entity = null;
        }
        // The body goes out as application/json, unlike registration, which sends form parameters.
        httpManager.post(context, url, entity, "application/json", new JsonHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject json)
            {
                // Object replies reach the caller unchanged with success set.
                responseHandler.setJsonResponse(json);
                responseHandler.setSuccess(true);
                responseHandler.run();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray jsonArray)
            {
                try
                {
                    // Array replies are wrapped as {"result": [...]} so the handler always gets a
                    // JSONObject; if wrapping fails the handler is not run.
                    JSONObject json = new JSONObject("{\"result\": " + jsonArray +"}");
                    responseHandler.setJsonResponse(json);
                    responseHandler.setSuccess(true);
                    responseHandler.run();
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                /*
                  * Problema con la connessione
                  */
                try
                {
                    JSONObject json = new JSONObject();
                    // String.valueOf turns a null body into the text "null", so error always holds
                    // a string.
                    json.put("error", String.valueOf(responseString));
                    responseHandler.setJsonResponse(json);
                    responseHandler.setSuccess(false);
                    responseHandler.run();
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject json)
            {
                /*
                 * Problema con la connessione
                 */
                responseHandler.setJsonResponse(json);
                // The parsed error body is passed as is; callers tell it apart from a success
                // reply by the success flag.
                responseHandler.setSuccess(false);
                responseHandler.run();
            }

        });
    }

    /* ***************
     * UTILITY TOKEN *
     * ***************
     */

    @SuppressLint("HardwareIds")
    private static String getUUID()
    {
        String uuid;
        // Controlla se esiste un valore salvato nei settings
        String key = "incoding";
        SharedPreferences settings = Helper.sharedPreferences(context);
        // A value stored under "incoding" is decoded and used in place of the device identifier.
        String value = settings.getString(key,"null");
        if((value == null) || value.equals("null"))
        {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without READ_PHONE_STATE the method returns null instead of reading the identifier.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED)
            {
                return null;
            }
            // Ritorna l'imei
            uuid = tm.getDeviceId();
        }
        else
        {
            uuid = decode(value);
        }
        return uuid;
    }

    /* **************
     * CRYPTO STUFF *
     * **************
     */

    private static String encode(String message)
    {
        // Base64
        return Helper.base64Encode(message);
    }

    private static String decode(String message)
    {
        // Base64
        return Helper.base64Decode(message);
    }

    private static String xorWithKey(String input, String key)
    {
        byte[] keyBytes = key.getBytes();
        byte[] inputBytes = input.getBytes();
        byte[] outputBytes = new byte[inputBytes.length];
        for (int i = 0; i < inputBytes.length; i++) {
            byte in = inputBytes[i];
            byte k = keyBytes[i % keyBytes.length];
            outputBytes[i] = (byte)(in ^ k);
        }
        return new String(outputBytes);
    }

    /**
     * Unregisters the receiver set up by init; the RuntimeException is caught because
     * unregistering a receiver that is not registered, for example on a second call, throws
     * IllegalArgumentException.
     */
    static void removeConnectivityListener()
    {
        if(connectivityChangeListener != null)
        {
            try
            {
                context.unregisterReceiver(connectivityChangeListener);
            }
            catch (RuntimeException e)
            {
                e.printStackTrace();
            }
        }
    }

}
