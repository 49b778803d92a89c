/*
 * Shows Dharitri e-paper editions: a list of seven city editions appears first, and tapping one
 * hides the list and loads that edition's page into a WebView. The page address is built from the
 * chosen edition, a ddMMyy date that rolls back a day before 5 AM, and a page number, first
 * Global.dharitriCount and later the number the host passes to onLoading. The host must implement
 * ToolbarController and PageLoadFinished; the fragment toggles toolbar buttons through the first
 * and reports each finished or offline load through the second. An interstitial is requested on
 * each view creation, and the banner is reloaded on creation and on every page change.
 */
package com.talnolin.odishanews;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiInterstitial;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class Dharitri extends Fragment implements PageController {

	/**
	 * url is rebuilt before every load; dharitriNewsType stays null until a list row is tapped, so
	 * showNewsPaper and onLoading depend on an earlier selection.
	 */
	private String url = "", dharitriDate, dharitriNewsType;
	private ProgressBar progress;
	private LinearLayout internet;
	private WebView wb;
	private ToolbarController tbController;
	private PageLoadFinished pagefinshed;
	private InMobiBanner mAdView;
	/**
	 * Order matters: the tap handler indexes this array by list position, and the chosen string
	 * becomes the edition segment of the page path.
	 */
	private String[] listItem = { "Bhubaneswar", "Sambalpur", "Berhampur",
			"Angul", "Dhenkanal", "Balasore", "Rayagada" };

	private Context mContext;
	private RelativeLayout adContainer;

	public Dharitri() {
	}

	/**
	 * Casts the host to both callback interfaces, so a host lacking either one fails here with
	 * ClassCastException; mContext serves the adapter, the ads and dp conversion.
	 */
	public void onAttach(Activity activity) {

		super.onAttach(activity);
		mContext = activity;
		tbController = (ToolbarController) activity;
		pagefinshed = (PageLoadFinished) activity;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Marks Dharitri as the current paper and clears five other paper flags plus the
		// item-selected flag, so shared state matches a freshly shown list.
		Global.IsDharitri = true;
		Global.IsSambad = false;
		Global.IsSamaya = false;
		Global.IsOdishaPost = false;
		Global.IsSanchar = false;
		Global.IsOdishaExp = false;
		Global.IsDharitriItemSelected = false;
		tbController.onButtonInvisibleInOthers();
		final View rootView = inflater.inflate(R.layout.dharitri_fragment,
				container, false);
		final ListView dharitriListView = (ListView) rootView
				.findViewById(R.id.dharitri_listView);
		final CardArrayAdapter dharitriAdapter = new CardArrayAdapter(
				mContext, R.layout.list_item_card);
		// One card per edition name in array order, so list position i maps to listItem[i].
		for (int i = 0; i < listItem.length; i++) {
			Card card = new Card(listItem[i]);
			dharitriAdapter.add(card);
		}

		// To show Interstitial ad in Dharitri Fragment we will add the bellow
		// method
		showInerstitialAd();

		// This is must for enable the Banner AD in the App
		mAdView = new InMobiBanner(mContext, Global.BANNER_PLACEMENT_ID);
		adContainer = (RelativeLayout) rootView.findViewById(R.id.adView);
		AdRun ad = new AdRun();
		ad.execute();
		dharitriListView.setAdapter(dharitriAdapter);

		// Adding the current date to the feed
		DateFormat dateFormat = new SimpleDateFormat("dd/MM/yy");
		Calendar cal = Calendar.getInstance();
		// Before 05:00 the previous day's edition is used: at 04:59 the date goes back one day,
		// from 05:00 it is today's; Calendar.add handles crossing a month start.
		if (cal.get(Calendar.HOUR_OF_DAY) >= 5) {
			dharitriDate = dateFormat.format(cal.getTime());
		} else {
			cal.add(Calendar.DAY_OF_MONTH, -1);
			dharitriDate = dateFormat.format(cal.getTime());
		}

		Log.v("Dharitri Date", ">>> " + dharitriDate);
		// Removing the slashes turns dd/MM/yy into the six-digit ddMMyy segment of the page path.
		dharitriDate = dharitriDate.replace("/", "");
		// Hiding the loading bar and the no-internet view until a paper is chosen
		internet = (LinearLayout) rootView.findViewById(R.id.layout_internet);
		progress = (ProgressBar) rootView
				.findViewById(R.id.progressbar_Horizontal);
		progress.getProgressDrawable().setColorFilter(Color.BLUE,
				PorterDuff.Mode.SRC_IN);
		wb = (WebView) rootView.findViewById(R.id.webView_dharitri);
		// Both start hidden; showNewsPaper or onLoading later shows one of them depending on
		// connectivity.
		internet.setVisibility(View.GONE);
		progress.setVisibility(View.GONE);

		dharitriListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dharitriNewsType = listItem[position];
				// Row 4 (Balasore) takes listItem[3], so the Dhenkanal and Balasore rows open the
				// same edition path.
				if (position == 4) {
					dharitriNewsType = listItem[position - 1];
				}
				// The list is hidden before loading so the WebView takes its place; the page
				// number and the selection flag are set after the load has started.
				dharitriListView.setVisibility(View.GONE);
				showNewsPaper();
				tbController.onButtonVisible();
				MainActivity.setPageNumber();
				Global.IsDharitriItemSelected = true;
			}
		});
		return rootView;
	}

	// Method to Show the banner AD
	public void showBannerAd() {

		// Set the listener to get a callback for banner notification.
		mAdView.setAnimationType(InMobiBanner.AnimationType.ROTATE_HORIZONTAL_AXIS);
		mAdView.setListener(new InMobiBanner.BannerAdListener() {
			@Override
			public void onAdLoadSucceeded(InMobiBanner inMobiBanner) {
				// This method is invoked after the ad has been successfully
				// loaded.
			}

			@Override
			public void onAdLoadFailed(InMobiBanner inMobiBanner,
					InMobiAdRequestStatus inMobiAdRequestStatus) {
				Log.w("InMobi",
						"Banner ad failed to load with error: "
								+ inMobiAdRequestStatus.getMessage());
			}

			@Override
			public void onAdDisplayed(InMobiBanner inMobiBanner) {
				// Banner ad is being displayed.
			}

			@Override
			public void onAdDismissed(InMobiBanner inMobiBanner) {
				// The fullscreen is being dismissed after a user left
				// application.
			}

			@Override
			public void onUserLeftApplication(
					InMobiBanner inMobiBanner) {
				// User has left the app due to the click on the ad.
			}

			@Override
			public void onAdRewardActionCompleted(
					InMobiBanner inMobiBanner,
					Map<Object, Object> map) {
				// This method is invoked after a timer interval associated with
				// the ad. Map is the custom parameters defined as key-value
				// pair.
			}

			@Override
			public void onAdInteraction(InMobiBanner inMobiBanner,
					Map<Object, Object> map) {
			}
		});

		// Banner size in dp; at density 1.5 it becomes 480 by 75 pixels, pinned bottom-centre in
		// adContainer.
		final int WIDTH = 320;
		final int HEIGHT = 50;
		final RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(
				toPixelUnits(WIDTH), toPixelUnits(HEIGHT));

		bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bannerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A view can have only one parent, so adding the banner again while attached would
				// throw IllegalStateException; onLoading empties the container first so it can be
				// re-added.
				if (mAdView.getParent() == null)
					adContainer.addView(mAdView, bannerLayoutParams);
			}
		});
	}

	// Convert Dip unit to Pixel unit
	private int toPixelUnits(int dipUnit) {
		float density = mContext.getResources().getDisplayMetrics().density;
		// Rounds dp times density, e.g. 50 dp at density 2.0 gives 100 px.
		return Math.round(dipUnit * density);
	}

	// To showing the InnerstitialAD
	public void showInerstitialAd() {
		InMobiInterstitial.InterstitialAdListener interstitialAdListener = new InMobiInterstitial.InterstitialAdListener() {
			@Override
			public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
				// The interstitial is shown as soon as it has loaded, with custom enter and exit
				// animations; a failed load shows nothing.
				if (inMobiInterstitial.isReady()) {
					inMobiInterstitial.show(
							R.anim.from,
							R.anim.to);
				}
			}

			@Override
			public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial,
					InMobiAdRequestStatus inMobiAdRequestStatus) {
			}

			@Override
			public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
			}

			@Override
			public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
			}

			@Override
			public void onUserLeftApplication(
					InMobiInterstitial inMobiInterstitial) {
			}

			@Override
			public void onAdRewardActionCompleted(
					InMobiInterstitial inMobiInterstitial,
					Map<Object, Object> map) {
			}

			@Override
			public void onAdInteraction(InMobiInterstitial inMobiInterstitial,
					Map<Object, Object> map) {
			}

		};

		// A new interstitial is built and loaded on each call, so each view creation makes a fresh
		// ad request.
		InMobiInterstitial mInMobiInterstitial = new InMobiInterstitial(
				mContext, Global.INNERSTITIAL_PLACEMENT_ID,
				interstitialAdListener);
		mInMobiInterstitial.load();
	}

	// Loading the Dharitri NewsPaper
	public void showNewsPaper() {
		wb.setVisibility(View.VISIBLE);
		progress.setVisibility(View.VISIBLE);
		// The path is edition/ddMMyy/pN.htm; e.g. Sambalpur with a page count of 2 ends in
		// Sambalpur/<date>/p2.htm.
		url = "http://www.dharitri.com/" + dharitriNewsType + "/" + dharitriDate
				+ "/" + "p" + Global.dharitriCount + ".htm";
		Log.v("url", url);
		// These settings stay on the WebView, so onLoading, which skips them, relies on this
		// method having run first.
		WebSettings settings = wb.getSettings();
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

		// A new client pair for each load: the WebViewClient constructor makes the progress bar
		// visible, and the chrome client feeds load progress into it.
		wb.setWebViewClient(new DharitriWebViewClients(progress));
		wb.setWebChromeClient(new DharitriWebChromoClient());
		wb.setEnabled(false);
		progress.setProgress(0);

		// When offline, afterPageLoading is still called so the host stops waiting as it would
		// after a finished page, and the no-internet panel replaces the WebView.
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
	 * The host calls this with the page to show; it reloads the banner and builds the address from
	 * page_count instead of Global.dharitriCount, keeping the edition and date chosen earlier.
	 */
	@Override
	public void onLoading(int page_count) {
		// Emptying the container detaches the banner so AdRun can attach it again.
		adContainer.removeAllViews();
		AdRun ad = new AdRun();
		ad.execute();
		url = "http://www.dharitri.com/" + dharitriNewsType + "/" + dharitriDate
				+ "/" + "p" + page_count + ".htm";
		Log.v("URL Refresh", url);
		wb.setWebViewClient(new DharitriWebViewClients(progress));
		wb.setWebChromeClient(new DharitriWebChromoClient());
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

	// Releasing the WebView when the fragment is destroyed
	@Override
	public void onDestroy() {
		if (mAdView != null) {
			// Child views are removed before the WebView is destroyed and before the superclass
			// teardown runs.
			wb.removeAllViews();
			wb.destroy();
		}
		super.onDestroy();
	}

	// Inner class for Run the AD

	class AdRun extends AsyncTask<String, String, String> {

		// For Showing the AD on Banner

		@Override
		protected String doInBackground(String... params) {
			// Runs on a worker thread; showBannerAd itself posts the addView to the UI thread.
			showBannerAd();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs on the UI thread after showBannerAd returns, so the listener and layout are set
			// before the ad request starts.
			mAdView.load();
		}

	}

	// End of the Inner class for Running the AD

	// For Listview Adapter
	class CardArrayAdapter extends ArrayAdapter<Card> {
		private static final String TAG = "CardArrayAdapter";
		/**
		 * Kept alongside the base adapter's list; getCount and getItem read only this copy, so
		 * items must come in through add to appear.
		 */
		private List<Card> cardList = new ArrayList<Card>();

		public CardArrayAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
		}

		@Override
		public void add(Card object) {
			// Adding to both lists keeps the base class's own storage and change notification in
			// step with cardList.
			cardList.add(object);
			super.add(object);
		}

		@Override
		public int getCount() {
			return this.cardList.size();
		}

		@Override
		public Card getItem(int index) {
			return this.cardList.get(index);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			CardViewHolder viewHolder;
			// Only a new row inflates the layout and looks up its views; a recycled row reuses the
			// holder stored in its tag.
			if (row == null) {
				LayoutInflater inflater = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.list_item_card, parent, false);
				viewHolder = new CardViewHolder();
				viewHolder.line1 = (ImageView) row.findViewById(R.id.line1);
				viewHolder.line2 = (TextView) row.findViewById(R.id.line2);
				row.setTag(viewHolder);
			} else {
				viewHolder = (CardViewHolder) row.getTag();
			}
			Card card = getItem(position);
			// Only the text line is bound; the image view line1 is left as the layout inflated it.
			viewHolder.line2.setText(card.getLine2());

			return row;
		}

		public Bitmap decodeToBitmap(byte[] decodedByte) {
			return BitmapFactory.decodeByteArray(decodedByte, 0,
					decodedByte.length);
		}

		class CardViewHolder {
			ImageView line1;
			TextView line2;
		}
	}

	// For WebChromoCheck client
	private class DharitriWebChromoClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {

			// Passes the 0 to 100 load progress to the bar that showNewsPaper and onLoading reset
			// to 0.
			progress.setProgress(newProgress);
			super.onProgressChanged(view, newProgress);
		}
	}

	// For NewsPaper
	public class DharitriWebViewClients extends WebViewClient {

		public DharitriWebViewClients(ProgressBar progressBar) {
			// make progress bar visible
			progressBar.setVisibility(View.VISIBLE);
			this.progressBar = progressBar;
		}

		private ProgressBar progressBar;

		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true cancels navigation from inside the page, so tapped links do not load
			// and pages change only through this fragment's loadUrl calls.
			return true;
		}

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// make progress bar gone
			progressBar.setVisibility(View.GONE);
			// Hides the bar and tells the host the page is done, the same callback used on the
			// offline path.
			pagefinshed.afterPageLoading();
		}

	}
}
