package com.revmob.ads.fullscreen;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import com.revmob.RevMobAdsListener;

/**
 * Stand-in for a RevMob full-screen ad. With a network connection show() displays it at once;
 * without one no ad is received.
 */
public class RevMobFullscreen
{
		private final Activity _activity;
		private final RevMobAdsListener _listener;

		public RevMobFullscreen(Activity activity, RevMobAdsListener listener)
		{
				_activity = activity;
				_listener = listener;
		}

		public void show()
		{
				ConnectivityManager connectivity = (ConnectivityManager)_activity.getSystemService(Context.CONNECTIVITY_SERVICE);
				if(connectivity.getActiveNetworkInfo() == null) {
					_listener.onRevMobAdNotReceived("no connection");
					return;
				}
				Log.i("RevMob", "full-screen ad displayed");
				_listener.onRevMobAdDisplayed();
		}
}
