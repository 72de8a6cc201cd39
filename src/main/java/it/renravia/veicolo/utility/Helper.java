package it.renravia.veicolo.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.format.DateUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.renravia.veicolo.R;
import it.renravia.veicolo.RSActivity;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers shared by the whole app: preferences, connectivity, alerts, JSON, dates,
 * formatting and hashing.
 */
public class Helper {

    // Dates saved in JSON (InfoTarga, RS1, old history texts): second precision with the offset,
    // so a value written and read back is the same instant.
    private static final String APPLE_FORMAT = "yyyy-MM-dd HH:mm:ss Z";
    private static final String ITALIAN_FORMAT = "dd/MM/yyyy";

    /* *************
     * PREFERENCES *
     * *************
     */

    /**
     * The one preferences file of the app (the file of the default preferences).
     */
    public static SharedPreferences sharedPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /**
     * False when the key is missing. The migration rewrites every preference as a string, so
     * "true" counts as true as well.
     */
    public static boolean getBooleanValueFromSharedPrefs(Context context, String key) {
        Object value = sharedPreferences(context).getAll().get(key);
        return (value instanceof Boolean) ? (Boolean) value : Boolean.parseBoolean(String.valueOf(value));
    }

    /**
     * Only the paid edition has this package name.
     */
    public static boolean isPlus(Context context) {
        return context.getPackageName().equals("it.renravia.veicolo_plus");
    }

    public static boolean isConnectionWorking(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = (cm == null) ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /* ********
     * ALERTS *
     * ********
     */

    /**
     * Builds the alert view (root id popup) with one button per AlertButton. The caller adds it to
     * its layout. A tap detaches the alert from its parent, then runs the button's action.
     */
    public static View createAlert(Context context, String title, String message, int imageId, ArrayList<AlertButton> buttons) {
        final View alert = LayoutInflater.from(context).inflate(R.layout.alert, null);
        ((ImageView) alert.findViewById(R.id.alertImage)).setImageResource(imageId);
        TextView titleView = alert.findViewById(R.id.alertTitle);
        titleView.setText(title);
        titleView.setTypeface(RSActivity.openSans);
        TextView messageView = alert.findViewById(R.id.alertMessage);
        messageView.setText(message);
        messageView.setTypeface(RSActivity.openSansLight);
        LinearLayout container = alert.findViewById(R.id.alertButtons);
        int margin = (int) (6 * context.getResources().getDisplayMetrics().density);
        for (final AlertButton alertButton : buttons) {
            Button button = new Button(context);
            button.setText(alertButton.title);
            button.setAllCaps(false);
            button.setTypeface(RSActivity.openSans);
            button.setTextColor(Color.parseColor(alertButton.textColor));
            button.setBackgroundColor(Color.parseColor(alertButton.backgroundColor));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (alert.getParent() instanceof ViewGroup) {
                        ((ViewGroup) alert.getParent()).removeView(alert);
                    }
                    if (alertButton.action != null) {
                        alertButton.action.run();
                    }
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, margin, 0, 0);
            container.addView(button, params);
        }
        return alert;
    }

    /* ******
     * JSON *
     * ******
     */

    /**
     * The value as stored (no conversion), or orElse when the dictionary is null or the key is
     * missing or JSON null.
     */
    public static Object valueForKeyDictOrElse(String key, JSONObject dict, Object orElse) {
        if (dict == null || dict.isNull(key)) {
            return orElse;
        }
        return dict.opt(key);
    }

    /**
     * A value ready for JSON: null gives orElse and a Date gives its Apple string, which
     * dateFromAppleString reads back.
     */
    public static Object securedValueOfVariableOrElse(Object value, Object orElse) {
        if (value == null) {
            return orElse;
        }
        return (value instanceof Date) ? appleStringFromDate((Date) value) : value;
    }

    /**
     * Null when the text is not a JSON object.
     */
    public static JSONObject dictionaryFromJSON(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    public static String JSONFromDictionary(JSONObject dict) {
        return dict.toString();
    }

    /**
     * Copies the keys of other into dict (other wins on equal keys) and returns dict.
     */
    public static JSONObject joinDictionaryWithDictionary(JSONObject dict, JSONObject other) {
        if (other != null) {
            Iterator<String> keys = other.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    dict.put(key, other.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return dict;
    }

    /* *******
     * DATES *
     * *******
     */

    private static String format(Date date, String pattern, Locale locale) {
        return (date == null) ? "" : new SimpleDateFormat(pattern, locale).format(date);
    }

    /**
     * Tries each pattern in turn; null when none matches.
     */
    private static Date parse(String text, String... patterns) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(text);
            } catch (ParseException e) {
                // next pattern
            }
        }
        return null;
    }

    /**
     * E.g. "2024-03-05 14:30:00 +0100".
     */
    public static String appleStringFromDate(Date date) {
        return format(date, APPLE_FORMAT, Locale.US);
    }

    /**
     * Null for "", "n/d" or any text that is not an Apple string.
     */
    public static Date dateFromAppleString(String text) {
        return parse(text, APPLE_FORMAT);
    }

    /**
     * UTC, second precision, e.g. "2024-03-05T13:30:00Z". It does not change with the time zone
     * or a JSON round trip, so it can identify a record.
     */
    public static String isoStringFromDate(Date date) {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        return (date == null) ? "" : iso.format(date);
    }

    /**
     * "GG/MM/AAAA", as the user types a birth date, e.g. "05/03/2024".
     */
    public static String italianStringFromDate(Date date) {
        return format(date, ITALIAN_FORMAT, Locale.ITALIAN);
    }

    public static Date dateFromItalianString(String text) {
        return parse(text, ITALIAN_FORMAT);
    }

    /**
     * Dates of the old history table, e.g. "05/03/2024 14:30:00" or "05/03/2024 14:30".
     */
    public static Date dateFromOldRicerche(String text) {
        return parse(text, "dd/MM/yyyy HH:mm:ss", "dd/MM/yyyy HH:mm");
    }

    /**
     * One label per day, e.g. "5 marzo 2024"; "" for null.
     */
    public static String prettyStringFromDate(Date date) {
        return format(date, "d MMMM yyyy", Locale.ITALIAN);
    }

    public static String hourMinuteStringFromDate(Date date) {
        return format(date, "HH:mm", Locale.ITALIAN);
    }

    public static String formatDateWithFormat(Date date, String pattern) {
        return format(date, pattern, Locale.ITALIAN);
    }

    private static long startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Whole calendar days from "from" to "to", negative when "to" is earlier.
     */
    public static int daysBetweenDates(Date from, Date to) {
        return (int) Math.round((startOfDay(to) - startOfDay(from)) / (double) DateUtils.DAY_IN_MILLIS);
    }

    /**
     * "Oggi" when "to" is the same day as "from", "Past" when it is an earlier day, otherwise the
     * time left, e.g. "1 giorno", "12 giorni", "3 mesi", "2 anni".
     */
    public static String dateDifferenceBetweenDates(Date from, Date to) {
        int days = daysBetweenDates(from, to);
        if (days < 0) {
            return "Past";
        }
        if (days == 0) {
            return "Oggi";
        }
        if (days < 30) {
            return days + (days == 1 ? " giorno" : " giorni");
        }
        if (days < 365) {
            int months = days / 30;
            return months + (months == 1 ? " mese" : " mesi");
        }
        int years = days / 365;
        return years + (years == 1 ? " anno" : " anni");
    }

    public static int secondsFrom1970() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /* ************
     * FORMATTING *
     * ************
     */

    private static boolean isEmptyValue(Object value) {
        return value == null || value.toString().isEmpty() || value.toString().equals("n/d");
    }

    /**
     * A Date gives its pretty string; null, "" and "n/d" give orElse; anything else is returned.
     */
    public static Object prettyValueOfVariableOrElse(Object value, Object orElse) {
        if (value instanceof Date) {
            return prettyStringFromDate((Date) value);
        }
        return isEmptyValue(value) ? orElse : value;
    }

    /**
     * A number with Italian grouping and its unit, e.g. "1598" and "cc" give "1.598 cc". Text that
     * is not a number is kept as it is.
     */
    public static Object prettyNumberOfVariableOrElseWithUM(Object value, Object orElse, String um) {
        if (isEmptyValue(value)) {
            return orElse;
        }
        String text = value.toString().trim();
        try {
            text = NumberFormat.getInstance(Locale.ITALIAN).format(Double.parseDouble(text.replace(",", ".")));
        } catch (NumberFormatException e) {
            // not a number, shown as it is
        }
        return (um == null || um.isEmpty()) ? text : text + " " + um;
    }

    /**
     * An amount in euro, e.g. "1234.5" gives "1.234,50 €". Text that is not a number is kept.
     */
    public static Object prettyPriceOfVariableOrElse(Object value, Object orElse) {
        if (isEmptyValue(value)) {
            return orElse;
        }
        try {
            return String.format(Locale.ITALIAN, "%,.2f €", Double.parseDouble(value.toString().trim().replace(",", ".")));
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /**
     * A province sigla stays upper case ("RM"); a name gets capital initials ("Roma").
     */
    public static String provinciaForStringOrElse(String provincia, String orElse) {
        if (isEmptyValue(provincia)) {
            return orElse;
        }
        String text = provincia.trim();
        if (text.length() <= 2) {
            return text.toUpperCase(Locale.ITALIAN);
        }
        StringBuilder result = new StringBuilder();
        for (String word : text.toLowerCase(Locale.ITALIAN).split(" ")) {
            if (!word.isEmpty()) {
                result.append(result.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
        }
        return result.toString();
    }

    /**
     * Upper case, letters and digits only: "ab 123-cd" gives "AB123CD". Null gives "".
     */
    public static String targaPulita(String targa) {
        return (targa == null) ? "" : targa.toUpperCase(Locale.ITALIAN).replaceAll("[^A-Z0-9]", "");
    }

    /* *********
     * STRINGS *
     * *********
     */

    /**
     * The text before the first "end", or the whole text without it.
     */
    public static String cutStringToSubstring(String text, String end) {
        int index = text.indexOf(end);
        return (index < 0) ? text : text.substring(0, index);
    }

    /**
     * The text between the first "start" and the next "end": "a (b)" with " (" and ")" gives "b".
     * "" without "start"; up to the end of the text without "end".
     */
    public static String cutStringFromSubstringtoSubstring(String text, String start, String end) {
        int from = text.indexOf(start);
        if (from < 0) {
            return "";
        }
        from += start.length();
        int to = text.indexOf(end, from);
        return (to < 0) ? text.substring(from) : text.substring(from, to);
    }

    /* ********
     * CRYPTO *
     * ********
     */

    /**
     * UTF-8 bytes in Base64 with DEFAULT flags, so the result has line breaks.
     */
    public static String base64Encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
    }

    /**
     * Bytes that are not UTF-8 turn into U+FFFD; text that is not Base64 gives "".
     */
    public static String base64Decode(String text) {
        try {
            return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException | NullPointerException e) {
            return "";
        }
    }

    private static String hash(String algorithm, String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lowercase hex of the UTF-8 text.
     */
    public static String SHA256(String text) {
        return hash("SHA-256", text);
    }

    /**
     * Lowercase hex of the UTF-8 text.
     */
    public static String MD5(String text) {
        return hash("MD5", text);
    }
}
