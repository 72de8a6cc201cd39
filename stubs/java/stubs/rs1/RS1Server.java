// Stand-in for RS1, the app's own server (v2/register.php, request.php, is_purchased.php,
// purchase.php and the download endpoint download.php), and for the public vehicle registry whose
// pages RS1 sends the app to ("registro/consulta", some sections behind the captcha
// "registro/captcha.png"). One JDK HTTP server on 127.0.0.1; its vehicles come from
// rs1/veicoli.json on the class path. Every answer is computed from the request and that data.
package stubs.rs1;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every path reaches handle through one context, run on daemon threads. register.php gives a token
 * its secret once the previous token is signed, and the other /v2/ calls need a SHA-256 signature
 * over token, secret and "now". download leads the app through the registry one section group at a
 * time: each answer either ends with the filled infoTarga or names the next call, carrying the
 * step and partial data that the app posts back with the fetched page. Protected groups first send
 * the app to the captcha, whose code is kept per "sid" cookie and used up by the next protected
 * query.
 */
public class RS1Server {
    // Registry sections fetched for each RSServiceType ordinal, one group per call (null: not offered).
    private static final String[][] PASSI = {
            {"veicolo,assicurazione"},                      // Rapido
            {"veicolo", "libretto,proprietario"},           // Libretto (Info Complete)
            {"veicolo,assicurazione"},                      // RCA
            {"veicolo", "furto"},                           // Furto
            {"veicolo", "bollo"},                           // Bollo
            {"veicolo", "revisione"},                       // Revisione
            {"veicolo"},                                    // Ambientale
            {"veicolo"},                                    // Neopatentati
            null, null,                                     // Sinistri, Ricerche
            {"veicolo,assicurazione", "bollo,revisione"},   // Garage
            {"veicolo,assicurazione", "bollo,revisione"}};  // GarageUpdate
    private static final List<String> PROTETTE = Arrays.asList("libretto", "proprietario", "furto", "bollo", "revisione");
    private static final String[] TIPI = {"auto", "auto", "moto", "scooter"}; // RSVehicleType ordinals
    private static final Map<String, String[]> STATI = new HashMap<>();
    static {
        STATI.put("veicolo", new String[]{"Cerco il veicolo...", "🚗"});
        STATI.put("assicurazione", new String[]{"Controllo l'assicurazione...", "📄"});
        STATI.put("proprietario", new String[]{"Leggo il libretto...", "📘"});
        STATI.put("furto", new String[]{"Controllo l'archivio furti...", "🚨"});
        STATI.put("bollo", new String[]{"Calcolo il bollo...", "💶"});
        STATI.put("revisione", new String[]{"Controllo le scadenze...", "🔧"});
    }
    private static final Pattern TARGA = Pattern.compile("[A-Z]{2}\\d{3}[A-Z]{2}|[A-Z]{2}\\d{5}|X[A-Z0-9]{5}");
    private static final Pattern RIGA = Pattern.compile("<tr data-k=\"(\\w+)\\.(\\w+)\"><th>[^<]*</th><td>([^<]*)</td></tr>");
    private static final Pattern ERRORE = Pattern.compile("<p class=\"errore\" data-k=\"(\\w+)\">");
    private static final DateTimeFormatter ITA = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    // 5x7 digits of the captcha, one row per byte (low 5 bits)
    private static final int[][] CIFRE = {
            {14, 17, 19, 21, 25, 17, 14}, {4, 12, 4, 4, 4, 4, 14}, {14, 17, 1, 2, 4, 8, 31}, {31, 2, 4, 2, 1, 17, 14},
            {2, 6, 10, 18, 31, 2, 2}, {31, 16, 30, 1, 1, 17, 14}, {6, 8, 16, 30, 17, 17, 14}, {31, 1, 2, 4, 8, 8, 8},
            {14, 17, 17, 14, 17, 17, 14}, {14, 17, 17, 15, 1, 2, 12}};

    private final HttpServer server;
    private final Map<String, JSONObject> veicoli = new HashMap<>();
    private final Map<String, String> secrets = new ConcurrentHashMap<>();
    private final Map<String, String> codici = new ConcurrentHashMap<>();
    private final Set<String> acquisti = ConcurrentHashMap.newKeySet();
    private final SecureRandom random = new SecureRandom();
    private volatile String lastCaptchaCode;

    public RS1Server(int port) throws IOException, JSONException {
        try (InputStream in = RS1Server.class.getResourceAsStream("/rs1/veicoli.json")) {
            JSONArray lista = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("veicoli");
            for (int i = 0; i < lista.length(); i++) {
                veicoli.put(lista.getJSONObject(i).getString("targa"), lista.getJSONObject(i));
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "rs1"); t.setDaemon(true); return t; }));
        server.start();
    }

    public int getPort() { return server.getAddress().getPort(); }

    /** The address to store in the app's "rs1_url" setting. */
    public String url() { return "http://127.0.0.1:" + getPort() + "/"; }

    /** For tests only: the code drawn in the last captcha image served. */
    public String lastCaptchaCode() { return lastCaptchaCode; }

    public void stop() { server.stop(0); }

    public static void main(String[] args) throws Exception {
        RS1Server s = new RS1Server(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("RS1 stand-in on " + s.url());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        int stato = 200;
        String tipo = "application/json; charset=utf-8";
        byte[] risposta;
        try {
            String path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.equals("/registro/captcha.png")) {
                tipo = "image/png";
                risposta = captcha(ex);
            } else if (path.equals("/registro/consulta")) {
                tipo = "text/html; charset=utf-8";
                risposta = consulta(form(ex.getRequestURI().getRawQuery() + "&" + body), cookie(ex, "sid")).getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/v2/register.php")) {
                Map<String, String> p = form(body);
                String previously = p.getOrDefault("previously", "");
                String secret = previously.startsWith("UUID-") ? "" : secrets.getOrDefault(previously, "");
                JSONObject json = new JSONObject();
                if (firmato(previously, secret, p.get("now"), p.get("secure")) && !p.getOrDefault("token", "").isEmpty()) {
                    // The same token registered again keeps its secret: the app cancels a pending
                    // registration when it starts the next, so one the server already answered
                    // must not leave the app with an outdated secret.
                    String nuovo = (previously.equals(p.get("token")) && !secret.isEmpty()) ? secret : casuale(16);
                    secrets.put(p.get("token"), nuovo);
                    json.put("secret", nuovo);
                } else {
                    stato = 403;
                    json.put("error", "Firma non valida");
                }
                risposta = json.toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/v2/")) {
                JSONObject req = new JSONObject(body);
                JSONObject json;
                String token = req.optString("token");
                if (!secrets.containsKey(token) || !firmato(token, secrets.get(token), req.optString("now"), req.optString("secure"))) {
                    stato = 403;
                    json = new JSONObject().put("error", "Firma non valida");
                } else {
                    json = rs1(path, req, new JSONObject(new String(Base64.getMimeDecoder().decode(req.optString("jit")), StandardCharsets.UTF_8)));
                }
                if (json == null) { stato = 404; json = new JSONObject().put("error", "Non trovato"); }
                risposta = json.toString().getBytes(StandardCharsets.UTF_8);
            } else {
                stato = 404;
                risposta = "{\"error\":\"Non trovato\"}".getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            stato = 400;
            risposta = ("{\"error\":" + JSONObject.quote(String.valueOf(e)) + "}").getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", tipo);
        ex.sendResponseHeaders(stato, risposta.length);
        ex.getResponseBody().write(risposta);
        ex.close();
    }

    /* *****
     * RS1 *
     * *****
     */

    private JSONObject rs1(String path, JSONObject req, JSONObject info) throws JSONException {
        String targa = info.optString("targa").toUpperCase(Locale.ROOT);
        String chiave = req.optString("token") + "/" + targa;
        switch (path) {
            case "/v2/request.php":
                return new JSONObject().put("message", "Richiesta inviata! Ti avviseremo appena avremo le informazioni sul proprietario del veicolo " + targa + ".");
            case "/v2/is_purchased.php":
                return new JSONObject().put("purchased", acquisti.contains(chiave));
            case "/v2/purchase.php":
                // Only a paid access is kept as a purchase.
                if (req.optBoolean("paid")) { acquisti.add(chiave); }
                return new JSONObject().put("purchased", req.optBoolean("paid"));
            case "/v2/download.php":
                return download(req, info, targa);
            default:
                return null;
        }
    }

    /**
     * No "call": the first step. Otherwise "call" is the call the app made, with the fetched
     * "page" (base64), or "skip": true when the user skipped its captcha. The InfoTarga being
     * filled travels in the call's "data".
     */
    private JSONObject download(JSONObject req, JSONObject info, String targa) throws JSONException {
        int servizio = info.optInt("service_type"), tipo = info.optInt("vehicle_type");
        String[] passi = (servizio < PASSI.length) ? PASSI[servizio] : null;
        if (passi == null) { return errore("Il servizio richiesto non è disponibile"); }
        if (tipo >= TIPI.length) { return errore("Scegli il tipo di veicolo"); }
        JSONObject call = req.optJSONObject("call");
        if (call == null) {
            if (!TARGA.matcher(targa).matches()) { return errore("Targa non valida: " + (targa.isEmpty() ? "inserisci una targa" : targa)); }
            return passo(0, passi, info, targa, tipo, new JSONObject());
        }
        JSONObject data = call.getJSONObject("data");
        int n = call.getInt("step");
        if (!req.optBoolean("skip")) {
            String page = new String(Base64.getMimeDecoder().decode(req.optString("page")), StandardCharsets.UTF_8);
            Matcher e = ERRORE.matcher(page);
            if (e.find()) {
                // A wrong code: the same captcha call again, marked so that the app says so
                if (e.group(1).equals("captcha")) { return passo(n, passi, data, targa, tipo, call.getJSONObject("cookie").put("c_error", "1")); }
                return errore("Nessun veicolo trovato per la targa " + targa);
            }
            for (String s : passi[n].split(",")) {
                if (!page.contains("data-s=\"" + s + "\"")) { return errore("Il registro non risponde come previsto, riprova più tardi"); }
            }
            Matcher m = RIGA.matcher(page);
            while (m.find()) { riempi(data, m.group(1), m.group(2), m.group(3).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&")); }
            for (String s : passi[n].split(",")) { completa(data, s, tipo); }
        }
        if (n + 1 < passi.length) { return passo(n + 1, passi, data, targa, tipo, new JSONObject()); }
        boolean parziale = false;
        for (String gruppo : passi) {
            String ultima = gruppo.substring(gruppo.lastIndexOf(',') + 1);
            parziale |= PROTETTE.contains(ultima) && !data.getJSONObject(ultima).optBoolean("status");
        }
        return new JSONObject().put("infoTarga", data).put("message", parziale
                ? "Dati parziali: la verifica è stata saltata."
                : "Dati aggiornati al " + LocalDate.now().format(ITA) + ".");
    }

    /**
     * The call for group n; a group with protected sections is preceded by its captcha call.
     */
    private JSONObject passo(int n, String[] passi, JSONObject data, String targa, int tipo, JSONObject cookie) throws JSONException {
        String gruppo = passi[n];
        String[] stato = STATI.get(gruppo.substring(gruppo.lastIndexOf(',') + 1));
        boolean protetto = PROTETTE.contains(gruppo.split(",")[0]);
        int progress = 10 + 80 * n / passi.length;
        JSONObject params = new JSONObject().put("targa", targa).put("tipo", TIPI[tipo]).put("sezioni", gruppo);
        JSONObject call = chiamata("registro/consulta", protetto ? "POST" : "GET", params, protetto ? new JSONObject() : cookie,
                "Consulto il registro", progress + (protetto ? 10 : 0), stato[0], stato[1]).put("step", n).put("data", data);
        if (protetto) {
            call = chiamata("registro/captcha.png", "GET", new JSONObject(), cookie, "Controllo " + gruppo.replace(",", " e "),
                    progress, "Attendo il codice di verifica...", "🔐").put("captcha", true).put("next", call);
        }
        return new JSONObject().put("call", call);
    }

    private JSONObject chiamata(String url, String method, JSONObject params, JSONObject cookie, String message, int progress, String status, String emoji) throws JSONException {
        return new JSONObject().put("url", url() + url).put("method", method).put("params", params).put("cookie", cookie)
                .put("message", Base64.getEncoder().encodeToString(message.getBytes(StandardCharsets.UTF_8)))
                .put("progress", progress).put("status", status).put("emoji", emoji);
    }

    private static JSONObject errore(String messaggio) throws JSONException {
        return new JSONObject().put("error", messaggio);
    }

    /**
     * One registry row into the InfoTarga json: "veicolo" and "libretto" rows go to the top
     * level, the others to the section of the same name; dates become Apple strings.
     */
    private static void riempi(JSONObject data, String sezione, String chiave, String valore) throws JSONException {
        Object v = valore;
        if (valore.matches("\\d{2}/\\d{2}/\\d{4}")) { v = apple(LocalDate.parse(valore, ITA)); }
        else if (Arrays.asList("rimmatricolata", "radiata", "is_rubato", "esito").contains(chiave)) { v = valore.equals("Sì") || valore.equals("Regolare"); }
        JSONObject dove = (sezione.equals("veicolo") || sezione.equals("libretto")) ? data : data.optJSONObject(sezione);
        if (dove == null) { data.put(sezione, dove = new JSONObject()); }
        dove.put(chiave, v);
    }

    /** The values RS1 works out itself once a section is read. */
    private static void completa(JSONObject data, String sezione, int tipo) throws JSONException {
        LocalDate oggi = LocalDate.now();
        if (sezione.equals("veicolo")) {
            double kw = numero(data.optString("kilowatt"));
            data.put("cavalli", String.valueOf(Math.round(kw * 1.35962)));
            data.put("ambientale", new JSONObject().put("status", true).put("classe", data.optString("euro", "n/d")));
            // Neopatentati: cars up to 70 kW and 55 kW/t; A2 motorbikes up to 35 kW; mopeds with AM
            boolean adatta = (tipo == 2) ? kw <= 35 : (tipo == 3) || (kw <= 70 && kw * 1000 / numero(data.optString("tara")) <= 55);
            data.put("neopatentati", new JSONObject().put("status", true).put("adatta", adatta)
                    .put("patente", (tipo == 2) ? (adatta ? "A2" : "A") : (tipo == 3) ? "AM" : "B"));
        } else if (sezione.equals("libretto")) {
            LocalDate imm = data(data.optString("immatricolazione1"));
            long anni = (imm == null) ? 0 : ChronoUnit.YEARS.between(imm, oggi);
            data.put("valore_usato", String.valueOf(Math.round(numero(data.optString("valore_nuovo")) * Math.pow(0.85, anni))));
        } else {
            JSONObject s = data.getJSONObject(sezione).put("status", true).put("when", apple(oggi));
            LocalDate scadenza = data(s.optString(sezione.equals("assicurazione") ? "scadenza_copertura" : "scadenza"));
            boolean valida = (scadenza != null) && !scadenza.isBefore(oggi);
            if (sezione.equals("assicurazione")) { s.put("is_assicurato", valida); }
            if (sezione.equals("bollo")) { s.put("is_bollato", valida); }
            // A vehicle never inspected yet is in order until its first deadline
            if (sezione.equals("revisione")) { s.put("is_revisionato", valida && (s.optBoolean("esito") || data(s.optString("ultima")) == null)); }
            LocalDate nascita = data(s.optString("dataNascita"));
            if (sezione.equals("proprietario") && nascita != null) { s.put("eta", String.valueOf(ChronoUnit.YEARS.between(nascita, oggi))); }
        }
    }

    /* **********
     * REGISTRY *
     * **********
     */

    private String consulta(Map<String, String> p, String sid) throws JSONException {
        String targa = p.getOrDefault("targa", "").toUpperCase(Locale.ROOT);
        String[] sezioni = p.getOrDefault("sezioni", "veicolo").split(",");
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>Registro veicoli</title></head><body><h1>")
                .append(esc(targa)).append("</h1>\n");
        boolean protetto = false;
        for (String s : sezioni) { protetto |= PROTETTE.contains(s); }
        // A code is good for one try
        String codice = (sid == null || !protetto) ? null : codici.remove(sid);
        JSONObject v = veicoli.get(targa);
        if (protetto && (codice == null || !codice.equals(p.get("captcha")))) {
            return html.append("<p class=\"errore\" data-k=\"captcha\">Il codice di verifica non è corretto</p></body></html>").toString();
        }
        if (v == null || !v.getString("tipo").equals(p.get("tipo"))) {
            return html.append("<p class=\"errore\" data-k=\"targa\">Nessun veicolo trovato</p></body></html>").toString();
        }
        for (String s : sezioni) {
            JSONObject righe = new JSONObject(v.optJSONObject(s) == null ? "{}" : v.getJSONObject(s).toString());
            if (s.equals("bollo")) { bollo(righe, v.getJSONObject("veicolo")); }
            if (s.equals("furto")) { righe.put("update", LocalDate.now().format(ITA)); }
            html.append("<table data-s=\"").append(s).append("\">\n");
            for (String k : righe.keySet()) {
                String valore = righe.getString(k);
                if (valore.matches("[+-]\\d+")) { valore = LocalDate.now().plusDays(Long.parseLong(valore)).format(ITA); }
                html.append("<tr data-k=\"").append(s).append('.').append(k).append("\"><th>").append(k).append("</th><td>")
                        .append(esc(valore)).append("</td></tr>\n");
            }
            html.append("</table>\n");
        }
        return html.append("</body></html>").toString();
    }

    /** Yearly tax from power and Euro class, superbollo over 185 kW, 30% penalty once expired. */
    private static void bollo(JSONObject righe, JSONObject veicolo) throws JSONException {
        double kw = numero(veicolo.optString("kilowatt"));
        int euro = (int) Math.min(4, numero(veicolo.optString("euro").replaceAll("\\D", "").isEmpty() ? "0" : veicolo.optString("euro").replaceAll("\\D", "")));
        double[] fino100 = {3.00, 2.90, 2.80, 2.70, 2.58}, oltre = {4.50, 4.35, 4.20, 4.05, 3.87};
        double costo = Math.min(kw, 100) * fino100[euro] + Math.max(0, kw - 100) * oltre[euro];
        String scadenza = righe.optString("scadenza");
        boolean scaduto = scadenza.matches("-\\d+") || (scadenza.matches("\\d{2}/\\d{2}/\\d{4}") && LocalDate.parse(scadenza, ITA).isBefore(LocalDate.now()));
        righe.put("costo", String.format(Locale.ROOT, "%.2f", costo));
        righe.put("superbollo", String.format(Locale.ROOT, "%.2f", Math.max(0, kw - 185) * 20));
        righe.put("sanzioni", String.format(Locale.ROOT, "%.2f", scaduto ? costo * 0.3 : 0));
    }

    /** A new code of 5 digits for the session (a new session without a known "sid" cookie). */
    private byte[] captcha(HttpExchange ex) throws IOException {
        String sid = cookie(ex, "sid");
        if (sid == null || !sid.matches("[0-9a-f]{32}")) { sid = casuale(16); }
        StringBuilder codice = new StringBuilder();
        for (int i = 0; i < 5; i++) { codice.append(random.nextInt(10)); }
        codici.put(sid, codice.toString());
        lastCaptchaCode = codice.toString();
        ex.getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Path=/");
        return png(codice.toString());
    }

    /** Grey PNG, 4 px per font dot, digits shifted up or down at random, speckled. */
    private byte[] png(String codice) throws IOException {
        int scala = 4, w = (codice.length() * 7 + 3) * scala, h = 13 * scala;
        byte[] righe = new byte[(w + 1) * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) { righe[y * (w + 1) + 1 + x] = (byte) (random.nextInt(9) == 0 ? 120 + random.nextInt(80) : 235); }
        }
        for (int c = 0; c < codice.length(); c++) {
            int[] cifra = CIFRE[codice.charAt(c) - '0'];
            int dy = 2 + random.nextInt(3);
            for (int r = 0; r < 7; r++) {
                for (int col = 0; col < 5; col++) {
                    if ((cifra[r] >> (4 - col) & 1) == 0) { continue; }
                    for (int i = 0; i < scala * scala; i++) {
                        int x = (2 + c * 7 + col) * scala + i % scala, y = (dy + r) * scala + i / scala;
                        righe[y * (w + 1) + 1 + x] = (byte) (20 + random.nextInt(40));
                    }
                }
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { d.write(righe); }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        new DataOutputStream(ihdr).writeInt(w);
        new DataOutputStream(ihdr).writeInt(h);
        ihdr.write(new byte[]{8, 0, 0, 0, 0}); // 8-bit greyscale
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String tipo, byte[] dati) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        CRC32 crc = new CRC32();
        crc.update(tipo.getBytes(StandardCharsets.US_ASCII));
        crc.update(dati);
        d.writeInt(dati.length);
        d.write(tipo.getBytes(StandardCharsets.US_ASCII));
        d.write(dati);
        d.writeInt((int) crc.getValue());
    }

    /* *********
     * UTILITY *
     * *********
     */

    private static boolean firmato(String token, String secret, String now, String secure) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest((token + "-" + secret + "-" + now).getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString().equalsIgnoreCase(secure);
    }

    private String casuale(int bytes) {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < bytes; i++) { hex.append(String.format("%02x", random.nextInt(256))); }
        return hex.toString();
    }

    private static Map<String, String> form(String testo) {
        Map<String, String> map = new HashMap<>();
        for (String coppia : testo.split("&")) {
            int i = coppia.indexOf('=');
            if (i > 0) { map.put(URLDecoder.decode(coppia.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(coppia.substring(i + 1), StandardCharsets.UTF_8)); }
        }
        return map;
    }

    private static String cookie(HttpExchange ex, String nome) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String coppia : header.split(";")) {
                if (coppia.trim().startsWith(nome + "=")) { return coppia.trim().substring(nome.length() + 1); }
            }
        }
        return null;
    }

    private static String apple(LocalDate giorno) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US).format(Date.from(giorno.atStartOfDay(ZoneId.systemDefault()).toInstant()));
    }

    /** An Apple string (as riempi writes them) back to its day; null for anything else. */
    private static LocalDate data(String apple) {
        return apple.matches("\\d{4}-\\d{2}-\\d{2} .*") ? LocalDate.parse(apple.substring(0, 10)) : null;
    }

    private static double numero(String testo) {
        try { return Double.parseDouble(testo.replace(',', '.')); } catch (NumberFormatException e) { return 0; }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
