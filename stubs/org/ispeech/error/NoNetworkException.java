// Stand-in for the iSpeech SDK's NoNetworkException, which SpeechOutput catches.
package org.ispeech.error;

public class NoNetworkException extends Exception {
}
