/*
 * Shows the About screen: the fragment inflates its layout without attaching it to the container,
 * logs the container first, and keeps no state.
 */
package com.talnolin.odishanews;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class AboutUs extends Fragment {

	public AboutUs() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Log.v("Container", ">>>" + container);
		final View rootView = inflater.inflate(R.layout.about_fragment,
				container, false);
		return rootView;
	}
}
