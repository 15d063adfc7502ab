// Stand-in for the iSpeech SDK's playback callbacks, as SpeechOutput implements them.
package org.ispeech;

public interface SpeechSynthesisEvent {
	void onPlayStopped();

	void onPlayStart();

	void onPlaySuccessful();

	void onPlayFailed(Exception e);

	void onPlayCanceled();
}
