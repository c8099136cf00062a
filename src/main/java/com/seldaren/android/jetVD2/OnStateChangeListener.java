/*
 * Receives an item index and its new checked state.
 */
package com.seldaren.android.jetVD2;

public interface OnStateChangeListener {

    public abstract void onStateChanged(int index, boolean check);

}
