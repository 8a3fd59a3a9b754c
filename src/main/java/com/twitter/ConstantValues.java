/*
 * Holds the strings the Twitter OAuth flow shares, so the callback URL sent with a request token
 * is the one OAuthActivity watches for.
 */
package com.twitter;

public class ConstantValues {
	public static final String TWITTER_CALLBACK_URL = "sambisa://twitter";
	public static final String URL_PARAMETER_TWITTER_OAUTH_VERIFIER = "oauth_verifier";
	public static final String PREFERENCE_TWITTER_IS_LOGGED_IN = "TWITTER_IS_LOGGED_IN";
	public static final String STRING_EXTRA_AUTHENCATION_URL = "AuthencationUrl";
	public static final String TWITTER_FAN_PAGE = "https://twitter.com/Chop_Up";
}
