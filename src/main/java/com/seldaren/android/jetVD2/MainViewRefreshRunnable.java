package com.seldaren.android.jetVD2;

/**
 * Only forwards to access$2300 with the stored view.
 */
final class MainViewRefreshRunnable implements Runnable {

	private test_main_view mainView;
	
	MainViewRefreshRunnable(test_main_view parent) {
		mainView = parent;
	}	
	@Override
	public void run() {
		test_main_view.access$2300(mainView);
	}

}
