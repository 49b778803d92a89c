/*
 * Shows one page of another e-paper, published as a PDF, by loading it through an online document
 * viewer in a WebView. onCreateView opens the page given by Global.odishaExpCount, and onLoading
 * from PageController swaps in a different page number. The host activity must implement
 * PageLoadFinished, and it is notified through afterPageLoading when the page finishes or when
 * there is no connection. There is no time-of-day check here: a load is attempted whenever a
 * connection is present. Every view creation requests an interstitial and starts a banner ad
 * through AdRun.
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

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiBanner.AnimationType;
import com.inmobi.ads.InMobiBanner.BannerAdListener;
import com.inmobi.ads.InMobiInterstitial;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

public class OdishaExpress extends Fragment implements PageController {

	private WebView wb;
	private ProgressBar progress;
	private String url ="";
	/**
	 * Host activity, cast in onAttach; it is notified after every load or skipped load.
	 */
	private PageLoadFinished pagefinshed;
	private Context mContext;
	private LinearLayout internet;
	private String odishaExpDate;
	private InMobiBanner mAdView;
	private RelativeLayout adContainer;

	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		 mContext = activity;
		 // Throws ClassCastException if the host does not implement PageLoadFinished; mContext and
		 // this must be set before onCreateView.
		 pagefinshed = (PageLoadFinished) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Marks this paper as the current one in Global, clearing the other flags, before
		// MainActivity.setPageNumber().
		Global.IsSambad = false;
		Global.IsDharitri = false;
		Global.IsSamaya = false;
		Global.IsOdishaPost = false;
		Global.IsSanchar = false;
		Global.IsOdishaExp = true;
		MainActivity.setPageNumber();

		Log.v("Container", ">>>" + container);
		View rootView = inflater.inflate(R.layout.odishaexp_fragment,container, false);

		// Requests an interstitial that shows itself once it is ready.
		showInerstitialAd();
		mAdView = new InMobiBanner(mContext, Global.BANNER_PLACEMENT_ID);
		adContainer = (RelativeLayout) rootView.findViewById(R.id.adView);
		AdRun ad = new AdRun();
		// adContainer must be looked up before AdRun starts, since the banner is added to it.
		ad.execute();

		DateFormat dateFormat = new SimpleDateFormat("MM/dd/yy");
		Calendar cal = Calendar.getInstance();
		odishaExpDate = dateFormat.format(cal.getTime());
		progress = (ProgressBar) rootView.findViewById(R.id.progressbar_Horizontal);		
		progress.getProgressDrawable().setColorFilter(Color.BLUE,PorterDuff.Mode.SRC_IN);
		internet = (LinearLayout) rootView.findViewById(R.id.layout_internet);
		// The page number follows a literal 0, so page 3 becomes 03.pdf and page 12 becomes
		// 012.pdf; the PDF address is passed to the viewer as its url parameter.
		url  = "https://docs.google.com/gview?embedded=true&url=http://odishaexpress.in/epaper/0"+ Global.odishaExpCount +".pdf";
		wb = (WebView) rootView.findViewById(R.id.webView1);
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
	    settings.setAllowFileAccess(true);
        settings.setSupportMultipleWindows(true);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
	    // Creating this client makes the progress bar visible until onPageFinished hides it.
	    wb.setWebViewClient(new OdishaExpWebViewClients(progress));
		wb.setWebChromeClient(new OdishaExpWebChromoClient());
		progress.setProgress(0);

		// With no connection the host is told at once, and the offline layout replaces the
		// WebView.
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

		return rootView;
	}
	
	/**
	 * Configures the banner, sizes it to 320 by 50 dp at the bottom centre of adContainer, and
	 * adds it on the UI thread; AdRun calls it from its background step.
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
 
		// At density 3.0 this is 960 by 150 pixels.
		int width = toPixelUnits(320);
		int height = toPixelUnits(50);
		RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(width, height);
		bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bannerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		((Activity) mContext).runOnUiThread(new Runnable() {
	
		@Override
		public void run() {
			// The parent check stops a second add of the same banner, which would throw
			// IllegalStateException; onLoading empties adContainer so the banner can be added
			// again.
			if (mAdView.getParent() == null)
				adContainer.addView(mAdView, bannerLayoutParams);
		}
	});
}
 
	/**
	 * Rounds dp times density to whole pixels: 320 at density 1.5 is 480.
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
				// Only a loaded, ready interstitial is shown, using the R.anim.from and R.anim.to
				// transitions.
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
	
	@Override
	public void onLoading(int page_count) {
		// Removing the banner clears its parent, so showBannerAd re-adds it.
		adContainer.removeAllViews();
		AdRun ad = new AdRun();
		ad.execute();

		// Same numbering rule as in onCreateView: a page_count of 7 gives 07.pdf.
		url  = "https://docs.google.com/gview?embedded=true&url=http://odishaexpress.in/epaper/0" + page_count+ ".pdf";
		Log.v("URL ", url);
		// A new client makes the progress bar visible again after the previous page hid it.
		wb.setWebViewClient(new OdishaExpWebViewClients(progress));
		wb.setWebChromeClient(new OdishaExpWebChromoClient());
		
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

	@Override
	public void onDestroy() {
		// wb and mAdView are both set in onCreateView, so a fragment destroyed before its view was
		// created skips the WebView teardown.
		if (mAdView != null) 
		{
			wb.removeAllViews();
	        wb.destroy();
	    }
		super.onDestroy();
	}
	
	/**
	 * showBannerAd runs on a background thread and posts the add to the UI thread; onPostExecute,
	 * queued after that post, starts the banner load on the main thread.
	 */
	class AdRun	extends	AsyncTask<String, String, String> {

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
	
	private class OdishaExpWebChromoClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Mirrors load progress, from 0 to 100, in the horizontal bar.
			progress.setProgress(newProgress);
			super.onProgressChanged(view, newProgress);
		}
	}
	
	public class OdishaExpWebViewClients extends WebViewClient {
		
		private ProgressBar progressBar;
		public OdishaExpWebViewClients(ProgressBar progressBar) {
			this.progressBar = progressBar;
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Consumes every link navigation without acting on it, so the viewer page stays
			// loaded.
			return true;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			progressBar.setVisibility(View.GONE);
			// Tells the host the page is done, for first loads and onLoading alike.
			pagefinshed.afterPageLoading();
		}
	}
}
