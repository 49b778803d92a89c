/*
 * Shows one page of a daily e-paper in a WebView, building the page address from today's date and
 * a page number. The host activity must implement PageLoadFinished, captured in onAttach. It is
 * told through afterPageLoading whenever a load ends or is skipped, either because it is before
 * noon or because there is no connection. onCreateView loads the page given by
 * Global.odishaPostCount, and the PageController method onLoading later swaps to another page
 * number while reusing the saved date. Each view creation also requests an interstitial ad and
 * starts a banner ad through AdRun, which onLoading restarts.
 */
package com.talnolin.odishanews;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiBanner.AnimationType;
import com.inmobi.ads.InMobiBanner.BannerAdListener;
import com.inmobi.ads.InMobiInterstitial;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

public class OdishPost extends Fragment implements PageController {

	private WebView wb;
	private ProgressBar progress;
	/**
	 * Address of the page currently requested; it is rebuilt from the saved date and a page number
	 * on every load.
	 */
	private String url = "";
	/**
	 * The host activity, which receives afterPageLoading once each load finishes or is abandoned.
	 */
	private PageLoadFinished pagefinshed;
	private Context mContext;
	private LinearLayout internet;
	private TextView internet_text;
	private Calendar cal;
	private InMobiBanner mAdView;
	private RelativeLayout adContainer;
	/**
	 * Date folder for the page address: six digits, day then month then two-digit year, with the
	 * slashes stripped.
	 */
	private String odishapostDate;

	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		 mContext = activity;
		 // The cast throws ClassCastException if the host activity does not implement
		 // PageLoadFinished; this and mContext must be set before onCreateView, which uses both.
		 pagefinshed = (PageLoadFinished) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Leaves only this paper's flag true in Global before MainActivity.setPageNumber() is
		// called.
		Global.IsDharitri = false;
		Global.IsSambad = false;
		Global.IsSamaya = false;
		Global.IsOdishaPost = true;
		Global.IsSanchar = false;
		Global.IsOdishaExp = false;
		MainActivity.setPageNumber();
		
		View rootView = inflater.inflate(R.layout.odishapost_fragment, container,false);
		// A fresh interstitial is requested on every view creation, and it only appears if its
		// load succeeds.
		showInerstitialAd();
		// The banner must exist and adContainer must be found before AdRun runs, since
		// showBannerAd attaches mAdView to that container.
		mAdView = new InMobiBanner(mContext, Global.BANNER_PLACEMENT_ID);
		adContainer = (RelativeLayout) rootView.findViewById(R.id.adView);
		AdRun ad = new AdRun();
		ad.execute();

		DateFormat dateFormat = new SimpleDateFormat("dd/MM/yy");
		// The date is captured once here, so onLoading keeps using it even if the fragment stays
		// open past midnight; onLoading reads the AM/PM value afresh.
		cal = Calendar.getInstance();
		odishapostDate = dateFormat.format(cal.getTime());
		// Turns the dd/MM/yy text into its six bare digits for the folder part of the address.
		odishapostDate = odishapostDate.replace("/", "");

		internet = (LinearLayout) rootView.findViewById(R.id.layout_internet);
		internet_text = (TextView) rootView.findViewById(R.id.in_textView);
		progress = (ProgressBar) rootView.findViewById(R.id.progressbar_Horizontal);
		progress.getProgressDrawable().setColorFilter(Color.BLUE,PorterDuff.Mode.SRC_IN);
		wb = (WebView) rootView.findViewById(R.id.webView1);
		
		// AM covers 00:00 to 11:59, so before noon nothing is requested: the notice replaces the
		// WebView and the host is still notified so its waiting state ends.
		if(cal.get(Calendar.AM_PM) == Calendar.AM)
	    {
			internet_text.setText("Sorry for inconvenience \n" + "Page will be available at 12 noon");
			internet_text.setTextSize(17);
			progress.setVisibility(View.GONE);
			internet.setVisibility(View.VISIBLE);
			wb.setVisibility(View.GONE);
			pagefinshed.afterPageLoading();
	    }
		
		else 
		{
		internet_text.setText("No Internet Connection");
		// For example, page 3 gives the folder of today's six digits followed by p3.htm.
		url  = "http://www.orissapost.com/epaper/"+odishapostDate+"/"+"p"+Global.odishaPostCount+".htm";
        Log.v("odisha post url", url);
        
        WebSettings settings = wb.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
		settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
	    settings.setJavaScriptEnabled(true);
	    // Creating the client makes the progress bar visible; the client hides it again and
	    // notifies the host when the page finishes.
	    wb.setWebViewClient(new OdishaPostWebViewClients(progress));
		wb.setWebChromeClient(new OdishaPostWebChromoClient());
		wb.setEnabled(false);
		progress.setProgress(0);
		
		// Without a connection the host is notified at once, and the No Internet Connection text
		// set above is shown in place of the WebView.
		if(MainActivity.checkInternetConnection(getActivity()))
		{
			internet.setVisibility(View.GONE);
			wb.setVisibility(View.VISIBLE);
			wb.loadUrl(url);
		}
		else 
		{
			pagefinshed.afterPageLoading();
			progress.setVisibility(View.GONE);
			internet.setVisibility(View.VISIBLE);
			wb.setVisibility(View.GONE);
		}
	}

		return rootView;
	}
	
	/**
	 * Sets the banner's animation and listener, then sizes it to 320 by 50 dp, anchors it to the
	 * bottom centre of adContainer and adds it on the UI thread; AdRun calls it from its
	 * background step.
	 */
	public void showBannerAd() {
       
		mAdView.setAnimationType(AnimationType.ROTATE_HORIZONTAL_AXIS);
		
		mAdView.setListener(new BannerAdListener() {
		
		@Override
		public void onUserLeftApplication(InMobiBanner arg0) {
			
		}
		@Override
		public void onAdRewardActionCompleted(InMobiBanner arg0, Map<Object, Object> arg1) {
			
		}
		@Override
		public void onAdLoadSucceeded(InMobiBanner arg0) {
			
		}
		@Override
		public void onAdLoadFailed(InMobiBanner arg0,InMobiAdRequestStatus arg1) {
			Log.w("InMobi", "Banner ad failed to load with error: " +arg1.getMessage());
		}
		@Override
		public void onAdInteraction(InMobiBanner arg0, Map<Object, Object> arg1) {
			
		}
		@Override
		public void onAdDisplayed(InMobiBanner arg0) {
			
		}
		@Override
		public void onAdDismissed(InMobiBanner arg0) {
			
		}
		});
 
		// At a density of 2.0 this gives 640 by 100 pixels; at 1.5 it gives 480 by 75.
		int width = toPixelUnits(320);
		int height = toPixelUnits(50);
		RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(width, height);
		bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bannerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		((Activity) mContext).runOnUiThread(new Runnable() {
	
		@Override
		public void run() {
			// Skips the add when the banner already has a parent, since adding a view that has one
			// throws IllegalStateException; onLoading clears adContainer first so the same banner
			// is attached again.
			if (mAdView.getParent() == null)
				adContainer.addView(mAdView, bannerLayoutParams);
		}
	});
}
 
	/**
	 * Converts density-independent units to pixels, rounding to the nearest pixel: 50 at density
	 * 1.5 is 75.
	 */
	private int toPixelUnits(int dipUnit) {
		float density = mContext.getResources().getDisplayMetrics().density;
		return Math.round(dipUnit * density);
		}
		
	public void showInerstitialAd()
	{
		InMobiInterstitial.InterstitialAdListener interstitialAdListener=new InMobiInterstitial.InterstitialAdListener()
		{
			@Override
			public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
				// Shows the ad only once it is loaded and ready, entering and leaving with the
				// R.anim.from and R.anim.to transitions.
				if(inMobiInterstitial.isReady())
					inMobiInterstitial.show(R.anim.from, R.anim.to);
			}
			@Override
			public void onAdLoadFailed(InMobiInterstitial arg0,InMobiAdRequestStatus arg1) {
				
			}
			@Override
			public void onAdInteraction(InMobiInterstitial arg0,
					Map<Object, Object> arg1) {
				
			}
			@Override
			public void onAdDisplayed(InMobiInterstitial arg0) {
				
			}
			@Override
			public void onAdDismissed(InMobiInterstitial arg0) {
				
			}
			@Override
			public void onAdRewardActionCompleted(InMobiInterstitial arg0,Map<Object, Object> arg1) {

			}
			@Override
			public void onUserLeftApplication(InMobiInterstitial arg0) {
				
			}
	    };
		InMobiInterstitial interstitial=new InMobiInterstitial(
				mContext, Global.INNERSTITIAL_PLACEMENT_ID
				, interstitialAdListener	);
		
        interstitial.load();
	}

	/**
	 * Reloads the view at another page number, keeping the date captured in onCreateView and
	 * restarting the banner ad.
	 */
	@Override
	public void onLoading(int page_count) {
		// Detaching the banner lets the parent check in showBannerAd pass, so the banner is added
		// back.
		adContainer.removeAllViews();
		AdRun ad = new AdRun();
		ad.execute();
		url  = "http://www.orissapost.com/epaper/"+odishapostDate+"/"+"p"+ page_count+ ".htm";
		Log.v("URL Refresh", url);
		// A new client shows the progress bar again, which the previous page's onPageFinished had
		// hidden.
		wb.setWebViewClient(new OdishaPostWebViewClients(progress));
		wb.setWebChromeClient(new OdishaPostWebChromoClient());
		progress.setProgress(0);
		
		// Mirrors the noon check in onCreateView at the time of this load.
		cal = Calendar.getInstance();
		if(cal.get(Calendar.AM_PM) == Calendar.PM)
	    {
				if(MainActivity.checkInternetConnection(getActivity()))
				{
					internet.setVisibility(View.GONE);
					wb.setVisibility(View.VISIBLE);
					wb.loadUrl(url);
				}
				else
				{
					// Resets the label, which may still hold the before-noon notice from an
					// earlier call.
					internet_text.setText("No Internet Connection");
					progress.setVisibility(View.GONE);
					internet.setVisibility(View.VISIBLE);
					wb.setVisibility(View.GONE);
					pagefinshed.afterPageLoading();
				}
	    }
		else
		{
			internet_text.setText("Sorry for inconvenience \n" + "Page will be available at 12 noon");
			internet_text.setTextSize(17);
			progress.setVisibility(View.GONE);
			internet.setVisibility(View.VISIBLE);
			wb.setVisibility(View.GONE);
			pagefinshed.afterPageLoading();
		}
	}
	
	@Override
	public void onDestroy() {
		// mAdView is set in onCreateView, as is wb, so this teardown only runs once a view was
		// created.
		if (mAdView != null) 
		{
			wb.removeAllViews();
	        wb.destroy();	 
	    }
		super.onDestroy();
	}
	
	/**
	 * Runs showBannerAd off the main thread; the add it posts to the UI thread is queued before
	 * onPostExecute, which then starts the banner load on the main thread.
	 */
	class AdRun	extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			showBannerAd();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			mAdView.load();
		}
	}
	
	private class OdishaPostWebChromoClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// newProgress runs from 0 to 100, matching the bar that is reset to 0 before each
			// load.
			progress.setProgress(newProgress);
			super.onProgressChanged(view, newProgress);
		}
	}
	
	/**
	 * Keeps the WebView on the requested page and signals when that page ends loading.
	 */
	public class OdishaPostWebViewClients extends WebViewClient {
		
		private ProgressBar progressBar;
		public OdishaPostWebViewClients(ProgressBar progressBar) {
			this.progressBar = progressBar;
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true with no other action means taps on links do not navigate the WebView
			// away from the e-paper page.
			return true;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			progressBar.setVisibility(View.GONE);
			// Each finished page, including pages loaded by onLoading, notifies the host.
			pagefinshed.afterPageLoading();
		}
	}
}
