/*
 * Starts a search from the main view's search box on Enter: it saves the query to history, hides
 * the keyboard, clears old results and paging, redraws the empty list and then asks the main view
 * to search.
 */
package com.seldaren.android.jetVD2;

import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class SearchKeyListener implements View.OnKeyListener {
	
	private test_main_view mainView;
	
	SearchKeyListener(test_main_view parent) {
		mainView = parent;
	}

	@Override
	public final boolean onKey(final View v, final int keyCode, final KeyEvent msg) {        	
		// Needs more than one character and the key-down event, so one press gives one search;
		// "ab" searches while "a" does nothing.
		if (keyCode == KeyEvent.KEYCODE_ENTER &&
				mainView.searchBox.getText().length() > 1	&&
				msg.getAction() == KeyEvent.ACTION_DOWN) {
			mainView.searchQuery = mainView.searchBox.getText().toString();
			mainView.searchHelper.saveQuery(mainView.searchQuery);

			mainView.inputMethodManager.hideSoftInputFromWindow(
					mainView.searchView.getWindowToken(),0);
			if (!mainView.results.isEmpty()) {// clear previous query results
				mainView.results.clear();
			}
			test_main_view.resetPaging();
			test_main_view.showClearedList(mainView);
			mainView.startSearch();
			return true;
		} 
		else if(keyCode == KeyEvent.KEYCODE_ENTER &&
				mainView.searchBox.getText().length() == 0){//Enter押下時＆文字なし
			final Animation shake = AnimationUtils.loadAnimation(
					mainView.getApplicationContext(), R.anim.shake);//アニメ
			mainView.findViewById(R.id.query).startAnimation(shake);
		}
		// False lets other handlers see any key not consumed above.
		return false;
	}

}
