/*
 * Opens the system contact picker over all contacts as soon as the activity is created. It is
 * started with startActivity, so no picked contact comes back here.
 */
package com.zaldeto.savannahdemo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;

public class ContactsPickerActivity extends Activity {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);
			startActivity(contactPickerIntent);

		}
}
