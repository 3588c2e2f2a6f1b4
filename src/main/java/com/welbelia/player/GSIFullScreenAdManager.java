/*
 * Contract for the fullscreen ad manager: lifecycle forwarding, show request, completion notice.
 */
package com.welbelia.player;

public interface GSIFullScreenAdManager {
	
	void onStart();	
	void onResume();
	void onStop();	
	void onDestroy();
	void onBackPressed();

	void showAd(boolean showIt,   boolean startOfGame);
	void onAdFinished();

}
