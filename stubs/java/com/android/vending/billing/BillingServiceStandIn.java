// Stand-in for the Play Store's in-app billing service (Play billing can't be had here). It
// answers as for a user who has paid for nothing: no owned items, nothing to consume, and every
// buy request refused with BILLING_UNAVAILABLE. Item details come from the catalogue file
// items.properties beside this class (sku.title, sku.price), for the skus asked that it lists.
package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Properties;

public class BillingServiceStandIn extends Service
{
    static final int RESULT_OK = 0;
    static final int RESULT_BILLING_UNAVAILABLE = 3;
    static final int RESULT_ITEM_UNAVAILABLE = 4;
    static final int RESULT_DEVELOPER_ERROR = 5;
    static final int RESULT_ITEM_NOT_OWNED = 8;

    @Override
    public IBinder onBind(Intent intent) { return new Unpaid(); }

    public static class Unpaid extends IInAppBillingService.Stub
    {
        private Properties catalogue()
        {
            Properties items = new Properties();
            try (InputStream in = BillingServiceStandIn.class.getResourceAsStream("items.properties"))
            {
                if (in != null) items.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            return items;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
        {
            Bundle answer = new Bundle();
            ArrayList<String> skus = skusBundle == null ? null : skusBundle.getStringArrayList("ITEM_ID_LIST");
            if (apiVersion < 3 || skus == null)
            {
                answer.putInt("RESPONSE_CODE", RESULT_DEVELOPER_ERROR);
                return answer;
            }
            Properties items = catalogue();
            ArrayList<String> details = new ArrayList<>();
            try
            {
                for (String sku : skus)
                {
                    String title = items.getProperty(sku + ".title");
                    if (title == null) continue;
                    details.add(new JSONObject().put("productId", sku).put("type", type)
                            .put("title", title).put("price", items.getProperty(sku + ".price")).toString());
                }
            }
            catch (JSONException e)
            {
                answer.putInt("RESPONSE_CODE", RESULT_DEVELOPER_ERROR);
                return answer;
            }
            answer.putInt("RESPONSE_CODE", RESULT_OK);
            answer.putStringArrayList("DETAILS_LIST", details);
            return answer;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
        {
            Bundle answer = new Bundle();
            boolean known = catalogue().getProperty(sku + ".title") != null;
            // Unlike the Play billing service, which returns a BUY_INTENT PendingIntent for a
            // buyable item, this class never returns a BUY_INTENT, so no purchase screen can open.
            answer.putInt("RESPONSE_CODE", known ? RESULT_BILLING_UNAVAILABLE : RESULT_ITEM_UNAVAILABLE);
            return answer;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
        {
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", RESULT_OK);
            answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
            answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
            answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
            return answer;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken)
        {
            return RESULT_ITEM_NOT_OWNED;
        }
    }
}
