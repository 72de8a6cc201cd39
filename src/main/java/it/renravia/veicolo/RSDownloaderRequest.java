/*
 * Volley request that hands back the raw response bytes with a copy of the response headers,
 * leaving decoding to the listener. parseNetworkResponse runs on a Volley worker thread and wraps
 * data and headers in an RSDownloaderResponse with cache metadata; deliverResponse then passes it
 * to the listener given at construction, while errors go to the error listener through the
 * superclass.
 */
package it.renravia.veicolo;

import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.ArrayList;
import java.util.List;

public class RSDownloaderRequest extends Request<RSDownloaderRequest.RSDownloaderResponse>
{
    private Response.Listener<RSDownloaderResponse> mListener;

    static class RSDownloaderResponse
    {
        List<Header> headers;
        byte[] response;
    }

    RSDownloaderRequest(int method,
                        String url,
                        Response.Listener<RSDownloaderResponse> listener,
                        Response.ErrorListener errorListener)
    {
        super(method, url, errorListener);
        this.mListener = listener;
    }

    @Override
    protected void deliverResponse(RSDownloaderResponse response) {
        mListener.onResponse(response);
    }

    @Override
    protected Response<RSDownloaderResponse> parseNetworkResponse(NetworkResponse response)
    {
        List<Header> headerList = new ArrayList<>();
        for(Header header : response.allHeaders)
        {
            headerList.add(new Header(header.getName(),header.getValue()));
        }
        RSDownloaderResponse rsResponse = new RSDownloaderResponse();
        rsResponse.headers = headerList;
        rsResponse.response = response.data;
        // Cache metadata comes from the response headers, so Volley caches the download as those
        // headers allow.
        return Response.success(rsResponse,HttpHeaderParser.parseCacheHeaders(response));
    }
}
