/*
 * Tests SpeechOutput, started with text and target extras. The text must be spoken once the
 * text-to-speech engine reports a successful init, and then the screen finishes and, for target
 * main only, starts the launcher. The test calls the engine's onInit itself to make it ready.
 */
package com.zaldeto.savannahdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class SpeechOutputTest {

	private static SpeechOutput say(String text, String target) {
		return Robolectric.buildActivity(SpeechOutput.class,
				new Intent().putExtra("text", text).putExtra("target", target)).setup().get();
	}

	@Test
	public void speaksTheTextThenOpensTheLauncherOnlyForTargetMain() {
		SpeechOutput speech = say("hello", "main");
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertEquals("hello", shadowOf(tts).getLastSpokenText());
		assertTrue(speech.isFinishing());
		assertEquals(SagandemoActivity.class.getName(),
				shadowOf(speech).getNextStartedActivity().getComponent().getClassName());
		// onInit is not fired for this second screen, so this checks only that starting it with
		// target sms starts nothing.
		assertNull(shadowOf(say("bye", "sms")).getNextStartedActivity());
	}
}
