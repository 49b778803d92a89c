/*
 * Inflates the share layout and wires its button to send a plain-text message holding the app's
 * store link. Because the intent goes through a chooser, the user picks the receiving app each
 * time.
 */
package com.talnolin.odishanews;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * Lets the user share the app's store link through a chooser.
 */
public class ShareIt extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.share_fragment, container, false);
		Button share_btn = (Button) rootView.findViewById(R.id.share_btn);
		share_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, "To Download App click below link-\n"
						+ "https://play.google.com/store/apps/details?id=com.talnolin.odishanews&hl=en");
				sendIntent.setType("text/plain");
				// createChooser wraps the send intent in an ACTION_CHOOSER intent, with the
				// original under EXTRA_INTENT.
				startActivity(Intent.createChooser(sendIntent, "Share Via..."));
				// A fragment has no overridePendingTransition, so the transition is set on the
				// hosting activity.
				getActivity().overridePendingTransition(R.anim.from, R.anim.to);
			}
		});
		return rootView;
	}
}
