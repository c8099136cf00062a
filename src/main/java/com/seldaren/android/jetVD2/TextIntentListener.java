/*
 * Callback that hands over edited text together with an intent.
 */
package com.seldaren.android.jetVD2;

import android.content.Intent;
import android.text.Editable;

public interface TextIntentListener
{
	
	public abstract void onTextIntent( Editable s, Intent intent );
	
}
