/*
 * Shows one page of a daily e-paper in a WebView and fills a banner and an interstitial ad around
 * it. onCreateView works out which day's edition to show, builds the page address from that date
 * and a page number, configures the WebView, and loads it only when a connection is available. The
 * hosting activity gets afterPageLoading after each attempt, whether the page finished or there
 * was no connection. Later page changes come through onLoading, which reuses the stored date and
 * rebuilds the URL for the requested page.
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
import com.inmobi.ads.InMobiInterstitial;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

public class Samaya extends Fragment implements PageController{
	private WebView wb;
	private String url="";
	private ProgressBar progress;
	private LinearLayout internet;
	private Context mContext;
	private String samayaDate;
	private PageLoadFinished pagefinshed;
	private RelativeLayout adContainer;
	private InMobiBanner mAdView;
	
	/**
	 * The hosting activity must implement PageLoadFinished; any other activity makes this cast
	 * throw a ClassCastException when the fragment attaches.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mContext = activity;
		pagefinshed = (PageLoadFinished) activity;
		
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Marks this paper as the active one in the shared Global flags, with the other papers
		// cleared, before MainActivity.setPageNumber runs.
		Global.IsDharitri = false;
		Global.IsSambad =false;
		Global.IsSamaya = true;
		Global.IsOdishaPost=false;
		Global.IsSanchar = false;
		Global.IsOdishaExp = false;
		
		MainActivity.setPageNumber();
		View rootView = inflater.inflate(R.layout.samaya_fragment, container, false);
		
		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
		Calendar cal = Calendar.getInstance();
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		
		// Before 5 AM the previous day's edition is shown
		if(hour>=5){
			samayaDate = dateFormat.format(cal.getTime());
		}else{
			cal.add(Calendar.DAY_OF_MONTH, -1);
			samayaDate = dateFormat.format(cal.getTime());
		}
		
		//banner Ad
		showInerstitialAd();
		mAdView=new InMobiBanner(mContext, Global.BANNER_PLACEMENT_ID);
	    adContainer = (RelativeLayout) rootView.findViewById(R.id.adView);
		AdRun ad= new AdRun();
		ad.execute();
		
		Log.v("Samaya Date", ">>> "+samayaDate);
		// Removing the slashes turns the yyyy/MM/dd value into a plain eight-digit yyyyMMdd path
		// segment for the address.
		samayaDate = samayaDate.replace("/", "");
		internet=(LinearLayout)rootView.findViewById(R.id.layout_internet);
		
		Log.v("smaya date", samayaDate);
		// The first page shown comes from Global.samayaCount; later pages use the number passed to
		// onLoading.
		url="http://www.samayaepaper.com/epaper/"+samayaDate+"/"+Global.samayaCount+".php";
		
		Log.v("Samaya URL",url);
		
		progress =(ProgressBar)rootView.findViewById(R.id.progressbar_Horizontal);
		progress.getProgressDrawable().setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN);
		
		wb = (WebView) rootView.findViewById(R.id.webView1);
		 
		// Enabling Zoom Controls
		
		WebSettings settings = wb.getSettings();
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		settings.setUseWideViewPort(true);
		
		settings.setSupportMultipleWindows(true);
		settings.setDomStorageEnabled(true);
		
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setDomStorageEnabled(true);
  
		settings.setLoadWithOverviewMode(true);
  
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		
		// Constructing the client makes the progress bar visible, and the chrome client drives its
		// value from 0 upward as the page loads.
		wb.setWebViewClient(new SamayaWebViewClients(progress));
		wb.setWebChromeClient(new SamayaWebChromoClient());
		wb.setEnabled(false);
		progress.setProgress(0);
		
		// In both branches the activity hears back once, either from onPageFinished or directly
		// here when there is no connection.
		if (MainActivity.checkInternetConnection(getActivity())) {
			
			internet.setVisibility(View.GONE);
			wb.setVisibility(View.VISIBLE);
			wb.loadUrl(url);
			
		} else {
			pagefinshed.afterPageLoading();
			progress.setVisibility(View.GONE);
			internet.setVisibility(View.VISIBLE);
			wb.setVisibility(View.GONE);
		}
		
		return rootView;
}
	/**
	 * Called from AdRun.doInBackground, off the main thread, so the only view change is posted
	 * back to the UI thread below.
	 */
	public void showBannerAd() {
		mAdView.setAnimationType(InMobiBanner.AnimationType.ROTATE_HORIZONTAL_AXIS);
	    mAdView.setListener(new InMobiBanner.BannerAdListener() {
	        @Override
	        public void onAdLoadSucceeded(InMobiBanner inMobiBanner) {
	        }
	        @Override
	        public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
	            Log.w("InMobi", "Banner ad failed to load with error: " + inMobiAdRequestStatus.getMessage());

	        }
	        @Override
	        public void onAdDisplayed(InMobiBanner inMobiBanner) {
	       
	        }
	        @Override
	        public void onAdDismissed(InMobiBanner inMobiBanner) {
	       
	        }

	        @Override
	        public void onAdInteraction(InMobiBanner inMobiBanner, Map<Object, Object> map) {
	        }
	        @Override
	        public void onUserLeftApplication(InMobiBanner inMobiBanner) {
	        }

	        @Override
	        public void onAdRewardActionCompleted(InMobiBanner inMobiBanner, Map<Object, Object> map) {
	        }
	    });
	   
	    //banner size of 320x50 dp, converted to pixels
	     int width = toPixelUnits(320);
	     int height = toPixelUnits(50);
	     RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(width, height);
	     bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	     bannerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

	     //add ad to bottom of screen
	     ((Activity) mContext).runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	// Adding a view that already has a parent throws, so the banner is attached only
	        	// when it is currently detached.
	        	if (mAdView.getParent() == null)
	        		adContainer.addView(mAdView, bannerLayoutParams);

	        }
	    });

	}
	/**
	 * Converts dp to pixels with the screen density and rounds; 320 dp at density 1.5 gives 480
	 * px, and 50 dp gives 75 px.
	 */
	private int toPixelUnits(int dipUnit) {
	    float density = mContext.getResources().getDisplayMetrics().density;
	    return Math.round(dipUnit * density);
	}
	/**
	 * A new interstitial is requested each time the view is created and is shown with the from/to
	 * animations as soon as it loads and reports ready.
	 */
	public void showInerstitialAd(){
		InMobiInterstitial.InterstitialAdListener interstitialAdListener = new InMobiInterstitial.InterstitialAdListener() {
	        @Override
	        public void onAdLoadSucceeded(final InMobiInterstitial ad) {
	            if (ad.isReady()) {
	                ad.show(R.anim.from, R.anim.to);
	            }
	        }
	        @Override
	        public void onAdLoadFailed(final InMobiInterstitial ad, final InMobiAdRequestStatus status) {
	        }

	        @Override
	        public void onAdDisplayed(final InMobiInterstitial ad) {
	        }

	        @Override
	        public void onAdDismissed(final InMobiInterstitial ad) {
	        }

	        @Override
	        public void onAdInteraction(final InMobiInterstitial ad, final Map<Object, Object> params) {
	        }

	        @Override
	        public void onUserLeftApplication(final InMobiInterstitial ad) {
	        }

	        @Override
	        public void onAdRewardActionCompleted(final InMobiInterstitial ad, final Map<Object, Object> rewards) {
	        }
	    };
	    InMobiInterstitial interstitial = new InMobiInterstitial(mContext,
	    		Global.INNERSTITIAL_PLACEMENT_ID, interstitialAdListener);
	    interstitial.load();
	}
	/**
	 * Removing the banner first lets the new AdRun re-attach it, since the getParent check then
	 * passes again.
	 */
	@Override
	public void onLoading(int page_count) {
		adContainer.removeAllViews();
		AdRun ad= new AdRun();
		ad.execute();
		url="http://www.samayaepaper.com/epaper/"+samayaDate+"/"+page_count+".php";
		Log.v("URL Refresh",url);
		wb.setWebViewClient(new SamayaWebViewClients(progress));
		wb.setWebChromeClient(new SamayaWebChromoClient());
		progress.setProgress(0);
		
		if (MainActivity.checkInternetConnection(getActivity())) {
			
			internet.setVisibility(View.GONE);
			wb.setVisibility(View.VISIBLE);
			wb.loadUrl(url);
			
		} else {
			pagefinshed.afterPageLoading();
			progress.setVisibility(View.GONE);
			internet.setVisibility(View.VISIBLE);
			wb.setVisibility(View.GONE);
		}
	}
	/**
	 * Fresh instances replace the previous clients on each load, and each constructor shows the
	 * shared progress bar again.
	 */
	public class SamayaWebViewClients extends WebViewClient {
		private ProgressBar progressBar;

		public SamayaWebViewClients(ProgressBar progressBar) {
			this.progressBar = progressBar;
			progressBar.setVisibility(View.VISIBLE);
		}

		// Navigation away from the loaded page is blocked
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return true;
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			// Hides the bar and tells the activity the page is done, which is the success-path
			// counterpart of the offline branch.
			super.onPageFinished(view, url);
			progressBar.setVisibility(View.GONE);
			pagefinshed.afterPageLoading();
		}
	}
	/**
	 * Copies WebView load progress, from 0 to 100, straight into the fragment's progress bar.
	 */
	private class SamayaWebChromoClient extends WebChromeClient{
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
		   progress.setProgress(newProgress);
		   super.onProgressChanged(view, newProgress);
		  }
	}
	/**
	 * mAdView and wb are both assigned in onCreateView, so the check limits cleanup to fragments
	 * that created their views.
	 */
	@Override
	public void onDestroy() {
		if (mAdView != null) {
			wb.removeAllViews();
			wb.destroy();
			
		}
		super.onDestroy();
	}
	/**
	 * Sets up the banner layout in the background step, then calls load from onPostExecute on the
	 * UI thread after the listener has been attached.
	 */
	class AdRun extends AsyncTask<String,String,String>{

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

}
