/*
 * Runs an exit screen whose ad choices come from the first entry of the splash activity's shared
 * adConfigs list, while a grid of promoted apps comes from the start activity's adList. onCreate
 * reads string switches in that entry. It preloads at most one interstitial (AdMob, Facebook or
 * Appnext), fills one native slot or shows a promo card, and may open gamezopUrl in a custom tab.
 * Pressing back opens a bottom sheet. Yes shows the preloaded interstitial if it is ready, and its
 * close callback then moves to the thank-you screen; otherwise it moves there at once. No starts
 * the tap-to-start screen. An interstitial only appears if its load, started in onCreate, has
 * finished before the user confirms.
 */
package com.zenrevik.videochat.localad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.nativeads.MediaView;
import com.appnext.nativeads.NativeAdRequest;
import com.appnext.nativeads.NativeAdView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zenrevik.videochat.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The view and ad fields are filled by onCreate and the load and bind helpers. The interstitial
 * fields are then read by the back-press sheet.
 */
public class Mico_Chat_AdViewExitActivity extends Activity {
    private RecyclerView recyclerView;
    private Context context;

    private RelativeLayout localAdLayout;

    /**
     * onCreate creates only the interstitial whose provider matches checkAdAdviewExit, so the
     * other two fields stay unset unless loadAppnextInterstitial is called from elsewhere.
     */
    private InterstitialAd fbInterstitial;
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    private Interstitial appnextInterstitial;

    /**
     * Holds the Facebook native ad being loaded; onAdLoaded compares its callback argument against
     * this field before binding.
     */
    private NativeAd nativeAd;
    private NativeAdLayout nativeAdContainer;
    private LinearLayout fbAdView;
    /**
     * These views belong to the Appnext native unit; bindAppnextViews assigns them and the Appnext
     * onAdLoaded callback fills them.
     */
    private ImageView iconView;
    private TextView titleView;
    private MediaView mediaView;
    private TextView ratingView;
    private TextView descriptionView;
    private Button installButton;
    /**
     * bindAppnextViews fills this list with the install button and the media view.
     */
    private ArrayList<Object> clickableViews;

    private RelativeLayout appnextAdUnit;
    LinearLayout appnextContainer;
    BottomSheetDialog sheetDialog;
    RelativeLayout exitYesView;
    RelativeLayout exitNoView;

    /**
     * nativeCard is shown only in the "qureka" native mode; bannerCard visibility follows
     * checkGamezopBtn.
     */
    CardView nativeCard;
    CardView bannerCard;

    /**
     * super is not called, so back never finishes this activity directly; each press builds and
     * shows a new sheet instead.
     */
    @Override
    public void onBackPressed() {


        sheetDialog = new BottomSheetDialog(this, R.style.SheetDialog);

        /** Create a view object yourself through inflater */
        View view = getLayoutInflater().inflate(R.layout.bottom_dialog,null);

        /** Set content view to BottomSheetDialog */
        sheetDialog.setContentView(view);

        // Being cancelable, the sheet can be dismissed by back or an outside tap without picking
        // either option, which leaves the user here.
        sheetDialog.setCancelable(true);
        sheetDialog.show();

        // These lookups go through the inflated sheet view, so they work whether or not show has
        // already returned.
        exitYesView = view.findViewById(R.id.exit_yes);
        exitNoView = view.findViewById(R.id.exit_no);

        exitYesView.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {
                // The sheet is dismissed first so it does not outlive the activity when finish
                // runs below.
                sheetDialog.dismiss();
                // A missing or empty config list skips all ads and goes straight to the thank-you
                // screen.
                if(Mico_Chat_Splace_Activity.adConfigs!=null && Mico_Chat_Splace_Activity.adConfigs.size()>0){
                    // For a ready ad, the branch only calls show; the navigation then happens in
                    // that provider's close callback. For example, with "fb" and no ad loaded yet,
                    // the else branch navigates immediately.
                    if(Mico_Chat_Splace_Activity.adConfigs.get(0).checkAdAdviewExit.equals("admob")){
                        // isLoaded is false while the request is still in flight or after it
                        // failed, and both cases fall through to direct navigation.
                        if(adMobInterstitial.isLoaded()){
                            adMobInterstitial.show();
                            }else{
                            Intent intent = new Intent(Mico_Chat_AdViewExitActivity.this, Mico_Chat_App_Thanku.class);
                            startActivity(intent);
                            finish();
                        }
                    } else if(Mico_Chat_Splace_Activity.adConfigs.get(0).checkAdAdviewExit.equals("fb")){
                        if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                            fbInterstitial.show();
                        }else{
                            Intent intent = new Intent(Mico_Chat_AdViewExitActivity.this, Mico_Chat_App_Thanku.class);
                            startActivity(intent);
                            finish();
                        }
                    }else if(Mico_Chat_Splace_Activity.adConfigs.get(0).checkAdAdviewExit.equals("appnext")){
                        // Appnext readiness is checked with isAdLoaded; a load error leaves this
                        // false because the error callback does nothing.
                        if(appnextInterstitial.isAdLoaded()){
                            appnextInterstitial.showAd();
                        }else{
                            Intent intent = new Intent(Mico_Chat_AdViewExitActivity.this, Mico_Chat_App_Thanku.class);
                            startActivity(intent);
                            finish();
                        }
                    } else if(Mico_Chat_Splace_Activity.adConfigs.get(0).checkAdAdviewExit.equals("off")){
                        Intent intent = new Intent(Mico_Chat_AdViewExitActivity.this, Mico_Chat_App_Thanku.class);
                        startActivity(intent);
                        finish();
                    }else{
                        Intent intent = new Intent(Mico_Chat_AdViewExitActivity.this, Mico_Chat_App_Thanku.class);
                        startActivity(intent);
                        finish();
                    }
                }else{
                    Intent intent = new Intent(Mico_Chat_AdViewExitActivity.this, Mico_Chat_App_Thanku.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        // No starts the tap-to-start screen without finishing this one, so this activity stays on
        // the back stack beneath it.
        exitNoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sheetDialog.dismiss();
                Intent intent = new Intent(Mico_Chat_AdViewExitActivity.this, Mico_Chat_TapToStartActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // In "qureka" native mode, gamezopUrl opens in a custom tab before super.onCreate and the
        // layout; the rest of setup still runs afterwards.
        if(Mico_Chat_Splace_Activity.adConfigs!=null && Mico_Chat_Splace_Activity.adConfigs.size()>0 ) {
            if (Mico_Chat_Splace_Activity.adConfigs.get(0).checkAdNative.equals("qureka")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Bundle extras = new Bundle();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    // Under the Custom Tabs protocol, a session extra, even when null, marks the
                    // VIEW intent as a custom tab request.
                    extras.putBinder("android.support.customtabs.extra.SESSION", null);
                }
                intent.putExtras(extras);
                // The tab toolbar takes the app's colorPrimary, resolved through AdUtils.getColor.
                intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", AdUtils.getColor(Mico_Chat_AdViewExitActivity.this, R.color.colorPrimary));
                intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                // The holder carries no start options. setPackage pins the intent to the browser
                // package named here, and AdUtils.openCustomTab is given the final intent.
                final CustomTabsIntentHolder holder = new CustomTabsIntentHolder(intent, null);
                holder.intent.setPackage("com.android.chrome");
                holder.intent.setData(Uri.parse(Mico_Chat_Splace_Activity.adConfigs.get(0).gamezopUrl));
                AdUtils.openCustomTab(Mico_Chat_AdViewExitActivity.this, holder.intent, holder.options);
            }
        }
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; Android rejects window features
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.adview_layout_exit);
        // The activity is kept as context for the adapter created in setupRecyclerView.
        context = this;

        // The local ad area starts hidden, and setupRecyclerView reveals it only when adList has
        // entries, so it has to run after this line.
        localAdLayout = findViewById(R.id.ll_localad);
        localAdLayout.setVisibility(View.GONE);

        nativeCard = findViewById(R.id.q_native);
        bannerCard = findViewById(R.id.q_banner);

        setupRecyclerView();

        if (Mico_Chat_Splace_Activity.adConfigs != null && Mico_Chat_Splace_Activity.adConfigs.size() > 0) {

            // The gamezop banner card is shown only when checkGamezopBtn is exactly "on"; any
            // other value hides it.
            if(Mico_Chat_Splace_Activity.adConfigs.get(0).checkGamezopBtn.equals("on")){
                bannerCard.setVisibility(View.VISIBLE);
            }else{
                bannerCard.setVisibility(View.GONE);
            }

            // Only the matching interstitial is preloaded here, so that onBackPressed can later
            // check it. Values without a case, such as "off", load nothing.
            switch (Mico_Chat_Splace_Activity.adConfigs.get(0).checkAdAdviewExit) {
                case "admob":
                    loadAdmobInterstitial();
                    break;
                case "fb":
                    loadFbInterstitial();
                    break;
                case "appnext":
                    loadAppnextInterstitial();
                    break;
            }

            // The native slot is chosen separately from the interstitial. For example, "qureka"
            // only reveals nativeCard and loads no network ad.
            switch (Mico_Chat_Splace_Activity.adConfigs.get(0).checkAdNative) {
                case "admob":
                    loadAdmobNative();
                    break;
                case "fb":
                    loadFbNative();
                    break;
                case "appnext":
                    loadAppnextNative();
                    break;
                case "qureka":
                    showQurekaNative();
                    break;
            }
        }
        // The banner reads adConfigs.get(0).gamezopUrl when clicked, not at setup time, and opens
        // it with the same custom-tab extras as in onCreate.
        bannerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Bundle extras = new Bundle();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    extras.putBinder("android.support.customtabs.extra.SESSION", null);
                }
                intent.putExtras(extras);
                intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", AdUtils.getColor(Mico_Chat_AdViewExitActivity.this, R.color.colorPrimary));
                intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                final CustomTabsIntentHolder holder = new CustomTabsIntentHolder(intent, null);
                holder.intent.setPackage("com.android.chrome");
                holder.intent.setData(Uri.parse(Mico_Chat_Splace_Activity.adConfigs.get(0).gamezopUrl));
                AdUtils.openCustomTab(Mico_Chat_AdViewExitActivity.this, holder.intent, holder.options);
            }
        });
    }

    /**
     * onResume only defers to the superclass; no ad state is refreshed here.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Uses the fbNative1 placement id from the first config entry.
     */
    private void loadFbNative() {
        nativeAd = new NativeAd(this, Mico_Chat_Splace_Activity.adConfigs.get(0).fbNative1);
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Callbacks for any ad other than the current nativeAd field are ignored, so a
                // stale load cannot bind over the current one.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                bindFbNativeAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        // The listener is attached through the load config. onError is empty, so a failed load
        // leaves the native container unfilled.
        nativeAd.loadAd(nativeAd.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build());
    }

    /**
     * Shows the promo card in place of a network native ad; a tap opens gamezopUrl in a custom
     * tab.
     */
    private void showQurekaNative() {
        nativeCard.setVisibility(View.VISIBLE);
        nativeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Bundle extras = new Bundle();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    extras.putBinder("android.support.customtabs.extra.SESSION", null);
                }
                intent.putExtras(extras);
                intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", AdUtils.getColor(Mico_Chat_AdViewExitActivity.this, R.color.colorPrimary));
                intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                final CustomTabsIntentHolder holder = new CustomTabsIntentHolder(intent, null);
                holder.intent.setPackage("com.android.chrome");
                holder.intent.setData(Uri.parse(Mico_Chat_Splace_Activity.adConfigs.get(0).gamezopUrl));
                AdUtils.openCustomTab(Mico_Chat_AdViewExitActivity.this, holder.intent, holder.options);
            }
        });
    }

    private void loadAdmobNative() {
        // Any exception thrown while setting up or starting the AdMob load is swallowed, and the
        // template view simply stays in its layout state.
        try {
            MobileAds.initialize(this, Mico_Chat_Splace_Activity.adConfigs.get(0).admobAppId);
            AdLoader.Builder builder = new AdLoader.Builder(this, Mico_Chat_Splace_Activity.adConfigs.get(0).admobNativeId);
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                    // The template view is made visible only once an ad arrives, so a failed load
                    // shows nothing.
                    findViewById(R.id.admobmediumnative).setVisibility(View.VISIBLE);
                    NativeTemplateStyle styles =
                            new NativeTemplateStyle.Builder().build();
                    TemplateView template = findViewById(R.id.admobmediumnative);
                    template.setStyles(styles);
                    template.setNativeAd(nativeAd);
                }
            });

            builder.build().loadAd(new AdRequest.Builder().build());
        }catch (Exception e){
        }
    }

    private void loadAdmobInterstitial() {
        // The application context is used for the interstitial, so it is not created from this
        // activity's context.
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(getApplicationContext());
        adMobInterstitial.setAdUnitId(Mico_Chat_Splace_Activity.adConfigs.get(0).admobInterId);
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // After the ad is closed, the user goes to the thank-you screen and this activity
                // finishes; a fresh request is still issued on the same interstitial object.
                Intent intent = new Intent(Mico_Chat_AdViewExitActivity.this, Mico_Chat_App_Thanku.class);
                startActivity(intent);
                finish();
                requestAdmobAd();
            }

            @Override
            public void onAdLoaded() {
            }
        });

        // The first request is sent only after the listener is set, so onAdClosed is in place
        // before any show.
        requestAdmobAd();
    }

    private void loadAppnextNative() {
        try {
            appnextContainer = findViewById(R.id.appnext_nativ_container);
            // attachToRoot is false so the unit can first be wrapped in a NativeAdView, and that
            // wrapper is what joins the container.
            appnextAdUnit = (RelativeLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.appnext_nativ_ad_unit, appnextContainer, false);

            NativeAdView nativeAdView = new NativeAdView(this);
            nativeAdView.addView(appnextAdUnit);
            appnextContainer.addView(nativeAdView);
            // bindAppnextViews looks the unit's views up through the activity, so it works only
            // after the unit has been added to the container in the activity layout.
            bindAppnextViews();
            // The container stays hidden until onAdLoaded reveals it, so a failed load leaves no
            // empty frame.
            appnextContainer.setVisibility(View.GONE);

            com.appnext.nativeads.NativeAd nativeAd = new com.appnext.nativeads.NativeAd(this, Mico_Chat_Splace_Activity.adConfigs.get(0).appnextNativeId);
            nativeAd.setPrivacyPolicyColor(0);
            nativeAd.setAdListener(new com.appnext.nativeads.NativeAdListener() {
                @Override
                public void adImpression(com.appnext.nativeads.NativeAd ad) {
                    super.adImpression(ad);
                }

                @Override
                public void onAdClicked(com.appnext.nativeads.NativeAd ad) {
                    super.onAdClicked(ad);
                }

                @Override
                public void onAdLoaded(com.appnext.nativeads.NativeAd ad, AppnextAdCreativeType creativeType) {
                    super.onAdLoaded(ad, creativeType);
                    // The container is revealed, then icon, title, media, rating and description
                    // are filled from the loaded ad.
                    appnextContainer.setVisibility(View.VISIBLE);
                    ad.downloadAndDisplayImage(Mico_Chat_AdViewExitActivity.this, iconView, ad.getIconURL());
                    titleView.setText(ad.getAdTitle());
                    ad.setMediaView(mediaView);
                    ratingView.setText(ad.getStoreRating());
                    descriptionView.setText(ad.getAdDescription());
                    // The whole wrapper NativeAdView is registered as clickable, and the list
                    // built in bindAppnextViews is not used here.
                    ad.registerClickableViews(nativeAdView);
                    ad.setNativeAdView(nativeAdView);
                }

                @Override
                public void onError(com.appnext.nativeads.NativeAd ad, AppnextError error) {
                    super.onError(ad, error);
                }
            });

            // The request uses static-only caching, all creative types, and short, low-quality
            // video.
            NativeAdRequest request = new NativeAdRequest()
                    .setCachingPolicy(NativeAdRequest.CachingPolicy.STATIC_ONLY)
                    .setCreativeType(NativeAdRequest.CreativeType.ALL)
                    .setVideoLength(NativeAdRequest.VideoLength.SHORT)
                    .setVideoQuality(NativeAdRequest.VideoQuality.LOW);

            nativeAd.loadAd(request);
        }catch (Exception e){
            // Failures during setup or the load call are printed and otherwise ignored; the
            // container then stays hidden.
            e.printStackTrace();
        }
    }

    private void loadFbInterstitial() {
        // Uses the fbInter5 placement id from the first config entry.
        fbInterstitial = new InterstitialAd(this, Mico_Chat_Splace_Activity.adConfigs.get(0).fbInter5);
        try {
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // When the ad is dismissed, the user goes to the thank-you screen, the
                    // activity finishes, and loadAd is called again.
                    Intent intent = new Intent(Mico_Chat_AdViewExitActivity.this, Mico_Chat_App_Thanku.class);
                    startActivity(intent);
                    finish();
                    fbInterstitial.loadAd();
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
            // The listener is attached through the load config, and any exception from building or
            // loading is swallowed.
            fbInterstitial.loadAd(fbInterstitial.buildLoadAdConfig()
                    .withAdListener(interstitialAdListener)
                    .build());
        } catch (Exception e) {
        }
    }

    private void requestAdmobAd() {
        // Builds a fresh request on each call; both the first load and the reload after close go
        // through here.
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID");
        AdRequest adRequest = adRequestBuilder.build();
        adMobInterstitial.loadAd(adRequest);
    }

    private void bindAppnextViews() {
        // Each lookup goes through the activity, so it finds the views of the Appnext unit just
        // added to appnext_nativ_container.
        NativeAdView nativeAdView = findViewById(R.id.na_view);
        iconView = findViewById(R.id.na_icon);
        titleView = findViewById(R.id.na_title);
        mediaView = findViewById(R.id.na_media);
        installButton = findViewById(R.id.install);
        ratingView = findViewById(R.id.rating);
        descriptionView = findViewById(R.id.description);

        // The clickable list is rebuilt on each call, holding the install button followed by the
        // media view.
        clickableViews = new ArrayList<>();
        clickableViews.add(installButton);
        clickableViews.add(mediaView);
    }

    private void setupRecyclerView(){
        boolean isLocalAd = false;
        // The grid is set up only when the start activity's adList has at least one entry;
        // otherwise the area stays hidden.
        if (Mico_Chat_StartActivity.adList != null && Mico_Chat_StartActivity.adList.size() > 0) {
            localAdLayout.setVisibility(View.VISIBLE);
            isLocalAd = true;
        }

        if(isLocalAd){
            recyclerView = findViewById(R.id.ad_recycle_view);
            recyclerView.setHasFixedSize(true);
            // A frozen RecyclerView ignores scroll requests, so the grid does not scroll inside
            // this screen.
            recyclerView.setLayoutFrozen(true);

            // GridLayoutManager extends LinearLayoutManager, so it fits this type. With 3 columns
            // vertical, 7 apps lay out as rows of 3, 3 and 1.
            LinearLayoutManager layoutManager
                    = new GridLayoutManager(this, 3);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);

            // The adapter reads Mico_Chat_StartActivity.adList directly, so grid positions match
            // list indexes.
            AdItemAdapter adapter = new AdItemAdapter(context);
            recyclerView.setAdapter(adapter);

            RecyclerItemClickHelper.attachTo(recyclerView).setOnItemClickListener(new RecyclerItemClickHelper.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, int position, View v) {
                    // A tap at position p opens the store page for the package of adList entry p.
                    openPlayStore(Mico_Chat_StartActivity.adList.get(position).getAppName(), Mico_Chat_StartActivity.adList.get(position).getPackageName());
                }
            });
        }
    }

    public void loadAppnextInterstitial() {
        // Uses the appnextInterId from the first config entry. The load starts before the
        // callbacks below are attached.
        appnextInterstitial = new Interstitial(this, Mico_Chat_Splace_Activity.adConfigs.get(0).appnextInterId);
        appnextInterstitial.loadAd();
        appnextInterstitial.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                // After the ad is closed, the user goes to the thank-you screen, the activity
                // finishes, and another load is started.
                Intent intent = new Intent(Mico_Chat_AdViewExitActivity.this, Mico_Chat_App_Thanku.class);
                startActivity(intent);
                finish();
                appnextInterstitial.loadAd();
            }
        });
        // The error callback is empty, so after a failed load isAdLoaded stays false and the yes
        // option skips the ad.
        appnextInterstitial.setOnAdErrorCallback(new OnAdError() {
            @Override
            @SuppressLint("WrongConstant")
            public void adError(String s) {
            }
        });
    }

    private void bindFbNativeAd(NativeAd ad) {
        // Any earlier view registration on this ad is cleared before it is bound again.
        ad.unregisterView();

        nativeAdContainer = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // The inflated unit is appended to the container, so each bind adds another unit rather
        // than replacing one.
        fbAdView = (LinearLayout) inflater.inflate(R.layout.fb_ad_unit, nativeAdContainer, false);
        nativeAdContainer.addView(fbAdView);

        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        // The ad-options view is inserted at index 0, placing it first in its container.
        AdOptionsView adOptionsView = new AdOptionsView(this, ad, nativeAdContainer);
        adChoicesContainer.addView(adOptionsView, 0);

        // These lookups go through the activity, so they resolve inside the fb_ad_unit that was
        // just added.
        com.facebook.ads.MediaView nativeAdIcon = findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = findViewById(R.id.native_ad_title);
        com.facebook.ads.MediaView nativeAdMedia = findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdBody.setText(ad.getAdBodyText());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        // INVISIBLE, unlike GONE, keeps the button's space in the layout when the ad has no call
        // to action.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

        // This local list hides the field of the same name. Only the title and call-to-action
        // button are passed as clickable here, with the media and icon views given separately.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        ad.registerViewForInteraction(
                fbAdView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    /**
     * Binds one grid cell per adList entry; the constructor keeps nothing from its context
     * argument.
     */
    public class AdItemAdapter extends RecyclerView.Adapter<AdViewHolder> {

        public AdItemAdapter(Context context) {

        }

        @Override
        public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each cell is inflated from adview_listitem with attachToRoot false, as the
            // RecyclerView adds it itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adview_listitem, parent, false);
            return new AdViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final AdViewHolder holder, int position) {
            try {
                // Picasso loads the icon URL into the cell asynchronously. Any exception while
                // binding is swallowed, leaving that cell partly filled.
                Picasso.get().load(Mico_Chat_StartActivity.adList.get(position).getIconUrl()).into(holder.icon);
                holder.title.setText(Mico_Chat_StartActivity.adList.get(position).getAppName());
                // setTextSize takes scaled-pixel units, so titles render at 11sp. Selecting the
                // TextView is what lets a marquee scroll when its layout uses marquee ellipsizing.
                holder.title.setTextSize(11);
                holder.title.setSelected(true);

            } catch (Exception e) {
            }
        }

        @Override
        public int getItemCount() {
            // The count comes straight from the static list, keeping it in step with the click
            // handler's indexes.
            return Mico_Chat_StartActivity.adList.size();
        }
    }

    private void openPlayStore(String appname, String packagename) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagename)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packagename)));
        }
    }
}
