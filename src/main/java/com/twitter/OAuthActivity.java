/*
 * Ends a Twitter OAuth login. onCreate takes the callback URI either from the launching intent's
 * data or, when an authentication URL extra is given, from a WebView that loads that URL and stops
 * at the callback. logIn then trades the oauth_verifier for an access token off the main thread,
 * records the outcome in the SambisaPrefs preferences and finishes.
 */
package com.twitter;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import twitter4j.TwitterException;

/**
 * Completes the Twitter login from the authentication callback, which comes from the browser or
 * from this activity's web view when it is started with the authentication URL.
 */
public class OAuthActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String authenticationUrl = getIntent().getStringExtra(ConstantValues.STRING_EXTRA_AUTHENCATION_URL);
		if (authenticationUrl == null) {
			logIn(getIntent().getData());
			return;
		}
		WebView webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Other pages, such as the login form, are left for the WebView to load.
				if (!url.startsWith(ConstantValues.TWITTER_CALLBACK_URL)) {
					return false;
				}
				logIn(Uri.parse(url));
				return true;
			}
		});
		setContentView(webView);
		webView.loadUrl(authenticationUrl);
	}

	private void logIn(Uri callback) {
		final String verifier = callback.getQueryParameter(ConstantValues.URL_PARAMETER_TWITTER_OAUTH_VERIFIER);
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					// twitter4j exchanges the verifier using the request token already stored on
					// this same shared client by TwitterUtil.getRequestToken.
					TwitterUtil.getInstance().getTwitter().getOAuthAccessToken(verifier);
					return true;
				} catch (TwitterException e) {
					e.printStackTrace();
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean loggedIn) {
				// Runs on the main thread; a failed exchange stores false, so the flag follows the
				// latest attempt.
				getSharedPreferences("SambisaPrefs", MODE_PRIVATE).edit()
						.putBoolean(ConstantValues.PREFERENCE_TWITTER_IS_LOGGED_IN, loggedIn).apply();
				finish();
			}
		}.execute();
	}
}
