/*
 * Fetches the news feed, parses it into RSSItem objects and hands them to GridActivity. onCreate
 * checks connectivity and either starts loadLatestNews or shows the refresh icon, and the icon's
 * listener repeats that same check. loadLatestNews runs RetrieveRSSFeeds, which downloads and
 * SAX-parses the feed on a worker thread into the shared itemlist. onPostExecute then either
 * launches the grid with the list as an extra or restores the retry state.
 */
package com.talnolin.odishanews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

@SuppressLint("NewApi")
public class LoadingPage extends Activity {
	private TextView percentage;
	private ProgressBar progressBar;
	/**
	 * Created once in onCreate and handed to the parser in doInBackground. onPostExecute reads it
	 * on the main thread to decide success.
	 */
	private ArrayList<RSSItem> itemlist = null;
	private ImageView refresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_page);
		itemlist = new ArrayList<RSSItem>();
		refresh=(ImageView) findViewById(R.id.refresh_image);
		
		percentage=(TextView) findViewById(R.id.loading_textView);
		progressBar =(ProgressBar) findViewById(R.id.loading_progressBar);	
		// SRC_IN keeps the drawable's shape and replaces its colour with blue.
		progressBar.getProgressDrawable().setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN);
		if(checkInternetConnection(LoadingPage.this)){
			percentage.setText("Please wait...");
			loadLatestNews();
			}else{
				percentage.setText("no internet connection");
				refresh.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.INVISIBLE);
			}
		
		refresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(checkInternetConnection(LoadingPage.this)){
					percentage.setText("Please wait...");
					loadLatestNews();
					}else{
						displayAlert();
						percentage.setText("no internet connection");
						refresh.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.INVISIBLE);
					}
			}
		});
		
	}
	public void loadLatestNews() {
		// The retry icon is hidden while a task runs, so it cannot start a second fetch until a
		// result or a failure shows it again.
		refresh.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		RetrieveRSSFeeds rssFeeds = new RetrieveRSSFeeds();
		rssFeeds.execute();
	}
	
	@SuppressLint("NewApi")
	private class RetrieveRSSFeeds extends AsyncTask<String, Integer,Void> {
		@SuppressLint("ParserError")
		@Override
		protected Void doInBackground(String... params) {
			try {
				// The fixed query string is appended to the base address held in Global.
				String urlToRssFeed = Global.FEED_URL + "?pz=1&cf=all&ned=de&hl=de&q=Odisha&output=rss";
				URL url = new URL(urlToRssFeed);

				SAXParserFactory factory = SAXParserFactory.newInstance();
				SAXParser parser = factory.newSAXParser();
				XMLReader xmlreader = parser.getXMLReader();
				try {
					// Turns off resolving of external general and parameter entities that the feed
					// may declare.
					xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
					xmlreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (SAXException e) {
					// parser does not support these features; parse with its defaults
				}
				// The handler receives itemlist, the same list that onPostExecute checks
				// afterwards.
				RSSParser theRssHandler = new RSSParser(itemlist);

				xmlreader.setContentHandler(theRssHandler);

				InputStream stream = url.openStream();
				// The finally block closes the stream whether or not parsing throws.
				try {
					InputSource is = new InputSource(stream);
					xmlreader.parse(is);
				} finally {
					stream.close();
				}
					try {
						// After parsing, the progress bar is stepped through 20 waits of 10 ms
						// each, publishing counter*5 each time. The bar therefore shows 5, 10 …
						// 100 over about 200 ms. wait must hold the task's own monitor, which this
						// synchronized block provides.
						synchronized (this) {
							int counter = 0;
							while (counter < 20) {
								wait(10);
								counter++;
								publishProgress(counter*5);
							}
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				

			} catch (Exception e) {
				// Any failure in the URL, the parser or the stream ends up here. Views may only be
				// changed on the main thread, so the retry state is posted there. The method still
				// returns null afterwards.
				LoadingPage.this.runOnUiThread(new Runnable() {				
					@Override
					public void run() {
						refresh.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.INVISIBLE);
						percentage.setText("please check your internet connection");
						cancel(true);
					}
				});						
			}					
			return null;	
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			percentage.setText("Please wait...");
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);			
					// A non-empty list counts as success. The list travels under the key "RSS" as
					// a parcelable array list, and finish keeps this loader off the back stack.
					if(itemlist.size()>0){
					Intent i = new Intent(getApplicationContext(),GridActivity.class);
					Bundle rss_data = new Bundle();
					rss_data.putParcelableArrayList("RSS", itemlist);
					i.putExtras(rss_data);
					startActivity(i);						
					finish();
					overridePendingTransition(R.anim.from, R.anim.to);
					}else{
						if(checkInternetConnection(LoadingPage.this)){
							// Empty result with a connection: the refresh icon lets the user fetch
							// again, rather than looping on an empty feed.
							percentage.setText("please check your internet connection");
							refresh.setVisibility(View.VISIBLE);
							progressBar.setVisibility(View.INVISIBLE);
							}else{
								percentage.setText("no internet connection");
								refresh.setVisibility(View.VISIBLE);
								progressBar.setVisibility(View.INVISIBLE);
							}
					}
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// values[0] is counter*5 from doInBackground. For example, the tenth update sets the
			// bar to 50 and the label to "Loading...(50%)".
			progressBar.setProgress(values[0]);
			percentage.setText("Loading...("+values[0]+"%)");
		}
		
	}
	public boolean checkInternetConnection(Context context) {
		ConnectivityManager con_manager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null result means there is no active network. Otherwise the network must be both
		// available and connected to count as online.
		if(con_manager.getActiveNetworkInfo()!=null && con_manager.getActiveNetworkInfo().isAvailable() && con_manager.getActiveNetworkInfo().isConnected()){
			return true;
		}
		return false;
	}
	public void displayAlert(){
		// Because the dialog is not cancelable, only the Ok button dismisses it, and a back press
		// does not.
		AlertDialog.Builder builder=new AlertDialog.Builder(LoadingPage.this);
		builder.setTitle("Warning");
		builder.setMessage("Please check your internet connection");
		builder.setCancelable(false).setPositiveButton("Ok",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
			}
		});
		builder.show();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		System.exit(1);
	}	
}
