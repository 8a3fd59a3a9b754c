/*
 * Process-wide holder of one twitter4j client, so the request token fetched here and the
 * access-token exchange in OAuthActivity share state; getRequestToken gives null when the request
 * fails.
 */
package com.twitter;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.RequestToken;

public class TwitterUtil {
	private static final TwitterUtil instance = new TwitterUtil();
	private final Twitter twitter = new TwitterFactory().getInstance();

	public static TwitterUtil getInstance() {
		return instance;
	}

	public Twitter getTwitter() {
		return twitter;
	}

	public RequestToken getRequestToken() {
		try {
			return twitter.getOAuthRequestToken(ConstantValues.TWITTER_CALLBACK_URL);
		} catch (TwitterException e) {
			e.printStackTrace();
			return null;
		}
	}
}
