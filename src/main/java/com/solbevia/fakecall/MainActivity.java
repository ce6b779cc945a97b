/*
 * Collects a caller's name, number and an optional picked image, then opens the ringing screen
 * with them as extras, holding the image URI in a field between the picker result and the call
 * button.
 */
package com.solbevia.fakecall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.NorroVel.FakeCallAppFree.FakePhoneCall.R;

import java.io.FileNotFoundException;

public class MainActivity extends Activity {

	private String imageUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
	}

	public void choosePhoto(View v) {
		// Opens a picker for any image type, and the choice comes back through onActivityResult.
		startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick leaves the earlier URI in place, so imageUri stays null until a pick
		// succeeds.
		if (resultCode == RESULT_OK) {
			imageUri = data.getDataString();
		}
	}

	public void startCall(View v) {
		startActivity(new Intent(this, CallRinging.class)
				.putExtra("name", ((EditText) findViewById(R.id.name)).getText().toString())
				.putExtra("number", ((EditText) findViewById(R.id.number)).getText().toString())
				.putExtra("imageUri", imageUri));
	}

	/**
	 * Throws FileNotFoundException when the URI cannot be opened, and returns null if the stream
	 * holds no decodable image.
	 */
	public static Bitmap decodeUri(Context context, Uri uri) throws FileNotFoundException {
		return BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri));
	}
}
