/*
 * Drives HandsFreeSpeechRecognitionActivity through Robolectric's speech-recognizer shadow. It
 * checks that listening uses the hands-free voice-search action and that every hypothesis is shown
 * on its own line. It also checks that a timeout or no-match error makes the screen listen again
 * with a new recognizer, and that other errors do not. Whether listening restarted is judged by
 * comparing the latest recognizer by identity.
 */
package com.zaldeto.savannahdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSpeechRecognizer;

@RunWith(RobolectricTestRunner.class)
public class HandsFreeSpeechRecognitionActivityTest {

	@Test
	public void showsWhatWasHeardAndListensAgainOnlyAfterTimeoutOrNoMatch() {
		HandsFreeSpeechRecognitionActivity activity = Robolectric.setupActivity(HandsFreeSpeechRecognitionActivity.class);
		SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
		assertEquals(RecognizerIntent.ACTION_VOICE_SEARCH_HANDS_FREE,
				shadowOf(recognizer).getLastRecognizerIntent().getAction());
		Bundle results = new Bundle();
		results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION,
				new ArrayList<>(Arrays.asList("call john", "call jon")));
		shadowOf(recognizer).triggerOnResults(results);
		// Every hypothesis, the last included, is followed by a newline.
		assertEquals("call john\ncall jon\n", ((TextView) activity.findViewById(R.id.greeting)).getText().toString());

		shadowOf(recognizer).triggerOnError(SpeechRecognizer.ERROR_NETWORK);
		// A network error must not restart listening, so the latest recognizer is still the same
		// object.
		assertSame(recognizer, ShadowSpeechRecognizer.getLatestSpeechRecognizer());
		for (int error : new int[] { SpeechRecognizer.ERROR_SPEECH_TIMEOUT, SpeechRecognizer.ERROR_NO_MATCH }) {
			SpeechRecognizer before = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
			shadowOf(before).triggerOnError(error);
			assertNotSame(before, ShadowSpeechRecognizer.getLatestSpeechRecognizer());
			// The replaced recognizer must also have been destroyed.
			assertTrue(shadowOf(before).isDestroyed());
		}
	}
}
