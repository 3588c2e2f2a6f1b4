package com.revmob;

import android.app.Activity;
import android.util.Log;

import com.revmob.ads.fullscreen.RevMobFullscreen;

/**
 * Stand-in for the RevMob SDK, which no registry serves: ad services are not rebuilt. No network;
 * it only makes full-screen ad objects.
 */
public class RevMob
{
		public static RevMob start(Activity activity)
		{
				Log.i("RevMob", "session started");
				return new RevMob();
		}

		public RevMobFullscreen createFullscreen(Activity activity, RevMobAdsListener listener)
		{
				return new RevMobFullscreen(activity, listener);
		}
}
