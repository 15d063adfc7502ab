/*
 * Tests ContactsActivity against contacts loaded from stubs/contacts.txt into a provider
 * registered under the com.android.contacts authority before each test. call builds the screen
 * with a contact extra and runs it through setup. placed discards the first started intent and
 * returns the data of the next, or null when there is none. The cases cover which number type is
 * dialled, the spoken confirmation, and the refusal for an unknown name or a missing number.
 */
package com.zaldeto.savannahdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import contacts.ContactsProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {

	@Before
	public void contacts() throws Exception {
		// Registration must come first, because load inserts through the content resolver into
		// this authority.
		Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
		ContactsProvider.load(RuntimeEnvironment.getApplication().getContentResolver(), "stubs/contacts.txt");
	}

	private ContactsActivity call(String contact) {
		return Robolectric.buildActivity(ContactsActivity.class, new Intent().putExtra("contact", contact))
				.setup().get();
	}

	/** The call placed for the contact, or null when none is. */
	private String placed(String contact) {
		ShadowActivity screen = shadowOf(call(contact));
		screen.getNextStartedActivity(); // the speech, started last
		// Null when the screen started at most one intent, which the last test reads as no call
		// placed.
		Intent call = screen.getNextStartedActivity();
		return call == null ? null : call.getDataString();
	}

	@Test
	public void callsTheMobileNumberAndSaysSo() {
		ContactsActivity activity = call("john mobile");
		// getNextStartedActivity hands out intents in start order, so this reads the spoken
		// confirmation and the next line reads the call.
		assertEquals("Call john at Mobile", shadowOf(activity).getNextStartedActivity().getStringExtra("text"));
		Intent placed = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, placed.getAction());
		assertEquals("tel:555-0101", placed.getDataString());
	}

	@Test
	public void theAskedNumberTypeIsCalledAndMobileWhenNoneIsAsked() {
		assertEquals("tel:555-0102", placed("john home"));
		assertEquals("tel:555-0103", placed("john work"));
		// A bare name, in any case, falls back to the mobile number.
		assertEquals("tel:555-0101", placed("John"));
	}

	@Test
	public void anUnknownNameOrMissingNumberIsShownAndSpokenThenTheLauncherReturns() {
		ContactsActivity activity = call("nobody");
		String shown = ((TextView) activity.findViewById(R.id.greetingContacts)).getText().toString();
		assertTrue(shown, shown.startsWith("Nobody is not a valid contact"));
		Intent speech = shadowOf(activity).getNextStartedActivity();
		assertEquals(SpeechOutput.class.getName(), speech.getComponent().getClassName());
		assertEquals("main", speech.getStringExtra("target"));
		assertTrue(activity.isFinishing());
		// No call may be placed for "peter mobile" either, the same as for an unknown name.
		assertNull(placed("peter mobile"));
	}
}
