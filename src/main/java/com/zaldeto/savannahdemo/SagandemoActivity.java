/*
 * Reads a command from the text field or from the first speech-recognition result, then runCommand
 * normalises it and either starts the matching screen with the command's words as extras or
 * appends an on/off row to the answer or phone table of savannahAI.db. onCreate creates both
 * tables before any setting can be stored. settings() opens the same private database on each
 * call, and each caller closes it after its statement. Input that matches no command falls back to
 * the greeting text.
 */
package com.zaldeto.savannahdemo;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Start screen: takes a typed or spoken command and starts the screen that carries it out, or
 * stores a call setting in savannahAI.db, where PhoneCall reads it.
 */
public class SagandemoActivity extends Activity {

	/**
	 * Sent with the recognizer request and checked in onActivityResult, so results of any other
	 * request are ignored.
	 */
	private static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;
	TextView greeting;
	EditText command;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainx);
		greeting = findViewById(R.id.greeting);
		command = findViewById(R.id.command);

		// PhoneCall reads column 1 of the last row of each table; it finds them before any setting.
		SQLiteDatabase db = settings();
		db.execSQL("CREATE TABLE IF NOT EXISTS answer (_id INTEGER PRIMARY KEY AUTOINCREMENT, value TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS phone (_id INTEGER PRIMARY KEY AUTOINCREMENT, value TEXT)");
		db.close();
	}

	private SQLiteDatabase settings() {
		return openOrCreateDatabase("savannahAI.db", MODE_PRIVATE, null);
	}

	/**
	 * The speech button runs nothing itself; its command arrives later through onActivityResult.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_send:
			runCommand(command.getText().toString());
			break;
		case R.id.button_speech:
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
					RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is tested before data is touched, so a cancelled recognition never reads
		// data.
		if (requestCode == VOICE_RECOGNITION_REQUEST_CODE && resultCode == RESULT_OK) {
			ArrayList<String> results = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			// Only the first hypothesis is used; a missing or empty list does nothing.
			if (results != null && !results.isEmpty()) {
				runCommand(results.get(0));
			}
		}
	}

	/** Commands are case-insensitive; anything else shows the list of commands. */
	void runCommand(String said) {
		// Trimming and collapsing whitespace keep the fixed prefix offsets below valid: " Call
		// John  Mobile" becomes "Call John Mobile", so substring(5) of the lower form is "john
		// mobile".
		String text = said.trim().replaceAll("\\s+", " ");
		// Locale.US keeps lowercasing the same on every device locale, so the prefix tests always
		// compare ASCII.
		String lower = text.toLowerCase(Locale.US);
		Intent intent = null;

		if (lower.startsWith("call ")) {
			intent = new Intent(this, ContactsActivity.class);
			// The contact goes on lowercased, while the text and go-to branches keep the original
			// case.
			intent.putExtra("contact", lower.substring(5));
		} else if (lower.startsWith("text ")) {
			// Limit 3 keeps the whole message in words[2]: "Text John See you at six" gives "John"
			// and "See you at six"; with only a name, words has two entries and the message is "".
			String[] words = text.split(" ", 3);
			intent = new Intent(this, SMSActivity.class);
			intent.putExtra("nameIs", words[1]);
			intent.putExtra("message", words.length > 2 ? words[2] : "");
		} else if (lower.startsWith("go to ")) {
			intent = new Intent(this, MainActivity.class);
			intent.putExtra("url", text.substring(6));
		} else if (lower.equals("hands free")) {
			intent = new Intent(this, HandsFreeSpeechRecognitionActivity.class);
		} else if (lower.equals("pick contact")) {
			intent = new Intent(this, ContactsPickerActivity.class);
		} else if (lower.matches("(answer|end) calls (on|off)")) {
			String[] words = lower.split(" ");
			SQLiteDatabase db = settings();
			// Each setting appends a row instead of updating one, so the newest row is the current
			// value; the table name comes only from two fixed choices and the value is bound as a
			// parameter.
			db.execSQL("INSERT INTO " + (words[0].equals("answer") ? "answer" : "phone")
					+ " (value) VALUES (?)", new Object[] { words[2].equals("on") ? "1" : "0" });
			db.close();
			greeting.setText("Set: " + lower);
			// Returning here keeps the confirmation on screen instead of the command list.
			return;
		}

		// An empty command also ends here, since "" matches no prefix.
		if (intent == null) {
			greeting.setText(R.string.greeting);
		} else {
			startActivity(intent);
		}
	}
}
