/* Stand-in for the Facebook sign-in plugin: does nothing. */
package com.screw.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class Facebook {
	public static void onActivityCreate(Activity activity, Bundle savedInstanceState) {}
	public static void onActivityPause() {}
	public static void onActivityResume() {}
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {}
}
