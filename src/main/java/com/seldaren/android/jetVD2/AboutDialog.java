/*
 * Shows the about screen as a dialog. The constructor inflates the about layout, wires the close
 * and seldaRen buttons to their click listeners, and builds the title from the app name plus the
 * version name of the installed package.
 */
package com.seldaren.android.jetVD2;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Button;

/**
 * Dialog with close and seldaRen buttons. Its title carries the app version read from the
 * manifest.
 */
public final class AboutDialog extends Dialog
{
	
	public AboutDialog( Context context )
	{
		super( context );
		
		setContentView( R.layout.about );
		
		final Button closeBtn = (Button) findViewById( R.id.close_about_btn );
		closeBtn.setOnClickListener( new CancelClickListener( this ) );
		
		final Button seldaRenBtn = (Button) findViewById( R.id.btn_aboutjetaudio );
		seldaRenBtn.setOnClickListener( new AboutSeldaRenClickListener( this ) );
		
		// get the version name from the manifest
		final String base = this.getContext().getString( R.string.app_name );
		// The trailing space separates the app name from whichever version text follows.
		String title = base + " ";
		try
		{
			final PackageManager manager = this.getContext().getPackageManager();
			final PackageInfo info = manager.getPackageInfo( this.getContext().getPackageName(), PackageManager.GET_ACTIVITIES );
			title = title + this.getContext().getString( R.string.version ) + " " + info.versionName;
		}
		catch ( final PackageManager.NameNotFoundException e )
		{
			// If the package lookup fails, the title ends with the unknown-version string instead,
			// so the dialog still opens.
			title = title + this.getContext().getString( R.string.unknownversion );
		}
		
		setTitle( title );
		
	}
	
}
