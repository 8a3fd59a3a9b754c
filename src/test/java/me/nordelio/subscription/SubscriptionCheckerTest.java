package me.nordelio.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import me.nordelio.sambisa.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionCheckerTest {

	private ShadowActivity check() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(AppActivity.CHECK_NORDELIO_STATUS_INTENT);
		assertEquals(SubscriptionChecker.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		Activity checker = Robolectric.buildActivity(SubscriptionChecker.class, intent).create().get();
		assertTrue(checker.isFinishing());
		return shadowOf(checker);
	}

	@Test
	public void returnsTheStoredSubscription() {
		RuntimeEnvironment.getApplication().getSharedPreferences("SambisaPrefs", Context.MODE_PRIVATE).edit()
				.putString("phoneNo", "08031234567").putLong("subExpiry", 1798761600000L)
				.putBoolean("friendInvite", true).putInt("network", 2).commit();
		ShadowActivity checker = check();
		assertEquals(Activity.RESULT_OK, checker.getResultCode());
		Intent result = checker.getResultIntent();
		assertEquals("08031234567", result.getStringExtra("phoneNo"));
		assertEquals(1798761600000L, result.getLongExtra("subExpiry", 0));
		assertTrue(result.getBooleanExtra("friendInvite", false));
		assertEquals(2, result.getIntExtra("network", -1));
	}

	@Test
	public void finishesWithNoResultWithoutAPhoneNumber() {
		assertEquals(Activity.RESULT_CANCELED, check().getResultCode());
	}
}
