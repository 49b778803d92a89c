/*
 * Shows a static layout and asks the host activity to hide its subtitle each time the view is
 * created.
 */
package com.talnolin.odishanews;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Samaj extends Fragment {

	
    private SubTitleCOntroller sbController;

    
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement SubTitleCOntroller.
		sbController =(SubTitleCOntroller)activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		Log.v("Container", ">>>" + container);
		View rootView = inflater.inflate(R.layout.samaj_fragment, container,false);
		sbController.onSetSubtitleInvisible();
		return rootView;
	}
}
