/*
 * Drives each screen through its intents and views against a local feed server, which is started
 * once from a data file. Before every test, Global.FEED_URL is pointed at that server. AsyncTasks
 * normally run inline; defer and runPending instead queue them and replay them on a separate
 * thread. Many expected titles and counts come from the data file. Static Global counters are set
 * by tests first because they outlive each test.
 */
package com.talnolin.odishanews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.file.Paths;
import java.util.ArrayList;

import feedserver.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * It is static, so one server is shared by every test in the JVM; the shown code never stops
	 * it.
	 */
	private static HttpServer server;

	@Before
	public void setUp() throws Exception {
		if (server == null) {
			server = FeedServer.start(0, Paths.get("stubs/feed/items.txt"));
		}
		// Port 0 lets the system pick a free port, so the URL is rebuilt from the bound port. It
		// is reset every test because some tests point it at port 1.
		Global.FEED_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/news/feeds";
		// AsyncTasks run on the calling thread; their results arrive when the main looper idles.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * Runs the messages due on the main looper, which is where AsyncTask results are posted.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The queue is static and shared, so tasks left here by one test stay until the next defer or
	 * runPending clears them.
	 */
	static final ArrayList<Runnable> pending = new ArrayList<Runnable>();

	/** From here AsyncTasks wait for runPending(), as when their worker starts late. */
	static void defer() {
		// Clearing first drops anything an earlier test left queued.
		pending.clear();
		ShadowPausedAsyncTask.overrideExecutor(pending::add);
	}

	/** Runs the waiting AsyncTasks on a worker thread, as on a device, then idles the main looper. */
	static void runPending() throws Exception {
		// The queue is copied and cleared before anything runs. Tasks queued while these run wait
		// for the next call.
		ArrayList<Runnable> tasks = new ArrayList<Runnable>(pending);
		pending.clear();
		// The one-slot array lets the lambda hand back the failure that stopped the loop. It is
		// rethrown on the test thread after join, since a throw on the worker alone would not fail
		// the test.
		Throwable[] error = new Throwable[1];
		Thread worker = new Thread(() -> {
			try {
				for (Runnable r : tasks) r.run();
			} catch (Throwable e) {
				error[0] = e;
			}
		});
		worker.start();
		worker.join();
		if (error[0] != null) throw new AssertionError(error[0]);
		// Results the tasks posted back reach their callbacks only here.
		idle();
	}

	static int banners(Activity a) {
		// Counts the adView container's children, so 1 means exactly one banner was added.
		return ((ViewGroup) a.findViewById(R.id.adView)).getChildCount();
	}

	static Intent next(Activity a) {
		// Robolectric removes each started intent it returns, so a second call gives the next one,
		// or null.
		return shadowOf(a).getNextStartedActivity();
	}

	static ArrayList<RSSItem> items(String... titles) {
		ArrayList<RSSItem> list = new ArrayList<RSSItem>();
		for (String t : titles) {
			RSSItem item = new RSSItem();
			item.title = t;
			// Links use the feed's wrapped form, with the article address after url= and the title
			// as its last path part.
			item.link = "http://news.local/news/url?sa=t&url=http://127.0.0.1/" + t;
			list.add(item);
		}
		return list;
	}

	@Test
	public void splashStartsLoadingPageAfterItsDelay() throws Exception {
		// After a full pause, stop, restart and resume cycle, the null from the second next()
		// shows LoadingPage was started once, not twice.
		Home home = Robolectric.buildActivity(Home.class).setup().pause().stop().restart().start().resume().get();
		Thread.sleep(2500);
		idle();
		assertEquals(LoadingPage.class.getName(), next(home).getComponent().getClassName());
		assertEquals(null, next(home));
		assertTrue(home.isFinishing());
	}

	@Test
	public void loadingPageFetchesHeadlinesAndStartsGrid() {
		LoadingPage page = Robolectric.setupActivity(LoadingPage.class);
		idle();
		Intent i = next(page);
		assertEquals(GridActivity.class.getName(), i.getComponent().getClassName());
		ArrayList<RSSItem> rss = i.getParcelableArrayListExtra("RSS");
		// The count and first title depend on the server's data file.
		assertEquals(4, rss.size());
		assertEquals("Bhubaneswar metro work begins", rss.get(0).title);
	}

	@Test
	public void gridStartsPapersAndTopNews() {
		Intent in = new Intent().putParcelableArrayListExtra("RSS", items("A"));
		GridActivity grid = Robolectric.buildActivity(GridActivity.class, in).setup().get();
		GridView g = grid.findViewById(R.id.grid);
		// Position 4 is the fifth label; the listener ignores the null view.
		g.performItemClick(null, 4, 4);
		Intent i = next(grid);
		assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(4, i.getIntExtra("pageID", -1));
		assertEquals(1, i.getParcelableArrayListExtra("RSS").size());
		// Position 6 is the Top News entry.
		g.performItemClick(null, 6, 6);
		i = next(grid);
		assertEquals(TopNews.class.getName(), i.getComponent().getClassName());
		assertEquals("All", i.getStringExtra("CATAGORY"));
	}

	static MainActivity paper(int pageID) {
		// All six page counters are static, so they are reset to 1 and an earlier test cannot
		// shift the page loaded.
		Global.dharitriCount = Global.sambadCount = Global.samayaCount = Global.sancharCount = 1;
		Global.odishaExpCount = Global.odishaPostCount = 1;
		// Items A and B produce the ticker text checked below.
		Intent in = new Intent().putExtra("pageID", pageID).putParcelableArrayListExtra("RSS", items("A", "B"));
		MainActivity main = Robolectric.buildActivity(MainActivity.class, in).setup().get();
		idle();
		return main;
	}

	static String loaded(Activity a, int id) {
		// Returns the URL last passed to the WebView, as the shadow records it; nothing is
		// fetched.
		return shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl();
	}

	@Test
	public void paperShowsTitleHeadlinesAndPageAndDrawerSwitches() {
		MainActivity main = paper(1);
		assertTrue(main.getSupportActionBar().getTitle().toString().startsWith("Sambad"));
		// Each title is followed by " | ", including the last one.
		assertEquals("Breaking news - A | B | ", ((TextView) main.findViewById(R.id.rolling_textView)).getText().toString());
		assertTrue(loaded(main, R.id.webView1).startsWith("http://sambadepaper.com/"));
		// Drawer position 2 loads the same paper as grid index 2.
		main.onNavigationDrawerItemSelected(2);
		idle();
		assertTrue(loaded(main, R.id.webView1).startsWith("http://www.samayaepaper.com/epaper/"));
	}

	@Test
	public void pagingChangesThePageLoaded() {
		MainActivity main = paper(1);
		// next moves page 1 to page 2.
		main.findViewById(R.id.next).performClick();
		assertTrue(loaded(main, R.id.webView1).endsWith("querypage=2"));
		// refresh reloads from the static counter, so setting it to 3 gives querypage=3.
		Global.sambadCount = 3;
		main.findViewById(R.id.refresh).performClick();
		assertTrue(loaded(main, R.id.webView1).endsWith("querypage=3"));
		Global.sambadCount = 2;
		// back from page 2 loads page 1. Another back at page 1 only shows a toast and leaves the
		// counter at 1.
		main.findViewById(R.id.back).performClick();
		assertTrue(loaded(main, R.id.webView1).endsWith("querypage=1"));
		main.findViewById(R.id.back).performClick();
		assertEquals("Sorry ! no more back", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals(1, Global.sambadCount);
	}

	@Test
	public void lateBannerTasksNeitherCrashNorAddTheBannerTwice() throws Exception {
		MainActivity main = paper(1);
		// The two next taps each queue a banner task. Run late together, they must still leave one
		// banner.
		defer();
		main.findViewById(R.id.next).performClick();
		main.findViewById(R.id.next).performClick();
		runPending();
		assertEquals(1, banners(main));
		// Switching papers twice queues more tasks, which run only after their screens were
		// replaced.
		main.onNavigationDrawerItemSelected(2);
		idle();
		main.onNavigationDrawerItemSelected(3);
		idle();
		runPending();
		assertEquals(1, banners(main));
	}

	@Test
	public void dharitriCityTapLoadsThatEdition() {
		MainActivity main = paper(0);
		android.widget.ListView list = main.findViewById(R.id.dharitri_listView);
		// Tapping the first city row loads page one of that edition in the dharitri WebView.
		list.performItemClick(null, 0, 0);
		assertTrue(loaded(main, R.id.webView_dharitri).startsWith("http://www.dharitri.com/Bhubaneswar/"));
		assertTrue(loaded(main, R.id.webView_dharitri).endsWith("/p1.htm"));
	}

	@Test
	public void drawerOpensInfoScreensAndTheirButtonsStartIntents() {
		MainActivity main = paper(1);
		// Drawer positions 7, 10, 9 and 6 are used here. Each switch is idled so the fragment is
		// in place before its button is looked up.
		main.onNavigationDrawerItemSelected(7);
		idle();
		main.findViewById(R.id.share_btn).performClick();
		assertEquals(Intent.ACTION_CHOOSER, next(main).getAction());
		main.onNavigationDrawerItemSelected(10);
		idle();
		main.findViewById(R.id.rate_btn).performClick();
		assertTrue(next(main).getDataString().contains("id=com.talnolin.odishanews"));
		main.onNavigationDrawerItemSelected(9);
		idle();
		main.findViewById(R.id.fb_image).performClick();
		assertEquals("https://www.facebook.com/example.page", next(main).getDataString());
		main.onNavigationDrawerItemSelected(6);
		idle();
		assertTrue(main.getFragmentManager().findFragmentById(R.id.container) instanceof Version);
	}

	static TopNews topNews() {
		// Category All with no location, as the grid sends it.
		Intent in = new Intent().putParcelableArrayListExtra("RSS", items("A")).putExtra("CATAGORY", "All")
				.putExtra("LOCATION", false);
		TopNews top = Robolectric.buildActivity(TopNews.class, in).setup().get();
		idle();
		return top;
	}

	static int select(TopNews top, String area) {
		android.widget.Spinner spinner = top.findViewById(R.id.news_type);
		// Selects the spinner entry equal to the area and idles so the selection handling runs,
		// then returns its index. When no entry matches it returns -1 and selects nothing.
		for (int i = 0; i < spinner.getCount(); i++) {
			if (area.equals(spinner.getItemAtPosition(i))) {
				spinner.setSelection(i);
				idle();
				return i;
			}
		}
		return -1;
	}

	@Test
	public void topNewsListsAnAreasItemsAndOpensDetails() {
		TopNews top = topNews();
		select(top, "Puri");
		android.widget.ListView list = top.findViewById(R.id.topnews_listView);
		// One data-file item matches Puri. Tapping it starts the details screen with that item's
		// link under URL.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Puri Rath Yatra preparations reviewed", ((TopNewsCard) list.getAdapter().getItem(0)).getTitle());
		list.performItemClick(null, 0, 0);
		Intent i = next(top);
		assertEquals(TopNewsDetails.class.getName(), i.getComponent().getClassName());
		assertTrue(i.getStringExtra("URL").endsWith("url=http://127.0.0.1/articles/rathyatra.html"));
	}

	@Test
	public void topNewsTasksOnAWorkerKeepTheListToTheLastArea() throws Exception {
		// Deferring from the start means the first fetch and the banner load wait for runPending.
		defer();
		TopNews top = topNews();
		runPending();
		assertEquals(1, banners(top));
		select(top, "Puri");
		// Both areas are picked before either fetch runs. The list must end with only Cuttack's
		// item, with nothing of Puri's left in it.
		select(top, "Cuttack");
		runPending();
		android.widget.ListView list = top.findViewById(R.id.topnews_listView);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Cuttack Bali Jatra draws record crowd", ((TopNewsCard) list.getAdapter().getItem(0)).getTitle());
		select(top, "Puri");
		// Going back while Puri's fetch is still queued empties the list.
		top.onBackPressed();
		assertEquals(0, list.getAdapter().getCount());
		// The leading space must match the spinner entry exactly, which is why the message below
		// has two spaces.
		select(top, " Balangir");
		runPending();
		assertEquals("Oops ! Currently we don't have any news on  Balangir",
				((TextView) top.findViewById(R.id.rolling_textView)).getText().toString());
	}

	@Test
	public void topNewsAreaWithoutItemsSaysSo() {
		TopNews top = topNews();
		// Konark matches no item, so the ticker shows the no-news message.
		select(top, "Konark");
		assertEquals("Oops ! Currently we don't have any news on Konark",
				((TextView) top.findViewById(R.id.rolling_textView)).getText().toString());
	}

	@Test
	public void newsDetailsLoadsArticleSharesAndGoesBack() throws Exception {
		Intent in = new Intent().putExtra("Title", "T").putExtra("URL", "http://news.local/news/url?sa=t&url=http://127.0.0.1/a.html");
		defer();
		// Deferred so the banner task and the page load run from a worker thread.
		TopNewsDetails d = Robolectric.buildActivity(TopNewsDetails.class, in).setup().get();
		runPending();
		assertEquals(1, banners(d));
		// The WebView loads the part of the link after url=.
		assertEquals("http://127.0.0.1/a.html", loaded(d, R.id.webView_topnews));
		d.findViewById(R.id.imageButton_share).performClick();
		Intent share = next(d);
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		// The chooser holds the send intent under EXTRA_INTENT, and its text starts with the
		// article address.
		assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).startsWith("http://127.0.0.1/a.html"));
		d.findViewById(R.id.back).performClick();
		assertTrue(d.isFinishing());
	}

	@Test
	public void reminderPostsNotificationThatOpensHome() {
		android.content.Context ctx = org.robolectric.RuntimeEnvironment.getApplication();
		// Called directly with an empty intent. The notification posted under id 0 must open Home.
		new NotifyReceiver().onReceive(ctx, new Intent());
		android.app.NotificationManager nm = (android.app.NotificationManager) ctx.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		android.app.Notification n = shadowOf(nm).getNotification(0);
		assertNotNull(n);
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(Home.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void samajAndFeedbackOpenWithTheirLayouts() {
		MainActivity main = paper(1);
		// commitNow applies the replacement at once, so the subtitle and view can be checked
		// without idling.
		main.getFragmentManager().beginTransaction().replace(R.id.container, new Samaj()).commitNow();
		assertEquals("", main.getSupportActionBar().getSubtitle().toString());
		main.getFragmentManager().beginTransaction().replace(R.id.container, new Feedback()).commitNow();
		assertNotNull(main.getFragmentManager().findFragmentById(R.id.container).getView());
	}

	@Test
	public void loadingPageWithoutNetworkOrWithAFailedFetchOffersRefresh() throws Exception {
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment
				.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo active = cm.getActiveNetworkInfo();
		// A null active network means no connection; the original info is kept to restore
		// afterwards.
		shadowOf(cm).setActiveNetworkInfo(null);
		LoadingPage page = Robolectric.setupActivity(LoadingPage.class);
		assertEquals("no internet connection", ((TextView) page.findViewById(R.id.loading_textView)).getText().toString());
		assertEquals(View.VISIBLE, page.findViewById(R.id.refresh_image).getVisibility());
		shadowOf(cm).setActiveNetworkInfo(active);
		// The fetch is expected to fail because nothing listens on port 1.
		Global.FEED_URL = "http://127.0.0.1:1/news/feeds";
		defer();
		page.findViewById(R.id.refresh_image).performClick();
		runPending();
		assertEquals("please check your internet connection", ((TextView) page.findViewById(R.id.loading_textView)).getText().toString());
		assertEquals(View.VISIBLE, page.findViewById(R.id.refresh_image).getVisibility());
		assertEquals(null, next(page));
		// Over an empty temporary file the server answers with a channel holding no items. The
		// refresh icon must stay visible and no task may be left queued.
		HttpServer empty = FeedServer.start(0, java.nio.file.Files.createTempFile("items", ".txt"));
		Global.FEED_URL = "http://127.0.0.1:" + empty.getAddress().getPort() + "/news/feeds";
		page.findViewById(R.id.refresh_image).performClick();
		runPending();
		empty.stop(0);
		assertTrue(pending.isEmpty());
		assertEquals(View.VISIBLE, page.findViewById(R.id.refresh_image).getVisibility());
	}

	@Test
	public void topNewsFailedFetchOffersRefreshThatRetries() {
		TopNews top = topNews();
		String feed = Global.FEED_URL;
		Global.FEED_URL = "http://127.0.0.1:1/news/feeds";
		select(top, "Cuttack");
		// The failed fetch shows the error text and the refresh icon.
		assertTrue(((TextView) top.findViewById(R.id.rolling_textView)).getText().toString().startsWith("Please check your internet"));
		assertEquals(View.VISIBLE, top.findViewById(R.id.refresh_image).getVisibility());
		Global.FEED_URL = feed;
		// With the URL restored, refresh fetches the same area again.
		top.findViewById(R.id.refresh_image).performClick();
		idle();
		assertEquals("Breaking news : Cuttack Bali Jatra draws record crowd | ",
				((TextView) top.findViewById(R.id.rolling_textView)).getText().toString());
	}

	@Test
	public void nextPastAPapersLastPageStays() {
		MainActivity main = paper(4);
		// With the Odisha Express counter at 8, next only shows a toast and the counter stays at
		// 8.
		Global.odishaExpCount = 8;
		main.findViewById(R.id.next).performClick();
		assertEquals("Sorry ! no more news", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals(8, Global.odishaExpCount);
	}

	@Test
	public void rssParserAddsEachItemButNotTheChannelTitle() throws Exception {
		// The channel's title and link come before any item. The second item has no pubDate, so
		// its date keeps the empty default. The parser turns &amp; into &.
		String feed = "<rss><channel><title>Channel</title><link>http://c</link><item><title>One</title>"
				+ "<link>http://x?url=http://a/1</link><pubDate>Mon</pubDate></item><item><title>Two &amp; more</title>"
				+ "<link>http://x?url=http://a/2</link></item></channel></rss>";
		ArrayList<RSSItem> list = new ArrayList<RSSItem>();
		org.xml.sax.XMLReader reader = javax.xml.parsers.SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		reader.setContentHandler(new RSSParser(list));
		reader.parse(new org.xml.sax.InputSource(new java.io.StringReader(feed)));
		// Two items, not three: the channel title ends while no item is open, so it is ignored.
		assertEquals(2, list.size());
		assertEquals("One", list.get(0).title);
		assertEquals("http://x?url=http://a/1", list.get(0).link);
		assertEquals("Mon", list.get(0).date);
		assertEquals("Two & more", list.get(1).title);
	}
}
