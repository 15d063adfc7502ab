/*
 * Speaks the text extra aloud with the iSpeech SpeechSynthesis engine and then finishes, returning
 * to SagandemoActivity only when target is "main". onCreate reads the extras, builds the engine
 * with prepareTTSEngine, speaks, and reports engine-busy or no-network errors as toasts.
 */
package com.zaldeto.savannahdemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import org.ispeech.SpeechSynthesis;
import org.ispeech.SpeechSynthesisEvent;
import org.ispeech.error.BusyException;
import org.ispeech.error.InvalidApiKeyException;
import org.ispeech.error.NoNetworkException;

public class SpeechOutput extends Activity {
	private static final String TAG = "iSpeech SDK Sample";
	SpeechSynthesis synthesis;
	Context _context;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	super.onCreate(savedInstanceState);
	Bundle bundle = getIntent().getExtras();
    String text  = bundle.getString("text");
    String target  = bundle.getString("target");
    
    // _context must be set before prepareTTSEngine runs, because its API-key error toast uses it.
    _context = getApplicationContext();
	
	prepareTTSEngine();
	try {
		// Without an engine (invalid API key) nothing is spoken; the error was shown.
		if (synthesis != null)
			synthesis.speak(text);
	} catch (BusyException e) {
		Toast.makeText(_context, "ERROR: Speech engine busy", Toast.LENGTH_LONG).show();
	} catch (NoNetworkException e) {
		Toast.makeText(_context, "ERROR: No network", Toast.LENGTH_LONG).show();
	}
	finish(); 
	// Any other target, such as "sms", just finishes and leaves the launching activity in front;
	// target must be present or equals throws.
	if(target.equals("main")){
		Intent intent = new Intent(getApplicationContext(),SagandemoActivity.class);
		startActivity(intent);
	}
	}
	private void prepareTTSEngine()
	{
	try
	{
	// An invalid API key lands in the catch below; if getInstance raises it, synthesis stays null
	// and onCreate skips speaking.
	synthesis = SpeechSynthesis.getInstance(this);
	// Every playback callback is empty, so no playback outcome is acted on.
	synthesis.setSpeechSynthesisEvent(new SpeechSynthesisEvent() {
	@Override
	public void onPlayStopped() {
	}
	@Override
	public void onPlayStart() {
	}
	@Override
	public void onPlaySuccessful() {
	}
	@Override
	public void onPlayFailed(Exception e) {
	}
	@Override
	public void onPlayCanceled() {
	}
	});
	synthesis.setVoiceType("usenglishfemale");
	}
	catch (InvalidApiKeyException e)
	{
	Log.e(TAG, "Invalid API key\n"+e.getStackTrace());
	Toast.makeText(_context, "ERROR: Invalid API key",
	Toast.LENGTH_LONG).show();
	}
	}
}
