/*
 * Shows a list of news headlines received from the launching Intent and lets the user refetch an
 * area's RSS feed, opening a detail screen for a tapped item. The headlines go from the Intent or
 * a finished RetrieveRSSFeeds task into topNews, and showNewsDetails rebuilds the card adapter and
 * the scrolling ticker from that list. A fetch starts from the area spinner or the refresh button.
 * It dims the screen through dimForegroundActivity, parses the feed on a worker thread via
 * retrieveRSSFeed, and then swaps in the new list on the UI thread. Two flags are shared:
 * IsProgress, which onBackPressed reads to cancel a running fetch, and IsNewsAvailable, which
 * retrieveRSSFeed sets to choose the empty-list message. A banner ad is attached and loaded
 * through AdRun.
 */
package com.talnolin.odishanews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class TopNews extends Activity{

	private InMobiBanner mAdView;
	private TextView mCatagoryView,breakingNews,loadingText;
	/**
	 * IsProgress is true only between dimForegroundActivity and cancelForegroundActivity.
	 * IsNewsAvailable records whether the last retrieveRSSFeed call finished without an exception.
	 */
	private boolean IsProgress = false,IsNewsAvailable = false;
	private ArrayList<RSSItem> topNews = new ArrayList<RSSItem>();
	private LinearLayout dim_layout,loadingMore;
	private String news_Area = "",newsCatagory = "";
	private RetrieveRSSFeeds retriveTask;
	private ProgressBar progressBar;
	private ImageView back,refresh;
	private Spinner spinnerNewsType;
	private TopNewsCardAdapter cardAdapter;
	private ListView topNewsListView;
	private boolean newsCurrentLocation;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topnews_layout);

		loadingText = (TextView)findViewById(R.id.loadingtextView);
		progressBar = (ProgressBar)findViewById(R.id.loading_progressBarr);
		progressBar.getProgressDrawable().setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN);

		dim_layout = (LinearLayout)findViewById(R.id.dim_layout);
		dim_layout.getBackground().setAlpha(0);
		dim_layout.setVisibility(View.INVISIBLE);

		back = (ImageView)findViewById(R.id.back);
		refresh = (ImageView)findViewById(R.id.refresh_image);
		mCatagoryView = (TextView)findViewById(R.id.status_textView);
		breakingNews = (TextView)findViewById(R.id.rolling_textView);
		loadingMore = (LinearLayout)findViewById(R.id.loading_more);

		topNewsListView = (ListView)findViewById(R.id.topnews_listView);

		Intent intent = getIntent();
		// Replaces the empty list built at construction with the items passed in under "RSS", so
		// showNewsDetails below renders them.
		topNews = intent.getExtras().getParcelableArrayList("RSS");
		newsCatagory = intent.getExtras().getString("CATAGORY");
		newsCurrentLocation=intent.getExtras().getBoolean("LOCATION");
		Log.v("RSS FEED SIZE", ">>"+topNews.size());
		mCatagoryView.setText(newsCatagory+" News");
		loadingMore.setVisibility(View.GONE);
		refresh.setVisibility(View.GONE);


		// IsNewsAvailable is still false here, so an empty incoming list shows the connection
		// message and the refresh button.
		showNewsDetails();

		mAdView = new InMobiBanner(this, Global.BANNER_PLACEMENT_ID);
		AdRun ad = new AdRun();
		ad.execute();

		topNewsListView.setOnScrollListener(onScrollListener());
		topNewsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// position indexes topNews directly, which matches the adapter because both hold
				// the same items in the same order. During a fetch topNews is cleared, but
				// dimForegroundActivity disables the list so no click can read it then.
				Intent in = new Intent();
				in.putExtra("Title", topNews.get(position).title);
				in.putExtra("URL", topNews.get(position).link);
				in.setClass(getApplicationContext(), TopNewsDetails.class);
				startActivity(in);
				overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
			}
		});

		spinnerNewsType = (Spinner)findViewById(R.id.news_type);
		ArrayAdapter<String> adapter_state = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, newsType);
		adapter_state.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerNewsType.setAdapter(adapter_state);
		spinnerNewsType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {

				((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.actionbarbackground));
				// the first call comes from the initial spinner setup, not from the user
				if(count == 0) {
					count = count+1;
				}
				else if(position != 0){
					spinnerNewsType.setSelection(position);
					String selState = (String) spinnerNewsType.getSelectedItem();
					news_Area = selState; 
					// Cleared before the task runs; on success onPostExecute replaces topNews with
					// the task's own list.
					topNews.clear();
					retriveTask = new RetrieveRSSFeeds();
					retriveTask.execute(selState);
				}

			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// When LOCATION is true the area picker is hidden, so only the refresh button can start a
		// fetch.
		if(newsCurrentLocation==true)
		{
			spinnerNewsType.setVisibility(View.INVISIBLE);
		}

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.from, R.anim.to);
			}
		});

		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refresh.setVisibility(View.GONE);
				// Refetches the last area in news_Area, which the spinner handler or a previous
				// task set.
				topNews.clear();
				retriveTask = new RetrieveRSSFeeds();
				retriveTask.execute(news_Area);				
			}
		});
	}

	private AbsListView.OnScrollListener onScrollListener() {
		return new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// With threshold 1 and 20 rows, reaching last visible position 19 (>= 19) when
				// scrolling stops shows the "loading more" row.
				int threshold = 1;
				int count = topNewsListView.getCount();

				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

					if (topNewsListView.getLastVisiblePosition() >= count - threshold) {

						Log.i("TopNews", "loading more data");
						loadingMore.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				// Any scroll callback hides the row again, so it stays visible only while the list
				// rests at the bottom.
				loadingMore.setVisibility(View.GONE);
			}
		};
	}

	public void showNewsDetails() {

		// A fresh adapter is built on every call, so the view always reflects the current topNews
		// and never appends to an older list.
		cardAdapter = new TopNewsCardAdapter(TopNews.this, R.layout.top_news_list_item_card);
		StringBuilder sb = new StringBuilder();

		for (int i=0;i<topNews.size();i++) {

			Log.v("RSS FEED "+i, topNews.get(i).title);
			// Titles A and B give the ticker text "Breaking news : A | B | ", with the separator
			// after every title, the last one included.
			sb.append(topNews.get(i).title+" | ");
			TopNewsCard card = new TopNewsCard(topNews.get(i).title,topNews.get(i).date);
			cardAdapter.add(card);
		}

		topNewsListView.setAdapter(cardAdapter);

		if(topNews.size()>0){
			refresh.setVisibility(View.GONE);
			breakingNews.setText("Breaking news : "+sb.toString());
			breakingNews.requestFocus();
		}
		else if(IsNewsAvailable){
			refresh.setVisibility(View.GONE);
			breakingNews.setText("Oops ! Currently we don't have any news on " + news_Area);
			breakingNews.requestFocus();
		}
		else{
			refresh.setVisibility(View.VISIBLE);
			breakingNews.setText("Please check your internet connection & click below button to refresh the page");
			breakingNews.requestFocus();
		}
	}

	private void retrieveRSSFeed(String urlToRssFeed, ArrayList<RSSItem> list)
	{
		try
		{
			URL url = new URL(urlToRssFeed);
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader xmlreader = parser.getXMLReader();
			// The parser handler gets the caller's list, so results land in that list (the task's
			// own items) rather than in topNews.
			RSSParser theRssHandler = new RSSParser(list);
			xmlreader.setContentHandler(theRssHandler); 
			InputStream stream = url.openStream();
			try {
				InputSource is = new InputSource(stream);
				xmlreader.parse(is);
			} finally {
				// The stream is closed even when parse throws; that exception then reaches the
				// outer catch.
				stream.close();
			}
			IsNewsAvailable = true;

		} catch (Exception ee)
		{
			ee.printStackTrace();
			// Any failure, from a bad URL to a parse error, counts as no news available, which
			// showNewsDetails turns into the refresh prompt.
			IsNewsAvailable = false;
		}       
	}

	@Override
	public void onBackPressed() {
		if(!IsProgress)
		{
			super.onBackPressed();
			finish();
			overridePendingTransition(R.anim.from, R.anim.to);
		}
		else
		{
			// cancel(true) interrupts the worker, and a cancelled task skips onPostExecute.
			// topNews, cleared when the fetch began, is therefore shown as empty with the message
			// IsNewsAvailable selects.
			retriveTask.cancel(true);
			cancelForegroundActivity();
			showNewsDetails();
		}
	}

	public void dimForegroundActivity() {
		IsProgress = true;
		dim_layout.setVisibility(View.VISIBLE);
		// Alpha 220 of 255 darkens the overlay almost fully. Disabling the list blocks item clicks
		// while topNews is being replaced.
		dim_layout.getBackground().setAlpha(220);
		topNewsListView.setEnabled(false);
	}

	public void cancelForegroundActivity() {
		IsProgress = false;
		dim_layout.setVisibility(View.INVISIBLE);
		dim_layout.getBackground().setAlpha(0);
		topNewsListView.setEnabled(true);
	}

	/**
	 * doInBackground posts the banner's addition to the UI thread, and load() is called there once
	 * that is done.
	 */
	class AdRun extends AsyncTask<String, String, String>
	{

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

	/**
	 * Called from AdRun's worker thread, so only the addView call, which touches the view
	 * hierarchy, is posted to the UI thread.
	 */
	public void showBannerAd() {

		RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adView);

		mAdView.setAnimationType(InMobiBanner.AnimationType.ROTATE_HORIZONTAL_AXIS);
		mAdView.setListener(new InMobiBanner.BannerAdListener() {
			@Override
			public void onAdLoadSucceeded(InMobiBanner banner) {
			}
			@Override
			public void onAdLoadFailed(InMobiBanner banner, InMobiAdRequestStatus status) {
				Log.w("InMobi", "Banner ad failed to load with error: " + status.getMessage());
			}
			@Override
			public void onAdDisplayed(InMobiBanner banner) {
			}
			@Override
			public void onAdDismissed(InMobiBanner banner) {
			}
			@Override
			public void onAdInteraction(InMobiBanner banner, Map<Object, Object> params) {
			}
			@Override
			public void onUserLeftApplication(InMobiBanner banner) {
			}
			@Override
			public void onAdRewardActionCompleted(InMobiBanner banner, Map<Object, Object> params) {
			}

		});

		// At density 2.0 this is a 640 by 100 pixel banner pinned to the bottom centre of the
		// container.
		int width = toPixelUnits(320); // width of 320 dp
		int height = toPixelUnits(50); // height of 50 dp
		RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(width , height);
		bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bannerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adContainer.addView(mAdView, bannerLayoutParams);
			}
		});

	}

	private int toPixelUnits(int dipUnit) {
		float density = getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel, so 50 dp at density 1.5 gives 75 and at 1.33 gives 67 (66.5
		// rounded up).
		return Math.round(dipUnit * density);
	}

	// show news list in layout
	class TopNewsCardAdapter extends ArrayAdapter<TopNewsCard>{

		private static final String TAG = "CardArrayAdapter";
		/**
		 * getCount and getItem read this list instead of the superclass's, so items must be added
		 * through add(TopNewsCard). Other ArrayAdapter mutators such as clear() would change only
		 * the superclass list, not what the ListView sees.
		 */
		private List<TopNewsCard> cardList = new ArrayList<TopNewsCard>();

		public TopNewsCardAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
		}

		@Override
		public void add(TopNewsCard object) {
			cardList.add(object);
			super.add(object);
		}

		@Override
		public int getCount() {
			return this.cardList.size();
		}

		@Override
		public TopNewsCard getItem(int index) {
			return this.cardList.get(index);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			CardViewHolder viewHolder;
			// A row is inflated only when none is recycled; a recycled row keeps its holder in the
			// tag, so the findViewById lookups run once per row view.
			if (row == null) {
				LayoutInflater inflater = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.top_news_list_item_card, parent, false);
				viewHolder = new CardViewHolder();

				viewHolder.image = (ImageView) row.findViewById(R.id.imageView1);
				viewHolder.title = (TextView) row.findViewById(R.id.title);
				viewHolder.date = (TextView) row.findViewById(R.id.date);

				row.setTag(viewHolder);
			} else {
				viewHolder = (CardViewHolder)row.getTag();
			}

			TopNewsCard card = getItem(position);
			viewHolder.title.setText(card.getTitle());
			viewHolder.date.setText(card.getDate());
			return row;
		}

		public Bitmap decodeToBitmap(byte[] decodedByte) {
			return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
		}

		class CardViewHolder {
			ImageView image;
			TextView title;
			TextView date;
		}
	}

	/**
	 * Runs one feed fetch and parse on a worker thread into the task's own list; onPostExecute
	 * makes that list topNews and rebuilds the list view from it on the UI thread.
	 */
	private class RetrieveRSSFeeds extends AsyncTask<String, Integer, Void>{

		/**
		 * Each task parses into its own list, so a cancelled or failed fetch never writes into
		 * topNews.
		 */
		private ArrayList<RSSItem> items = new ArrayList<RSSItem>();

		@SuppressLint("ParserError")
		@Override
		protected Void doInBackground(String... params) {
			// The area passed to execute becomes news_Area, which the empty-list message later
			// names.
			news_Area = params[0];
			if(newsCatagory.equals("All")){
				// Uri.encode escapes the area, so "Puri" with category "All" yields the query
				// q=Puri+Odisha with RSS output appended to FEED_URL.
				retrieveRSSFeed(Global.FEED_URL + "?pz=1&cf=all&ned=de&hl=de&q=" + Uri.encode(news_Area) +"+Odisha&output=rss",items);
			}
			else{
				retrieveRSSFeed(Global.FEED_URL + "?pz=1&cf=all&ned=de&hl=de&q=" + newsCatagory+"+" +Uri.encode(news_Area) +"+Odisha&output=rss",items);
			}

			try {
				// wait() requires holding the object's monitor, hence the synchronized block
				// around the loop.
				synchronized (this) {

					int counter=0;
					// Runs after the fetch completes and fills the bar in 20 steps of 5 (5, 10,
					// ... 100), about 10 ms apart. An interrupt from cancel(true) ends the loop
					// early.
					while(counter < 20)
					{
						this.wait(10);
						counter++;
						publishProgress(counter*5); // Calls onProgressUpdate() method and send progress information
					}

				}

			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so the screen is dimmed and IsProgress
			// is true before any network work starts.
			dimForegroundActivity();
			progressBar.setProgress(0);
			if(newsCatagory.equals("All")){
				loadingText.setText(news_Area + " news loading...");
			}
			else{
				loadingText.setText(news_Area + " " + newsCatagory + " news loading...");
			}
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread, so replacing topNews here cannot race with the item click
			// handler or with showNewsDetails.
			topNews = items;
			cancelForegroundActivity();
			showNewsDetails();
			super.onPostExecute(result);

		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			progressBar.setProgress(values[0]);
		}
	}

	/**
	 * Counts spinner callbacks so the first one, fired by the initial setup, is skipped.
	 */
	private int count=0;

	/**
	 * Index 0 is the prompt entry. The selected name is encoded into the feed query, so the leading
	 * space in " Balangir" is sent as %20.
	 */
	private static String[] newsType=
		{
		"Select Area","Anandapur", "Anugul", "Asika", "Athagad", "Athmallik", "Balagoda", " Balangir","Balasore", "Balimela", "Balugaon","Banapur", "Bangura", "Banki", "Barapali", 
		"Barbil", "Bargarh", "Baripada", "Basudebpur", "Baudhgarh", "Belagachhia", "Bellaguntha", "Belpahar", "Bhadrak", "Bhanjanagar", "Bhawanipatna", "Bhuban", 
		"Bhubaneswar", "Binika", "Biramitrapur", "Brahmapur", "Brajarajnagar", "Boudh", "Buguda", "Byasanagar", "Champua", "Chandapur", "Chandili", 
		"Charibatia", "Chhatrapur", "Chikiti", "Cuttack", "Dadhapatna", "Daitari", "Damanjodi", "Debagarh", "Dhamanagar", "Dhenkanal", "Digapahandi", 
		"Dungamal", "Ganjam", "Ghantapada", "Gopalpur", "Gudari", "Gunupur", "Hatibandha", "Hinjilicut", "Jagatsinghapur", "Jajpur", "Jaleswar", "Jatani",
		"Jeypore", "Jharsuguda", "Jhumpura", "Joda", "Junagarh", "Kamakshyanagar", "Kantabanji", "Kantilo", "Karanjia", "Kashinagara", "Kavisurjyanagar",
		"Kendrapara", "Kendujhar", "Kesinga", "Khaliapali", "Khalikote", "Khandapada", "Khariar", "Khatiguda", "Khordha", "Kochinda", "Kodala", "Konark",
		"Koraput", "Kotpad", "Lathikata", "Makundapur", "Malkangiri", "Mukhiguda", "Nabarangapur", "Nalco", "Nayagarh", "Nilagiri", "Nimapada", "Nuapada",
		"Nuapatna", "Padmapur", "Panposh", "Paradip", "Paralakhemundi", "Patnagarh", "Pattamundai", "Phulbani", "Pipili", "Polasara", "Pratapsasan", "Puri",
		"Purusottampur", "Rairangpur", "Rajagangapur", "Rambha", "Rayagada", "Redhakhol", "Rourkela", "Sakhigopal", "Sambalpur", "Satasankha", "Sonapur",
		"Soro", "Subarnapur", "Sunabeda", "Sundargarh", "Surada", "Talcher", "Tarbha", "Titlagarh", "Udala", "Umarkote"
		};
}
