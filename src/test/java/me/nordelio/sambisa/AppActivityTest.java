/*
 * Robolectric tests that start AppActivity from the package's launch intent and drive it the way
 * native code would, through AndroidNDKHelper.receiveMessage. They then check toasts, started
 * activities, the messages logged back to native code and the result SubscriptionChecker sets.
 * Twitter calls go to a local TwitterApiServer started for each test, and the Twitter tests run
 * the OAuth login end to end through OAuthActivity.
 */
package me.nordelio.sambisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.easyndk.classes.AndroidNDKHelper;
import com.twitter.ConstantValues;
import com.twitter.OAuthActivity;
import com.twitter.TwitterUtil;

import java.net.HttpURLConnection;
import java.net.URL;

import me.nordelio.subscription.SubscriptionChecker;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import twitterapi.TwitterApiServer;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	private TwitterApiServer server;
	private ActivityController<AppActivity> controller;
	private AppActivity activity;

	@Before
	public void startAsLauncher() throws Exception {
		// logIn expects the authentication page on this port, so the port and that assertion must
		// change together.
		server = new TwitterApiServer(18089);
		// Runs each AsyncTask's background work inline on the calling thread; its result is still
		// posted to the main looper, which is why logIn idles that looper afterwards.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// TwitterUtil's client lives for the whole process, so an access token left by an earlier
		// test is cleared to start logged out.
		TwitterUtil.getInstance().getTwitter().setOAuthAccessToken(null);
		System.setProperty("http.agent", "Dalvik (Linux; Android 15)");
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("me.nordelio.sambisa");
		controller = Robolectric.buildActivity(AppActivity.class, launch).setup();
		activity = controller.get();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Delivers a message as native code would and runs what it posted to the main looper. Returns
	 * the data URI of the next activity it started, or null; each started intent is taken off the
	 * queue, so later calls see only newer ones.
	 */
	private String send(String method, String parameters) throws Exception {
		AndroidNDKHelper.receiveMessage(method, new JSONObject(parameters));
		ShadowLooper.idleMainLooper();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		return opened == null ? null : opened.getDataString();
	}

	/**
	 * Messages to native code show up as "method json" log lines under this tag, in order, for the
	 * whole test.
	 */
	private String sent() {
		return ShadowLog.getLogsForTag("AndroidNDKHelper").stream().map(log -> log.msg).toList().toString();
	}

	@Test
	public void startsAsTheLauncherAndPassesItsLifeCycleOn() {
		assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		controller.pause().resume();
		activity.onActivityResult(AppActivity.PICK_CONTACT_REQUEST, Activity.RESULT_OK, new Intent());
		assertTrue(controller.pause().stop().destroy().get().isDestroyed());
	}

	@Test
	public void showMessageShowsTheMessageOrAnEmptyToast() throws Exception {
		send("showMessage", "{\"message\":\"Level 3 unlocked\"}");
		assertEquals("Level 3 unlocked", ShadowToast.getTextOfLatestToast());
		send("showMessage", "{}");
		assertEquals("", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fetchUserAgentSendsTheRuntimesUserAgent() throws Exception {
		send("fetchUserAgent", "{}");
		assertEquals("[setUserAgent {\"user-agent\":\"Dalvik (Linux; Android 15)\"}]", sent());
	}

	/**
	 * Requires the status intent to resolve to SubscriptionChecker and the checker to finish in
	 * onCreate, then returns its shadow so the result it set can be read.
	 */
	private ShadowActivity checkSubscription() {
		Intent intent = new Intent(AppActivity.CHECK_NORDELIO_STATUS_INTENT);
		assertEquals(SubscriptionChecker.class.getName(), activity.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		Activity checker = Robolectric.buildActivity(SubscriptionChecker.class, intent).create().get();
		assertTrue(checker.isFinishing());
		return shadowOf(checker);
	}

	@Test
	public void subscriptionCheckerReturnsTheStoredSubscription() {
		assertEquals(Activity.RESULT_CANCELED, checkSubscription().getResultCode());
		activity.getSharedPreferences("SambisaPrefs", 0).edit().putString("phoneNo", "08031234567")
				.putLong("subExpiry", 1798761600000L).putBoolean("friendInvite", true).putInt("network", 2).commit();
		ShadowActivity checker = checkSubscription();
		assertEquals(Activity.RESULT_OK, checker.getResultCode());
		assertEquals("Bundle[{subExpiry=1798761600000, phoneNo=08031234567, friendInvite=true, network=2}]",
				checker.getResultIntent().getExtras().toString());
	}

	/**
	 * Logged out, the fan-page message must open the local authentication page. Its Location
	 * header must be a browsable VIEW intent that resolves to OAuthActivity. Running that activity
	 * and idling the main looper must finish it with AppActivity reporting logged in.
	 */
	private void logIn() throws Exception {
		String page = send("openTwitterFanPage", "{}");
		assertTrue(page.startsWith("http://127.0.0.1:18089/oauth/authenticate?oauth_token="));
		HttpURLConnection browser = (HttpURLConnection) new URL(page).openConnection();
		// The server answers with a 302 whose Location is the callback URL; following is turned
		// off so that header can be read.
		browser.setInstanceFollowRedirects(false);
		Intent callback = new Intent(Intent.ACTION_VIEW, Uri.parse(browser.getHeaderField("Location"))).addCategory(Intent.CATEGORY_BROWSABLE);
		assertEquals(OAuthActivity.class.getName(), activity.getPackageManager().resolveActivity(callback, 0).activityInfo.name);
		Activity oauth = Robolectric.buildActivity(OAuthActivity.class, callback).setup().get();
		ShadowLooper.idleMainLooper();
		assertTrue(oauth.isFinishing() && activity.isLoggedInToTwitter());
	}

	@Test
	public void openTwitterFanPageLogsInThenOpensTheFanPage() throws Exception {
		logIn();
		assertEquals(ConstantValues.TWITTER_FAN_PAGE, send("openTwitterFanPage", "{}"));
	}

	@Test
	public void followOnTwitterLogsInThenFollowsAsCheckForTwitterFollowTells() throws Exception {
		assertTrue(send("followOnTwitter", "{}").contains("/oauth/authenticate?oauth_token="));
		logIn();
		send("checkForTwitterFollow", "{}");
		send("followOnTwitter", "{}");
		send("checkForTwitterFollow", "{}");
		// With the server gone, the last check must send no handleTwitterFollow message, so only
		// the replies to the checks before and after the follow are expected.
		server.stop();
		send("checkForTwitterFollow", "{}");
		assertEquals("[handleTwitterFollow {\"following\":false}, handleTwitterFollow {\"following\":true}]", sent());
	}
}
