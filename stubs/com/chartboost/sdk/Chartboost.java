package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Model.CBError;

/**
 * Stand-in for the Chartboost SDK, which no registry serves at this version: ad services are not
 * rebuilt. No network; an interstitial "shows" at once while an activity hosts it (between onStart
 * and onStop), and the delegate hears of each step.
 */
public class Chartboost
{
		private static final String DEFAULT_LOCATION = "Default";
		private static final Chartboost _shared = new Chartboost();
		private static boolean _sessionStarted = false;

		private ChartboostDelegate _delegate;
		private Activity _hostActivity;
		private boolean _showingInterstitial;

		public static class CBAgeGateConfirmation
		{
		}

		public static Chartboost sharedChartboost()
		{
				return _shared;
		}

		public static boolean isSessionStarted()
		{
				return _sessionStarted;
		}

		public void onCreate(Activity activity, String appId, String appSignature, ChartboostDelegate delegate)
		{
				_delegate = delegate;
				_hostActivity = null;
				_showingInterstitial = false;
				_sessionStarted = true;
				Log.i("Chartboost", "session started for " + appId);
		}

		public void onStart(Activity activity)
		{
				_hostActivity = activity;
		}

		public void onStop(Activity activity)
		{
				_hostActivity = null;
		}

		public void onDestroy(Activity activity)
		{
				_sessionStarted = false;
		}

		/**
		 * Returns true when the back press closed a showing interstitial.
		 */
		public boolean onBackPressed()
		{
				if(!_showingInterstitial) {
					return false;
				}
				_showingInterstitial = false;
				_delegate.didDismissInterstitial(DEFAULT_LOCATION);
				return true;
		}

		public void showInterstitial()
		{
				if(_hostActivity == null) {
					_delegate.didFailToLoadInterstitial(DEFAULT_LOCATION, CBError.CBImpressionError.NO_HOST_ACTIVITY);
					return;
				}
				_showingInterstitial = true;
				Log.i("Chartboost", "interstitial shown");
				_delegate.didShowInterstitial(DEFAULT_LOCATION);
		}

		public void cacheInterstitial(String location)
		{
				Log.i("Chartboost", "interstitial cached at " + location);
				_delegate.didCacheInterstitial(location);
		}
}
