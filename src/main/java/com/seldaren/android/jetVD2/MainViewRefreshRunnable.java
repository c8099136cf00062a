package com.seldaren.android.jetVD2;

/**
 * Shows the arrived page on the UI thread, through showArrivedPage.
 */
final class MainViewRefreshRunnable implements Runnable {

	private test_main_view mainView;
	
	MainViewRefreshRunnable(test_main_view parent) {
		mainView = parent;
	}	
	@Override
	public void run() {
		test_main_view.showArrivedPage(mainView);
	}

}
