/*
 * A confirmation dialog that keeps its title, message, index, listener and cancel choice from the
 * constructor and builds its view in onCreate. The yes button reports the checkbox state for the
 * stored index through ConfirmClickListener. The no button uses CancelClickListener.
 */
package com.seldaren.android.jetVD2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

public class DnConfirmDialog extends Dialog
{
	
	private String title;
	private String message;
	private Boolean showCancel;
	
	/**
	 * The checkbox always starts unchecked, since nothing in this class sets checked to true.
	 */
	private boolean checked = false;
	int index;
	private Context context;
	OnStateChangeListener listener;
	
	protected DnConfirmDialog( Context context, int index, OnStateChangeListener listener, String title,
			String message, Boolean showCancel )
	{
		super( context );
		this.listener = listener;
		this.context = context;
		this.index = index;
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
		
		// showCancel must be non-null, because the comparison unboxes it. When it is false, only
		// one button is left, and it is relabeled OK.
		if ( showCancel == false )
		{
			btnNo.setVisibility( View.GONE ); // Make invisible and gone
			btnYes.setText( "OK" );
		}
		
		CheckBox chkBox = (CheckBox) findViewById( R.id.chkbox );
		chkBox.setChecked( checked );
		chkBox.setText( R.string.option );
		
		// Yes/No?
		btnYes.setOnClickListener( new ConfirmClickListener( this ) );
		btnNo.setOnClickListener( new CancelClickListener( this ) );
	}
}
