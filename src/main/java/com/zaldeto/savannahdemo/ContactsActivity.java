/*
 * Reads the spoken request in the "contact" extra, takes a phone type word from it, then scans
 * every contact that has a phone number for one whose first name word matches the request's first
 * word, ignoring case. For each match it walks that contact's phone rows. It keeps the number
 * whose type code equals the requested one, or a mobile number when no type word was spoken. If a
 * number is kept it places a call and starts SpeechOutput with a "Call ... at ..." text. Otherwise
 * it shows a not-found message, starts SpeechOutput with that message and finishes.
 */
package com.zaldeto.savannahdemo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

public class ContactsActivity extends Activity implements TextToSpeech.OnInitListener {

	private TextToSpeech tts;
	private static final String[] CONTACTS = new String[1000];
	private static String nameIs = null;
	String contactName = "";
	String phone = null;
	String phoneType = "";
	String foundType = "";
	String name = null;
	/**
	 * Selects which sentence onInit speaks: 0 is the not-found sentence, 1 is "Call ... at phone
	 * ..." and 2 is "Calling ...". onCreate sets it to 1 once a call is placed.
	 */
	int contactFlg = 0;
	String nameTmp = "";

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acknowlege_ok);

		Bundle bundle = this.getIntent().getExtras();
		String phoneNumber = null;
		String requestedName = "";
		nameIs = bundle.getString("contact").trim();
		boolean reqFound = false;
		String requestedType = "";
		String[] spokenWords = nameIs.split(" ");

		// Map the requested number type to the contact phone type code
		for (String word : spokenWords) {

			// When several type words are spoken the last one wins, so "anna home work" yields
			// "3". The codes match ContactsContract's TYPE_HOME, TYPE_MOBILE and TYPE_WORK as
			// strings, because the TYPE column is later read with getString.
			if (word.equals("home")) {
				requestedType = "1";
			} else if (word.equals("mobile")) {
				requestedType = "2";
			} else if (word.equals("work")) {
				requestedType = "3";
			}
		}
		ContentResolver cr = getContentResolver();
		Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
				null, null, null, null);
		if (cur.getCount() > 0) {
			String id;
			while (cur.moveToNext()) {
				id = cur.getString(
						cur.getColumnIndex(ContactsContract.Contacts._ID));
				String name = cur.getString(cur.getColumnIndex(
						ContactsContract.Contacts.DISPLAY_NAME));
				// Contacts whose HAS_PHONE_NUMBER is 0 are skipped without a phone query.
				if (Integer.parseInt(cur.getString(
						cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
					// nameIs is cut to its first word just below, so from the second contact with
					// a number onward requestedName holds only that first word.
					requestedName=nameIs;
					String[] requestedWords = nameIs.split(" ");
					String[] nameWords = name.split(" ");
					// Only first words are compared, so the request "anna mobile" matches "Anna
					// Smith" and any other contact named Anna. Each later match can overwrite the
					// kept number.
					nameIs=requestedWords[0].trim();
					name=nameWords[0].trim();
					if (nameIs.toLowerCase().equals(name.toLowerCase())) {

						Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID+" = ?", new String[]{id}, null);
						while (pCur.moveToNext()) {
							phoneNumber = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							phoneType = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
							
							// Every matching row overwrites phone, so the last matching row of the
							// last matching contact is the one called.
							if (phoneType.equals(requestedType)) {
								phone=phoneNumber;
								foundType=phoneType;
								
							}
							// With no type word spoken, a mobile row (code "2") is the default
							// choice.
							if ("".equals(requestedType)&&phoneType.equals("2")) {
								phone=phoneNumber;
								foundType=phoneType;
							
							}

						}
						pCur.close();
						

					}
				}
			}
		}
		cur.close();
		
		// Turns the kept code into the word used in the spoken text. With no kept number,
		// phoneType is left holding the last raw code read, but that path does not use it.
		if (foundType.equals("1"))
			phoneType = "Home";
		if (foundType.equals("2"))
			phoneType = "Mobile";
		if (foundType.equals("3"))
			phoneType = "Work";		

		// phoneNumber is non-null once any matched contact has a phone row, and phone only once a
		// row passed the type rules. Both are needed before dialling.
		if (phoneNumber!=null&&phone!=null) {
			reqFound=true;
			String urlAddress = "tel:";
			Uri location = Uri.parse(urlAddress + phone);
			Intent callerIntent = new Intent(Intent.ACTION_CALL, location);
			startActivity(callerIntent);
			contactFlg = 1;
			Bundle bundlex = new Bundle();
			bundlex.putString("target", "contact");
			bundlex.putString("text", "Call " + requestedName + " at "
					+ phoneType);
			Intent intent = new Intent(getApplicationContext(), SpeechOutput.class);
			intent.putExtras(bundlex);

			startActivity(intent);

		}
		
		if(!reqFound){
			setContentView(R.layout.acknowlege_ok);
			TextView tx = findViewById(R.id.greetingContacts);
			tx.setTextSize(15);
			// Example: "anna-marie" becomes "Anna-Marie" before it is shown and spoken.
			requestedName=capitalizeFirstLetters(requestedName);
			tx.setText(requestedName+" is not a valid contact or doesn't have the number you requested in their contact record. Also, i am not able to call contacts that were imported from Facebook.");

			Bundle bundlen = new Bundle();
			bundlen.putString("target", "main");
			bundlen.putString("text", requestedName+" is not a valid contact or or doesn't have the number you requested in their contact record.  Also, i am not able to call contacts that were imported from Facebook.");

			finish();

			Intent intent = new Intent(getApplicationContext(), SpeechOutput.class);
			intent.putExtras(bundlen);

			startActivity(intent);
		}
	
	}
	
	/**
	 * Uppercases the first character and each character that follows a non-letter, non-digit
	 * character. For example, "anna smith" gives "Anna smith" at i=0 and then "Anna Smith" at the
	 * space (i=4). An empty string skips the loop and is returned as is. A trailing separator is
	 * left alone by the i + 1 bound.
	 */
	public static String capitalizeFirstLetters(String s) {
	    for (int i = 0; i < s.length(); i++) {
	        if (i == 0) {
	            s = String.format("%s%s", 
	                              Character.toUpperCase(s.charAt(0)), 
	                              s.substring(1));
	        }
	        if (!Character.isLetterOrDigit(s.charAt(i))) {
	            if (i + 1 < s.length()) {
	                s = String.format("%s%s%s",
	                                  s.subSequence(0, i + 1), 
	                                  Character.toUpperCase(s.charAt(i + 1)),
	                                  s.substring(i + 2));
	            }
	        }
	    }
	    return s;
	}

	 public void sendMessage(View v) {

	    	// The yes button redials the number kept by onCreate. No or ok returns to
	    	// SagandemoActivity and closes this screen.
	    	if (v.getId() == R.id.contactCallYes) {
	    		String urlAddress = "tel:";
	    		Uri location = Uri.parse(urlAddress + phone);
	    		Intent callerIntent = new Intent(Intent.ACTION_CALL, location);
	    		startActivity(callerIntent);
	    	}
	    	
	    	if (v.getId() == R.id.contactCallNo||v.getId() == R.id.contactCallOk) {
	    		Intent intent = new Intent(getApplicationContext(), SagandemoActivity.class);
	    		startActivity(intent);
			    finish();

	    	} 		
	    }
	
	public void exitSagan(View v) {
        finish();
    }
	 
@Override
public void onInit(int status) {

	// After a successful engine start it queues one sentence chosen by contactFlg, then shuts the
	// engine down.
	if (status == TextToSpeech.SUCCESS) {
		if (contactFlg == 0) {
			tts.speak(nameIs
					+ " is not a valid contact or doesn't have phone number in their contact record."
					, TextToSpeech.QUEUE_ADD, null);
		}
		if (contactFlg == 1) {
			tts.speak(
					"Call " + contactName + " at phone "
							+ phone, TextToSpeech.QUEUE_ADD, null);
		}
		if (contactFlg == 2) {			
			tts.speak("Calling " + contactName, TextToSpeech.QUEUE_ADD, null);
		}
		tts.shutdown();
	}
}

}
