package com.seldaren.android.jetVD2;

import android.app.ListActivity;

/**
 * Common base of the list screens.
 */
public class jetToyBase extends ListActivity
{
}
