/*
 * Starts one POST for the local-ad list in onCreate and keeps the result in the static adItems and
 * the three-state adsLoaded. A response with success 1 fills a fresh list. A parse error, an HTTP
 * failure or an empty list all count as failure. The response callbacks and setAdLoadListener both
 * go through notifyListener. A listener set before the response hears the outcome when it arrives,
 * and one set after hears it at once.
 */
package com.zenrevik.videochat.localad;

import android.app.Application;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the local-ad list (the promoted apps) once at start. A screen that sets an
 * AdLoadListener hears the outcome at once if it is already known, else when it comes.
 */
public class Mico_Chat_MyApplication extends Application {

    /**
     * Static, so screens read it without holding the Application. The response replaces the whole
     * reference instead of adding to the old list.
     */
    public static ArrayList<AdItem> adItems = new ArrayList<>();
    AsyncHttpClient localAdClient = new AsyncHttpClient();
    /**
     * Only one listener is held at a time; setting another one replaces it.
     */
    private AdLoadListener adLoadListener;
    /**
     * Null until the fetch ends, then whether it gave a list.
     */
    private Boolean adsLoaded;

    public interface AdLoadListener {
        void onAdsLoaded();

        void onAdsFailed();
    }

    public static class AdItem {
        /**
         * An immutable row of the ad list; all four strings come unchanged from one entry of the
         * response's data array.
         */
        private final String appName, packageName, iconUrl, policyUrl;

        public AdItem(String appName, String packageName, String iconUrl, String policyUrl) {
            this.appName = appName;
            this.packageName = packageName;
            this.iconUrl = iconUrl;
            this.policyUrl = policyUrl;
        }

        public String getAppName() {
            return appName;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getPolicyUrl() {
            return policyUrl;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        fetchLocalAds();
    }

    public void setAdLoadListener(AdLoadListener listener) {
        adLoadListener = listener;
        // The fetch has already finished, so the outcome is reported now, because the response
        // callbacks will not run again.
        if (adsLoaded != null) {
            notifyListener();
        }
    }

    private void notifyListener() {
        if (adLoadListener == null) {
            return;
        }
        // adsLoaded is non-null whenever this line is reached, because both callers set it or
        // check it first, so unboxing it cannot throw.
        if (adsLoaded) {
            adLoadListener.onAdsLoaded();
        } else {
            adLoadListener.onAdsFailed();
        }
    }

    private void fetchLocalAds() {
        RequestParams requestParams = new RequestParams();
        // The app's own package name is the only request parameter.
        requestParams.put("packagename", getPackageName());

        localAdClient.post("https://ads.example/localadservice/get_localads.php", requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                ArrayList<AdItem> items = new ArrayList<>();
                try {
                    // Any success value other than 1 leaves items empty, and an empty list is
                    // later reported as failure.
                    if (response.getInt("success") == 1) {
                        JSONArray array = response.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            // getString throws JSONException when a key is missing, so one bad
                            // entry fails the whole list.
                            items.add(new AdItem(object.getString("app_name"), object.getString("package_name"),
                                    object.getString("icon_url"), object.getString("policy_url")));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Entries parsed before the bad one are dropped, so a partial list is never
                    // published.
                    items.clear();
                }
                adItems = items;
                // Example: success 1 with three entries gives adsLoaded true. success 0, or
                // success 1 with data [], gives false.
                adsLoaded = !items.isEmpty();
                notifyListener();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                // The two failure overloads cover a body that is not JSON and a JSON error body.
                // Both mark failure and leave adItems holding its previous list.
                adsLoaded = false;
                notifyListener();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject errorResponse) {
                adsLoaded = false;
                notifyListener();
            }
        });
    }
}
