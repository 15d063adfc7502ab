/*
 * Tests the launcher through its Send and Speak buttons. send types a command, clicks Send and
 * returns the next started intent, or null when nothing was started. Besides the routing of each
 * command, it checks that the answer-calls setting reaches incoming-call handling. It does so by
 * broadcasting phone-state changes and watching for a media-button broadcast and a toast. A fresh
 * launcher is set up before each test.
 */
package com.zaldeto.savannahdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SagandemoActivityTest {

	private SagandemoActivity launcher;

	@Before
	public void start() {
		launcher = Robolectric.setupActivity(SagandemoActivity.class);
	}

	private Intent send(String command) {
		launcher.command.setText(command);
		launcher.findViewById(R.id.button_send).performClick();
		return shadowOf(launcher).getNextStartedActivity();
	}

	private static String screen(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void sendStartsTheScreenOfEachCommandWithItsExtras() {
		// Spacing and case are normalised, and the contact extra comes out lowercased.
		assertEquals("john mobile", send(" Call John  Mobile").getStringExtra("contact"));
		Intent text = send("Text John See you at six");
		assertEquals(SMSActivity.class.getName(), screen(text));
		assertEquals("John", text.getStringExtra("nameIs"));
		assertEquals("See you at six", text.getStringExtra("message"));
		// "GO TO" matches in any case, but the url keeps the case it was typed in.
		assertEquals("Example.com/A", send("GO TO Example.com/A").getStringExtra("url"));
		assertEquals(HandsFreeSpeechRecognitionActivity.class.getName(), screen(send("hands free")));
		assertEquals(ContactsPickerActivity.class.getName(), screen(send("Pick Contact")));
	}

	@Test
	public void speakTakesTheFirstResultAsTheCommand() {
		launcher.findViewById(R.id.button_speech).performClick();
		// The recorded request is needed so receiveResult can route the result back under the same
		// request code.
		Intent asked = shadowOf(launcher).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
		shadowOf(launcher).receiveResult(asked, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
				RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("call mary", "call marty"))));
		Intent call = shadowOf(launcher).getNextStartedActivity();
		assertEquals(ContactsActivity.class.getName(), screen(call));
		assertEquals("mary", call.getStringExtra("contact"));
	}

	@Test
	public void anUnknownOrEmptyCommandListsTheCommandsAndStartsNothing() {
		for (String command : new String[] { "dance", "" }) {
			// Clearing first means the assertion proves this command wrote the command list.
			launcher.greeting.setText("");
			assertNull(send(command));
			assertEquals(launcher.getString(R.string.greeting), launcher.greeting.getText().toString());
		}
	}

	private boolean ringAnswers() {
		return stateAnswers(TelephonyManager.EXTRA_STATE_RINGING);
	}

	private boolean stateAnswers(String state) {
		// Earlier toasts and broadcasts are cleared so only what this state change causes is
		// inspected.
		ShadowToast.reset();
		shadowOf(launcher.getApplication()).clearBroadcastIntents();
		launcher.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, state)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "555-0999"));
		// Idling delivers the phone-state broadcast to its receivers.
		shadowOf(Looper.getMainLooper()).idle();
		boolean pressed = false;
		for (Intent sent : shadowOf(launcher.getApplication()).getBroadcastIntents()) {
			// Any media-button broadcast counts as answering; the toast must appear exactly when
			// one was sent and be absent otherwise.
			pressed |= Intent.ACTION_MEDIA_BUTTON.equals(sent.getAction());
		}
		assertEquals(pressed ? "About to answer call ..." : null, ShadowToast.getTextOfLatestToast());
		return pressed;
	}

	@Test
	public void anIncomingCallIsAnsweredByTheLastAnswerSetting() {
		// With no setting stored, a ringing phone is not answered.
		assertEquals(false, ringAnswers());
		send("answer calls on");
		assertEquals("Set: answer calls on", launcher.greeting.getText().toString());
		assertEquals(true, ringAnswers());
		// Only the ringing state answers; going off-hook with answering on does nothing.
		assertEquals(false, stateAnswers(TelephonyManager.EXTRA_STATE_OFFHOOK));
		send("Answer calls off");
		// Every setting adds a row, and the latest one, off, decides.
		assertEquals(false, ringAnswers());
	}
}
