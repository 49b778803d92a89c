/*
 * Shows one page of a daily e-paper in a WebView, with a banner and an interstitial ad.
 * onCreateView sets the shared Global paper flags, chooses the edition date, builds a URL that
 * carries that date with a midnight time and a page number, configures the WebView, and loads it
 * only when a connection is available. The activity receives afterPageLoading after each attempt,
 * either when the page finishes or at once when offline. onLoading swaps to another page of the
 * same edition by rebuilding the URL from the stored date.
 */
package com.talnolin.odishanews;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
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

public class Sambad extends Fragment implements PageController{
	private WebView wb;
	private String url="";
	private ProgressBar progress;
	private LinearLayout internet;
	private Context mContext;
	private String sambadDate;
	private PageLoadFinished pagefinshed;
	private RelativeLayout adContainer;
	private InMobiBanner mAdView;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mContext = activity;
		// Attaching to an activity that does not implement PageLoadFinished makes this cast throw
		// a ClassCastException.
		pagefinshed = (PageLoadFinished) activity;
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only this paper's flag is set true before MainActivity.setPageNumber is called.
		Global.IsSambad=true;
		Global.IsDharitri=false;
		Global.IsSamaya = false;
		Global.IsOdishaPost=false;
		Global.IsSanchar = false;
		Global.IsOdishaExp = false;
		
		MainActivity.setPageNumber();
		Log.v("Container", ">>>" + container);
		View rootView = inflater.inflate(R.layout.sambad_fragment, container, false);
		
		//banner Ad
		showInerstitialAd();
		// mAdView has to be created before AdRun executes, because both stages of the task use it.
		mAdView=new InMobiBanner(mContext, Global.BANNER_PLACEMENT_ID);
	    adContainer = (RelativeLayout) rootView.findViewById(R.id.adView);
		AdRun ad= new AdRun();
		ad.execute();
		
		// The date keeps its slashes as month/day/two-digit-year, and the URL appends an encoded
		// midnight time after it.
		DateFormat dateFormat = new SimpleDateFormat("MM/dd/yy");
		Calendar cal = Calendar.getInstance();
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		// Before 5 AM the previous day's edition is shown
		if(hour>=5){
			 sambadDate = dateFormat.format(cal.getTime());
		}else{
			 cal.add(Calendar.DAY_OF_MONTH, -1);
			 sambadDate = dateFormat.format(cal.getTime());
		}
		Log.v("Sambad Date", ">>> "+sambadDate);
		
		progress =(ProgressBar)rootView.findViewById(R.id.progressbar_Horizontal);
		progress.getProgressDrawable().setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN);
		internet=(LinearLayout)rootView.findViewById(R.id.layout_internet);
		
		// The starting page number comes from Global.sambadCount; onLoading supplies later page
		// numbers.
		url="http://sambadepaper.com/epapermain.aspx?edcode=10&eddate="+sambadDate+"%2012:00:00%20AM&querypage="+Global.sambadCount;
		wb = (WebView) rootView.findViewById(R.id.webView1);
		
		WebSettings settings = wb.getSettings();
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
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
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		
		
		// Each client constructor makes the progress bar visible, and the chrome client then feeds
		// it load progress.
		wb.setWebViewClient(new SambadWebViewClients(progress));
		wb.setWebChromeClient(new SambadWebChromoClient());
		
		progress.setProgress(0);
		
		// Either branch reports back to the activity exactly once per attempt: through
		// onPageFinished when loading, or directly when offline.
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
	 * Runs inside AdRun.doInBackground, which is why the view insertion below is posted to the UI
	 * thread and not done here.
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
	        	// The parent check keeps the same banner from being added twice, which would throw
	        	// because a view can have only one parent.
	        	if (mAdView.getParent() == null)
	        		adContainer.addView(mAdView, bannerLayoutParams);

	        }
	    });

	}
	/**
	 * Scales dp by screen density and rounds to whole pixels; 320 dp at density 2.0 gives 640 px,
	 * and 50 dp gives 100 px.
	 */
	private int toPixelUnits(int dipUnit) {
	    float density = mContext.getResources().getDisplayMetrics().density;
	    return Math.round(dipUnit * density);
	}
	/**
	 * Loads a new interstitial on each view creation and shows it with the from/to animations only
	 * when it has loaded and reports ready.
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
	    InMobiInterstitial interstitial = new InMobiInterstitial(mContext,Global.INNERSTITIAL_PLACEMENT_ID, interstitialAdListener);
	    interstitial.load();
	}
	
	/**
	 * Clearing the container detaches the banner so the new AdRun can attach it again, then the
	 * same date is reused with the requested page number.
	 */
	@Override
	public void onLoading(int page_count) {
		adContainer.removeAllViews();
		AdRun ad= new AdRun();
		ad.execute();
		url="http://sambadepaper.com/epapermain.aspx?edcode=10&eddate="+sambadDate+"%2012:00:00%20AM&querypage="+page_count;
		Log.v("URL ",url);
		wb.setWebViewClient(new SambadWebViewClients(progress));
		wb.setWebChromeClient(new SambadWebChromoClient());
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
	 * A new instance is installed on each page load, so every load starts with the progress bar
	 * visible.
	 */
	public class SambadWebViewClients extends WebViewClient {
			private ProgressBar progressBar;
			
			public SambadWebViewClients(ProgressBar progressBar) {
				this.progressBar = progressBar;
				progressBar.setVisibility(View.VISIBLE);
			}
		
			
			// Navigation away from the loaded page is blocked
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Logs the user-info part of the tapped URL before the load is refused by
				// returning true.
				Log.v("WEBView", "Clicked :" + Uri.parse(url).getUserInfo());
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					progressBar.setVisibility(View.GONE);
					pagefinshed.afterPageLoading();
			}
			
	}
	/**
	 * Forwards each progress value from the WebView, from 0 to 100, to the fragment's bar.
	 */
	private class SambadWebChromoClient extends WebChromeClient{
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
		   progress.setProgress(newProgress);
		   super.onProgressChanged(view, newProgress);
		  }
	}
	/**
	 * wb and mAdView are both assigned in onCreateView, so a non-null banner means there is a
	 * WebView to release.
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
	 * Builds the banner listener and layout on the background thread, then triggers the ad request
	 * from onPostExecute on the UI thread.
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
