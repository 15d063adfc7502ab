// Stand-in for the iSpeech SDK's InvalidApiKeyException, which SpeechOutput catches.
package org.ispeech.error;

public class InvalidApiKeyException extends Exception {
}
