/*
 * Drives a download as a loop between RS1 and the pages it asks for. startDownloading posts the
 * signed InfoTarga to RS1, manageAnswer reads the reply, and performCall fetches each call's page
 * and posts it back through postToRS1, until RS1 sends data, an error or something else. A captcha
 * call stops the loop and hands the image to the delegate. insertCaptchaForNextOfCallWithHeaders,
 * newCaptchaForCall or skipCaptchaForNextOfCall start it again. initWithInfoTarga must run first,
 * since it sets the context, the InfoTarga and the shared queue every request goes through.
 */
package it.renravia.veicolo;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

import it.renravia.veicolo.utility.Helper;
import it.renravia.veicolo.utility.InfoTarga;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads the data of one InfoTarga. RS1 ("v2/download.php") answers each signed post with
 * {"error": text}, {"infoTarga": json, "message": text} or {"call": call}. A call is
 * {url, method, params, cookie, message (base64), progress, status, emoji, captcha, next}: the
 * page it fetches is posted back to RS1 as {"call": call, "page": base64}, except for a captcha
 * call, whose image goes to the delegate with "next", the call that submits the code. Every
 * delegate method runs on the main thread, where Volley delivers.
 */
public class RSDownloader
{
    public interface RSDownloaderDelegate
    {
        void rsDownloaderDidUpdateProgress(RSDownloader downloader, float progress);
        void rsDownloaderDidUpdateStatusWithEmoji(RSDownloader downloader, String status, String emoji);
        void rsDownloaderDidDownloadInfoWithMessage(RSDownloader downloader, InfoTarga infoTarga, String message);
        void rsDownloaderDidDownloadError(RSDownloader downloader, String error);
        void rsDownloaderDidFail(RSDownloader downloader, JSONObject response);
        void rsDownloaderDidAskCaptchaForNextOfCallWithHeaders(RSDownloader downloader, byte[] img, JSONObject next, JSONObject call, JSONObject headers);
    }

    // One queue for the app; each downloader tags its requests with itself.
    private static RequestQueue requestQueue;
    private final RSDownloaderDelegate delegate;
    private Context context;
    /**
     * Sent, Base64-encoded, in every post to RS1 as "jit", and replaced by the object RS1 returns
     * once the data is ready.
     */
    private InfoTarga infoTarga;

    public RSDownloader(RSDownloaderDelegate delegate)
    {
        this.delegate = delegate;
    }

    public void initWithInfoTarga(Context context, InfoTarga infoTarga)
    {
        // Only the application context is kept, so a pending request does not hold the activity
        // that started it.
        this.context = context.getApplicationContext();
        this.infoTarga = infoTarga;
        // Built without Volley.newRequestQueue, whose branch for old systems links
        // android.net.http.AndroidHttpClient, gone from the platform. Nothing is cached.
        if(requestQueue == null)
        {
            requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
    }

    public void startDownloading()
    {
        // With no extra params the body carries only the four signed fields: jit, token, now and
        // secure.
        postToRS1(new JSONObject());
    }

    /**
     * Nothing pending is delivered after this, since Volley cancels on the delivery thread.
     */
    public void stopDownloading()
    {
        // Only this downloader's requests are cancelled, since addRequest tags each one with this.
        requestQueue.cancelAll(this);
    }

    /**
     * Submits the code with "next", sending the session cookies the captcha image came with.
     */
    public void insertCaptchaForNextOfCallWithHeaders(String code, JSONObject next, JSONObject call, JSONObject headers)
    {
        try
        {
            // A deep copy, so the "next" object the delegate holds stays unchanged and can be
            // submitted again with another code.
            JSONObject submit = new JSONObject(next.toString());
            // Throws when "next" has no params or cookie object, and fail then reports the
            // exception text.
            submit.getJSONObject("params").put("captcha", code);
            JSONObject cookie = submit.getJSONObject("cookie");
            Iterator<String> keys = headers.keys();
            while (keys.hasNext())
            {
                String key = keys.next();
                if(!key.equalsIgnoreCase("Set-Cookie")) { continue; }
                // performCall builds headers with accumulate, so a single Set-Cookie is a plain
                // string and a repeated one is a JSONArray; both become an array here.
                JSONArray values = (headers.get(key) instanceof JSONArray) ? headers.getJSONArray(key) : new JSONArray().put(headers.get(key));
                for(int i = 0; i < values.length(); i++)
                {
                    // "sid=abc; Path=/" gives sid = abc
                    String pair = values.getString(i).split(";")[0];
                    // Splits at the first "=", so "t=a=b" gives t = "a=b". A cookie already named
                    // in "next" is overwritten by the session's value.
                    if(pair.contains("=")) { cookie.put(pair.substring(0, pair.indexOf("=")).trim(), pair.substring(pair.indexOf("=") + 1).trim()); }
                }
            }
            performCall(submit);
        }
        catch (JSONException e)
        {
            fail(e.toString());
        }
    }

    /**
     * Fetches another image with a copy of the call that no longer has the "c_error" mark of a
     * rejected code, since no code has been sent for it.
     */
    public void newCaptchaForCall(JSONObject call)
    {
        try
        {
            JSONObject copy = new JSONObject(call.toString());
            // optJSONObject is null when "cookie" is missing or not an object, so the removal is
            // only attempted on a real cookie map.
            if(copy.optJSONObject("cookie") != null) { copy.getJSONObject("cookie").remove("c_error"); }
            performCall(copy);
        }
        catch (JSONException e)
        {
            fail(e.toString());
        }
    }

    /**
     * RS1 goes on without the data that "next" would have fetched.
     */
    public void skipCaptchaForNextOfCall(JSONObject next, JSONObject call)
    {
        JSONObject params = new JSONObject();
        try
        {
            // The call RS1 would have made after the captcha is sent back with skip set, and
            // nothing is fetched for it.
            params.put("call", next);
            params.put("skip", true);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        postToRS1(params);
    }

    /* *****
     * RS1 *
     * *****
     */

    private void postToRS1(JSONObject params)
    {
        String url = RSConnect.getRS1Url(context) + "v2/download.php";
        String token = RSConnect.getRS1Token(context);
        // Whole seconds since 1970, signed with the token so that "now" and "secure" agree.
        long now = Helper.secondsFrom1970();
        JSONObject jDict = new JSONObject();
        try
        {
            // base64Encode uses DEFAULT flags and so inserts line breaks; removing them keeps
            // "jit" one unbroken string.
            jDict.put("jit"         , Helper.base64Encode(infoTarga.jsonString()).replace("\n",""));
            jDict.put("token"       , token);
            jDict.put("now"         , String.valueOf(now)); // in secondi
            jDict.put("secure"      , RSConnect.signatureForTokenAtTime(context,token,now));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // The keys of params overwrite the signed ones when the names are equal. The body is built
        // once, and getBody returns the same bytes.
        final byte[] body = Helper.JSONFromDictionary(Helper.joinDictionaryWithDictionary(jDict,params)).getBytes(StandardCharsets.UTF_8);
        RSDownloaderRequest request = new RSDownloaderRequest(Request.Method.POST, url, new Response.Listener<RSDownloaderRequest.RSDownloaderResponse>()
        {
            @Override
            public void onResponse(RSDownloaderRequest.RSDownloaderResponse response)
            {
                // The reply is always decoded as UTF-8, whatever charset the server declares.
                manageAnswer(new String(response.response, StandardCharsets.UTF_8));
            }
        }, errorListener)
        {
            @Override
            public String getBodyContentType()
            {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody()
            {
                return body;
            }
        };
        addRequest(request);
    }

    private void manageAnswer(String text)
    {
        // Null for any text that is not a JSON object, such as an HTML error page; fail then
        // reports the raw text.
        JSONObject json = Helper.dictionaryFromJSON(text);
        if(json == null)
        {
            fail(text);
        }
        else if(json.has("error"))
        {
            delegate.rsDownloaderDidDownloadError(this, json.optString("error"));
        }
        else if(json.has("infoTarga"))
        {
            // String.valueOf reads "infoTarga" whether RS1 sent it as a string or as a nested
            // object, since an object gives its JSON text.
            infoTarga = InfoTarga.initWithJsonString(String.valueOf(json.opt("infoTarga")));
            // Progress is forced to 100 before the result is delivered, whatever the last call
            // reported.
            delegate.rsDownloaderDidUpdateProgress(this, 100);
            delegate.rsDownloaderDidDownloadInfoWithMessage(this, infoTarga, json.optString("message"));
        }
        else if(json.optJSONObject("call") != null)
        {
            performCall(json.optJSONObject("call"));
        }
        else
        {
            delegate.rsDownloaderDidFail(this, json);
        }
    }

    /* *******
     * CALLS *
     * *******
     */

    private void performCall(final JSONObject call)
    {
        // A call without "progress" reports 0.
        delegate.rsDownloaderDidUpdateProgress(this, (float) call.optDouble("progress", 0));
        delegate.rsDownloaderDidUpdateStatusWithEmoji(this, call.optString("status"), call.optString("emoji"));
        final boolean isPost = call.optString("method").equalsIgnoreCase("POST");
        // stringMap turns each value into its string form, so numbers and nested objects are sent
        // as text.
        final Map<String, String> params = stringMap(call.optJSONObject("params"));
        Uri.Builder url = Uri.parse(call.optString("url")).buildUpon();
        // For GET the params go into the query string. For POST they go into the form body through
        // getParams.
        if(!isPost)
        {
            for(Map.Entry<String, String> entry : params.entrySet()) { url.appendQueryParameter(entry.getKey(), entry.getValue()); }
        }
        final StringBuilder cookie = new StringBuilder();
        for(Map.Entry<String, String> entry : stringMap(call.optJSONObject("cookie")).entrySet())
        {
            // For example, {"sid":"abc","lang":"it"} gives "sid=abc; lang=it", in the HashMap's
            // iteration order.
            cookie.append(cookie.length() > 0 ? "; " : "").append(entry.getKey()).append("=").append(entry.getValue());
        }
        RSDownloaderRequest request = new RSDownloaderRequest(isPost ? Request.Method.POST : Request.Method.GET, url.build().toString(), new Response.Listener<RSDownloaderRequest.RSDownloaderResponse>()
        {
            @Override
            public void onResponse(RSDownloaderRequest.RSDownloaderResponse response)
            {
                // Only a call that has "captcha" set to true stops here. Its response headers are
                // collected so that the session's Set-Cookie reaches
                // insertCaptchaForNextOfCallWithHeaders.
                if(call.optBoolean("captcha"))
                {
                    JSONObject headers = new JSONObject();
                    for(Header header : response.headers)
                    {
                        try
                        {
                            // accumulate stores the first value of a name as a string and turns it
                            // into an array when the name repeats.
                            headers.accumulate(header.getName(), header.getValue());
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    delegate.rsDownloaderDidAskCaptchaForNextOfCallWithHeaders(RSDownloader.this, response.response, call.optJSONObject("next"), call, headers);
                }
                else
                {
                    JSONObject params = new JSONObject();
                    try
                    {
                        params.put("call", call);
                        // NO_WRAP keeps the page on one line, unlike the DEFAULT encoding used for
                        // "jit".
                        params.put("page", Base64.encodeToString(response.response, Base64.NO_WRAP));
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    postToRS1(params);
                }
            }
        }, errorListener)
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                // Volley's default header map cannot be modified, so it is copied before Cookie is
                // added.
                Map<String, String> headers = new HashMap<>(super.getHeaders());
                if(cookie.length() > 0) { headers.put("Cookie", cookie.toString()); }
                return headers;
            }

            @Override
            protected Map<String, String> getParams()
            {
                // Null for GET, so Volley sends no body.
                return isPost ? params : null;
            }
        };
        addRequest(request);
    }

    private final Response.ErrorListener errorListener = new Response.ErrorListener()
    {
        @Override
        public void onErrorResponse(VolleyError error)
        {
            // Without a network response, as on a timeout or with no connection, the error's own
            // text is reported.
            String text = String.valueOf(error);
            if(error.networkResponse != null)
            {
                // For example, a 500 reply with body "oops" gives "500 oops".
                text = error.networkResponse.statusCode + " " + new String(error.networkResponse.data, StandardCharsets.UTF_8);
            }
            fail(text);
        }
    };

    private void fail(String text)
    {
        JSONObject json = new JSONObject();
        try
        {
            json.put("error", text);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // Errors inside this class reach the delegate as {"error": text} through the same callback
        // that manageAnswer uses for unknown replies.
        delegate.rsDownloaderDidFail(this, json);
    }

    private void addRequest(RSDownloaderRequest request)
    {
        // 20 seconds like RSConnect, no retry: a post to RS1 must not arrive twice.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        // The tag lets stopDownloading cancel this downloader's requests without touching those of
        // other downloaders on the shared queue.
        request.setTag(this);
        requestQueue.add(request);
    }

    private static Map<String, String> stringMap(JSONObject json)
    {
        // A null object gives an empty map, so a missing params or cookie object adds no query, no
        // form fields and no Cookie header.
        Map<String, String> map = new HashMap<>();
        if(json != null)
        {
            Iterator<String> keys = json.keys();
            while (keys.hasNext())
            {
                String key = keys.next();
                map.put(key, json.optString(key));
            }
        }
        return map;
    }
}
