/*
 * Tests MainActivity, the browser screen started with a url extra: how the address is completed
 * and loaded, how the back key walks the page history before leaving, and that a page's location
 * request waits for the user's answer in a dialog. browse builds the screen with the extra and
 * runs setup, so the first page has loaded by the time it returns.
 */
package com.zaldeto.savannahdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static MainActivity browse(String url) {
		return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("url", url)).setup().get();
	}

	@Test
	public void loadsTheAskedPageWithHttpAddedThenTheTypedOne() {
		MainActivity activity = browse(" example.com ");
		ShadowWebView page = shadowOf((WebView) activity.findViewById(R.id.webviewm));
		assertEquals("http://example.com", page.getLastLoadedUrl());
		EditText url = (EditText) activity.findViewById(R.id.url);
		assertEquals("example.com", url.getText().toString());
		url.setText("https://example.org/a");
		// The typed address already has a scheme, so it must load unchanged, and the field must be
		// emptied afterwards.
		activity.findViewById(R.id.tiny).performClick();
		assertEquals("https://example.org/a", page.getLastLoadedUrl());
		assertEquals("", url.getText().toString());
	}

	@Test
	public void backGoesBackInThePageHistoryThenLeaves() {
		MainActivity activity = browse("http://example.com");
		ShadowWebView page = shadowOf((WebView) activity.findViewById(R.id.webviewm));
		assertEquals("http://example.com", page.getLastLoadedUrl());
		page.setCanGoBack(true);
		// A full press, down then up, is sent so the test holds whichever event the screen
		// handles; with history available one goBack is expected and the screen stays.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(1, page.getGoBackInvocations());
		assertFalse(activity.isFinishing());
		page.setCanGoBack(false);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// With no history left, the same press must finish the screen.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aPageGetsTheLocationOnlyWhenTheUserAllowsIt() {
		WebView view = (WebView) browse("example.com").findViewById(R.id.webviewm);
		List<Boolean> allowed = new ArrayList<>();
		// Deny first, then allow, so the recorded answers must come out as false, then true.
		for (int button : new int[] { AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE }) {
			shadowOf(view).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://example.com/",
					(origin, allow, retain) -> allowed.add(allow));
			ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
			// Idling lets work posted by the click run before the next prompt is raised.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(Arrays.asList(false, true), allowed);
	}
}
