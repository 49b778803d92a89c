/*
 * Fragment that inflates the version screen layout and logs the container it receives.
 */
package com.talnolin.odishanews;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Version extends Fragment {  
	public View onCreateView(LayoutInflater inflater, ViewGroup container,  
			Bundle savedInstanceState) {  
		Log.v("Container", ">>>"+container);
		// Passing false leaves attaching the view to the fragment manager.
		View rootView = inflater.inflate(R.layout.version_fragment, container,false);  
		return rootView;  
	}  

}
