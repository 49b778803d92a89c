/*
 * Shows the Feedback screen by inflating its layout without attaching it to the container, which
 * the system adds itself; the container is logged first and no state is kept.
 */
package com.talnolin.odishanews;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Feedback extends Fragment {

	public Feedback() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		Log.v("Container", ">>>"+container);
		final View rootView = inflater.inflate(R.layout.feedback_fragment, container,
				false);
		return rootView;
	}
}
