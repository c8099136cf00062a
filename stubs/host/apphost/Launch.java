package apphost;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

import stubserver.StubServer;

/**
 * Stand-in for the phone: starts the stand-in server, points the JVM's proxy setting at it, asks
 * the package manager for the app's launcher activity as a home screen would, starts it under
 * Robolectric and saves a picture of its first screen as target/first-screen.png.
 * Run by the README's start command (mvn test -Dtest=Launch).
 */
@RunWith( RobolectricTestRunner.class )
@GraphicsMode( GraphicsMode.Mode.NATIVE )
public final class Launch
{
	@Test
	public void launch() throws Exception
	{
		final StubServer server = new StubServer( 0, new File( "stubs/data" ) );
		server.start();
		System.setProperty( "http.proxyHost", "127.0.0.1" );
		System.setProperty( "http.proxyPort", String.valueOf( server.getPort() ) );
		try
		{
			final android.content.Context context = RuntimeEnvironment.getApplication();
			final Intent main = new Intent( Intent.ACTION_MAIN ).addCategory( Intent.CATEGORY_LAUNCHER )
					.setPackage( context.getPackageName() );
			final ResolveInfo launcher = context.getPackageManager().queryIntentActivities( main, 0 ).get( 0 );
			main.setClassName( launcher.activityInfo.packageName, launcher.activityInfo.name );
			final Class<? extends Activity> type = Class.forName( launcher.activityInfo.name ).asSubclass( Activity.class );
			final Activity activity = Robolectric.buildActivity( type, main ).setup().get();
			for ( int i = 0; i < 20; i++ )
			{
				shadowOf( Looper.getMainLooper() ).idle();
				Thread.sleep( 50 );
			}
			final View screen = activity.getWindow().getDecorView();
			final Bitmap bitmap = Bitmap.createBitmap( screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888 );
			screen.draw( new Canvas( bitmap ) );
			final File picture = new File( "target/first-screen.png" );
			final FileOutputStream out = new FileOutputStream( picture );
			bitmap.compress( Bitmap.CompressFormat.PNG, 100, out );
			out.close();
			System.out.println( "Started " + launcher.activityInfo.name + "; first screen saved as " + picture );
		}
		finally
		{
			server.stop();
		}
	}
}
