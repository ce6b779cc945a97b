/*
 * Robolectric tests drive the ringing and answered screens through PhoneLauncher's helpers and
 * compare the text that show reads back, covering answer versus decline, the ringtone's lifetime,
 * the call timer and the chosen photo.
 */
package com.solbevia.fakecall;

import static com.solbevia.fakecall.PhoneLauncher.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.graphics.Bitmap;
import android.media.Ringtone;

import com.NorroVel.FakeCallAppFree.FakePhoneCall.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallTest {

	@Test
	public void typedCallerRingsAnswerOpensCallDeclineOpensNothing() throws Exception {
		// With no photo chosen, the ringing screen still shows a 64x64 image.
		var ringing = ring("Mom", "555 0100", null);
		assertEquals(" [Mom] [555 0100] [photo 64x64]", show(ringing));
		var call = tap(ringing, R.id.answer, CallPickedUp.class);
		assertEquals(CallPickedUp.class.getName(), call.get().getIntent().getComponent().getClassName());
		assertTrue(ringing.isFinishing());
		call.destroy();

		ringing = ring("Mom", "555 0100", null);
		ringing.findViewById(R.id.decline).performClick();
		assertTrue(ringing.isFinishing());
		// Declining only closes the screen, and no activity is started.
		assertNull(shadowOf(ringing).getNextStartedActivity());

		ringing = ring("Mom", "555 0100", null);
		// The ringtone field is private, so reflection reads it to check that it plays while
		// ringing and stops once the screen is destroyed.
		var field = CallRinging.class.getDeclaredField("ringtone");
		field.setAccessible(true);
		var tone = (Ringtone) field.get(ringing);
		assertTrue(tone.isPlaying());
		new Instrumentation().callActivityOnDestroy(ringing);
		assertFalse(tone.isPlaying());
	}

	@Test
	public void answeredCallCountsSecondsEndsAndNextCallCountsAlone() throws InterruptedException {
		var call = tap(ring("Mom", "555 0100", null), R.id.answer, CallPickedUp.class);
		// 2.5 seconds after answering, the timer reads one second.
		assertEquals(" [Mom] [555 0100] [00:00:01] [photo 64x64]", after(2500, call.get()));
		call.get().findViewById(R.id.end).performClick();
		assertTrue(call.get().isFinishing());
		call.destroy();

		call = tap(ring("Mom", "555 0100", null), R.id.answer, CallPickedUp.class);
		// String order checks that the second call restarted at zero: had it kept the first call's
		// 2.5 seconds, 2.5 + 3.5 would read 00:00:06, which sorts above the bound.
		assertTrue(after(3500, call.get()).compareTo(" [Mom] [555 0100] [00:00:04") < 0);
		call.destroy();
	}

	@Test
	public void chosenPhotoShowsOnBothScreensAndGoneFileFallsBack() throws Exception {
		var photo = File.createTempFile("face", ".png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// Writes a 3x2 PNG so the shown photo can be told apart from the 64x64 fallback.
			Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		var ringing = ring("Mom", "555 0100", photo.getPath());
		assertEquals(" [Mom] [555 0100] [photo 3x2]", show(ringing));
		var call = tap(ringing, R.id.answer, CallPickedUp.class);
		assertEquals(" [Mom] [555 0100] [] [photo 3x2]", show(call.get()));
		call.destroy();

		photo.delete();
		// Once the file is deleted, the ringing screen falls back to the 64x64 image.
		assertEquals(" [Mom] [555 0100] [photo 64x64]", show(ring("Mom", "555 0100", photo.getPath())));
	}
}
