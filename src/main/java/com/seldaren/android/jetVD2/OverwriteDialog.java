package com.seldaren.android.jetVD2;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

/**
 * Lets the user edit the file name of a download. OK hands the edited name and the prepared
 * intent to its TextIntentListener.
 */
final class OverwriteDialog extends AlertDialog
{
	final EditText nameText;
	final TextIntentListener listener;
	final Intent intent;
	
	OverwriteDialog( jetToyDownloadList activity, String fileName, TextIntentListener listener, Intent intent )
	{
		super( activity );
		this.listener = listener;
		this.intent = intent;
		nameText = new EditText( activity );
		nameText.setSingleLine( true );
		nameText.setText( fileName );
		setTitle( R.string.renamebuttontitle );
		setView( nameText );
		setButton( BUTTON_POSITIVE, activity.getString( R.string.ok ), new RenameClickListener( this ) );
		setButton( BUTTON_NEGATIVE, activity.getString( R.string.cancel ), new DismissClickListener( activity ) );
	}
}
