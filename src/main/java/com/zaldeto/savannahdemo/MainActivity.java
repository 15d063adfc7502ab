package com.zaldeto.savannahdemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;

public class MainActivity extends Activity {

	WebView webView = null;
	ProgressBar myPB = null;

	/**
	 * Keeps every link navigation inside the same WebView by loading it there and returning true.
	 * When a page finishes it makes the view visible and hides the progress bar.
	 */
	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);

			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			webView.setVisibility(View.VISIBLE);
			myPB.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		Bundle bundle = this.getIntent().getExtras();
		// trim runs before the null check, so the extras must carry a non-null "url".
		String url = bundle.getString("url").trim();

		if (url != null) {
			
			webView = findViewById(R.id.webviewm);
			webView.setWebViewClient(new MyWebViewClient());
			myPB = findViewById(R.id.progressbar);
			myPB.setVisibility(View.VISIBLE);
			// Eight radii give an x and y radius for each of the four corners, all 5 pixels.
			float[] outerR = new float[] { 5, 5, 5, 5, 5, 5, 5, 5 };

			Drawable pgDrawable = new ShapeDrawable(new RoundRectShape(outerR,
					null, null));
			String MyColor = "#FF00FF";
			((ShapeDrawable) pgDrawable).getPaint().setColor(
					Color.parseColor(MyColor));
			// Clipped horizontally from the left, so the magenta shape fills left to right in step
			// with the progress level.
			ClipDrawable progress = new ClipDrawable(pgDrawable, Gravity.LEFT,
					ClipDrawable.HORIZONTAL);
			myPB.setProgressDrawable(progress);
			myPB.setBackgroundDrawable(getResources().getDrawable(
					android.R.drawable.progress_horizontal));
			myPB.setProgress(0);
			EditText txu = findViewById(R.id.url);
			int idxFirst = url.indexOf("http");
			webView = findViewById(R.id.webviewm);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebViewClient(new MyWebViewClient());
			webView.getSettings().setGeolocationEnabled(true);
			webView.getSettings().setAppCacheEnabled(true);
			webView.getSettings().setDatabaseEnabled(true);
			webView.getSettings().setDomStorageEnabled(true);
			webView.setWebChromeClient(new WebChromeClient() {
				public void onGeolocationPermissionsShowPrompt(String origin,
						GeolocationPermissions.Callback callback) {
					askLocation(origin, callback);
				}

				// A load that starts after the bar was hidden shows it again. Reaching 100 hides
				// it with GONE, which also frees its layout space.
				public void onProgressChanged(WebView view, int progress) {
					if (progress < 100
							&& myPB.getVisibility() == ProgressBar.GONE) {
						myPB.setVisibility(ProgressBar.VISIBLE);
					}
					myPB.setProgress(progress);
					if (progress == 100) {
						myPB.setVisibility(ProgressBar.GONE);
					}
				}

			});

			if (idxFirst == -1){
			webView.loadUrl("http://" + url);
			}
			else{
			webView.loadUrl(url);
			}
			txu.setText(url);
			// Moves focus to the page and closes the keyboard that the url field may have opened.
			webView.requestFocus(View.FOCUS_DOWN);
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(txu.getWindowToken(), 0);
			
		}

	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tiny:
			webView = findViewById(R.id.webviewm);
			webView.setWebViewClient(new MyWebViewClient());
			myPB = findViewById(R.id.progressbar);
			myPB.setVisibility(View.VISIBLE);
			float[] outerR = new float[] { 5, 5, 5, 5, 5, 5, 5, 5 };

			Drawable pgDrawable = new ShapeDrawable(new RoundRectShape(outerR,
					null, null));
			String MyColor = "#FF00FF";
			((ShapeDrawable) pgDrawable).getPaint().setColor(
					Color.parseColor(MyColor));
			ClipDrawable progress = new ClipDrawable(pgDrawable, Gravity.LEFT,
					ClipDrawable.HORIZONTAL);
			myPB.setProgressDrawable(progress);
			myPB.setBackgroundDrawable(getResources().getDrawable(
					android.R.drawable.progress_horizontal));
			myPB.setProgress(0);
			EditText txu = findViewById(R.id.url);
			// The field text is read again for the load below, before setText("") clears it.
			int idxFirst = txu.getText().toString().indexOf("http");
			webView = findViewById(R.id.webviewm);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebViewClient(new MyWebViewClient());
			webView.getSettings().setGeolocationEnabled(true);
			webView.getSettings().setAppCacheEnabled(true);
			webView.getSettings().setDatabaseEnabled(true);
			webView.getSettings().setDomStorageEnabled(true);
			webView.setWebChromeClient(new WebChromeClient() {
				public void onGeolocationPermissionsShowPrompt(String origin,
						GeolocationPermissions.Callback callback) {
					askLocation(origin, callback);
				}

				public void onProgressChanged(WebView view, int progress) {
					if (progress < 100
							&& myPB.getVisibility() == ProgressBar.GONE) {
						myPB.setVisibility(ProgressBar.VISIBLE);
					}
					myPB.setProgress(progress);
					if (progress == 100) {
						myPB.setVisibility(ProgressBar.GONE);
					}
				}

			});

			if (idxFirst == -1){
			webView.loadUrl("http://" + txu.getText().toString());
			}
			else{
			webView.loadUrl(txu.getText().toString());
			}
			txu.setText("");
			webView.requestFocus(View.FOCUS_DOWN);
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(txu.getWindowToken(), 0);

			break;
		}
	}

	/** Lets the page have the device location only when the user allows it. */
	private void askLocation(final String origin,
			final GeolocationPermissions.Callback callback) {
		new AlertDialog.Builder(this)
				.setMessage(origin + " wants to use your location.")
				.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// retain is false, so the answer is not remembered and the page's next
						// request prompts again.
						callback.invoke(origin, true, false);
					}
				})
				.setNegativeButton("Deny", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.invoke(origin, false, false);
					}
				}).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// webView stays null when onCreate got no url, and then back returns to SagandemoActivity
		// instead of moving through page history.
		if (webView != null) {
			if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
				webView.goBack();
				return true;
			}
			return super.onKeyDown(keyCode, event);
		} else {
			finish();
			Intent intent = new Intent(getApplicationContext(),
					SagandemoActivity.class);
			startActivity(intent);
			return true;
		}

	}
}
