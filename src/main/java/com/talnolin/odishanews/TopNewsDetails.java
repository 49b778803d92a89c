/*
 * Shows one top-news article in a WebView: the launching intent supplies a title, shown in a
 * headline text view, and a URL whose part after "url=" is loaded when a connection check passes,
 * otherwise an offline layout replaces the page. The web-view client and chrome client share the
 * activity's progress bar, refresh button and spinner, driving the horizontal bar from load
 * progress and swapping the spinner back to the refresh button when a page finishes. A refresh
 * click repeats the connectivity check and reload, and the share button sends the article URL as
 * plain text. An interstitial is requested on creation and shown as soon as it loads, and a banner
 * is attached to the ad container through an AsyncTask before it is loaded.
 */
package com.talnolin.odishanews;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiInterstitial;

import java.util.Map;

public class TopNewsDetails extends Activity {
	private TextView breakingNews;
	private ImageButton shareBtn;
	private ProgressBar progress,refresh_progress;
	private ImageView back,refresh;
	private WebView wb;
	private String title;
	/**
	 * Holds the extracted article address; the first load, every refresh and the share text all
	 * read it.
	 */
	private String url;
	private LinearLayout internet;
	private InMobiBanner mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topnews_details);
		showInerstitialAd();
		mAdView = new InMobiBanner(this, Global.BANNER_PLACEMENT_ID);
		// doInBackground posts the banner's addition to the UI thread ahead of the load in
		// onPostExecute, so load runs after the view has been attached.
		AdRun ad = new AdRun();
		ad.execute();
		back = (ImageView) findViewById(R.id.back);
		progress = (ProgressBar) findViewById(R.id.progressbar_Horizontal);
		progress.getProgressDrawable().setColorFilter(Color.BLUE,PorterDuff.Mode.SRC_IN);	
		shareBtn = (ImageButton) findViewById(R.id.imageButton_share);
		wb = (WebView) findViewById(R.id.webView_topnews);
		internet = (LinearLayout) findViewById(R.id.layout_internet);
		breakingNews = (TextView) findViewById(R.id.rolling_textView);
		refresh = (ImageView) findViewById(R.id.refresh);
		refresh_progress=(ProgressBar)findViewById(R.id.progressBar_refresh);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			setRippleDrawableButton();
		}
		Intent in=getIntent();
		title=in.getStringExtra("Title");
		url=in.getStringExtra("URL");
		// The URL extra must be non-null and contain "url=", or this line throws; index 1 keeps
		// only the text between the first and second occurrence, so "a?url=b" gives "b" and
		// "a?url=b&url=c" gives "b&".
		url=url.split("url=")[1];
		Log.v("Top News URL",">>>"+url);
		breakingNews.setText("\t"+title);

		// Focus on the headline text view, which some text-view setups need before they scroll.
		breakingNews.requestFocus();
		WebSettings settings = wb.getSettings();
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		settings.setUseWideViewPort(true);
		settings.setSupportMultipleWindows(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setDomStorageEnabled(true);
		settings.setLoadWithOverviewMode(true);
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(false);
		settings.setSupportMultipleWindows(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		wb.setWebViewClient(new TopNewsWebViewClients(progress));		
		wb.setWebChromeClient( new TopNewsWebChromoClient());
		// Start from an empty bar; the chrome client raises it as the page loads.
		progress.setProgress(0);
		// Online, the spinner replaces the refresh button until onPageFinished swaps them back;
		// offline, the page and both progress indicators are hidden and the no-internet layout is
		// shown.
		if(MainActivity.checkInternetConnection(getApplicationContext())){
			refresh.setVisibility(View.GONE);
			refresh_progress.setVisibility(View.VISIBLE);
			internet.setVisibility(View.GONE);
			wb.setVisibility(View.VISIBLE);
			wb.loadUrl(url);
		}else{
			refresh_progress.setVisibility(View.GONE);
			refresh.setVisibility(View.VISIBLE);
			progress.setVisibility(View.GONE);
			internet.setVisibility(View.VISIBLE);
			wb.setVisibility(View.GONE);
		}

		refresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Building a new client makes the horizontal bar visible again, so the offline
				// branch below must hide it.
				wb.setWebViewClient(new TopNewsWebViewClients(progress));		
				wb.setWebChromeClient( new TopNewsWebChromoClient());
				if(MainActivity.checkInternetConnection(getApplicationContext())){
					refresh.setVisibility(View.GONE);
					refresh_progress.setVisibility(View.VISIBLE);
					internet.setVisibility(View.GONE);
					wb.setVisibility(View.VISIBLE);
					wb.loadUrl(url);
				}else{
					refresh_progress.setVisibility(View.GONE);
					refresh.setVisibility(View.VISIBLE);
					progress.setVisibility(View.GONE);
					internet.setVisibility(View.VISIBLE);
					wb.setVisibility(View.GONE);
				}
			}
		});

		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.from, R.anim.to);		
			}
		});
		shareBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				// The shared text is the article URL, a blank line and an app download link.
				sendIntent.putExtra(Intent.EXTRA_TEXT, url+"\n\n"+"To Download App click below link-\n"+"https://play.google.com/store/apps/details?id=com.example.odishanews&hl=en");
				sendIntent.setType("text/plain");
				startActivity(Intent.createChooser(sendIntent, "Share Via..."));
				overridePendingTransition(R.anim.from, R.anim.to);		
			}
		});
	}
	/**
	 * Keeps every navigation inside this WebView and resets the loading indicators when a page
	 * finishes.
	 */
	public class TopNewsWebViewClients extends WebViewClient {
		private ProgressBar progressBar;
		public TopNewsWebViewClients(final ProgressBar progressBar) {
			this.progressBar = progressBar;
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
			// Loading the link here and returning true stops the system from opening links outside
			// the app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(final WebView view, final String url) {
			super.onPageFinished(view, url);
			// Hides both loading indicators and brings back the refresh button, so the user can
			// reload once a page has finished.
			progressBar.setVisibility(View.GONE);
			refresh_progress.setVisibility(View.GONE);
			refresh.setVisibility(View.VISIBLE);
		}
	}
	private class TopNewsWebChromoClient extends WebChromeClient{

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// newProgress runs from 0 to 100, which fits the bar's default maximum.
			progress.setProgress(newProgress);

			super.onProgressChanged(view, newProgress);
		}
	}
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// Plays the same exit animation as the back button.
		overridePendingTransition(R.anim.from, R.anim.to);		
	}
	/**** Load an interstitial ad and show it once it is ready ****/
	public void showInerstitialAd() 
	{
		InMobiInterstitial.InterstitialAdListener interstitialAdListener = new InMobiInterstitial.InterstitialAdListener() 
		{
			@Override
			public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus status) {
			}
			@Override
			public void onAdLoadSucceeded(InMobiInterstitial ad) {
				// Shows the interstitial as soon as it is ready; load failures are ignored, so the
				// article simply stays on screen.
				if(ad.isReady())
				{                                                                                 
					ad.show(R.anim.from,R.anim.to);
				}
			}
			@Override
			public void onAdDismissed(InMobiInterstitial arg0) {

			}
			@Override
			public void onAdDisplayed(InMobiInterstitial arg0) {

			}
			@Override
			public void onAdInteraction(InMobiInterstitial arg0,
					Map<Object, Object> arg1) {

			}
			@Override
			public void onAdRewardActionCompleted(InMobiInterstitial arg0,
					Map<Object, Object> arg1) {

			}
			@Override
			public void onUserLeftApplication(InMobiInterstitial arg0) {

			}
		};                                      
		// Requested once per onCreate, so each time an article is opened another interstitial may
		// appear.
		InMobiInterstitial interstitial = new InMobiInterstitial(this, Global.INNERSTITIAL_PLACEMENT_ID,interstitialAdListener) ;
		interstitial.load();                                                                                                                        
	}
	class AdRun extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... args) {
			showBannerAd();
			return null;
		}       
		@Override
		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);
			// Runs on the UI thread after doInBackground has posted the addView, so the banner is
			// attached before it loads.
			mAdView.load();
		}
	}
	/**** Add the banner ad to the bottom of the ad container ****/
	public void showBannerAd()
	{
		RelativeLayout adContainer = (RelativeLayout)findViewById(R.id.adView);                                               
		mAdView.setAnimationType(InMobiBanner.AnimationType.ROTATE_HORIZONTAL_AXIS);
		mAdView.setListener(new InMobiBanner.BannerAdListener() {
			@Override
			public void onAdLoadSucceeded(InMobiBanner inMobiBanner)
			{

			}

			@Override
			public void onAdLoadFailed(InMobiBanner inMobiBanner,
					InMobiAdRequestStatus inMobiAdRequestStatus) {
				// Only load failures are logged; the other banner events are ignored.
				Log.w("InMobi", "Banner ad failed to load with error: " +
						inMobiAdRequestStatus.getMessage());
			}

			@Override
			public void onAdDisplayed(InMobiBanner inMobiBanner) {

			}

			@Override
			public void onAdDismissed(InMobiBanner inMobiBanner) {
			}

			@Override
			public void onAdInteraction(InMobiBanner inMobiBanner,
					Map<Object, Object> params) {
			}

			@Override
			public void onUserLeftApplication(InMobiBanner inMobiBanner) {
			}

			@Override
			public void onAdRewardActionCompleted(InMobiBanner inMobiBanner,
					Map<Object, Object> params) {
			}
		});
		// Sizes the banner at 320 by 50 dp; at density 2.0 that is 640 by 100 pixels.
		int width = toPixelUnits(320);                                                                                      
		int height = toPixelUnits(50);
		RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(width, height);
		// Pins the banner to the bottom centre of the ad container.
		bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bannerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Views may only be changed on the UI thread, and this method is called from
		// doInBackground.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adContainer.addView(mAdView,bannerLayoutParams);
			}
		});

	}

	/**
	 * Converts dp to pixels by multiplying by screen density and rounding; 50 dp at density 1.5
	 * gives 75.
	 */
	private int toPixelUnits(int dipUnit) {
		float density = getResources().getDisplayMetrics().density;
		return Math.round(dipUnit * density);
	}

	/**
	 * Called only on Lollipop or later, because RippleDrawable needs API 21.
	 */
	private void setRippleDrawableButton(){
		String uri_refresh = "drawable/ic_refresh_white_18dp";   
		// Finds the refresh icon by resource name at run time; if the name is not found,
		// getIdentifier returns 0.
		int imageResource_r = getResources().getIdentifier(uri_refresh, null, getPackageName());
		Drawable res_r = getResources().getDrawable(imageResource_r);
		// Wraps the icon in a ripple whose colour comes from a colour resource, so touches on the
		// refresh button show a ripple.
		RippleDrawable rippledImage_r =  new RippleDrawable(ColorStateList.valueOf(getResources().getColor(R.color.abc_primary_text_material_light)), res_r, null);
		refresh.setImageDrawable(rippledImage_r);
	}

}
