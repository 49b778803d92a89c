/*
 * Shows the seven labels in a grid. A tap starts one of two screens: the paper screen, with the
 * tapped index as pageID, or the top news screen, with category All and no location. Either way it
 * passes on the "RSS" list it was started with.
 */
package com.talnolin.odishanews;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import java.util.ArrayList;

/**
 * Chooser between the six papers, in the drawer's order, and the top news.
 */
public class GridActivity extends Activity {

	private static final String[] entries = { "Dharitri", "Sambad", "Samaya", "Sanchar",
			"Odisha Express", "Odisha Post", "Top News" };
	private ArrayList<RSSItem> itemlist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid_activity);
		// The starting intent must carry extras. The list read here is handed unchanged to
		// whichever screen a tap starts.
		itemlist = getIntent().getExtras().getParcelableArrayList("RSS");
		GridView grid = (GridView) findViewById(R.id.grid);
		grid.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, entries));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i;
				// Positions 0 to 5 are the papers, so the grid index doubles as MainActivity's
				// pageID; for example, tapping "Odisha Express" sends pageID 4. Position 6, "Top
				// News", is the only other case.
				if (position < 6) {
					i = new Intent(GridActivity.this, MainActivity.class);
					i.putExtra("pageID", position);
				} else {
					i = new Intent(GridActivity.this, TopNews.class);
					i.putExtra("CATAGORY", "All");
					i.putExtra("LOCATION", false);
				}
				i.putParcelableArrayListExtra("RSS", itemlist);
				startActivity(i);
				// The app's from/to animations replace the default transition; this call has to
				// come after startActivity.
				overridePendingTransition(R.anim.from, R.anim.to);
			}
		});
	}
}
