/*
 * Splash screen that plays a zoom animation on an image, waits two seconds on a background thread
 * and then replaces itself with LoadingPage. A TextToSpeech engine is created in onCreate, set to
 * UK English once onInit reports any status other than ERROR, and shut down in onDestroy.
 */
package com.talnolin.odishanews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.util.Locale;

@SuppressLint("NewApi")
public class Home extends Activity implements TextToSpeech.OnInitListener{
	TextToSpeech tts;
	Animation animZoomIn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		tts=new TextToSpeech(getApplicationContext(), this);	
	}
	@Override
	protected void onStart() {
		super.onStart();
		final ImageView im=(ImageView) findViewById(R.id.imageView2);
		// The sleep runs off the UI thread so the animation keeps playing. The finally block posts
		// the screen switch even if the sleep throws.
		Thread welcomeThread=new Thread() {
			@Override
			public void run() {
				try {
					super.run();
					sleep(2000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				finally{
					Home.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Only the first timer moves on; one left from an earlier start, or
							// from an instance replaced on rotation, does nothing.
							if (isFinishing() || isChangingConfigurations())
								return;
							Intent i= new Intent(Home.this, LoadingPage.class);
							startActivity(i);
							// Finishing removes the splash from the back stack, so Back on the
							// next screen does not return here.
							finish();
							overridePendingTransition(R.anim.from, R.anim.to);
						}
					});
				}
			}
		};
		welcomeThread.start();
		Animation zoomin=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
		Animation zoomout=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_out);
		im.startAnimation(zoomin);
		im.startAnimation(zoomout);
	}	
	@Override
	public void onInit(int status) {
		if (status != TextToSpeech.ERROR) {
			tts.setLanguage(Locale.UK);
		}		
	}
	@Override
	protected void onDestroy() {
		// tts is created in onCreate, so it is non-null by this point.
		tts.shutdown();
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		System.exit(1);
	}

}
