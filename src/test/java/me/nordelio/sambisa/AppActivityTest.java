package me.nordelio.sambisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.WindowManager;
import android.view.ViewGroup;

import com.easyndk.classes.AndroidNDKHelper;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	static ActivityController<AppActivity> startAsLauncher() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("me.nordelio.sambisa");
		assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(AppActivity.class, launch).setup();
	}

	@Test
	public void startsAsTheLauncherAndPassesItsLifeCycleOn() {
		ActivityController<AppActivity> controller = startAsLauncher();
		AppActivity activity = controller.get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		controller.pause().resume();
		activity.onActivityResult(AppActivity.PICK_CONTACT_REQUEST, Activity.RESULT_OK, new Intent());
		controller.pause().stop().destroy();
		assertTrue(activity.isDestroyed());
	}

	@Test
	public void showMessageShowsTheMessageOrAnEmptyToast() throws Exception {
		startAsLauncher();
		AndroidNDKHelper.receiveMessage("showMessage", new JSONObject("{\"message\":\"Level 3 unlocked\"}"));
		assertEquals("Level 3 unlocked", ShadowToast.getTextOfLatestToast());
		AndroidNDKHelper.receiveMessage("showMessage", new JSONObject());
		assertEquals("", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fetchUserAgentSendsTheRuntimesUserAgent() throws Exception {
		System.setProperty("http.agent", "Dalvik (Linux; Android 15)");
		startAsLauncher();
		AndroidNDKHelper.receiveMessage("fetchUserAgent", new JSONObject());
		assertEquals("setUserAgent {\"user-agent\":\"Dalvik (Linux; Android 15)\"}", ShadowLog.getLogsForTag("AndroidNDKHelper").get(0).msg);
	}
}
