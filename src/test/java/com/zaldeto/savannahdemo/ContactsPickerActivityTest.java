/*
 * Checks that setting up ContactsPickerActivity already starts an ACTION_PICK intent over the
 * system contacts list; setupActivity runs the lifecycle through resume, so the pick must be
 * started by then.
 */
package com.zaldeto.savannahdemo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.ContactsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactsPickerActivityTest {

	@Test
	public void opensTheSystemContactPicker() {
		Intent pick = shadowOf(Robolectric.setupActivity(ContactsPickerActivity.class)).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
	}
}
