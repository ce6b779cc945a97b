/*
 * Helpers run the app's screens end to end: ring fills in MainActivity and follows its call
 * button, tap follows any button into the activity it starts, and show flattens a screen into
 * bracketed text. The call test uses them for a run set by system properties and prints each
 * screen.
 */
package com.solbevia.fakecall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.NorroVel.FakeCallAppFree.FakePhoneCall.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

// The start: Robolectric is the phone, this class its launcher, ringtone and photo picker.
@RunWith(RobolectricTestRunner.class)
public class PhoneLauncher {

	static CallRinging ring(String name, String number, String photo) {
		var main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Registers media info for the default ringtone URI so the shadow media player can handle
		// it, and sets the ring stream volume to 7.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main, RingtoneManager.getDefaultUri(
				RingtoneManager.TYPE_RINGTONE)), new ShadowMediaPlayer.MediaInfo());
		main.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_RING, 7, 0);
		((TextView) main.findViewById(R.id.name)).setText(name);
		((TextView) main.findViewById(R.id.number)).setText(number);
		if (photo != null) {
			// Clicks the photo button, then answers the picker request it started with a file URI,
			// as a successful pick would.
			main.findViewById(R.id.photo).performClick();
			shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
					Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(photo))));
		}
		return tap(main, R.id.call, CallRinging.class).get();
	}

	static <T extends Activity> ActivityController<T> tap(Activity screen, int button, Class<T> next) {
		screen.findViewById(button).performClick();
		// Builds the next screen from the intent the click started, so its extras reach it as they
		// would in the app.
		return Robolectric.buildActivity(next, shadowOf(screen).getNextStartedActivity()).setup();
	}

	static String after(long millis, Activity screen) throws InterruptedException {
		Thread.sleep(millis);
		// Runs the tasks queued on the main looper before the screen is read.
		shadowOf(screen.getMainLooper()).idle();
		return show(screen);
	}

	static String show(Activity screen) {
		// Reads only the direct children of the layout's root. Images become photo WxH or no
		// photo, non-clickable views are cast to TextView and give their text, and clickable views
		// are skipped. A finishing screen gets a closing [closed].
		var layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		String shown = "";
		for (int i = 0; i < layout.getChildCount(); i++) {
			var v = layout.getChildAt(i);
			if (v instanceof ImageView) {
				var d = ((ImageView) v).getDrawable();
				shown += d == null ? " [no photo]" : " [photo " + d.getIntrinsicWidth() + "x" + d.getIntrinsicHeight() + "]";
			} else if (!v.isClickable()) {
				shown += " [" + ((TextView) v).getText() + "]";
			}
		}
		return shown + (screen.isFinishing() ? " [closed]" : "");
	}

	@Test
	public void call() throws InterruptedException {
		var ringing = ring(System.getProperty("name"), System.getProperty("number"), System.getProperty("photo"));
		System.out.println("Ringing:" + show(ringing));
		// Any answer property other than false, including none, answers the call, waits 3.5
		// seconds and hangs up.
		if ("false".equals(System.getProperty("answer"))) {
			ringing.findViewById(R.id.decline).performClick();
		} else {
			var call = tap(ringing, R.id.answer, CallPickedUp.class);
			after(3500, call.get());
			call.get().findViewById(R.id.end).performClick();
			System.out.println("Answered:" + show(call.get()));
			call.destroy();
		}
		System.out.println("Ringing:" + show(ringing));
	}
}
