package com.seldaren.android.jetVD2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 * DnConfirmDialog's twin for a String option: Yes reports the option and the checkbox state to
 * its OptionListener.
 */
public final class ConfirmDialog extends Dialog
{
	private String title;
	private String message;
	private Boolean showCancel;
	String option;
	OptionListener listener;
	
	protected ConfirmDialog( Context context, String option, OptionListener listener, String title,
			String message, Boolean showCancel )
	{
		super( context );
		this.option = option;
		this.listener = listener;
		this.title = title;
		this.message = message;
		this.showCancel = showCancel;
	}
	
	@ Override
	protected final void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.dnconfirmdialog );
		
		setTitle( title );
		
		TextView messageText = (TextView) findViewById( R.id.MessageText );
		messageText.setText( message );
		
		Button btnNo = (Button) findViewById( R.id.btnno );
		Button btnYes = (Button) findViewById( R.id.btnyes );
		
		if ( showCancel == false )
		{
			btnNo.setVisibility( View.GONE );
			btnYes.setText( "OK" );
		}
		
		CheckBox chkBox = (CheckBox) findViewById( R.id.chkbox );
		chkBox.setText( R.string.option );
		
		btnYes.setOnClickListener( new OptionSetClickListener( this ) );
		btnNo.setOnClickListener( new CancelClickListener( this ) );
	}
}
