/*
 * Plays the device's default ringtone and shows an incoming-call screen built from the name,
 * number and optional image URI in the launching intent. Answering stops the ringtone and forwards
 * every extra to CallPickedUp, while declining shows an interstitial ad if one has loaded and
 * closes. The ringtone is also stopped in onDestroy so it cannot outlive the screen.
 */
package com.solbevia.fakecall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.NorroVel.FakeCallAppFree.FakePhoneCall.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.FileNotFoundException;

public class CallRinging extends Activity {

	private Ringtone ringtone;

	InterstitialAd interstitial;
	AdRequest adRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.incommingcall_htcone);

		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Uri ringtoneUri = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
		ringtone = RingtoneManager.getRingtone(getApplicationContext(), ringtoneUri);

		ringtone.play();

		Intent data = getIntent();
		TextView tv = findViewById(R.id.person_name);
		String caller = data.getStringExtra("name");
		tv.setText(caller);

		tv = findViewById(R.id.phone_number);
		String number = data.getStringExtra("number");
		tv.setText(number);

		ImageView image = findViewById(R.id.Person_photo);
		String callerImage = data.getStringExtra("imageUri");
		
		// Image decoding goes through MainActivity.decodeUri; a missing file or an absent or empty
		// extra both fall back to the default head photo.
		if (callerImage != null && !callerImage.equals("")) {
			Uri imageUri = Uri.parse(callerImage);
			try {
				Bitmap bitmap = MainActivity.decodeUri(this, imageUri);
				image.setImageBitmap(bitmap);
			} catch (FileNotFoundException e) {
				image.setImageResource(R.drawable.htc_one_head_photo);
				e.printStackTrace();
			}
		} else {
			image.setImageResource(R.drawable.htc_one_head_photo);
		}
		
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
		ringtone.stop();
	}

	public void answerCall(View v) {
		ringtone.stop();

		Intent i = new Intent(this, CallPickedUp.class);
		// Copies all extras of this intent, so CallPickedUp reads the same name, number and
		// imageUri keys.
		i.putExtras(getIntent());
		startActivity(i);

		// Finishing here removes the ringing screen, so going back from the call screen does not
		// return to it.
		finish();

	}

	/**
	 * Shows the ad before stopping the ringtone and finishing; the ad only appears if it finished
	 * loading since onCreate.
	 */
	public void declineCall(View v) {
		displayInterstitial();
		
		ringtone.stop();
		finish();
	}

	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}
}
