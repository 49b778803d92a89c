/*
 * Shows one numbered page of the Sanchar newspaper site in a WebView, with InMobi banner and
 * interstitial ads around it. onAttach keeps the host activity as the Context and as the
 * PageLoadFinished listener. onCreateView marks Sanchar as the current source in Global, requests
 * both ads, configures the WebView and loads page Global.sancharCount, or shows the offline
 * layout. The host then switches pages through PageController.onLoading, which repeats the ad and
 * load steps for a new page number. The host is told through afterPageLoading when a page finishes
 * and also when there is no connection.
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

public class Sanchar extends Fragment implements PageController{

	private WebView wb;
    private ProgressBar progress;
    private  String url = "";
    private LinearLayout internet;
    /**
     * Host activity, called back when a page finishes loading or when loading is skipped for lack
     * of a connection.
     */
    private PageLoadFinished pagefinshed;
    private String sancharDate;
    private Context mContext;
    private InMobiBanner mAdView;
    private RelativeLayout adContainer;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public Sanchar(){}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
        // Throws ClassCastException unless the host activity implements PageLoadFinished.
        pagefinshed = (PageLoadFinished) activity;
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
       // Of the six source flags, only IsSanchar is set true here.
       Global.IsSambad = false;
       Global.IsDharitri = false;
       Global.IsSamaya = false;
       Global.IsOdishaPost = false;
       Global.IsSanchar = true;
       Global.IsOdishaExp = false;
       MainActivity.setPageNumber();
       Log.v("Container", ">>>"+container);

		View rootView = inflater
				.inflate(R.layout.sanchar_fragment, container, false);

        // A fresh interstitial is requested every time this view is created.
        showInerstitialAd();
        mAdView = new InMobiBanner(mContext, Global.BANNER_PLACEMENT_ID);
        adContainer = (RelativeLayout) rootView.findViewById(R.id.adView);
        AdRun ad = new AdRun();
        ad.execute();
        // At 04:59 the calendar is stepped back one day, so the MM/dd/yy string names the previous
        // day; from 05:00 it names today.
        DateFormat dateFormat = new SimpleDateFormat("MM/dd/yy");
        Calendar cal = Calendar.getInstance();
        // Before 5 AM the previous day's edition is used
        if(cal.get(Calendar.HOUR_OF_DAY)>=5){
            sancharDate = dateFormat.format(cal.getTime());
        }else{
            cal.add(Calendar.DATE, -1);
            sancharDate = dateFormat.format(cal.getTime());
        }
        Log.v("Sanchar Date",">>> "+sancharDate);
		progress = (ProgressBar) rootView.findViewById(R.id.progressbar_Horizontal);
		progress.getProgressDrawable().setColorFilter(Color.BLUE,
				PorterDuff.Mode.SRC_IN);

		internet = (LinearLayout) rootView.findViewById(R.id.layout_internet);
        // For example, a sancharCount of 3 gives the site's page3.php.
        url = "http://sancharodisha.com/page"+ Global.sancharCount+".php";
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
        settings.setAllowFileAccess(false);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Building the client also makes the progress bar visible again.
        wb.setWebViewClient(new SancharWebViewClients(progress));
        wb.setWebChromeClient(new SancharWebChromoClient());
        progress.setProgress(0);

        // When offline, the host is still notified, so its loading state ends even though nothing
        // was loaded.
        if(MainActivity.checkInternetConnection(getActivity())){
            internet.setVisibility(View.GONE);
            wb.setVisibility(View.VISIBLE);
            wb.loadUrl(url);
        }else{
            pagefinshed.afterPageLoading();
            progress.setVisibility(View.GONE);
            internet.setVisibility(View.VISIBLE);
            wb.setVisibility(View.GONE);
        }

		return rootView;
	}


    /**
     * Runs on AdRun's background thread. The listener only logs failures. The view change is
     * posted to the UI thread. With density 2.0 the 320x50 dp banner becomes 640x100 px, pinned
     * bottom-centre in adContainer.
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
        int width = toPixelUnits(320);
        int height = toPixelUnits(50);
        RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(
                width, height);
        bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bannerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The parent check prevents adding a view that already has a parent. onLoading
                // empties adContainer first, so the banner is attached again on each page change.
                if (mAdView.getParent() == null)
                    adContainer.addView(mAdView, bannerLayoutParams);
            }
        });
    }

    /**
     * Rounds dp times screen density to pixels. At density 1.5, 320 becomes 480 and 50 becomes 75.
     */
    private int toPixelUnits(int dipUnit) {
        float density = mContext.getResources().getDisplayMetrics().density;
        return Math.round(dipUnit * density);
    }


    /**
     * Builds a new interstitial on each call. The listener shows it with the from/to animations as
     * soon as it loads and reports ready. Every other callback is empty.
     */
    public void showInerstitialAd() {
        InMobiInterstitial.InterstitialAdListener interstitialAdListener = new InMobiInterstitial.InterstitialAdListener() {
            @Override
            public void onAdRewardActionCompleted(InMobiInterstitial ad, Map<Object, Object> map) {
            }

            @Override
            public void onAdLoadSucceeded(InMobiInterstitial ad) {
                if (ad.isReady()) {
                    // Show ad
                    ad.show(R.anim.from, R.anim.to);
                }
            }
            @Override
            public void onAdLoadFailed(InMobiInterstitial ad,
                                       InMobiAdRequestStatus status) {
            }
            @Override
            public void onAdDisplayed(InMobiInterstitial ad) {

            }
            @Override
            public void onAdDismissed(InMobiInterstitial ad) {
            }
            @Override
            public void onUserLeftApplication(InMobiInterstitial ad) {
            }
            @Override
            public void onAdInteraction(InMobiInterstitial ad, Map<Object, Object> map) {
            }
        };
        InMobiInterstitial interstitial = new InMobiInterstitial(mContext,
                Global.INNERSTITIAL_PLACEMENT_ID, interstitialAdListener);
        interstitial.load();
    }



    /**
     * Feeds the WebView's 0–100 load progress into the shared progress bar.
     */
    private class SancharWebChromoClient extends WebChromeClient{

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progress.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }
    }

	public class SancharWebViewClients extends WebViewClient {

		private ProgressBar progressBar;

		public SancharWebViewClients(ProgressBar progressBar) {
			this.progressBar = progressBar;
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Returning true stops the WebView from following links or redirects on its own, so
			// only loadUrl calls change the page.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			progressBar.setVisibility(View.GONE);
            // Hides the bar and tells the host the page is ready.
            pagefinshed.afterPageLoading();
		}
	}

    /**
     * Needs onCreateView to have run first, because adContainer, wb, progress and internet are
     * assigned there. It rebuilds the banner and the clients, then loads page page_count, for
     * example 5 giving page5.php, or shows the offline layout.
     */
    @Override
    public void onLoading(int page_count) {
        // Detaching the banner here lets showBannerAd's parent check add it again.
        adContainer.removeAllViews();
        AdRun ad = new AdRun();
        ad.execute();
        url = "http://sancharodisha.com/page"+ page_count+".php";
        Log.v("URL ", url);
        wb.setWebViewClient(new SancharWebViewClients(progress));
        wb.setWebChromeClient(new SancharWebChromoClient());
        if(MainActivity.checkInternetConnection(getActivity())){
            internet.setVisibility(View.GONE);
            wb.setVisibility(View.VISIBLE);
            wb.loadUrl(url);
        }else{
            pagefinshed.afterPageLoading();
            progress.setVisibility(View.GONE);
            internet.setVisibility(View.VISIBLE);
            wb.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // A non-null mAdView means onCreateView has run, and that is also where wb is assigned.
        if (mAdView != null) {
            wb.removeAllViews();
            wb.destroy();
        }
        super.onDestroy();
    }

    /**
     * doInBackground prepares the banner off the UI thread. onPostExecute then starts its load on
     * the UI thread.
     */
    class AdRun extends AsyncTask<String,String,String>{

        @Override
        protected String doInBackground(String... params) {
            showBannerAd();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            mAdView.load();
        }
    }
}
