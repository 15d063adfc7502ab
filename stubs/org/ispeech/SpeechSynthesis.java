// Stand-in for the iSpeech SDK's SpeechSynthesis (a cloud text-to-speech service that no
// registry serves), with only the members SpeechOutput calls: speak hands the text on to
// Android's TextToSpeech, which speaks it once its engine is ready.
package org.ispeech;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import org.ispeech.error.BusyException;
import org.ispeech.error.InvalidApiKeyException;
import org.ispeech.error.NoNetworkException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SpeechSynthesis implements TextToSpeech.OnInitListener {

	private final TextToSpeech tts;
	private final List<String> pending = new ArrayList<String>();
	private boolean ready = false;
	private SpeechSynthesisEvent event;
	private String voiceType = "";

	private SpeechSynthesis(Context context) {
		tts = new TextToSpeech(context.getApplicationContext(), this);
	}

	public static SpeechSynthesis getInstance(Context context) throws InvalidApiKeyException {
		return new SpeechSynthesis(context);
	}

	public void setSpeechSynthesisEvent(SpeechSynthesisEvent event) {
		this.event = event;
	}

	public void setVoiceType(String voiceType) {
		this.voiceType = voiceType;
	}

	/** The local engine needs no network and queues, so neither exception is thrown here. */
	public void speak(String text) throws BusyException, NoNetworkException {
		if (ready) {
			tts.speak(text, TextToSpeech.QUEUE_ADD, null, text);
		} else {
			pending.add(text);
		}
	}

	@Override
	public void onInit(int status) {
		if (status != TextToSpeech.SUCCESS) {
			if (event != null) {
				event.onPlayFailed(new Exception("text-to-speech engine failed to start: " + status));
			}
			return;
		}
		ready = true;
		tts.setLanguage(voiceType.startsWith("usenglish") ? Locale.US : Locale.getDefault());
		for (String text : pending) {
			tts.speak(text, TextToSpeech.QUEUE_ADD, null, text);
		}
		pending.clear();
	}
}
