/*
 * Walks the real start chain under Robolectric, starting from Home. For each screen it prints
 * every non-empty text and adapter item in the view tree, plus any "RSS" headlines in its intent.
 * It then waits for the activity the screen starts and builds that one from the captured intent.
 * At most three screens are shown, and the walk ends early when a screen starts nothing in time.
 * Nothing is asserted.
 */
package com.talnolin.odishanews;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app as its users meet it: Home, then each screen it starts, printing what each shows.
 * Run with: mvn test -Dtest=AppStart -Dodishanews.feed=http://127.0.0.1:8080/news/feeds
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Activity screen = Robolectric.setupActivity(Home.class);
		for (int step = 0; step < 3 && screen != null; step++) {
			System.out.println("== " + screen.getClass().getSimpleName());
			print(screen.getWindow().getDecorView());
			if (screen.getIntent().hasExtra("RSS")) {
				for (Object item : screen.getIntent().getParcelableArrayListExtra("RSS")) {
					System.out.println("  headline: " + ((RSSItem) item).title);
				}
			}
			Intent next = null;
			// Polls up to 100 times with a 100 ms sleep, about ten seconds. The main looper is
			// idled each time so posted delays and task results are delivered before the check.
			for (int wait = 0; wait < 100 && next == null; wait++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
				next = shadowOf(screen).getNextStartedActivity();
			}
			// The class comes from the captured intent's component name, and the screen is built
			// with that intent so its extras arrive. The cast assumes the name is an Activity.
			screen = next == null ? null : Robolectric.buildActivity(
					(Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
		}
	}

	private static void print(View v) {
		// Empty TextViews are skipped. An AdapterView is printed by its adapter items, since its
		// child views are only the rows laid out; other groups are walked recursively.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		} else if (v instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v;
			for (int i = 0; i < list.getCount(); i++) {
				System.out.println("  [" + list.getItemAtPosition(i) + "]");
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
