/*
 * Runs the start screen shown before Mico_Chat_TapToStartActivity. It reads the first entry of the
 * shared adConfigs list to choose which banner or native ad source to load and which interstitial
 * to prepare, and it shows a grid of promoted apps once the application reports its ad list. On
 * creation it also posts a one-time download count, registers a receiver that finishes the screen
 * on an ACTION_CLOSE broadcast, and waits for the application's load callback before showing a
 * terms dialog. The get-started button and each interstitial close callback lead to the next
 * screen, so the interstitial prepared from checkAdStartInter in onCreate is the one the button
 * later checks. Back presses are swallowed, so from inside the screen it is left through that
 * navigation, the close broadcast or cancelling the dialog.
 */
package com.zenrevik.videochat.localad;

import static com.zenrevik.videochat.localad.Mico_Chat_Splace_Activity.adConfigs;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenrevik.videochat.R;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import net.khirr.android.privacypolicy.PrivacyPolicyDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Mico_Chat_StartActivity extends AppCompatActivity {
	/**
	 * Promoted apps shown in the grid. The field is static, so every instance shares it, and
	 * onAdsLoaded replaces it wholesale with the application's adItems. It starts empty, which
	 * keeps setupAdGrid from building anything until then.
	 */
	public static ArrayList<Mico_Chat_MyApplication.AdItem> adList = new ArrayList<>();
	/**
	 * Kept apart from impressionClient so the one-time download post and the one-time impression
	 * post each go through their own client.
	 */
	AsyncHttpClient downloadClient = new AsyncHttpClient();
	AsyncHttpClient impressionClient = new AsyncHttpClient();
	RecyclerView adRecyclerView;
	CardView bannerCard;
	private CardView nativeCard;
	LinearLayout nativeAdHolder;
	/**
	 * There is one interstitial field per network. onCreate creates only the one named by
	 * checkAdStartInter, and the other two stay null.
	 */
	private InterstitialAd facebookInterstitial;
	private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
	TextView getStartedButton;
	private CloseActionReceiver closeReceiver;
	private Interstitial appnextInterstitial;
	/**
	 * These hold the last success values parsed from the server replies of postDownloadCount and
	 * postImpressionUpdate. They stay 0 until a reply with an integer success field arrives.
	 */
	int downloadSuccess, impressionSuccess;
	private BannerView bannerView;
	private Context context;
	/**
	 * Held in a field so onAdLoaded can confirm that a callback belongs to this exact ad.
	 */
	private NativeBannerAd nativeBannerAd;
	ImageView gameZopeImage;

	/**
	 * bindNativeBannerAd sets nativeAdContainer and nativeAdView on each call. heliNativeView
	 * shows the nativeUrl image when checkNative is true.
	 */
	private NativeAdLayout nativeAdContainer;
	private LinearLayout nativeAdView;
	private ImageView heliNativeView;

	/**
	 * Finishes this activity when a broadcast with action ACTION_CLOSE arrives. It is registered
	 * in onCreate and unregistered in onDestroy, so it listens only while the activity exists.
	 */
	class CloseActionReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("ACTION_CLOSE")) {
				finish();
			}
		}
	}


	/**
	 * Used when checkAdBanner is qureka. Instead of loading a network ad, it reveals nativeCard
	 * and makes a tap open adConfigs.get(0).gamezopUrl in a custom tab, built the same way as the
	 * bannerCard and gameZopeImage listeners in onCreate.
	 */
	private void setupNativeClick() {
		nativeCard.setVisibility(View.VISIBLE);
		nativeCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Bundle extras = new Bundle();
				// Bundle.putBinder exists only from API 18, hence the version check. The session
				// key with a null binder marks the view intent as a custom tabs request without an
				// actual session.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
					extras.putBinder("android.support.customtabs.extra.SESSION", null);
				}
				intent.putExtras(extras);
				// The toolbar color and instant-app extras use the custom tabs support library key
				// strings directly rather than its builder.
				intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", AdUtils.getColor(Mico_Chat_StartActivity.this, R.color.colorPrimary));
				intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);

				CustomTabsIntentHolder customTabsIntentHolder = new CustomTabsIntentHolder(intent, null);

				// Setting the package makes the view intent resolve only to that browser package.
				// The URL is read from the first config entry at tap time, not when the listener
				// is attached.
				customTabsIntentHolder.intent.setPackage("com.android.chrome");
				customTabsIntentHolder.intent.setData(Uri.parse(adConfigs.get(0).gamezopUrl));
				AdUtils.openCustomTab(Mico_Chat_StartActivity.this, customTabsIntentHolder.intent, customTabsIntentHolder.options);
			}
		});
	}


	/**
	 * Fallback terms dialog shown from onAdsFailed. It points both its terms and privacy links at
	 * AdConstants.POLICY_URL and is otherwise identical to showPrivacyDialog.
	 */
	private void showDefaultPrivacyDialog() {
		try {
			PrivacyPolicyDialog privacyDialog = new PrivacyPolicyDialog(this, AdConstants.POLICY_URL, AdConstants.POLICY_URL);

			// Cancelling the dialog closes this screen. onAccept has an empty body, so accepting
			// adds no further step here.
			privacyDialog.setOnClickListener(new PrivacyPolicyDialog.OnClickListener() {
				@Override
				public void onCancel() {
					finish();
				}

				@Override
				public void onAccept(boolean isFirstTime) {

				}
			});
			privacyDialog.addPoliceLine("We DO NOT collect or gather any personal information while you visit, download or upgrade any application, your personal information like your first name and last name, physical addresses, telephone numbers, fax numbers and information stored within your device. We will not collect or store your Personal Information and we will not use, transfer or disclose your Personal Information, excepting the personal information that you submit to us when you create a user account, send an error report or participate in online surveys and other activities. In the following circumstances, we may disclose your personal information according to your wish or regulations by law:");
			privacyDialog.addPoliceLine("Protecting your privacy is important to us. We hope the following statement will help you understand how InstaShot deals with the personal identifiable information ('PII') you may occasionally provide to us via Internet (the'Google Play'Platform)");
			privacyDialog.addPoliceLine("1. Your prior permission.");
			privacyDialog.addPoliceLine("2. By the applicable law within or outside your country of residence, legal process, litigation requests.");
			privacyDialog.addPoliceLine("3. By requests from public and governmental authorities.");
			privacyDialog.addPoliceLine("2. Ad Networks and Cross Promotion Ads\n\nWe welcome the third parties ad networks for accepting advertisements (banners, interstitials and girlchat ads etc\u2026). In our apps and games, these advertisements authorized to be displayed. Advertisers may use cookies and other web-tracking technologies to collect data, in case that user clicks on any of these advertisements.\n\nWe promote third parties games, apps and services in different types of ways. That might include cross promoting of third parties games or com while you are using a different games or apps of ours.\n\nWe display ads to cross promote apps and games of third parties.\n\nWe do not gather or share any of your personal identification information to display ads.");
			privacyDialog.addPoliceLine("Privacy Policy Changes.");
			privacyDialog.addPoliceLine("Our Privacy Policy may change from time to time, we will post any privacy policy changes on this page, so please review it periodically. We may provide you additional forms of notice of modifications or updates as appropriate under the circumstances.");
			// Colors, title and subtitle are all set before show(). The {accept}, {terms} and
			// {privacy} markers are passed as written for the dialog library to interpret.
			privacyDialog.setTitleTextColor(Color.parseColor("#222222"));
			privacyDialog.setAcceptButtonColor(AdUtils.getColor(this, R.color.colorAccent));
			privacyDialog.setTitle("Terms of Service");
			privacyDialog.setTermsOfServiceSubtitle("If you click on {accept}, you acknowledge that it makes the content present and videosaver the content of our {terms}Terms of Service{/terms} and implies that you have read our {privacy}Privacy Policy{privacy}.");
			// Any exception while building or showing the dialog is swallowed by the empty catch
			// below, so a failure leaves the screen with no dialog at all.
			privacyDialog.show();


		} catch (Exception e) {
		}

	}

	/**
	 * Terms dialog shown from onAdsLoaded, taking both link URLs from the first promoted app's
	 * getPolicyUrl(). adList has just been replaced at that point. If it is empty, get(0) throws
	 * IndexOutOfBoundsException, the catch swallows it and no dialog is shown.
	 */
	private void showPrivacyDialog() {
		try {
			PrivacyPolicyDialog privacyDialog = new PrivacyPolicyDialog(this, adList.get(0).getPolicyUrl(), adList.get(0).getPolicyUrl());

			privacyDialog.setOnClickListener(new PrivacyPolicyDialog.OnClickListener() {
				@Override
				public void onCancel() {
					finish();
				}

				@Override
				public void onAccept(boolean isFirstTime) {

				}
			});
			privacyDialog.addPoliceLine("We DO NOT collect or gather any personal information while you visit, download or upgrade any application, your personal information like your first name and last name, physical addresses, telephone numbers, fax numbers and information stored within your device. We will not collect or store your Personal Information and we will not use, transfer or disclose your Personal Information, excepting the personal information that you submit to us when you create a user account, send an error report or participate in online surveys and other activities. In the following circumstances, we may disclose your personal information according to your wish or regulations by law:");
			privacyDialog.addPoliceLine("Protecting your privacy is important to us. We hope the following statement will help you understand how InstaShot deals with the personal identifiable information ('PII') you may occasionally provide to us via Internet (the'Google Play'Platform)");
			privacyDialog.addPoliceLine("1. Your prior permission.");
			privacyDialog.addPoliceLine("2. By the applicable law within or outside your country of residence, legal process, litigation requests.");
			privacyDialog.addPoliceLine("3. By requests from public and governmental authorities.");
			privacyDialog.addPoliceLine("2. Ad Networks and Cross Promotion Ads\n\nWe welcome the third parties ad networks for accepting advertisements (banners, interstitials and girlchat ads etc\u2026). In our apps and games, these advertisements authorized to be displayed. Advertisers may use cookies and other web-tracking technologies to collect data, in case that user clicks on any of these advertisements.\n\nWe promote third parties games, apps and services in different types of ways. That might include cross promoting of third parties games or com while you are using a different games or apps of ours.\n\nWe display ads to cross promote apps and games of third parties.\n\nWe do not gather or share any of your personal identification information to display ads.");
			privacyDialog.addPoliceLine("Privacy Policy Changes.");
			privacyDialog.addPoliceLine("Our Privacy Policy may change from time to time, we will post any privacy policy changes on this page, so please review it periodically. We may provide you additional forms of notice of modifications or updates as appropriate under the circumstances.");
			privacyDialog.setTitleTextColor(Color.parseColor("#222222"));
			privacyDialog.setAcceptButtonColor(AdUtils.getColor(this, R.color.colorAccent));
			privacyDialog.setTitle("Terms of Service");
			privacyDialog.setTermsOfServiceSubtitle("If you click on {accept}, you acknowledge that it makes the content present and videosaver the content of our {terms}Terms of Service{/terms} and implies that you have read our {privacy}Privacy Policy{privacy}.");
			privacyDialog.show();


		} catch (Exception e) {
		}

	}


	/**
	 * Builds an AdMob request carrying a test-device entry and loads it into adMobInterstitial.
	 * The field must already hold an InterstitialAd with its ad unit set. For that reason this
	 * runs only from loadAdMobInterstitial and from that ad's own close callback.
	 */
	private void loadAdMobTestRequest() {
		AdRequest.Builder builder = new AdRequest.Builder();
		builder.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID");
		AdRequest request = builder.build();
		adMobInterstitial.loadAd(request);
	}


	/**
	 * Builds the promoted-app grid from adList and is called from onAdsLoaded after adList has
	 * been replaced. With a null or empty list it leaves the RecyclerView untouched.
	 */
	private void setupAdGrid() {
		boolean showAds = adList != null && adList.size() > 0;
		if (showAds) {

			adRecyclerView = findViewById(R.id.ad_recycle_view);
			// A fixed size lets the RecyclerView skip relaying itself out when the adapter
			// contents change.
			adRecyclerView.setHasFixedSize(true);
			// GridLayoutManager is a LinearLayoutManager subclass. With three columns and vertical
			// orientation, items fill rows left to right, so 7 apps give rows of 3, 3 and 1 that
			// scroll downward.
			LinearLayoutManager layoutManager = new GridLayoutManager(this, 3);
			layoutManager.setOrientation(RecyclerView.VERTICAL);
			adRecyclerView.setLayoutManager(layoutManager);


			/**
			 * set Adapter
			 */
			AdGridAdapter adapter = new AdGridAdapter(context, adList);
			// The adapter keeps a reference to this same adList object rather than a copy, so the
			// grid shows whatever list onAdsLoaded assigned.
			adRecyclerView.setAdapter(adapter);

			/**
			 * on item click listener
			 */
			RecyclerItemClickHelper.attachTo(adRecyclerView).setOnItemClickListener(new RecyclerItemClickHelper.OnItemClickListener() {
				// position indexes adList directly. This works because AdGridAdapter binds
				// ads.get(position) from that same list, so cell order matches list order.
				@Override
				public void onItemClick(RecyclerView recyclerView, int position, View clickedView) {
					// Logic when recycle view item is clicked here

					openStorePage(adList.get(position).getAppName(), adList.get(position).getPackageName());
				}
			});

		}
	}

	/**
	 * Creates the AdMob interstitial used when checkAdStartInter is admob and starts its first
	 * load. Its close callback opens Mico_Chat_TapToStartActivity and requests a fresh ad, so a
	 * later tap on get-started can find another ad ready.
	 */
	public void loadAdMobInterstitial() {

		adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
		try {
			// onCreate calls this only after checking that adConfigs is non-empty, so get(0) is in
			// range here.
			adMobInterstitial.setAdUnitId(adConfigs.get(0).admobInterId);

			adMobInterstitial.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {

					// Navigation happens on close rather than on tap, so the ad is seen before the
					// next screen opens. This activity is not finished here and stays behind the
					// next screen.
					Intent intent = new Intent(Mico_Chat_StartActivity.this, Mico_Chat_TapToStartActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(intent);
					// Reloads straight away so the same InterstitialAd object has a new ad if the
					// user returns and taps again.
					loadAdMobTestRequest();

				}

				@Override
				public void onAdFailedToLoad(LoadAdError loadAdError) {
					super.onAdFailedToLoad(loadAdError);

				}

				@Override
				public void onAdImpression() {
					super.onAdImpression();

					// Reports at most one impression per install. The adImpression preference
					// flips to true right after the post is queued, before any server reply. For
					// example, on the first impression the flag is false, so the post is sent and
					// the flag is set; on each later impression the flag is true and nothing is
					// sent, even if the first post failed.
					SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
					boolean impressionReported = sharedPref.getBoolean("adImpression", false);

					if (!impressionReported) {
						postImpressionUpdate();

						SharedPreferences.Editor editor = sharedPref.edit();
						editor.putBoolean("adImpression", true);
						editor.apply();
					}


				}

				@Override
				public void onAdLoaded() {

				}
			});



			loadAdMobTestRequest();


		} catch (Exception e) {

		}

	}

	/**
	 * Loads the Appnext large banner into R.id.banner when checkAdBanner is appnext. The view
	 * becomes visible as soon as the load is requested, and a reported load error shows a short
	 * "No ads" toast.
	 */
	public void loadAppnextBanner() {

		try {

			bannerView = findViewById(R.id.banner);
			bannerView.setPlacementId(adConfigs.get(0).appnextBannerId);

			bannerView.setBannerSize(BannerSize.LARGE_BANNER);

			BannerAdRequest bannerAdRequest = new BannerAdRequest();

			bannerView.loadAd(bannerAdRequest);
			bannerView.setVisibility(View.VISIBLE);

			bannerView.setBannerListener(new BannerListener() {

				@Override
				public void onError(AppnextError error) {
					super.onError(error);
					Toast.makeText(getApplicationContext(), "No ads",
							Toast.LENGTH_SHORT).show();
				}

			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the Appnext interstitial for checkAdStartInter appnext and starts loading. The
	 * clicked, error and loaded callbacks have empty bodies, so only closing the ad drives
	 * anything.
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

					// As on the AdMob path, navigation waits for the close, and the same
					// Interstitial object then reloads for a later tap.
					Intent intent = new Intent(Mico_Chat_StartActivity.this, Mico_Chat_TapToStartActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(intent);
					appnextInterstitial.loadAd();

				}

			});
			appnextInterstitial.setOnAdErrorCallback(new OnAdError() {

				@Override
				public void adError(String error) {

				}
			});
			appnextInterstitial.setOnAdLoadedCallback(new OnAdLoaded() {

				@Override
				public void adLoaded(String bannerId,
						AppnextAdCreativeType adCreativeType) {

				}
			});

			appnextInterstitial.loadAd();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Initializes the Mobile Ads SDK with the configured app id, then requests one unified native
	 * ad for admobNativeId. The admobsmallnative TemplateView is made visible only when an ad
	 * arrives; on failure it keeps whatever visibility the layout gives it.
	 */
	public void loadAdMobNative() {
		MobileAds.initialize(this, adConfigs.get(0).admobAppId);
		AdLoader.Builder builder = new AdLoader.Builder(this, adConfigs.get(0).admobNativeId);

		builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
			@Override
			public void onUnifiedNativeAdLoaded(UnifiedNativeAd templateAd) {

				findViewById(R.id.admobsmallnative).setVisibility(View.VISIBLE);
				TemplateView template = findViewById(R.id.admobsmallnative);
				template.setNativeAd(templateAd);

			}
		});

		// A plain request with no test-device entry, unlike the interstitial request.
		AdRequest adRequest = new AdRequest.Builder().build();
		builder.build().loadAd(adRequest);

	}

	/**
	 * Creates the Facebook interstitial for checkAdStartInter fb and loads it with a listener
	 * attached through the load config. Only dismissal has a body: it opens the next screen and
	 * reloads the same ad object.
	 */
	public void loadFacebookInterstitial() {

		try {

			facebookInterstitial = new InterstitialAd(this, adConfigs.get(0).fbInter2);

			InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
				@Override
				public void onInterstitialDisplayed(Ad ad) {
				}

				@Override
				public void onInterstitialDismissed(Ad ad) {
					Intent intent = new Intent(Mico_Chat_StartActivity.this, Mico_Chat_TapToStartActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(intent);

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

			facebookInterstitial.loadAd(facebookInterstitial
					.buildLoadAdConfig()
					.withAdListener(interstitialAdListener)
					.build());

		} catch (Exception e) {

		}
	}


	/**
	 * Sets up views, one-time reporting, the application callback and ad loading. Views are looked
	 * up first because the ad and click setup below reference them. The receiver, preference and
	 * listener steps share one try, so a failure there skips the remaining steps in that block but
	 * not the ad setup that follows.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		// Kept as a field because the preference lookups, the grid adapter and openStorePage need
		// an Activity context after onCreate returns.
		context = this;

		getStartedButton = findViewById(R.id.btn_getStarted);
		TemplateView admobsmallnative = findViewById(R.id.admobsmallnative);

		bannerCard = findViewById(R.id.q_banner);
		gameZopeImage = findViewById(R.id.gameZope);

		nativeCard = findViewById(R.id.q_native);

		heliNativeView = findViewById(R.id.heli_native);
		nativeAdHolder = findViewById(R.id.nativad_hels);
		// Hidden until checkNative is seen true in the config.
		nativeAdHolder.setVisibility(View.GONE);



		try {
			IntentFilter filter = new IntentFilter("ACTION_CLOSE");
			closeReceiver = new CloseActionReceiver();
			registerReceiver(closeReceiver, filter);

			/**
			 * check if download count is posted
			 */
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
			// install_pref_vd limits the download-count post to once per install. The flag is
			// written as soon as the post is queued, whatever the server later answers.
			boolean downloadCountPosted = sharedPref.getBoolean("install_pref_vd", false);

			if(!downloadCountPosted) {
				postDownloadCount();

				SharedPreferences.Editor editor = sharedPref.edit();
				editor.putBoolean("install_pref_vd", true);
				editor.apply();
			}

			// The cast depends on Mico_Chat_MyApplication being this app's application class. A
			// ClassCastException would land in the empty catch, and then no terms dialog or grid
			// would appear.
			Mico_Chat_MyApplication application = (Mico_Chat_MyApplication) getApplication();

			// The terms dialog shown depends on the application's load outcome. On success, it
			// swaps in adItems, shows the dialog with the first app's policy URL and builds the
			// grid. On failure, it shows the dialog with the fixed policy URL.
			application.setAdLoadListener(new Mico_Chat_MyApplication.AdLoadListener() {
				@Override
				public void onAdsLoaded() {
					adList = Mico_Chat_MyApplication.adItems;
					showPrivacyDialog();
					setupAdGrid();

				}

				@Override
				public void onAdsFailed() {
					showDefaultPrivacyDialog();
				}
			});
		} catch (Exception e) {
		}



		// All setup that reads adConfigs.get(0) sits behind this check. With no config, no network
		// ads load, and the get-started button uses its own empty-config branch.
		if (adConfigs!= null && adConfigs.size() > 0) {
			if (adConfigs.get(0).checkNative) {
				try {

					nativeAdHolder.setVisibility(View.VISIBLE);
					// Picasso loads nativeUrl asynchronously into heliNativeView, so the holder is
					// shown before the image arrives.
					Picasso.get().load(adConfigs.get(0).nativeUrl).into(heliNativeView);

				} catch (Exception e) {
				}

			}
			// The listener is attached even when checkNative is false. The holder stays GONE
			// from the top of onCreate in that case, so it cannot be tapped.
			heliNativeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					try {
						// The application context is not an Activity, so it needs
						// FLAG_ACTIVITY_NEW_TASK to start an activity. The market: scheme is tried
						// first; if nothing handles it, the same package is opened by its web
						// store address.
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setData(Uri.parse("market://details?id=" + adConfigs.get(0).packageName));
						getApplicationContext().startActivity(intent);
					} catch (ActivityNotFoundException anfe) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + adConfigs.get(0).packageName));
						getApplicationContext().startActivity(intent);
					}
				}
			});

			// Only the exact string "on" shows the gamezop card and image. Any other value,
			// including a different letter case, hides both.
			if (adConfigs.get(0).checkGamezopBtn.equals("on")) {
				bannerCard.setVisibility(View.VISIBLE);
				gameZopeImage.setVisibility(View.VISIBLE);
			} else {
				bannerCard.setVisibility(View.GONE);
				gameZopeImage.setVisibility(View.GONE);
			}


			/*
			SHOW MAIN NETWORKS
             */

			switch (adConfigs.get(0).checkAdBanner) {
				// checkAdBanner picks one source for the banner slot. A value outside these four
				// loads nothing, and the slot stays as the layout defines it.
				case "admob":
					loadAdMobNative();
					break;

				case "fb":
					loadFacebookNativeBanner();
					break;

				case "appnext":
					loadAppnextBanner();
					break;

				// qureka loads no network ad; it only reveals nativeCard as a link to gamezopUrl.
				case "qureka":
					setupNativeClick();
					break;
			}


			/*
			SHOW SECONDARY NETWORKS
             */

			switch (adConfigs.get(0).checkAdStartInter) {

				// These cases only prepare the interstitial. The get-started click shows it, and
				// because that click switches on the same field, it finds the object created here.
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


		// bannerCard and gameZopeImage open the same gamezopUrl custom tab as setupNativeClick.
		// They are attached outside the config check, and their visibility comes from
		// checkGamezopBtn.
		bannerCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Bundle extras = new Bundle();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
					extras.putBinder("android.support.customtabs.extra.SESSION", null);
				}
				intent.putExtras(extras);
				intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", AdUtils.getColor(Mico_Chat_StartActivity.this, R.color.colorPrimary));
				intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);

				CustomTabsIntentHolder customTabsIntentHolder = new CustomTabsIntentHolder(intent, null);

				customTabsIntentHolder.intent.setPackage("com.android.chrome");
				customTabsIntentHolder.intent.setData(Uri.parse(adConfigs.get(0).gamezopUrl));
				AdUtils.openCustomTab(Mico_Chat_StartActivity.this, customTabsIntentHolder.intent, customTabsIntentHolder.options);
			}
		});


		gameZopeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Bundle extras = new Bundle();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
					extras.putBinder("android.support.customtabs.extra.SESSION", null);
				}
				intent.putExtras(extras);
				intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", AdUtils.getColor(Mico_Chat_StartActivity.this, R.color.colorPrimary));
				intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);

				CustomTabsIntentHolder customTabsIntentHolder = new CustomTabsIntentHolder(intent, null);

				customTabsIntentHolder.intent.setPackage("com.android.chrome");
				customTabsIntentHolder.intent.setData(Uri.parse(adConfigs.get(0).gamezopUrl));
				AdUtils.openCustomTab(Mico_Chat_StartActivity.this, customTabsIntentHolder.intent, customTabsIntentHolder.options);
			}
		});


		// Shows the prepared interstitial if it has loaded; otherwise it goes straight to
		// Mico_Chat_TapToStartActivity. When an ad is shown, its close callback handles the
		// navigation. For example, with fb and no ad loaded yet, the tap opens the next screen
		// immediately and no ad appears.
		getStartedButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (adConfigs!= null && adConfigs.size() > 0) {
					switch (adConfigs.get(0).checkAdStartInter) {

						case "admob":
							// adMobInterstitial was created by the admob case in onCreate, since
							// both switches read checkAdStartInter. isLoaded stays false until the
							// request from loadAdMobTestRequest completes.
							if (adMobInterstitial.isLoaded()) {
								adMobInterstitial.show();
							} else {
								Intent intent = new Intent(Mico_Chat_StartActivity.this, Mico_Chat_TapToStartActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
								intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
								startActivity(intent);

							}
							break;

						case "fb":
							// facebookInterstitial is null-checked because its constructor runs
							// inside a try whose catch is empty.
							if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
								facebookInterstitial.show();
							} else {
								Intent intent = new Intent(Mico_Chat_StartActivity.this, Mico_Chat_TapToStartActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
								intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
								startActivity(intent);

							}
							break;

						case "appnext":
							// appnextInterstitial comes from the appnext case in onCreate.
							// isAdLoaded decides between showing the ad and navigating at once.
							if (appnextInterstitial.isAdLoaded()) {
								appnextInterstitial.showAd();
							} else {
								Intent intent = new Intent(Mico_Chat_StartActivity.this, Mico_Chat_TapToStartActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
								intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
								startActivity(intent);
							}
							break;

						// "off" and any unknown value both skip ads and navigate directly.
						case "off":
							Intent intent = new Intent(Mico_Chat_StartActivity.this, Mico_Chat_TapToStartActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
							intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							startActivity(intent);
							break;

						default:
							// Reuses the intent variable declared in the "off" case. Java switch
							// cases share one scope, so declaring it again here would not compile.
							intent = new Intent(Mico_Chat_StartActivity.this, Mico_Chat_TapToStartActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
							intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							startActivity(intent);
							break;

					}

				} else {
					// With a null or empty config, no interstitial was prepared, so the tap
					// navigates immediately.
					Intent intent = new Intent(Mico_Chat_StartActivity.this, Mico_Chat_TapToStartActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(intent);
				}

			}
		});

	}

	/**
	 * Unregisters the receiver registered in onCreate so it does not outlive the activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(closeReceiver);
	}

	/**
	 * Loads the Facebook native banner for checkAdBanner fb and binds it into
	 * native_banner_ad_container once loaded. Errors are ignored, so the container then stays as
	 * the layout leaves it.
	 */
	public void loadFacebookNativeBanner() {
		nativeBannerAd = new NativeBannerAd(this, adConfigs.get(0).fbNativeBanner1);

		NativeAdListener nativeAdListener = new NativeAdListener() {
			@Override
			public void onMediaDownloaded(Ad ad) {

			}

			@Override
			public void onError(Ad ad, AdError adError) {
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Ignores callbacks for any ad other than the one currently held in the field,
				// such as a stale load after the field was replaced.
				if (nativeBannerAd == null || nativeBannerAd != ad) {
					return;
				}

				bindNativeBannerAd(nativeBannerAd);
			}

			@Override
			public void onAdClicked(Ad ad) {
			}

			@Override
			public void onLoggingImpression(Ad ad) {
			}
		};

		nativeBannerAd.loadAd(
				nativeBannerAd.buildLoadAdConfig()
						.withAdListener(nativeAdListener)
						.build());
	}

	/**
	 * Posts this app's package name as packagename to the impression endpoint and stores the
	 * integer success field of the JSON reply in impressionSuccess. A reply without that field is
	 * logged with printStackTrace, and HTTP failures are ignored. It is called at most once per
	 * install, from the AdMob impression callback.
	 */
	public void postImpressionUpdate() {

		RequestParams requestParams = new RequestParams();
		requestParams.put("packagename", context.getPackageName());
		impressionClient.post("http://adserver.example/localadservice/updateimpression.php", requestParams,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						try {
							impressionSuccess = response.getInt("success");

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					}
				});

	}

	/**
	 * Same request shape as postImpressionUpdate but sent to the download-count endpoint, storing
	 * the result in downloadSuccess. It is called once per install from onCreate, behind
	 * install_pref_vd.
	 */
	public void postDownloadCount() {

		RequestParams requestParams = new RequestParams();
		requestParams.put("packagename", context.getPackageName());
		downloadClient.post("http://adserver.example/localadservice/updatedownloadcount.php", requestParams,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						try {
							downloadSuccess = response.getInt("success");

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					}
				});

	}


	/**
	 * Fills the Facebook native banner layout from the ad's metadata and registers it for clicks.
	 * unregisterView comes first so any view registered by an earlier bind is released before the
	 * new one is registered.
	 */
	private void bindNativeBannerAd(NativeBannerAd nativeBannerAd) {
		nativeBannerAd.unregisterView();

		// Add the Ad view into the ad container.
		nativeAdContainer = findViewById(R.id.native_banner_ad_container);
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		// Inflate the Ad view.
		nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdContainer, false);
		nativeAdContainer.addView(nativeAdView);

		// Add the AdChoices icon
		RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
		// AdOptionsView is the AdChoices control. removeAllViews runs first so the choices
		// container holds just this one view.
		AdOptionsView adOptionsView = new AdOptionsView(getApplicationContext(), nativeBannerAd, nativeAdContainer);
		adChoicesContainer.removeAllViews();
		adChoicesContainer.addView(adOptionsView, 0);

		// Create native UI using the ad metadata.
		TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
		TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
		TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
		MediaView nativeAdIcon = nativeAdView.findViewById(R.id.native_icon_view);
		Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

		// Set the Text.
		nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
		// INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
		// call to action.
		nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
		nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
		nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
		sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

		// Create a list of clickable views
		List<View> clickableViews = new ArrayList<>();
		// Only the title and the call-to-action button react to clicks. The icon is passed
		// separately as the MediaView.
		clickableViews.add(nativeAdTitle);
		clickableViews.add(nativeAdCallToAction);

		// Register the Title and CTA button to listen for clicks.
		nativeBannerAd.registerViewForInteraction(
				nativeAdView,
				nativeAdIcon,
				clickableViews);
	}

	/**
	 * Opens the store page for packageName. It tries the market: scheme first and falls back to
	 * the web store address when no app handles that scheme. The activity context is used, so no
	 * new-task flag is needed.
	 */
	private void openStorePage(String appName, String packageName) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));

		} catch (ActivityNotFoundException anfe) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
		}
	}


	/**
	 * Consumes back presses without calling super, so the back key does not close this screen.
	 */
	@Override
	public void onBackPressed() {
	}


	/**
	 * Grid adapter for the promoted apps: one adview_listitem cell per AdItem, with the item count
	 * taken straight from the list it holds.
	 */
	public class AdGridAdapter extends RecyclerView.Adapter<AdViewHolder> {

		ArrayList<Mico_Chat_MyApplication.AdItem> ads;

		public AdGridAdapter(Context ctx, ArrayList<Mico_Chat_MyApplication.AdItem> ads) {

			this.ads = ads;
		}


		@Override
		public void onBindViewHolder(AdViewHolder holder, int position) {
			Mico_Chat_MyApplication.AdItem data = ads.get(position);
			try {
				// Picasso loads the icon asynchronously into the holder's icon view. Exceptions
				// from any step here are swallowed, so a bad item leaves its cell partly filled
				// instead of failing the bind.
				Picasso.get().load(data.getIconUrl()).into(holder.icon);
				holder.title.setText(data.getAppName());
				// Selecting the title lets a marquee ellipsize scroll if the item layout sets one,
				// because a TextView animates a marquee only while selected or focused.
				holder.title.setSelected(true);

			} catch (Exception e) {
			}
		}

		@Override
		public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			// Inflating with the parent but attachToRoot false applies the parent's layout params
			// while leaving attachment to the RecyclerView.
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adview_listitem, parent, false);
			return new AdViewHolder(v);

		}

		@Override
		public int getItemCount() {
			return ads.size();
		}


	}



}
