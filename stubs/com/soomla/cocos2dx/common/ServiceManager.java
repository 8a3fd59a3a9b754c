/* Stand-in for the store's service manager (billing): nothing is sold. */
package com.soomla.cocos2dx.common;

import android.app.Activity;
import android.opengl.GLSurfaceView;

import com.soomla.cocos2dx.store.StoreService;

public class ServiceManager {
	private static final ServiceManager instance = new ServiceManager();

	public static ServiceManager getInstance() {
		return instance;
	}

	public void setActivity(Activity activity) {}
	public void setGlSurfaceView(GLSurfaceView view) {}
	public void registerService(StoreService service) {}
	public void onPause() {}
	public void onResume() {}
}
