/*
 * Wraps the RevMob SDK as a fullscreen ad provider. The constructor starts the SDK, and any
 * exception there marks the provider disabled. Each onResume creates a new fullscreen ad with this
 * object as its listener, so requestAd shows nothing before the first resume. The first
 * ad-not-received callback disables this instance for good and tells the activity that the ad
 * finished. Other callbacks do nothing.
 */
package com.welbelia.player.revmob;

import android.util.Log;

import com.welbelia.common.GSPlayerActivity;
import com.welbelia.player.GSFullScreenAdProvider;
import com.revmob.RevMob;
import com.revmob.RevMobAdsListener;
import com.revmob.ads.fullscreen.RevMobFullscreen;

public class RevmobFullscreenAd extends GSFullScreenAdProvider implements RevMobAdsListener
{	
		private RevMob revmob;
		private RevMobFullscreen fullscreenAd;
		/**
		 * Starts true and only ever changes to false.
		 */
		private boolean enabled = true;
		private static final String PROVIDER = "revmob";

		public RevmobFullscreenAd()
		{
			try {
							revmob = RevMob.start(GSPlayerActivity.Instance);

			} catch(Exception ex) {
				enabled = false;
			}
		}

		public boolean isEnabled()
		{
				return enabled;
		}

		public void onStart()
		{
				
		}

      
		public void onResume()
		{
				
			if(revmob != null && enabled == true) {
				// Replaces any earlier ad object on each resume.
				fullscreenAd = revmob.createFullscreen(GSPlayerActivity.Instance, this);
			}
		}

		public void onStop()
		{

		}

		public void onDestroy()
		{
		}

		public void onBackPressed()
		{	
		}


		//GSFullScreenAdProvider overrides

		public void requestAd()
		{
				if(fullscreenAd != null && enabled == true) {
					fullscreenAd.show();
				}
		}

		//RevMobAdsListener callbacks

		public void onRevMobAdClicked()
		{
			
		}
		
		/**
		 * Dismissal does not report completion; the manager's onResume calls the activity's
		 * onAdFinished while its ad flag is set.
		 */
		public void onRevMobAdDismiss()
		{
			
		}
		
		
		public void onRevMobAdDisplayed()
		{

		}

		public void onRevMobAdNotReceived(String arg)
		{
				Log.w("GSAds", "RevmobAds.onRevMobAdNotReceived enter");
				// Only the first failure notifies the activity; later failures just log.
				if(enabled == true) {
					enabled = false;
				
					//if revmob returns an error, we quit the attempt to display an advert 
					GSPlayerActivity.Instance.onAdFinished();
				}
		}

		public void onRevMobAdReceived()
		{

		}
		
		public void onRevMobEulaIsShown()
		{
			
		}
		
		public void onRevMobEulaWasAcceptedAndDismissed()
		{
			
		}
		
		public void onRevMobEulaWasRejected()
		{
			
		}
		
		public void onRevMobSessionIsStarted()
		{
		}
		
		public void onRevMobSessionNotStarted(String error)
		{
		}
}
