/*
 * Runs a splash screen that waits 4.5 s after creation, checks camera and storage permissions, and
 * then posts the app's package name to a settings service. The response decides whether to show
 * one splash interstitial or go straight to Mico_Chat_StartActivity. The parsed settings go into
 * the static adConfigs list, and the ad network is chosen from its first entry. A 2 s Timer races
 * the settings response, and the timer field and the volatile timeOut flag let whichever side acts
 * first stop the other from opening the start screen a second time. Each ad route shows adLayout
 * for a few seconds before the ad, and the ad closing or failing opens the start screen and
 * finishes this activity.
 */
package com.zenrevik.videochat.localad;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenrevik.videochat.R;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mico_Chat_Splace_Activity extends Activity {

    /**
     * Set to this activity in onCreate. The permission checks, the error toast and
     * sendAdImpression read it.
     */
    private Context context;
    AsyncHttpClient configClient = new AsyncHttpClient();
    /**
     * The three interstitial handles are fields because the delayed show runnables reach them
     * after the method that created them has returned.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private Interstitial appnextInterstitial;
    private InterstitialAd fbInterstitialAd;


    /**
     * Shown between an ad loading and its display: 2000 ms for AdMob, and 5000 ms for Appnext and
     * the Facebook library.
     */
    private LinearLayout adLayout;

    /**
     * This list is static, so it outlives the activity. Each successful fetch replaces its
     * entries. All splash decisions read index 0, the first entry of the latest fetch.
     */
    public static ArrayList<AdConfig> adConfigs = new ArrayList<AdConfig>();
    /**
     * Null until scheduleStartTimeout runs, and each call of that method replaces it with a new
     * Timer. The settings callbacks cancel whichever one is current, after a null check.
     */
    private Timer timer;

    /**
     * Holds the last "success" value from the settings response. Only the value 1 leads to parsing
     * and routing.
     */
    int configSuccess = 0;
    /**
     * Set by the timer, on its own thread, when it gives up. It is checked before each route
     * starts, so a settings response arriving after the timeout starts no ad and opens no second
     * start screen. onResume sets it back to false.
     */
    volatile boolean timeOut;


    /**
     * Back never leaves this screen, since super is not called. It only hides adLayout when that
     * view is visible.
     */
    @Override
    public void onBackPressed() {
        if (adLayout.getVisibility() == View.VISIBLE)
            adLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splace__screen);
        context = this;
        timeOut = false;

        adLayout = findViewById(R.id.showingAd);
        // Nothing starts until 4500 ms after creation. The settings fetch runs only when the SDK
        // level is above Lollipop (21) and all three permissions are already granted; otherwise the
        // permission prompt is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any exception here is swallowed, which leaves the splash on screen with no fetch
                // and no timer.
                try {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                        boolean hasPermissions = hasRequiredPermissions();
                        if (hasPermissions) {
                            fetchAdConfig();
                            // Scheduled after the post is sent, so the 2 s limit starts once the
                            // request is in flight.
                            scheduleStartTimeout();
                        } else
                            requestPermissions();
                    }
                } catch (Exception e) {
                }
            }
        }, 4500);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case 1:
                // Example: if only the camera is denied, grantResults[2] is not
                // PERMISSION_GRANTED, so the activity finishes with no fetch.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    fetchAdConfig();
                    scheduleStartTimeout();
                } else {
                    finish();
                }
                return;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Besides the reset in onCreate, the flag is also cleared each time the activity comes
        // back to the foreground.
        timeOut = false;
    }


    /**
     * Builds an AdMob interstitial from the first entry's admobSplashInterId and wires a listener
     * that opens the start screen when the ad closes or fails to load. It then starts the load,
     * and any exception during setup is swallowed.
     */
    private void loadAdmobAd() {
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(Mico_Chat_Splace_Activity.this);
        try {
            mInterstitialAd.setAdUnitId(adConfigs.get(0).admobSplashInterId);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    Intent homeIntent = new Intent(Mico_Chat_Splace_Activity.this, Mico_Chat_StartActivity.class);
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(homeIntent);
                    finish();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Shows the numeric error code as text before moving on.
                    Toast.makeText(context, errorCode + "", Toast.LENGTH_SHORT).show();
                    Intent homeIntent = new Intent(Mico_Chat_Splace_Activity.this, Mico_Chat_StartActivity.class);
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(homeIntent);
                    finish();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();

                    // The impression is reported to the server only once per install
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(Mico_Chat_Splace_Activity.this);
                    boolean impressionReported = sharedPreferences.getBoolean("adImpression", false);

                    if (!impressionReported) {
                        sendAdImpression();
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("adImpression", true);
                        editor.apply();
                    }
                }

                @Override
                public void onAdLoaded() {
                    // Shows adLayout for 2000 ms, then hides it and displays the loaded ad. The
                    // ad's close callback then opens the start screen.
                    adLayout.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adLayout.setVisibility(View.GONE);
                            mInterstitialAd.show();
                        }
                    }, 2000);
                }
            });

            loadAdmobRequest();

        } catch (Exception e) {
        }

    }


    /**
     * Returns true only when camera, read storage and write storage are all granted. One missing
     * permission is enough to return false.
     */
    private boolean hasRequiredPermissions() {
        int CAMERA_PERMISSION = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        int READ_PERMISSION = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        int WRITE_PERMISSION = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return CAMERA_PERMISSION == PackageManager.PERMISSION_GRANTED &&
                READ_PERMISSION == PackageManager.PERMISSION_GRANTED
                && WRITE_PERMISSION == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Posts the package name to the settings service. An HTTP failure goes straight to the start
     * screen, unless the timer has opened it already. A success value other than 1, or a parse
     * error, leaves the timer as the only way forward.
     */
    private void fetchAdConfig() {
        // The package name tells the service which app's settings to return.
        RequestParams requestParams = new RequestParams();
        requestParams.put("packagename", getApplicationContext().getPackageName());


        configClient.post("https://ads.example/adservice/get_settings.php", requestParams, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                // Cancelling stops the timer from navigating later. If the timer already fired,
                // timeOut is true and only finish runs, so the start screen opens once.
                if (timer != null) {
                    timer.cancel();
                }
                Intent homeIntent = new Intent(Mico_Chat_Splace_Activity.this, Mico_Chat_StartActivity.class);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                if (!timeOut)
                    startActivity(homeIntent);
                finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {

                    // getInt throws JSONException when "success" is missing. The catch below then
                    // leaves the still-running timer to open the start screen.
                    configSuccess = response.getInt("success");
                    if (configSuccess == 1) {
                        JSONArray array = response.getJSONArray("data");
                        // Entries from an earlier fetch are dropped only once success is 1. If an
                        // entry fails to parse, the list keeps the entries read before it.
                        adConfigs.clear();

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            // Logs each raw entry before it is parsed.
                            Log.i("ARRAY : ", object + "");


                            // check_native is read as a boolean and every other field as a string.
                            // A missing key or wrong type throws JSONException, which skips the
                            // remaining entries and the routing below.
                            boolean check_native = object.getBoolean("check_native");
                            String native_url = object.getString("native_url");
                            String packagename = object.getString("packagename");
                            String admob_appid = object.getString("admob_appid");
                            String admob_splash_interid = object.getString("admob_splash_interid");
                            String admob_interid = object.getString("admob_interid");
                            String admob_nativeid = object.getString("admob_nativeid");
                            String appnext_inter_id = object.getString("appnext_inter_id");
                            String appnext_native_id = object.getString("appnext_native_id");
                            String appnext_banner_id = object.getString("appnext_banner_id");
                            String gamezop_url = object.getString("gamezop_url");
                            String check_gamezop_btn = object.getString("check_gamezop_btn");

                            String check_ad_banner = object.getString("check_ad_banner");
                            String check_ad_native = object.getString("check_ad_native");
                            // The key is read with this exact spelling, so the response must use
                            // it for the splash choice to be found.
                            String chaeck_ad_splash = object.getString("chaeck_ad_splash");
                            String check_ad_start_inter = object.getString("check_ad_start_inter");
                            String check_ad_taptostart_inter = object.getString("check_ad_taptostart_inter");
                            String check_ad_login_inter = object.getString("check_ad_login_inter");
                            String check_ad_adview_exit = object.getString("check_ad_adview_exit");

                            String fb_inter1 = object.getString("fb_inter1");
                            String fb_inter2 = object.getString("fb_inter2");
                            String fb_inter3 = object.getString("fb_inter3");
                            String fb_inter4 = object.getString("fb_inter4");
                            String fb_inter5 = object.getString("fb_inter5");

                            String fb_native_banner1 = object.getString("fb_native_banner1");
                            String fb_native_banner2 = object.getString("fb_native_banner2");
                            String fb_native1 = object.getString("fb_native1");

                            // Each entry becomes one AdConfig, and the list keeps response order,
                            // so index 0 is the first element of "data".
                            AdConfig adConfig = new AdConfig();
                            adConfig.setCheckNative(check_native);
                            adConfig.setNativeUrl(native_url);
                            adConfig.setPackageName(packagename);
                            adConfig.setAdmobAppId(admob_appid);
                            adConfig.setAdmobSplashInterId(admob_splash_interid);
                            adConfig.setAdmobInterId(admob_interid);
                            adConfig.setAdmobNativeId(admob_nativeid);
                            adConfig.setAppnextInterId(appnext_inter_id);
                            adConfig.setAppnextNativeId(appnext_native_id);
                            adConfig.setAppnextBannerId(appnext_banner_id);
                            adConfig.setGamezopUrl(gamezop_url);
                            adConfig.setCheckGamezopBtn(check_gamezop_btn);
                            adConfig.setCheckAdBanner(check_ad_banner);
                            adConfig.setCheckAdNative(check_ad_native);
                            adConfig.setCheckAdSplash(chaeck_ad_splash);
                            adConfig.setCheckAdStartInter(check_ad_start_inter);
                            adConfig.setCheckAdTaptostartInter(check_ad_taptostart_inter);
                            adConfig.setCheckAdLoginInter(check_ad_login_inter);
                            adConfig.setCheckAdAdviewExit(check_ad_adview_exit);

                            adConfig.setFbInter1(fb_inter1);
                            adConfig.setFbInter2(fb_inter2);
                            adConfig.setFbInter3(fb_inter3);
                            adConfig.setFbInter4(fb_inter4);
                            adConfig.setFbInter5(fb_inter5);
                            adConfig.setFbNativeBanner1(fb_native_banner1);
                            adConfig.setFbNativeBanner2(fb_native_banner2);
                            adConfig.setFbNative1(fb_native1);

                            adConfigs.add(adConfig);
                        }


                        // The network is chosen from the first entry's checkAdSplash. "admob" is
                        // matched case-sensitively; "fb", "appnext" and "off" ignore case. Any
                        // other value opens the start screen.
                        // The timer is cancelled before any route goes on, so it cannot navigate
                        // away while an ad is loading or on screen, nor open the start screen a
                        // second time. The timeOut check covers the case where the timer had
                        // already fired before the response arrived.
                        if (timer != null) {
                            timer.cancel();
                            timer.purge();
                        }
                        // Example: "Admob" fails this exact equals check but matches none of "fb",
                        // "appnext" or "off" either. It falls to the last branch and opens the
                        // start screen with no ad.
                        if (adConfigs.get(0).checkAdSplash.equals("admob")) {
                            // Each ad branch only starts a load. Navigation then waits for that
                            // network's callbacks, since the timer is already cancelled.
                            if (!timeOut)
                                loadAdmobAd();
                        } else if (adConfigs.get(0).checkAdSplash.equalsIgnoreCase("fb")) {
                            if (!timeOut)
                                showFacebookAd();
                        } else if (adConfigs.get(0).checkAdSplash.equalsIgnoreCase("appnext")) {
                            if (!timeOut)
                                showAppnextAd();
                        } else if (adConfigs.get(0).checkAdSplash.equalsIgnoreCase("off")) {
                            // The "off" branch and the final else do the same thing, and each
                            // calls finish even when the timer has already navigated.
                            Intent homeIntent = new Intent(Mico_Chat_Splace_Activity.this, Mico_Chat_StartActivity.class);
                            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            if (!timeOut)
                                startActivity(homeIntent);
                            finish();
                        } else {
                            Intent homeIntent = new Intent(Mico_Chat_Splace_Activity.this, Mico_Chat_StartActivity.class);
                            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            if (!timeOut)
                                startActivity(homeIntent);
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Must run after mInterstitialAd is built and its listener is set, so the load result reaches
     * the callbacks above.
     */
    private void loadAdmobRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID");
        AdRequest adRequest = builder.build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Request code 1 and this permission order are what onRequestPermissionsResult relies on when
     * it indexes grantResults.
     */
    private void requestPermissions() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA}, 1);
    }


    /**
     * Builds an Appnext interstitial from the first entry's appnextInterId, registers its
     * callbacks and starts the load. Close and error both open the start screen, and a finished
     * load shows adLayout for 5000 ms before the ad.
     */
    public void showAppnextAd() {
        appnextInterstitial = new Interstitial(Mico_Chat_Splace_Activity.this, adConfigs.get(0).appnextInterId);
        try {
            appnextInterstitial.setOnAdClickedCallback(new OnAdClicked() {
                // Clicks take no action.
                @Override
                public void adClicked() {
                }
            });

            appnextInterstitial.setOnAdClosedCallback(new OnAdClosed() {
                @Override
                public void onAdClosed() {
                    Intent homeIntent = new Intent(Mico_Chat_Splace_Activity.this, Mico_Chat_StartActivity.class);
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(homeIntent);
                    finish();
                }
            });

            appnextInterstitial.setOnAdErrorCallback(new OnAdError() {
                @Override
                public void adError(String s) {
                    Intent homeIntent = new Intent(Mico_Chat_Splace_Activity.this, Mico_Chat_StartActivity.class);
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(homeIntent);
                    finish();
                }
            });

            appnextInterstitial.setOnAdLoadedCallback(new OnAdLoaded() {
                @Override
                public void adLoaded(String bannerId, AppnextAdCreativeType appnextAdCreativeType) {
                    adLayout.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adLayout.setVisibility(View.GONE);
                            appnextInterstitial.showAd();
                        }
                    }, 5000);
                }
            });

            appnextInterstitial.loadAd();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses only fbInter1 of the first entry. A load error and dismissal of the ad both open the
     * start screen, and a finished load shows adLayout for 5000 ms first.
     */
    public void showFacebookAd() {
        fbInterstitialAd = new InterstitialAd(this, adConfigs.get(0).fbInter1);
        try {

            InterstitialAdListener listener = new InterstitialAdListener() {

                @Override
                public void onError(Ad ad, AdError adError) {
                    Intent homeIntent = new Intent(Mico_Chat_Splace_Activity.this, Mico_Chat_StartActivity.class);
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(homeIntent);
                    finish();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    adLayout.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adLayout.setVisibility(View.GONE);
                            fbInterstitialAd.show();
                        }
                    }, 5000);
                }

                // Click, display and impression events take no action here.
                @Override
                public void onAdClicked(Ad ad) {


                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Intent homeIntent = new Intent(Mico_Chat_Splace_Activity.this, Mico_Chat_StartActivity.class);
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(homeIntent);
                    finish();
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

            };

            // The listener is attached through the load config, so it receives events from the
            // start of the load.
            InterstitialAd.InterstitialLoadAdConfig config = fbInterstitialAd.buildLoadAdConfig()
                    .withAdListener(listener)
                    .build();

            fbInterstitialAd.loadAd(config);
        } catch (Exception e) {
        }
    }

    // Goes on to the start screen if no ad network was picked before the delay ends
    public void scheduleStartTimeout() {
        // The task runs on the Timer's own thread 2000 ms after scheduling. It sets timeOut before
        // navigating, so a settings response that comes in later skips the ad load and the start
        // screen. The 2 s window is counted from just after the fetch was sent.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                timeOut = true;
                Intent homeIntent = new Intent(Mico_Chat_Splace_Activity.this, Mico_Chat_StartActivity.class);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(homeIntent);
                finish();
            }
        };
        // Each call makes a fresh Timer with its own thread. The task is one-shot, so it runs at
        // most once per Timer.
        timer = new Timer();
        timer.schedule(timerTask, 2000);
    }

    /**
     * A client separate from the settings one, used to post impression reports.
     */
    AsyncHttpClient impressionClient = new AsyncHttpClient();
    /**
     * Last "success" value from the impression service. As an int field it stays 0 until a reply
     * parses.
     */
    int impressionSuccess;

    /**
     * Posts the package name to the impression service. Failures are ignored and not retried,
     * because the caller has already set the once-per-install flag.
     */
    public void sendAdImpression() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("packagename", context.getPackageName());

        impressionClient.post("https://ads.example/localadservice/updateimpression.php", requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // A missing "success" throws JSONException, which is only printed.
                    impressionSuccess = response.getInt("success");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
            }
        });

    }

}
