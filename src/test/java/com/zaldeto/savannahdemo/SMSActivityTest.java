/*
 * Tests SMSActivity, started with nameIs and message extras, against contacts loaded before each
 * test. It covers the confirmation shown and spoken, the text sent to the mobile number on Yes,
 * the status shown for each send result, and the return to the launcher on No. text builds and
 * runs the screen. shown reads greetingContacts, which holds both the confirmation and the later
 * status.
 */
package com.zaldeto.savannahdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.TextView;

import contacts.ContactsProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;

@RunWith(RobolectricTestRunner.class)
public class SMSActivityTest {

	@Before
	public void contacts() throws Exception {
		Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
		ContactsProvider.load(RuntimeEnvironment.getApplication().getContentResolver(), "stubs/contacts.txt");
	}

	private SMSActivity text(String name, String message) {
		return Robolectric.buildActivity(SMSActivity.class,
				new Intent().putExtra("nameIs", name).putExtra("message", message)).setup().get();
	}

	private static String shown(Activity activity) {
		return ((TextView) activity.findViewById(R.id.greetingContacts)).getText().toString();
	}

	@Test
	public void yesSendsTheSignedMessageToTheMobileNumberAndShowsItSent() throws Exception {
		SMSActivity activity = text("john", "meet me comma ok question mark smiley");
		// The confirmation shows the converted message with its first letter raised but keeps
		// smiley as a word; the text actually sent, below, stays lower case, uses :) and ends with
		// the signature.
		String confirm = "Are you sure you want to send message \"Meet me , ok ? smiley\" to Contact \"john \""
				+ " with  phone number \"555-0101 \" ?";
		assertEquals(confirm, shown(activity));
		Intent speech = shadowOf(activity).getNextStartedActivity();
		assertEquals(confirm, speech.getStringExtra("text"));
		assertEquals("sms", speech.getStringExtra("target"));

		// Yes sends through the default SmsManager, whose shadow records the last message.
		activity.findViewById(R.id.contactCallYes).performClick();
		TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("555-0101", sent.getDestinationAddress());
		assertEquals("meet me , ok ? :)\n\n\n sent by Sagan AI on Droid", sent.getText());
		// Sending the sent-intent with a result code plays the radio's report; the main looper
		// must be idled so the receiver updates the view before it is read.
		sent.getSentIntent().send(SmsManager.RESULT_ERROR_NO_SERVICE);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("No service", shown(activity));
		// The same sent-intent is fired again so a later OK must replace the error text.
		sent.getSentIntent().send(Activity.RESULT_OK);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("text message sent", shown(activity));
	}

	@Test
	public void spokenPunctuationBecomesSymbolsAndAPeriodCapitalisesTheWordsAfterIt() {
		// After "period" every following word is capitalised, not just the first one, as "See You"
		// shows.
		assertTrue(shown(text("john", "wow exclamation point mail me at symbol home period see you"))
				.contains("\"Wow ! mail me @ home . See You\""));
	}

	@Test
	public void noReturnsToTheLauncherWithoutSending() {
		SMSActivity activity = text("john", "hi");
		// Clearing drops the confirmation's speech intent, so the next started activity is the one
		// No starts.
		shadowOf(activity).clearNextStartedActivities();
		activity.findViewById(R.id.contactCallNo).performClick();
		assertEquals(SagandemoActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}

	@Test
	public void aNameWithoutAMobileNumberIsNotFound() {
		// An unknown name and a known contact without a mobile number must give the same message.
		for (String name : new String[] { "nobody", "peter" }) {
			assertTrue(shown(text(name, "hi")).startsWith(
					"I can not find the Contact and/or Mobile Phone Number for " + name + "."));
		}
	}
}
