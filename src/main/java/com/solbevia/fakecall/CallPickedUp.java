/*
 * Shows the answered-call screen with the caller name, number and optional image from the
 * launching intent, and counts call time up once per second. A Timer thread posts each tick to the
 * UI thread, which formats and then advances the shared elapsedTime counter. An interstitial ad is
 * requested at creation and shown on endCall if it has loaded, and onDestroy cancels the timer.
 */
package com.solbevia.fakecall;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.NorroVel.FakeCallAppFree.FakePhoneCall.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

public class CallPickedUp extends Activity {

	private TextView elapsedTimeTextView;
	/**
	 * Static, so it is shared by all instances; onCreate resets it to zero so each answered call
	 * starts from 00:00:00.
	 */
	private static long elapsedTime;
	private Timer timer;

	InterstitialAd interstitial;
	AdRequest adRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.incomingcall_pickup_screen);

		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		Intent data = getIntent();

		TextView tv = findViewById(R.id.nametext);
		String caller = data.getStringExtra("name");
		tv.setText(caller);

		tv = findViewById(R.id.mobilenotext);
		String number = data.getStringExtra("number");
		tv.setText(number);

		ImageView image = findViewById(R.id.image0);
		String callerImage = data.getStringExtra("imageUri");

		if (callerImage != null && !callerImage.equals("")) {
			Uri imageUri = Uri.parse(callerImage);
			try {
				image.setImageURI(imageUri);
			} catch (Exception e) {
				image.setBackgroundResource(R.drawable.htc_one_head_photo);
				e.printStackTrace();
			}
		} else {
			image.setImageResource(R.drawable.htc_one_head_photo);
		}

		elapsedTime = 0;
		elapsedTimeTextView = findViewById(R.id.timertext);
		timer = new Timer();
		TimerTask clockTask = new TimerTask() {
			@Override
			public void run() {
				
				// Timer tasks run on a background thread, so the view update is posted to the UI
				// thread, and the counter is advanced there too.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// Example: elapsedTime 3,723,000 ms gives 3 s, 2 min and 1 h, shown as
						// 01:02:03; hours wrap after 24.
						int seconds = (int) (elapsedTime / 1000) % 60;
						int minutes = (int) ((elapsedTime / (1000 * 60)) % 60);
						int hours = (int) ((elapsedTime / (1000 * 60 * 60)) % 24);

						elapsedTimeTextView.setText(""
								+ String.format("%02d:%02d:%02d", hours,
										minutes, seconds));
						
						// Incremented after display, so the first tick, one second in, shows
						// 00:00:00.
						elapsedTime += 1000;
						
					}
				});
				
				
			}
		};

		// schedule the task to run after one second and then every second
		timer.scheduleAtFixedRate(clockTask, 1000, 1000);

		// create the interstitial
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getResources().getString(
				R.string.adUnitId_intersitial));

		// building the ad request
		adRequest = new AdRequest.Builder().build();

		// loading an ad
		interstitial.loadAd(adRequest);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer thread so no further ticks post to the finished activity.
		timer.cancel();
	}

	public void endCall(View v) {
		displayInterstitial();
		finish();
	}

	// check if we have loaded an interstitial ad, and display it
	public void displayInterstitial() {
		// If the ad has not loaded yet, nothing is shown and the call screen simply closes.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}
}
