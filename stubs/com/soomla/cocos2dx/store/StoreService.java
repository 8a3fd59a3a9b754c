/* Stand-in for the store service (billing): nothing is sold. */
package com.soomla.cocos2dx.store;

public class StoreService {
	private static final StoreService instance = new StoreService();

	public static StoreService getInstance() {
		return instance;
	}
}
