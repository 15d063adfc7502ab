package com.zaldeto.savannahdemo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import contacts.ContactsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app on its host, Robolectric, doing the device's part:
 * mvn -q test -Dtest=Start -Dcommand="call john mobile; go to example.com"
 * It fills the contacts stand-in from stubs/contacts.txt (or -Dcontacts=FILE), types each command
 * into the launcher and presses Send, starts each screen of the app that an intent asks for, and
 * prints what the screens show and say and what leaves the app. -Dpress=LABEL presses the button
 * with that label on the screen in front; -Dring=NUMBER then rings the phone from that number.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	private final Application app = RuntimeEnvironment.getApplication();
	private SagandemoActivity launcher;
	private Activity front;

	@Test
	public void run() throws Exception {
		Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
		ContactsProvider.load(app.getContentResolver(), System.getProperty("contacts", "stubs/contacts.txt"));
		app.startActivity(new Intent(app, SagandemoActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		follow();
		String press = System.getProperty("press", "");
		for (String command : System.getProperty("command", "").split(";")) {
			System.out.println("\n> " + command.trim());
			launcher.command.setText(command.trim());
			launcher.findViewById(R.id.button_send).performClick();
			if (!follow()) {
				screen(launcher);
			}
			for (View button : front.getWindow().getDecorView().getTouchables()) {
				if (button instanceof Button && ((Button) button).getText().toString().equalsIgnoreCase(press)) {
					System.out.println("pressed " + press);
					button.performClick();
					sms();
					follow();
					break;
				}
			}
		}
		String ring = System.getProperty("ring");
		if (ring != null) {
			System.out.println("\n> incoming call from " + ring);
			shadowOf(app).clearBroadcastIntents();
			app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
					.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
					.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, ring));
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			for (Intent sent : shadowOf(app).getBroadcastIntents()) {
				System.out.println("broadcast: " + sent.getAction());
			}
		}
	}

	/** Starts, as Android would, each screen of the app that was asked for; reports the rest. */
	private boolean follow() throws Exception {
		boolean started = false;
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			ComponentName component = intent.getComponent();
			if (component == null || !component.getPackageName().equals(app.getPackageName())) {
				System.out.println("left the app: " + intent.getAction() + " " + intent.getDataString());
				continue;
			}
			started = true;
			Activity activity = Robolectric.buildActivity(
					Class.forName(component.getClassName()).asSubclass(Activity.class), intent).setup().get();
			if (activity instanceof SpeechOutput) {
				TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
				shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
				System.out.println("says: " + shadowOf(tts).getLastSpokenText());
			} else {
				screen(activity);
			}
			if (activity instanceof SagandemoActivity) {
				launcher = (SagandemoActivity) activity;
			}
			if (activity instanceof MainActivity) {
				WebView page = (WebView) activity.findViewById(R.id.webviewm);
				System.out.println("page loaded: " + shadowOf(page).getLastLoadedUrl());
			}
			if (!activity.isFinishing()) {
				front = activity;
			}
		}
		return started;
	}

	/** Reports an SMS the app sent, and its send as the radio would: result OK. */
	private void sms() throws Exception {
		ShadowSmsManager.TextSmsParams sent = shadowOf(android.telephony.SmsManager.getDefault())
				.getLastSentTextMessageParams();
		if (sent != null) {
			System.out.println("SMS to " + sent.getDestinationAddress() + ": " + sent.getText());
			sent.getSentIntent().send(Activity.RESULT_OK);
			shadowOf(Looper.getMainLooper()).idle();
			screen(front);
		}
	}

	private static void screen(Activity activity) {
		System.out.println(activity.getClass().getSimpleName() + ":" + text(activity.findViewById(android.R.id.content)));
	}

	private static String text(View view) {
		String text = "";
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text += text(((ViewGroup) view).getChildAt(i));
			}
		} else if (view instanceof Button) {
			text = " [" + ((Button) view).getText() + "]";
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text = "\n  " + ((TextView) view).getText();
		}
		return text;
	}
}
