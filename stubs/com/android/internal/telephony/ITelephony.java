// Stand-in for Android's hidden telephony interface, for compiling only: the SDK 35 class that
// runs has no endCall.
package com.android.internal.telephony;

public interface ITelephony {
	void endCall();
}
