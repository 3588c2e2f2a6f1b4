/*
 * Wraps the Chartboost SDK as a fullscreen ad provider. The constructor registers this object as
 * the SDK delegate only when both the app id and the signature resources are non-empty. isEnabled
 * reports whether the SDK session has started. Lifecycle calls pass the player activity to the
 * shared SDK instance, and requestAd shows an interstitial. A load failure or a dismissal calls
 * the activity's onAdFinished so the game can continue, and a dismissal also caches the next
 * interstitial for the same location. The "more apps" feature is declined, and most other delegate
 * callbacks are empty.
 */
package com.welbelia.player.chartboost;

import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.welbelia.common.GSPlayerActivity;
import com.welbelia.player.GSFullScreenAdProvider;
import com.welbelia.player.R;

public class ChartboostFullscreenAd extends GSFullScreenAdProvider implements ChartboostDelegate
{
		private static final String PROVIDER = "chartboost";

		public ChartboostFullscreenAd()
		{
			GSPlayerActivity activity = GSPlayerActivity.Instance;


			String appId = activity.getResources().getString(R.string.GSChartboostAppId);
			String appSig = activity.getString(R.string.GSChartboostAppSig);

			if( (appId != null && !appId.isEmpty()) && (appSig != null && !appSig.isEmpty()) ) {
				// Without valid credentials the session never starts, so isEnabled stays false and
				// the manager never requests an ad.
				Chartboost.sharedChartboost().onCreate(activity, appId, appSig, this);
			}
		}

		public boolean isEnabled()
		{
				return Chartboost.isSessionStarted();
		}

		

		public void onStart()
		{
			if(Chartboost.sharedChartboost() != null) {
				Chartboost.sharedChartboost().onStart(GSPlayerActivity.Instance);
			}
		}
	
		public void onResume()
		{

		}
	
		public void onStop()
		{
			if(Chartboost.sharedChartboost() != null) {
				Chartboost.sharedChartboost().onStop(GSPlayerActivity.Instance);
			}
		}
	
		public void onDestroy()
		{
			if(Chartboost.sharedChartboost() != null) {
				Chartboost.sharedChartboost().onDestroy(GSPlayerActivity.Instance);
			}
		}

		public void onBackPressed()
		{
			if(Chartboost.sharedChartboost() != null) {
				Chartboost.sharedChartboost().onBackPressed();	
			}
		}


		public void requestAd()
		{
				// Checks the session again because the manager calls this later on the UI thread.
				if(Chartboost.sharedChartboost() != null && isEnabled()) {			
					Chartboost.sharedChartboost().showInterstitial();
				}
		}


	
		/**
		 * Shared exit for the failure and dismissal paths; both tell the activity that the ad
		 * attempt has ended.
		 */
		public void finishedRequest() 
		{
			GSPlayerActivity.Instance.onAdFinished();
		}
	
		//ChartBoost delegate overrides

		public boolean shouldDisplayInterstitial(String location)
		{
			// Every location is allowed to display and to request interstitials.
			return true;
		}

		public boolean shouldRequestInterstitial(String location)
		{
			return true;
		}

		public void didCacheInterstitial(String location)
		{
		
		}

		public void didFailToLoadInterstitial(String location, CBError.CBImpressionError err)
		{
			
			String errMsg = "";
			// Maps each impression error to a short text, used only in the warning log.
			switch(err) {
				case INTERNAL:
				errMsg="internal error";
				break;
			
	 		    case INTERNET_UNAVAILABLE:
				errMsg = "internet unavailable";
				break;
			 
				case TOO_MANY_CONNECTIONS:
				errMsg ="too many connections";
				break;
	
	 		    case WRONG_ORIENTATION:
				errMsg = "bad orientation";
				break;

				case FIRST_SESSION_INTERSTITIALS_DISABLED:
				errMsg = "no ads on 1st session";
				break;

				case NETWORK_FAILURE:
				errMsg = "network failure";
				break;

				case NO_AD_FOUND:
				errMsg = "no ad found";
				break;

				case SESSION_NOT_STARTED:
				errMsg = "session not started";
				break;

				case IMPRESSION_ALREADY_VISIBLE:
				errMsg = "ad already showing";
				break;


				case NO_HOST_ACTIVITY:
				errMsg = "no host";
				break;

				default:
				// Unmapped codes still appear in the log through the enum's string form.
				errMsg =  "unknow error code:" + err;
				break;
			}
						
			Log.w("GSAds", "Chartboost ad error: " + errMsg);

				//if chartboost returns an error, we quit the attempt to display an advert 
			finishedRequest();

			
		}
		
		public void didDismissInterstitial(String location)
		{
			finishedRequest();
			// Caches the next interstitial for the same location right after this one ends.
			Chartboost.sharedChartboost().cacheInterstitial(location);
		}


		/**
		 * Completion is reported from didDismissInterstitial, not from here.
		 */
		public void didCloseInterstitial(String location)
		{

		}

		public void didClickInterstitial(String location)
		{

		}

		public void didShowInterstitial(String location)
		{

		}



		public boolean shouldDisplayLoadingViewForMoreApps()
		{
			// The three more-apps checks return false, turning that feature off.
			return false;
		}

		public boolean shouldRequestMoreApps()
		{
			return false;
		}
	
		public boolean shouldDisplayMoreApps()
		{
			return false;
		}
		public void didFailToLoadMoreApps(CBError.CBImpressionError error)
		{
	
		}

		public void didCacheMoreApps()
		{
	
		}

		public void didDismissMoreApps()
		{
	
		}

		public void didCloseMoreApps()
		{
	
		}

		public void didClickMoreApps()
		{
	
		}

		public void didShowMoreApps()
		{
	
		}

		public boolean shouldRequestInterstitialsInFirstSession()
		{
			// Interstitials may be requested in the user's first session as well.
			return true;
		}

		public void didFailToRecordClick(String uri, CBError.CBClickError error)
		{
	
		}
	
		public boolean shouldPauseClickForConfirmation(Chartboost.CBAgeGateConfirmation confirmation)
		{
				// Clicks proceed without pausing for an age-gate confirmation.
				return false;
		}


}
