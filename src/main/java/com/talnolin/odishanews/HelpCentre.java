/*
 * Shows a help screen as a fragment with four image buttons, each of which opens an outside
 * contact channel. onCreateView inflates the layout and sends every button's click to onClick,
 * which switches on the view id and calls one helper per channel. Each helper first tries to reach
 * the matching native app and otherwise opens the same page in a browser through a web URL. The
 * host activity is kept in mContext from onAttach, and onClick casts it to Activity for the
 * transition animation after each launch, so the fragment must be attached before any click.
 */
package com.talnolin.odishanews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.List;

@SuppressLint("NewApi")
public class HelpCentre extends Fragment implements View.OnClickListener{
	private ImageView whatsapp,facebook,linkedIn,google;
	/**
	 * Set in onAttach and used for the toasts, the package manager lookups and the Activity cast
	 * that applies each transition animation.
	 */
	private Context mContext;
	@Override
	public void onAttach(Activity act) {
		super.onAttach(act);
		mContext=act;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.v("Container", ">>>"+container);
		View rootView = inflater.inflate(R.layout.help_fragment, container, false);
		
		whatsapp=(ImageView) rootView.findViewById(R.id.whatsappbtn);
		facebook=(ImageView) rootView.findViewById(R.id.fb_image);
		linkedIn=(ImageView) rootView.findViewById(R.id.link_image);
		google=(ImageView) rootView.findViewById(R.id.google_image);
		
		whatsapp.setOnClickListener(this);
		facebook.setOnClickListener(this);
		linkedIn.setOnClickListener(this);
		google.setOnClickListener(this);
		return rootView;
	
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.whatsappbtn:
			// The package lookup alone decides this branch. When the app is installed only a toast
			// is shown and nothing is launched. Otherwise the app's store listing is opened.
			boolean installed =whatsappInstalledOrNot("com.whatsapp");
			if(installed){				
				Toast.makeText(mContext, "Please contact us on above number",Toast.LENGTH_SHORT).show();
			}else {
				Toast.makeText(mContext, "WhatsApp not Installed",Toast.LENGTH_SHORT).show();
				// Without an app for the market scheme the store's web page is opened instead.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.whatsapp")));
				} catch (ActivityNotFoundException e) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp")));
				}
			}
			((Activity) mContext).overridePendingTransition(R.anim.from, R.anim.to);
			break;
		case R.id.fb_image:
			showFacebookPopUp("https://www.facebook.com/example.page");
			((Activity) mContext).overridePendingTransition(R.anim.from, R.anim.to);
			break;
		case R.id.link_image:
			showLinkedInPopUp("EXAMPLEPROFILEID&trk");
			((Activity) mContext).overridePendingTransition(R.anim.from, R.anim.to);
			break;
		case R.id.google_image:
			showGooglePopUp("u/0/000000000000000000000/about");
			((Activity) mContext).overridePendingTransition(R.anim.from, R.anim.to);
			break;

		default:
			break;
		}

	}
	//For whatsapp
	private boolean whatsappInstalledOrNot(String uri) {
		// getPackageInfo throws NameNotFoundException when no package has this name, and that is
		// mapped to false. The GET_ACTIVITIES flag only changes what details the returned info
		// holds.
		PackageManager pm =getActivity().getPackageManager();
		boolean app_installed=false;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	// For Facebook
	public void showFacebookPopUp(String FbProfileUrl) {
		PackageManager packageManager=mContext.getPackageManager();
		try {
			// The installed app's versionCode picks the URI. At or above minVersionApp the page
			// address is wrapped in the app's own scheme. Below it, or when the package is
			// missing, the plain web address is opened and the system chooses a handler.
			PackageInfo info=	packageManager.getPackageInfo("com.facebook.katana",0);
			int minVersionApp=3002850;
			if(info.versionCode>=minVersionApp){
				Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse("fb://facewebmodal/f?href="+FbProfileUrl));
				startActivity(intent);
			}else{
				Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(FbProfileUrl));
				startActivity(intent);
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(FbProfileUrl)));
		}
	}
	// For linkedIn
	public void showLinkedInPopUp(String linkedInPid) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("linkedin://" + linkedInPid));
		// MATCH_DEFAULT_ONLY limits the query to activities that accept the default category,
		// which is what startActivity needs for an implicit intent. An empty list means no app
		// claims the custom scheme, so the same id is appended to a web profile address instead.
		List<ResolveInfo> list = mContext.getPackageManager()
				.queryIntentActivities(intent,
						PackageManager.MATCH_DEFAULT_ONLY);
		if (list.isEmpty()) {
			intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://www.linkedin.com/profile/view?id="
							+ linkedInPid));
		}
		startActivity(intent);
	}

	// For Google 
	//https://plus.google.com/<user_id>/<sub_url>
	public void showGooglePopUp(String googAccounUrl) {
		try {
			Intent intent=new Intent(Intent.ACTION_VIEW);
			// The intent names an explicit component and passes the path as an extra. If that
			// package or activity is absent, startActivity throws ActivityNotFoundException, and
			// the same path is appended to the web base address and opened in a browser.
			intent.setClassName("com.google.android.apps.plus", "com.google.android.apps.plus.phone.UrlGatewayActivity");
			intent.putExtra("customAppUri", googAccounUrl);
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://plus.google.com/"+googAccounUrl)));
		}
	}
}
