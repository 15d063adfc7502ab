/*
 * Runs continuous hands-free speech recognition. listen builds a fresh SpeechRecognizer with this
 * activity as its listener and starts it with a hands-free voice search intent asking for up to
 * three English web-search results. Each result set is shown one per line and listening restarts
 * with the same intent. No-match and speech-timeout errors rebuild the recognizer through listen,
 * while other errors stop the loop. onCreate and onResume both call listen.
 */
package com.zaldeto.savannahdemo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.TextView;

import java.util.ArrayList;

public class HandsFreeSpeechRecognitionActivity   extends Activity implements RecognitionListener {

	private TextView vrtext;
	private SpeechRecognizer speech = null;
	private Intent intent;
	private static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		vrtext = findViewById(R.id.greeting);
		listen();
	}

	/** Starts a hands-free voice recognition session */
	@SuppressLint("NewApi")
	private void listen() {

		// Destroying the previous recognizer first keeps onCreate followed by onResume from
		// leaving two recognizers listening.
		if (speech != null)
			speech.destroy();
		speech = SpeechRecognizer.createSpeechRecognizer(this);
		speech.setRecognitionListener(this);
		intent = new Intent(RecognizerIntent.ACTION_VOICE_SEARCH_HANDS_FREE);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "en");
		intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
				this.getPackageName());
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
		intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3);
		speech.startListening(intent);

	}

	@Override
	public void onBeginningOfSpeech() {

	}

	@Override
	public void onBufferReceived(byte[] buffer) {

	}

	@Override
	public void onEndOfSpeech() {

	}

	@Override
	public void onError(int errorCode) {
		// Restart on speech timeout or no match
		if (errorCode == SpeechRecognizer.ERROR_NO_MATCH||errorCode == SpeechRecognizer.ERROR_SPEECH_TIMEOUT) {
			listen();
		}

	}

	@Override
	public void onEvent(int eventType, Bundle params) {

	}

	@Override
	public void onPartialResults(Bundle partialResults) {

	}

	@SuppressLint("NewApi")
	@Override
	public void onReadyForSpeech(Bundle params) {

	}

	@SuppressLint("NewApi")
	@Override
	public void onResults(Bundle results) {

		ArrayList<String> voiceResults = results
				.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

		String vrstr = "";
		// For example, ["call anna", "call ana"] becomes "call anna\ncall ana\n".
		for (String vr : voiceResults) {
			vrstr += vr + "\n";
			
		}

		vrtext.setText(vrstr);
		
		// Restarts the existing recognizer with the same intent, without building a new one as the
		// error path does.
		speech.startListening(intent);
	}

	@Override
	public void onResume() {

		listen();

		super.onResume();

	}

	@Override
	public void onRmsChanged(float rmsdB) {

	}
}
