/*
 * Periodically fetches the RSS feed for the current cluster, stores it and raises or refreshes a
 * single status-bar notification. run schedules a repeating wakeup alarm that broadcasts to this
 * receiver, forceUpdate fires the same broadcast at once, and cancel stops the alarm and clears
 * notifications. onReceive keeps the context in a field and starts RetreiveFeedTask, which parses
 * the feed in the background. Back on the main thread the task writes the feed to the database,
 * shows the chosen article through showNotification and broadcasts an intent named after this
 * class. Every notification shares WOTAS_NOTIFICATION_ID, so each new one replaces the last.
 */
package ru.fennevex.mobile.screen.news;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.objectmodel.Cluster;
import ru.fennevex.mobile.storage.DataProvider;
import ru.fennevex.mobile.utils.AsyncGetImageTask;
import ru.fennevex.mobile.utils.D;

public class NewsUpdater extends BroadcastReceiver 
{
	/**
	 * String.hashCode is fixed by the language, so this id is the same on every run and every
	 * notify and cancel here targets the same entry.
	 */
	public static final int WOTAS_NOTIFICATION_ID = NewsUpdater.class.getCanonicalName().hashCode();
	/**
	 * Minutes, kept as a string because it is the default for the "interval_list" string
	 * preference.
	 */
	public static final String DEFAULT_INTERVAL_IN_MIN = "180";

	/**
	 * run adds this to elapsedRealtime as milliseconds, so the first alarm fires 5000 ms after
	 * scheduling.
	 */
	public static final int FIRST_RUN_IN_SEC = 5000;

	/**
	 * Set by onReceive before the task starts; the inner task reads it in both its background and
	 * main-thread steps.
	 */
	Context context;
	public class RetreiveFeedTask extends AsyncTask 
	{
		/**
		 * Cluster captured when the fetch starts; after the fetch it is compared by reference to
		 * drop results if the server changed meanwhile.
		 */
		private Cluster cluster;

		public RetreiveFeedTask() 
		{
			super();
		}

		protected Object doInBackground(Object... params) 
		{
			ArrayList result = fetchNews();

			return result;
		}

		@Override
		protected void onPostExecute( Object _result ) 
		{
			ArrayList result = ( ArrayList ) _result;

			// Results are dropped when there is no token or the cluster object changed during the
			// fetch.
			boolean hasToken = ( DataProvider.getInstance().getToken( context ) != null );
			boolean sameServer = ( DataProvider.getInstance().getCluster( context ) == this.cluster );

			if (!sameServer || !hasToken )
				return;

			boolean hasNewArticles = false;

			if ( result != null )
			{
				// insertNewsIntoDb reports whether anything new was stored; that flag decides
				// whether the notification clears others and may sound or vibrate.
				hasNewArticles = DataProvider.getInstance().insertNewsIntoDb( context, result );
			}
			else
			{
				D.e( "NEWS RECIEVED:", result + "" );
			}

			// Runs even when the fetch returned null, so in-memory news is brought in line with
			// the database in both cases.
			DataProvider.getInstance().synchronizeNewsWithDB( context );

			if ( PreferenceManager.getDefaultSharedPreferences( context ).getBoolean( "notification_enabled", true ) )
			{
				NewsItemData item = DataProvider.getInstance().getArticleForNotification( context );
				if ( item != null )
				{
					showNotification( context, item, hasNewArticles );
				}
			}

			// Broadcast whose action is this class's canonical name, sent after every completed
			// update for any registered listener.
			Intent ulatlastnewsint = new Intent( NewsUpdater.class.getCanonicalName() );
			context.sendBroadcast( ulatlastnewsint );
		}

		private ArrayList fetchNews() 
		{
			ArrayList result = null;
			try 
			{
				// A null cluster, a network error or a parse failure all end as a null result,
				// which onPostExecute treats as a failed fetch.
				this.cluster = DataProvider.getInstance().getCluster( context );
				RSSParser rssp = new RSSParser( context, null );
				result = rssp.parseNews( cluster.getNewsRSSUrl() );
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Makes a canvas whose side is the smaller dimension and draws the bitmap at its origin,
	 * keeping the top-left square. Example: 200x120 yields 120x120 taken from columns 0 to 119.
	 * Scaling to the same size leaves the dimensions unchanged.
	 */
	public static Bitmap cropToSquare( Bitmap bitmap )
	{
		int height = bitmap.getHeight();
		int width = bitmap.getWidth();

		int size = height < width ? height : width;

		Bitmap outputBitmap = Bitmap.createBitmap( size, size, Bitmap.Config.ARGB_8888 );

		Canvas canvas = new Canvas( outputBitmap );

		canvas.drawColor( 0 );

		canvas.drawBitmap( bitmap, 0, 0, null );
		outputBitmap = Bitmap.createScaledBitmap( outputBitmap, size, size, true );
		return outputBitmap;
	}

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		this.context = context;

		D.i( this.getClass().getName(), "Timed alarm onReceive() started at time: " + 
				new Timestamp( System.currentTimeMillis() ).toString() );

		RetreiveFeedTask task = new RetreiveFeedTask();
		task.execute();
	}

	public static void forceUpdate( Context context ) 
	{
		try 
		{
			Intent alarmIntent = new Intent( context, NewsUpdater.class );
			// Same explicit intent and request code 0 as run, so this sends the broadcast
			// immediately without changing the alarm.
			PendingIntent pendingIntent = PendingIntent.getBroadcast( context, 0, alarmIntent, 0 );

			try {
				pendingIntent.send();
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}	
	}	

	public static void run( Context context ) 
	{		 
		AlarmManager am = (AlarmManager) context.getSystemService( Context.ALARM_SERVICE );

		Intent alarmIntent = new Intent( context, NewsUpdater.class );
		PendingIntent pendingIntent = PendingIntent.getBroadcast( context, 0, alarmIntent, 0 );

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( context );
		String interval = prefs.getString( "interval_list", NewsUpdater.DEFAULT_INTERVAL_IN_MIN );

		// Example: the default "180" gives 180 * 60 * 1000 = 10,800,000 ms; a non-numeric
		// preference makes Integer.valueOf throw.
		int intervalInMillies = Integer.valueOf( interval ) * 60 * 1000;

		// The PendingIntent matches any earlier one, so calling run again replaces the scheduled
		// alarm rather than adding another.
		am.setRepeating( AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + NewsUpdater.FIRST_RUN_IN_SEC, 
				intervalInMillies, pendingIntent);	

		D.i( context.getClass().getName(), "News updater started with interval: " + intervalInMillies );
	}

	public static void cancel( Context context ) 
	{
		AlarmManager am = (AlarmManager) context.getSystemService( Context.ALARM_SERVICE );

		Intent intent = new Intent( context, NewsUpdater.class );
		// Built exactly as in run so it matches the scheduled alarm and cancel removes it.
		PendingIntent sender = PendingIntent.getBroadcast( context, 0, intent, 0 );

		am.cancel( sender );

		// Clear any notifications that are shown for us
		NotificationManager nManager = (NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE );
		nManager.cancelAll();
	}

	@TargetApi(16)
	public static void showNotification( Context context, NewsItemData data, boolean isFirstTime ) 
	{				
		String ns = Context.NOTIFICATION_SERVICE;
		String wotas = context.getResources().getString( R.string.app_name );
		String tickerText = data.getTitle();
		long when = System.currentTimeMillis();
		final NotificationManager mNotificationManager = (NotificationManager) context.getSystemService( ns );

		if ( isFirstTime )
			mNotificationManager.cancelAll();

		final Notification notification;
		int version = Integer.valueOf( Build.VERSION.SDK_INT );

		Intent notificationIntent = new Intent( context, NewsPagerActivity.class );	
		// The pager reads this ordinal back and opens the article chosen for the notification.
		notificationIntent.putExtra( "display_option", NewsPagerActivity.NewsDisplayOption.LATEST_NEWS.ordinal() );
		notificationIntent.setFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK );

		PendingIntent contentIntent = PendingIntent.getActivity( context, 0, notificationIntent, 
				PendingIntent.FLAG_UPDATE_CURRENT );

		Intent deleteIntent = new Intent( context, DeleteNotificationReceiver.class );
		// Dismissing the notification broadcasts to DeleteNotificationReceiver with this article's
		// link.
		deleteIntent.putExtra( "newsLink", data.getLink() );
		// Request code 0 with FLAG_UPDATE_CURRENT reuses any existing matching PendingIntent and
		// replaces its extras with the current link.
		PendingIntent deleteIntentPending = PendingIntent.getBroadcast( context, 0, deleteIntent, 
				PendingIntent.FLAG_UPDATE_CURRENT );

		// Below API 11 the unread count is put into the title; on all versions it is also set as
		// notification.number.
		if ( version < 11 )
		{
			notification = new Notification( R.drawable.notification_icon, wotas, when);
			notification.setLatestEventInfo( context, wotas + " (" + DataProvider.getInstance().getUnreadNewsCount( 
					DataProvider.getInstance().getNewsFilteredByCategory( context ) ) + ")", 
					tickerText, contentIntent);
		}
		else
		{
			Notification.Builder nBuilder = new Notification.Builder( context );
			nBuilder.setContentTitle( wotas );
			nBuilder.setContentText( tickerText );
			nBuilder.setSmallIcon( R.drawable.notification_icon );
			nBuilder.setWhen( when );
			nBuilder.setContentIntent( contentIntent );
			nBuilder.setOnlyAlertOnce( true );

			// getNotification is the builder call before API 16 and build exists from API 16,
			// hence TargetApi(16) on this method.
			if ( version < 16 )
				notification = nBuilder.getNotification();
			else
				notification = nBuilder.build();
		}

		notification.deleteIntent = deleteIntentPending;

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( context );
		// Sound and vibration are added only when the preference allows it and the articles are
		// new; otherwise both are cleared.
		if ( prefs.getBoolean( "sound", true ) && isFirstTime )
		{
			notification.defaults |= Notification.DEFAULT_SOUND;
		}
		else
		{
			notification.sound = null;
		}

		if ( prefs.getBoolean( "vibrate", true ) && isFirstTime )
		{
			notification.defaults |= Notification.DEFAULT_VIBRATE;
		}
		else 
		{
			notification.vibrate = new long[] { 0, 0, 0, 0 };
		}

		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
		notification.number = DataProvider.getInstance().getUnreadNewsCount( 
				DataProvider.getInstance().getNewsFilteredByCategory( context ) );

		// Before API 14 the standard layout is posted at once; later versions post only after the
		// custom layout is filled.
		if ( version < 14 )
		{
			mNotificationManager.notify( WOTAS_NOTIFICATION_ID, notification );
		}
		else
		{
			String notificationText = new SimpleDateFormat("HH:mm").format( new Date( when ) );

			final RemoteViews notificationView = new RemoteViews( context.getPackageName(), R.layout.screen_news_notification );
			notificationView.setTextViewText( R.id.screen_news_notification_title, wotas );
			notificationView.setTextColor( R.id.screen_news_notification_title, Color.WHITE );
			notificationView.setTextViewText( R.id.screen_news_notification_text, tickerText );
			notificationView.setImageViewBitmap( R.id.screen_news_notification_image, loadNotificationIcon( context ) );
			notificationView.setTextViewText( R.id.screen_news_notification_unread, String.valueOf( DataProvider.getInstance().getUnreadNewsCount( 
					DataProvider.getInstance().getNewsFilteredByCategory( context ) ) ) );
			notificationView.setTextViewText( R.id.screen_news_notification_time, notificationText );

			// With an icon URL, posting waits until the image loads and is cropped to a square;
			// without one it posts at once with the default icon.
			if ( data.getIconUrl() != null ) {
				new AsyncGetImageTask( context, new AsyncGetImageTask.Listener() {

					@Override
					public void onImageLoaded(String link, Bitmap bmp) {
						Bitmap icon = cropToSquare( bmp );

						notificationView.setImageViewBitmap( R.id.screen_news_notification_image, icon );
						notification.contentView = notificationView;
						mNotificationManager.notify( WOTAS_NOTIFICATION_ID, notification );
					}
				}).execute( data.getIconUrl() );
			} else {
				notificationView.setImageViewResource( R.id.screen_news_notification_icon, R.drawable.notification_icon );
				notification.contentView = notificationView;
				mNotificationManager.notify( WOTAS_NOTIFICATION_ID, notification );
			}
		}
	}

	/**
	 * Returns the default icon scaled to 80%, e.g. 48x48 becomes 38x38 after truncating 38.4; any
	 * failure returns null.
	 */
	private static Bitmap loadNotificationIcon(Context context) 
	{
		Bitmap bmp = null;
		try
		{
			bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_icon);
			bmp = Bitmap.createScaledBitmap( bmp, (int)( bmp.getWidth() * 0.8 ), (int)( bmp.getHeight() * 0.8 ), true );  
		}
		catch( Exception e )
		{
			e.printStackTrace();
			bmp = null;
		}

		return bmp;
	}

	/**
	 * Refreshes the notification without sound or vibration for the current article, or removes it
	 * when there is none.
	 */
	public static void updateNotification( Context context )
	{
		NewsItemData item = DataProvider.getInstance().getArticleForNotification( context );
		if ( item != null )
			showNotification( context, item, false );
		else
			cancelNotification( context );
	}

	public static void cancelNotification( Context context ) 
	{
		NotificationManager manager = ( NotificationManager ) context.getSystemService( Context.NOTIFICATION_SERVICE );
		manager.cancel( WOTAS_NOTIFICATION_ID );
	}

}
