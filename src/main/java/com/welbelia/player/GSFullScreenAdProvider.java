/*
 * Abstract base each ad backend extends: enabled check, activity lifecycle hooks and an
 * interstitial request.
 */
package com.welbelia.player;

public abstract class GSFullScreenAdProvider
{		
		public abstract boolean isEnabled();
	
		public abstract void onStart();	
		public abstract void onResume();
		public abstract void onStop();	
		public abstract void onDestroy();
		public abstract void onBackPressed();
			
			public abstract void requestAd();
}
