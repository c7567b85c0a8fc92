/*
 * Drives the screen that leads into video playback. onCreate reads the first entry of the shared
 * adConfigs list to choose which native ad or banner to load and which interstitial to preload. It
 * also starts an HTTP POST that fills videoUrls and wires the start button. A start tap waits 2.5
 * seconds, then either shows the preloaded interstitial, whose close callback launches
 * VideoActivity, or launches VideoActivity at once. A persistent "vidcount" in the "MyPrefs"
 * preferences picks the URL to play and advances after each launch, so plays cycle through the
 * list across restarts. The games layout, banner card and native card each open the config's
 * gamezopUrl in a custom tab.
 */
package com.zenrevik.videochat.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenrevik.videochat.R;
import com.zenrevik.videochat.localad.AdUtils;
import com.zenrevik.videochat.localad.CustomTabsIntentHolder;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.zenrevik.videochat.localad.Mico_Chat_Splace_Activity.adConfigs;

/**
 * The lint suppression applies to the whole class. Of the three interstitial fields, onCreate
 * creates at most one, the one that checkAdLoginInter names; the other two stay null.
 */
@SuppressLint("WrongConstant")
public class LoginActivity extends AppCompatActivity {

    /**
     * gamesLayout and bannerCard are shown or hidden together by checkGamezopBtn in onCreate, and
     * both open gamezopUrl when tapped.
     */
    LinearLayout gamesLayout;
    /**
     * nativeCard is touched only by setupNativeCard, which runs when checkAdBanner is "qureka".
     */
    CardView nativeCard, bannerCard;
    /**
     * A start tap hides topLayout and shows waitingLayout for the 2.5 second wait. Only the
     * empty-list case swaps them back; every other path either finishes the activity or shows an
     * interstitial.
     */
    RelativeLayout waitingLayout, topLayout;
    /**
     * Filled only by fetchVideoUrls. Indexed by the persistent vidcount; while it is empty the
     * start button plays nothing.
     */
    ArrayList<String> videoUrls = new ArrayList<>();
    /**
     * Assigned in setupStartButton, not in onCreate.
     */
    LinearLayout startButton;
    /**
     * Assigned in setupStartButton. Every ad close callback reads and writes vidcount through
     * these two fields, so setupStartButton must run before any interstitial can close.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * One client per activity instance; fetchVideoUrls is its only user.
     */
    AsyncHttpClient httpClient = new AsyncHttpClient();
    /**
     * Created only in loadAdMobInterstitial; its onAdClosed listener continues to VideoActivity
     * and then requests the next ad.
     */
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    /**
     * Created in loadFacebookInterstitial; the start tap checks it for null before asking whether
     * an ad is loaded.
     */
    private InterstitialAd facebookInterstitial;
    /**
     * Created in loadAppnextInterstitial; its close callback continues to VideoActivity and then
     * loads another ad.
     */
    private Interstitial appnextInterstitial;
    /**
     * Holds the last "success" value from the URL service; only the value 1 leads to URLs being
     * added.
     */
    private int successFlag;
    /**
     * Looked up by populateNativeBanner each time a native banner arrives.
     */
    private NativeAdLayout nativeAdContainer;
    private LinearLayout nativeBannerView;
    private BannerView appnextBanner;
    /**
     * Replaced on each loadFacebookNativeBanner call; onAdLoaded compares against this field to
     * ignore stale callbacks.
     */
    private NativeBannerAd nativeBannerAd;

    /**
     * Used when checkAdBanner is "qureka": makes the native card visible and turns each tap into a
     * custom tab on gamezopUrl instead of loading an ad.
     */
    private void setupNativeCard() {
        nativeCard.setVisibility(View.VISIBLE);
        nativeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras use the custom-tabs keys as plain strings. Under the custom-tabs
                // convention, the presence of the SESSION extra, even with a null binder, is what
                // marks a VIEW intent as a custom tab request.
                Intent customTabsIntent = new Intent(Intent.ACTION_VIEW);
                Bundle b = new Bundle();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    b.putBinder("android.support.customtabs.extra.SESSION", null);
                }
                customTabsIntent.putExtras(b);
                // The toolbar is tinted with the app's colorPrimary, resolved through
                // AdUtils.getColor.
                customTabsIntent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", AdUtils.getColor(LoginActivity.this, R.color.colorPrimary));

                customTabsIntent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                CustomTabsIntentHolder customTabsIntentHolder = new CustomTabsIntentHolder(customTabsIntent, null);
                // Restricts resolution of the intent to the com.android.chrome package.
                customTabsIntentHolder.intent.setPackage("com.android.chrome");
                // adConfigs must be non-null and non-empty by the time the card is tapped; its
                // first entry's gamezopUrl is opened.
                customTabsIntentHolder.intent.setData(Uri.parse(adConfigs.get(0).gamezopUrl));
                // options is the null given to the holder constructor above.
                AdUtils.openCustomTab(LoginActivity.this, customTabsIntentHolder.intent , customTabsIntentHolder.options);
            }
        });
    }

    /**
     * Loads one unified native ad with the config's admobNativeId and shows it in the
     * admobsmallnative template. The template's visibility changes only when an ad actually
     * arrives.
     */
    private void loadAdMobNative() {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(this, adConfigs.get(0).admobNativeId);

            // OnLoadedListener implementation.
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    // The view is looked up only when an ad arrives, so the template keeps its
                    // layout visibility until then.
                    TemplateView template = findViewById(R.id.admobsmallnative);
                    template.setVisibility(View.VISIBLE);
                    template.setNativeAd(unifiedNativeAd);


                }
            });


            // Loading is asynchronous. Any exception thrown while building or sending the request,
            // such as from an empty adConfigs, is swallowed below and the template is left as it
            // was.
            builder.build().loadAd(new AdRequest.Builder().build());


        } catch (Exception e) {

        }

    }

    /**
     * Posts the app's package name to the URL service and appends each returned URL to videoUrls.
     * The handler runs later, so the start button's delayed run() may still find the list empty.
     * On an HTTP failure the list stays empty and a start tap shows only the "No video available"
     * toast. The method runs once per onCreate on a fresh list, so entries are not duplicated
     * within one activity.
     */
    private void fetchVideoUrls() {
        RequestParams params = new RequestParams();

        // The service is keyed on the application's package name, so each app build gets its own
        // URL list.
        params.put("packagename", getApplicationContext().getPackageName());
        // Make RESTful webservice call using AsyncHttpClient object
        httpClient.post(
                "https://media-host.example/adservice/get_articalinc.php",
                params, new JsonHttpResponseHandler() {

                    // When the response returned by REST has Http
                    // response code '200'
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        try {
                            // getInt throws JSONException when "success" is missing or not
                            // numeric; the catch below then leaves videoUrls unchanged.
                            successFlag = response.getInt("success");
                            if (successFlag == 1) {
                                // Expected shape:
                                // {"success":1,"data":[{"url_0":"a","url_1":"b"},{"url_0":"c"}]}.
                                // That example fills videoUrls with a, b, c in that order.
                                JSONArray jsonArray = response.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // The inner loop reads keys url_0 to url_(n-1), where n is the
                                    // object's key count. An object holding some other key makes
                                    // getString throw at the missing url_ key. Parsing then stops
                                    // in the catch, and the URLs added so far are kept.
                                    for (int j = 0; j < jsonObject.length(); j++) {
                                        String urlName = jsonObject.getString("url_" + j);
                                        videoUrls.add(urlName);
                                    }

                                }

                            }
                        } catch (JSONException e) {
                            // Only the stack trace is printed; a partly filled list still serves
                            // the start button.
                            e.printStackTrace();
                        }
                    }

                    // When the response returned by REST has Http
                    // response code other than '200' such as '404',
                    // '500' or '403' etc
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseBody, Throwable e) {

                    }
                });
    }


    /**
     * Wires the start button. A tap hides the top layout, shows the waiting layout, and after the
     * delay picks the interstitial path from adConfigs or plays the next video directly. With no
     * video URL by then, the top layout comes back instead.
     */
    private void setupStartButton() {
        AVLoadingIndicatorView stylishProgress = findViewById(R.id.stylishProgress);
        RelativeLayout userContainer = findViewById(R.id.userContainer);
        EditText username = findViewById(R.id.username);
        // The click listener below is the only action wired to this view.
        startButton = findViewById(R.id.linearStart);
        startButton.setClickable(true);
        RadioGroup radioGroup = findViewById(R.id.radiogrounp);

        // vidcount is kept in the private "MyPrefs" file. Its default of 0 means the first tap
        // after install plays entry 0.
        prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                topLayout.setVisibility(View.GONE);
                waitingLayout.setVisibility(View.VISIBLE);

                // The handler is bound to the main looper, so run() can touch views and start
                // activities directly.
                Handler handler = new Handler(Looper.getMainLooper());
                // The wait gives the asynchronous URL fetch and the interstitial load time to
                // finish before the choice is made.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With no URL to play, nothing opens and the start layout comes back.
                        if (videoUrls.isEmpty()) {
                            Toast.makeText(getApplicationContext(), "No video available", Toast.LENGTH_SHORT).show();
                            waitingLayout.setVisibility(View.GONE);
                            topLayout.setVisibility(View.VISIBLE);
                            return;
                        }
                        // The same config entry chose which interstitial onCreate preloaded, so
                        // each branch reads the field it created.
                        if (adConfigs != null && adConfigs.size() > 0) {
                            // The string comparison is case-sensitive. A value such as "Admob"
                            // matches no branch and reaches the final else, which plays directly.
                            if (adConfigs.get(0).checkAdLoginInter.equals("admob")) {
                                // When an ad is shown here, vidcount is left alone; onAdClosed in
                                // loadAdMobInterstitial advances it and launches the video.
                                if (adMobInterstitial.isLoaded()) {
                                    adMobInterstitial.show();
                                } else {
                                    // vidcount in "MyPrefs" is a persistent index into videoUrls
                                    // that survives restarts. An index past the end resets to 0,
                                    // plays entry 0 and then moves on to 1. Any other index plays
                                    // that entry and then advances by one. With 3 URLs the stored
                                    // value goes 0→1→2→3, and the fourth tap resets it, so the
                                    // plays run 0,1,2,0,1,2. videoUrls holds at least one
                                    // entry here, as run() returns above while it is empty.
                                    if (prefs.getInt("vidcount", 0) > (videoUrls.size() - 1)) {
                                        // apply writes to disk in the background but updates the
                                        // in-memory map at once, so the getInt calls just below
                                        // already return 0.
                                        prefsEditor.putInt("vidcount", 0);
                                        prefsEditor.apply();

                                        Intent intent = new Intent(LoginActivity.this, VideoActivity.class);
                                        intent.putExtra("count", prefs.getInt("vidcount", 0));
                                        intent.putExtra("videourl", videoUrls.get(prefs.getInt("vidcount", 0)));
                                        startActivity(intent);
                                        // Stores 1 because entry 0 is being played now, so the
                                        // next tap plays entry 1 unless the list has only one URL.
                                        prefsEditor.putInt("vidcount", 1);
                                        prefsEditor.apply();
                                        // Finishing closes this screen once VideoActivity has been
                                        // started.
                                        finish();
                                    } else {
                                        Intent intent = new Intent(LoginActivity.this, VideoActivity.class);
                                        intent.putExtra("count", prefs.getInt("vidcount", 0));
                                        intent.putExtra("videourl", videoUrls.get(prefs.getInt("vidcount", 0)));
                                        startActivity(intent);


                                        // Example: a stored 1 with 3 URLs plays entry 1 and stores
                                        // 2.
                                        prefsEditor.putInt("vidcount", prefs.getInt("vidcount", 0) + 1);
                                        prefsEditor.apply();
                                        finish();
                                    }
                                }
                            } else if (adConfigs.get(0).checkAdLoginInter.equals("fb")) {
                                // A null field means the Facebook loader was never run or threw
                                // while setting up; the tap then plays directly.
                                if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                                    facebookInterstitial.show();
                                } else {
                                    // Same vidcount rule as the AdMob branch: reset and play 0
                                    // when the index is past the end, otherwise play and advance.
                                    if (prefs.getInt("vidcount", 0) > (videoUrls.size() - 1)) {
                                        prefsEditor.putInt("vidcount", 0);
                                        prefsEditor.apply();

                                        Intent intent = new Intent(LoginActivity.this, VideoActivity.class);
                                        intent.putExtra("count", prefs.getInt("vidcount", 0));
                                        intent.putExtra("videourl", videoUrls.get(prefs.getInt("vidcount", 0)));
                                        startActivity(intent);
                                        prefsEditor.putInt("vidcount", 1);
                                        prefsEditor.apply();
                                        finish();
                                    } else {
                                        Intent intent = new Intent(LoginActivity.this, VideoActivity.class);
                                        intent.putExtra("count", prefs.getInt("vidcount", 0));
                                        intent.putExtra("videourl", videoUrls.get(prefs.getInt("vidcount", 0)));
                                        startActivity(intent);


                                        prefsEditor.putInt("vidcount", prefs.getInt("vidcount", 0) + 1);
                                        prefsEditor.apply();
                                        finish();
                                    }
                                }
                            } else if (adConfigs.get(0).checkAdLoginInter.equals("appnext")) {
                                // When an ad is shown, the Appnext close callback performs the
                                // launch and the vidcount update.
                                if (appnextInterstitial.isAdLoaded()) {
                                    appnextInterstitial.showAd();
                                } else {
                                    if (prefs.getInt("vidcount", 0) > (videoUrls.size() - 1)) {
                                        prefsEditor.putInt("vidcount", 0);
                                        prefsEditor.apply();

                                        Intent intent = new Intent(LoginActivity.this, VideoActivity.class);
                                        intent.putExtra("count", prefs.getInt("vidcount", 0));
                                        intent.putExtra("videourl", videoUrls.get(prefs.getInt("vidcount", 0)));
                                        startActivity(intent);
                                        prefsEditor.putInt("vidcount", 1);
                                        prefsEditor.apply();
                                        finish();
                                    } else {
                                        Intent intent = new Intent(LoginActivity.this, VideoActivity.class);
                                        intent.putExtra("count", prefs.getInt("vidcount", 0));
                                        intent.putExtra("videourl", videoUrls.get(prefs.getInt("vidcount", 0)));
                                        startActivity(intent);


                                        prefsEditor.putInt("vidcount", prefs.getInt("vidcount", 0) + 1);
                                        prefsEditor.apply();
                                        finish();
                                    }
                                }
                            } else if (adConfigs.get(0).checkAdLoginInter.equals("off")) {
                                if (prefs.getInt("vidcount", 0) > (videoUrls.size() - 1)) {
                                    prefsEditor.putInt("vidcount", 0);
                                    prefsEditor.apply();

                                    Intent intent = new Intent(LoginActivity.this, VideoActivity.class);
                                    intent.putExtra("count", prefs.getInt("vidcount", 0));
                                    intent.putExtra("videourl", videoUrls.get(prefs.getInt("vidcount", 0)));
                                    startActivity(intent);
                                    prefsEditor.putInt("vidcount", 1);
                                    prefsEditor.apply();
                                    finish();
                                } else {
                                    Intent intent = new Intent(LoginActivity.this, VideoActivity.class);
                                    intent.putExtra("count", prefs.getInt("vidcount", 0));
                                    intent.putExtra("videourl", videoUrls.get(prefs.getInt("vidcount", 0)));
                                    startActivity(intent);


                                    prefsEditor.putInt("vidcount", prefs.getInt("vidcount", 0) + 1);
                                    prefsEditor.apply();
                                    finish();
                                }
                            } else {
                                // Any other checkAdLoginInter value plays directly, exactly as
                                // "off" does.
                                if (prefs.getInt("vidcount", 0) > (videoUrls.size() - 1)) {
                                    prefsEditor.putInt("vidcount", 0);
                                    prefsEditor.apply();

                                    Intent intent = new Intent(LoginActivity.this, VideoActivity.class);
                                    intent.putExtra("count", prefs.getInt("vidcount", 0));
                                    intent.putExtra("videourl", videoUrls.get(prefs.getInt("vidcount", 0)));
                                    startActivity(intent);
                                    prefsEditor.putInt("vidcount", 1);
                                    prefsEditor.apply();
                                    finish();
                                } else {
                                    Intent intent = new Intent(LoginActivity.this, VideoActivity.class);
                                    intent.putExtra("count", prefs.getInt("vidcount", 0));
                                    intent.putExtra("videourl", videoUrls.get(prefs.getInt("vidcount", 0)));
                                    startActivity(intent);


                                    prefsEditor.putInt("vidcount", prefs.getInt("vidcount", 0) + 1);
                                    prefsEditor.apply();
                                    finish();
                                }
                            }
                        } else {
                            // With no ad config at all, the tap still plays the next video.
                            if (prefs.getInt("vidcount", 0) > (videoUrls.size() - 1)) {
                                prefsEditor.putInt("vidcount", 0);
                                prefsEditor.apply();

                                Intent intent = new Intent(LoginActivity.this, VideoActivity.class);
                                intent.putExtra("count", prefs.getInt("vidcount", 0));
                                intent.putExtra("videourl", videoUrls.get(prefs.getInt("vidcount", 0)));
                                startActivity(intent);
                                prefsEditor.putInt("vidcount", 1);
                                prefsEditor.apply();
                                finish();
                            } else {
                                Intent intent = new Intent(LoginActivity.this, VideoActivity.class);
                                intent.putExtra("count", prefs.getInt("vidcount", 0));
                                intent.putExtra("videourl", videoUrls.get(prefs.getInt("vidcount", 0)));
                                startActivity(intent);


                                prefsEditor.putInt("vidcount", prefs.getInt("vidcount", 0) + 1);
                                prefsEditor.apply();
                                finish();
                            }
                        }
                    }
                }, 2500);
            }
        });

    }

    /**
     * Builds the AdMob interstitial from admobInterId and requests its first ad. The start tap
     * shows it only once isLoaded is true. A missing config makes adConfigs.get(0) throw, and the
     * catch then leaves adMobInterstitial unset.
     */
    private void loadAdMobInterstitial() {
        try {
            adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(getApplicationContext());
            adMobInterstitial.setAdUnitId(adConfigs.get(0).admobInterId);
            adMobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                }

                @Override
                public void onAdClosed() {

                    // This ad is only shown after run() passed the empty check, so videoUrls holds
                    // at least one entry here. Example: a stored 3 with 3 URLs resets to 0, plays
                    // entry 0 and stores 1.
                    if (prefs.getInt("vidcount", 0) > (videoUrls.size() - 1)) {
                        prefsEditor.putInt("vidcount", 0);
                        prefsEditor.apply();

                        Intent intent = new Intent(LoginActivity.this, VideoActivity.class);
                        intent.putExtra("count", prefs.getInt("vidcount", 0));
                        intent.putExtra("videourl", videoUrls.get(prefs.getInt("vidcount", 0)));
                        startActivity(intent);
                        prefsEditor.putInt("vidcount", 1);
                        prefsEditor.apply();
                        finish();
                    } else {
                        Intent intent = new Intent(LoginActivity.this, VideoActivity.class);
                        intent.putExtra("count", prefs.getInt("vidcount", 0));
                        intent.putExtra("videourl", videoUrls.get(prefs.getInt("vidcount", 0)));
                        startActivity(intent);


                        prefsEditor.putInt("vidcount", prefs.getInt("vidcount", 0) + 1);
                        prefsEditor.apply();
                        finish();
                    }
                    // finish only schedules teardown, so this request for the next ad still runs
                    // after the launch.
                    requestAdMobAd();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // A failed load leaves isLoaded false, so later start taps take the
                    // direct-play path.
                    super.onAdFailedToLoad(errorCode);

                }
            });
            // The first request goes out as soon as the listener is attached.
            requestAdMobAd();
        } catch (Exception e) {

        }

    }

    private void loadFacebookInterstitial() {
        // Unlike the other interstitial loaders, this constructor sits outside the try, so an
        // exception from adConfigs.get(0) reaches onCreate.
        facebookInterstitial = new InterstitialAd(this, adConfigs.get(0).fbInter4);
        try {
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Runs only after the start tap showed this ad past the empty-list check, so
                    // videoUrls is non-empty. vidcount follows the same reset-or-advance rule.
                    if (prefs.getInt("vidcount", 0) > (videoUrls.size() - 1)) {
                        prefsEditor.putInt("vidcount", 0);
                        prefsEditor.apply();

                        Intent intent = new Intent(LoginActivity.this, VideoActivity.class);
                        intent.putExtra("count", prefs.getInt("vidcount", 0));
                        intent.putExtra("videourl", videoUrls.get(prefs.getInt("vidcount", 0)));
                        startActivity(intent);
                        prefsEditor.putInt("vidcount", 1);
                        prefsEditor.apply();
                        finish();
                    } else {
                        Intent intent = new Intent(LoginActivity.this, VideoActivity.class);
                        intent.putExtra("count", prefs.getInt("vidcount", 0));
                        intent.putExtra("videourl", videoUrls.get(prefs.getInt("vidcount", 0)));
                        startActivity(intent);


                        prefsEditor.putInt("vidcount", prefs.getInt("vidcount", 0) + 1);
                        prefsEditor.apply();
                        finish();
                    }
                    // Asks for another ad after the dismissal, using the listener already
                    // registered with the first load.
                    facebookInterstitial.loadAd();
                }


                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            };
            // The listener is attached through the load config rather than a setter, so it is
            // bound to this request.
            facebookInterstitial.loadAd(
                    facebookInterstitial.buildLoadAdConfig()
                            .withAdListener(interstitialAdListener)
                            .build());

        } catch (Exception e) {

        }

    }

    /**
     * Requests an AdMob interstitial ad. It must only run after loadAdMobInterstitial has assigned
     * adMobInterstitial.
     */
    private void requestAdMobAd() {
        AdRequest.Builder builder = new AdRequest.Builder();
        // Add a test device to show Test Ads
        builder.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID");
        AdRequest adRequest = builder.build();
        // The result arrives through the AdListener set in loadAdMobInterstitial.
        adMobInterstitial.loadAd(adRequest);
    }

    /**
     * Fills the banner1 BannerView with a large Appnext banner for appnextBannerId and makes it
     * visible before any ad has loaded. A load error shows a "No ads" toast.
     */
    public void loadAppnextBanner() {

        try {
            appnextBanner = findViewById(R.id.banner1);
            appnextBanner.setPlacementId(adConfigs.get(0).appnextBannerId);
            appnextBanner.setBannerSize(BannerSize.LARGE_BANNER);
            appnextBanner.loadAd(new BannerAdRequest());
            appnextBanner.setVisibility(View.VISIBLE);

            // The listener is attached after loadAd has been called, so only errors reported after
            // this point reach it.
            appnextBanner.setBannerListener(new BannerListener() {
                @Override
                public void onError(AppnextError error) {
                    super.onError(error);
                    Toast.makeText(getApplicationContext(), "No ads", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // Any setup exception, such as from an empty adConfigs, is only logged, and the banner
            // keeps its layout state.
            e.printStackTrace();
        }

    }

    /**
     * Creates the Appnext interstitial for appnextInterId. Only the close callback does any work:
     * it launches the next video and then loads another ad.
     */
    public void loadAppnextInterstitial() {
        try {
            appnextInterstitial = new Interstitial(this, adConfigs.get(0).appnextInterId);
            appnextInterstitial.setOnAdClickedCallback(new OnAdClicked() {
                @Override
                public void adClicked() {

                }
            });

            appnextInterstitial.setOnAdClosedCallback(new OnAdClosed() {
                @Override
                public void onAdClosed() {
                    // As with the other interstitials, this runs only after a start tap passed the
                    // empty-list check, so videoUrls.get is in range.
                    if (prefs.getInt("vidcount", 0) > (videoUrls.size() - 1)) {
                        prefsEditor.putInt("vidcount", 0);
                        prefsEditor.apply();

                        Intent intent = new Intent(LoginActivity.this, VideoActivity.class);
                        intent.putExtra("count", prefs.getInt("vidcount", 0));
                        intent.putExtra("videourl", videoUrls.get(prefs.getInt("vidcount", 0)));
                        startActivity(intent);
                        prefsEditor.putInt("vidcount", 1);
                        prefsEditor.apply();
                        finish();
                    } else {
                        Intent intent = new Intent(LoginActivity.this, VideoActivity.class);
                        intent.putExtra("count", prefs.getInt("vidcount", 0));
                        intent.putExtra("videourl", videoUrls.get(prefs.getInt("vidcount", 0)));
                        startActivity(intent);


                        prefsEditor.putInt("vidcount", prefs.getInt("vidcount", 0) + 1);
                        prefsEditor.apply();
                        finish();
                    }
                    // Reloads after the launch, so a later isAdLoaded check can succeed again.
                    appnextInterstitial.loadAd();
                }
            });

            appnextInterstitial.setOnAdErrorCallback(new OnAdError() {
                @Override
                public void adError(String errors) {

                }
            });

            appnextInterstitial.setOnAdLoadedCallback(new OnAdLoaded() {
                @Override
                public void adLoaded(String banner, AppnextAdCreativeType creativeType) {

                }
            });


            // The first load runs after all callbacks are set, so no event fires before its
            // handler exists.
            appnextInterstitial.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads a Facebook native banner for fbNativeBanner2 and hands it to populateNativeBanner once
     * it arrives. There is no try here, so an exception from the config lookup reaches onCreate.
     */
    public void loadFacebookNativeBanner() {
        // Instantiate a NativeBannerAd object.
        nativeBannerAd = new NativeBannerAd(this, adConfigs.get(0).fbNativeBanner2);
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    // Drops a callback for any ad object other than the one now held in
                    // nativeBannerAd, such as one replaced by a later call to this method.
                    return;
                }
                // Inflate Native Ad into Container
                populateNativeBanner(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        };

        // Request an ad
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    @Override
    public void onBackPressed() {
        // Keeps the default back behaviour; no ad or prefs state is touched.
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {


        // In "qureka" mode the custom tab opens on every creation of this activity, before the
        // window or content view is set up. This block does not touch the window, so the feature
        // request below stays valid.
        if (adConfigs != null && adConfigs.size() > 0) {
            if (adConfigs.get(0).checkAdBanner.equals("qureka")) {
                Intent customTabsIntent = new Intent(Intent.ACTION_VIEW);
                Bundle b = new Bundle();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    b.putBinder("android.support.customtabs.extra.SESSION", null);
                }
                customTabsIntent.putExtras(b);
                customTabsIntent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", AdUtils.getColor(LoginActivity.this, R.color.colorPrimary));

                customTabsIntent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                CustomTabsIntentHolder customTabsIntentHolder = new CustomTabsIntentHolder(customTabsIntent, null);
                customTabsIntentHolder.intent.setPackage("com.android.chrome");
                customTabsIntentHolder.intent.setData(Uri.parse(adConfigs.get(0).gamezopUrl));
                AdUtils.openCustomTab(LoginActivity.this, customTabsIntentHolder.intent , customTabsIntentHolder.options);
            }

        }


        // A window feature must be requested before setContentView adds content, otherwise the
        // framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        gamesLayout = findViewById(R.id.gamesope);
        nativeCard = findViewById(R.id.q_native);
        bannerCard = findViewById(R.id.q_banner);

        waitingLayout = findViewById(R.id.waitinglayout);
        topLayout = findViewById(R.id.toplayout);

        // Starts on the start layout; setupStartButton swaps these two views on each tap.
        topLayout.setVisibility(View.VISIBLE);
        waitingLayout.setVisibility(View.GONE);


        // The fetch runs in parallel with the ad loads below. Its result only matters when the
        // start tap's delayed check runs.
        fetchVideoUrls();
        // Wiring the button here also sets prefs and prefsEditor, which the interstitial callbacks
        // created below depend on.
        setupStartButton();


        if (adConfigs != null && adConfigs.size() > 0) {
            // For any checkGamezopBtn value other than "on" or "off", both views keep their visibility from
            // the layout.
            if (adConfigs.get(0).checkGamezopBtn.equals("on")) {
                gamesLayout.setVisibility(View.VISIBLE);
                bannerCard.setVisibility(View.VISIBLE);
            } else if (adConfigs.get(0).checkGamezopBtn.equals("off")) {
                gamesLayout.setVisibility(View.GONE);
                bannerCard.setVisibility(View.GONE);
            }

            // Unmatched checkAdBanner values load no native ad. A null value makes the switch throw.
            switch (adConfigs.get(0).checkAdBanner) {
                case "admob":
                    loadAdMobNative();
                    break;
                case "fb":
                    loadFacebookNativeBanner();
                    break;
                case "appnext":
                    loadAppnextBanner();
                    break;
                // "qureka" loads no ad network; it only turns on the native card link.
                case "qureka":
                    setupNativeCard();
                    break;
            }
            // "off" and unknown values create no interstitial, which matches the direct-play
            // branches of the start tap.
            switch (adConfigs.get(0).checkAdLoginInter) {
                case "admob":
                    loadAdMobInterstitial();
                    break;
                case "fb":
                    loadFacebookInterstitial();
                    break;
                case "appnext":
                    loadAppnextInterstitial();
                    break;
            }
        }


        // Each tap opens gamezopUrl in a custom tab, built the same way as in setupNativeCard.
        gamesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent customTabsIntent = new Intent(Intent.ACTION_VIEW);
                Bundle b = new Bundle();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    b.putBinder("android.support.customtabs.extra.SESSION", null);
                }
                customTabsIntent.putExtras(b);
                customTabsIntent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", AdUtils.getColor(LoginActivity.this, R.color.colorPrimary));

                customTabsIntent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                CustomTabsIntentHolder customTabsIntentHolder = new CustomTabsIntentHolder(customTabsIntent, null);
                customTabsIntentHolder.intent.setPackage("com.android.chrome");
                customTabsIntentHolder.intent.setData(Uri.parse(adConfigs.get(0).gamezopUrl));
                AdUtils.openCustomTab(LoginActivity.this, customTabsIntentHolder.intent , customTabsIntentHolder.options);
            }
        });


        // The banner card opens the same gamezopUrl as the games layout; checkGamezopBtn shows or
        // hides both together.
        bannerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent customTabsIntent = new Intent(Intent.ACTION_VIEW);
                Bundle b = new Bundle();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    b.putBinder("android.support.customtabs.extra.SESSION", null);
                }
                customTabsIntent.putExtras(b);
                customTabsIntent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", AdUtils.getColor(LoginActivity.this, R.color.colorPrimary));

                customTabsIntent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                CustomTabsIntentHolder customTabsIntentHolder = new CustomTabsIntentHolder(customTabsIntent, null);
                customTabsIntentHolder.intent.setPackage("com.android.chrome");
                customTabsIntentHolder.intent.setData(Uri.parse(adConfigs.get(0).gamezopUrl));
                AdUtils.openCustomTab(LoginActivity.this, customTabsIntentHolder.intent , customTabsIntentHolder.options);
            }
        });


    }

    /**
     * Builds the Facebook native banner view inside native_banner_ad_container. It fills in the
     * advertiser text and the call-to-action, adds the ad-choices control, then registers the view
     * so the SDK tracks taps and impressions.
     */
    private void populateNativeBanner(NativeBannerAd nativeBannerAd) {
        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdContainer = findViewById(R.id.native_banner_ad_container);
        // The inflater uses the application context, not the activity.
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        // Inflate the Ad view.
        nativeBannerView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdContainer, false);
        // The view was inflated with attachToRoot false, which takes the container's layout params
        // but needs this explicit add.
        nativeAdContainer.addView(nativeBannerView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeBannerView.findViewById(R.id.ad_choices_container);
        // The AdOptionsView is built for this ad and anchored to the container passed in.
        AdOptionsView adOptionsView = new AdOptionsView(getApplicationContext(), nativeBannerAd, nativeAdContainer);
        // Clearing first keeps exactly one ad-choices control, placed at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = nativeBannerView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeBannerView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeBannerView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = nativeBannerView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeBannerView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the row layout stays fixed when
        // the ad has no call-to-action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // You can use the following to specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action respond to taps; the social-context and sponsored
        // labels do not.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);


        // The icon MediaView is registered as the ad's icon view, so the SDK fills it with the
        // ad's icon image.
        nativeBannerAd.registerViewForInteraction(
                nativeBannerView,nativeAdIconView,clickableViews);
    }


}
