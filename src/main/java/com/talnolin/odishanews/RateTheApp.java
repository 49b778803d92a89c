/*
 * Shows a rate screen whose button opens the app's store listing through an ACTION_VIEW intent,
 * then applies the R.anim.from and R.anim.to transition.
 */
package com.talnolin.odishanews;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class RateTheApp extends Fragment {

	private String myUrl;
	private Context ctx;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept so the click listener can call overridePendingTransition on the host activity.
		ctx = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.v("Container", ">>>" + container);
		View rootView = inflater.inflate(R.layout.rate_app_fragment,container, false);
		myUrl = "https://play.google.com/store/apps/details?id=com.talnolin.odishanews&hl=en";
         
		Button rate_btn = (Button) rootView.findViewById(R.id.rate_btn);
        rate_btn.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			// The system resolves ACTION_VIEW on an https address to whichever app handles it; if
			// none does, startActivity throws ActivityNotFoundException.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(myUrl)));
			((Activity) ctx).overridePendingTransition(R.anim.from, R.anim.to);
			}
		});
		return rootView;
	}
}
