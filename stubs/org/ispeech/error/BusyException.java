// Stand-in for the iSpeech SDK's BusyException, which SpeechOutput catches.
package org.ispeech.error;

public class BusyException extends Exception {
}
