/*
 * Picks one fullscreen ad provider at construction, using a weighted random draw over a JSON
 * provider list. The list comes from app-private storage, else from the bundled assets; if neither
 * yields a choice, it falls back to resource settings. The constructor then starts a GET for a
 * newer list, which the callback saves so that the next construction reads it, and creates the
 * provider whose name matches. Lifecycle calls are forwarded to that provider. showAd checks the
 * start or between-scenes flags, the provider name and the minimum gap between ads, and holds
 * _isShowingAd until onAdFinished clears it.
 */
package com.welbelia.player;

import android.content.Context;
import android.os.SystemClock;

import com.welbelia.common.GSHttpParams;
import com.welbelia.common.GSHttpRequest;
import com.welbelia.common.GSHttpResult;
import com.welbelia.common.GSPlayerActivity;
import com.welbelia.player.chartboost.ChartboostFullscreenAd;
import com.welbelia.player.revmob.RevmobFullscreenAd;

import java.io.FileOutputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GSFullScreenAdManager implements GSIFullScreenAdManager
{
		private GSFullScreenAdProvider _provider;
		private String _selectedProvider = null;
		private boolean _showAtStart = false;
		private boolean _showBetweenScenes = false;
		/**
		 * Minimum gap in seconds between two shown ads; both the JSON entry and the resource
		 * fallback overwrite it.
		 */
		private long _secsBetweenViews = 60;
		/**
		 * Stored in seconds taken from SystemClock.elapsedRealtime; starting at 0 means the first
		 * gap check is measured from device boot.
		 */
		private long _lastTimeAdShown = 0;
		/**
		 * Set when an ad is requested and cleared by onAdFinished; while it is true, showAd does
		 * nothing at all.
		 */
		private boolean _isShowingAd;

		public GSFullScreenAdManager()
		{
				//found out which provider we should use

				
				InputStreamReader reader = null;
				try
				{
					// openFileInput throws when no list has been downloaded yet, leaving reader
					// null so the bundled asset is tried.
					reader = new InputStreamReader(GSPlayerActivity.Instance.openFileInput("adproviders.json"));
				} catch(Exception ex) {
					//no downloaded file, fall back to the bundled one below
				}
				
				if(reader == null) {	
					try
					{
						reader = new InputStreamReader(GSPlayerActivity.Instance.getAssets().open("adproviders.json"));
					} catch(Exception ex) {
						ex.printStackTrace();
					}
				}
					
				if(reader != null) {

					try {
						StringBuffer json = new StringBuffer();
						int ch;
						// Reads one char at a time until -1, so the whole file is buffered before
						// parsing.
						while((ch = reader.read()) != -1) {
							json.append((char)ch);
						}
	
						reader.close();
						
						//generate random number 1 to 100

						int randNum = (int)(Math.random() * 100) + 1;
	
						//parse the file to find out if this should use a add or not
	
						JSONTokener tokener = new JSONTokener(json.toString());
						JSONObject jsonObj = new JSONObject(tokener);			
						JSONArray providers = jsonObj.getJSONArray("providers");
						
						// With percents 30 and 50 and randNum 45, the first check fails (45 > 30),
						// randNum becomes 15, and the second entry is chosen because 15 <= 50; if
						// randNum is 90, neither entry matches.
						for(int i = 0, intMax = providers.length(); i < intMax; ++i) {
							JSONObject providerEntry = providers.optJSONObject(i);
							
							int percent = providerEntry.getInt("percentToUse");
							// Entries with a percent of zero or less are never chosen.
							if(percent > 0 && randNum <=percent) {
								_selectedProvider = providerEntry.getString("provider");
	
								_showAtStart = providerEntry.getBoolean("showAtStart");
								_showBetweenScenes = providerEntry.getBoolean("showBetweenScenes");
								_secsBetweenViews = providerEntry.getInt("secsBetweenViews");
	
								break;
							}
							randNum-=percent;
						}
	
						//no provider was picked, so no ads are shown
						if(_selectedProvider == null) {
							// An empty string means the list parsed but chose nothing; it skips
							// the resource fallback below, so no ad is ever shown.
							_selectedProvider = "";
						}
					} catch(Exception ex) {
						ex.printStackTrace();
					}
				}
				
				// Still null only when no file could be read or parsing threw before a provider
				// was set.
				if(_selectedProvider == null) {
					GSPlayerActivity ctx = GSPlayerActivity.Instance;

					//fall back to the provider configured in the app resources
					_selectedProvider = ctx.getString( ctx.getResources().getIdentifier("GSInterstitialAdProvider", "string", ctx.getPackageName()));
					_showAtStart = false;
					_showBetweenScenes = true;
					_secsBetweenViews = ctx.getResources().getInteger(R.integer.InterstitialAdDelaySecs);
				}
			
				
				//begin the check for loading a new version of the json file
				String URL = GSPlayerActivity.Instance.getResources().getString(R.string.InterstitialAdProvidersFileURL);
				
				// A successful download replaces the stored list only for the next construction;
				// the current choice is not changed.
				if(URL != null) {			
					GSHttpParams params = new GSHttpParams();
					params.url = URL;	
					params.method = "GET";	    		
					params.callback = new AdProvidersCallback();
		
		    		new GSHttpRequest().execute(params);
				}
				
				//finally create the ad object we should use
				if(_selectedProvider != null) {
					// Any other name, including the empty string, leaves _provider null, so the
					// lifecycle calls do nothing and showAd never shows an ad.
					if(_selectedProvider.equals("chartboost")) {
						_provider = new ChartboostFullscreenAd();
					} else if(_selectedProvider.equals("revmob")) {
						_provider = new RevmobFullscreenAd();
					}
				}
					
			_isShowingAd = false;
		}
			
		
		
		private class AdProvidersCallback implements GSHttpResult.GSHttpResultCallback
		{
			public void callback(GSHttpResult result)
			{
				// Any status below 400 counts as success, and the body is written over the stored
				// list; write failures are ignored.
				if(result.status < 400) {
					try
					{
					     FileOutputStream fOut = GSPlayerActivity.Instance.openFileOutput("adproviders.json", Context.MODE_PRIVATE);

					     fOut.write(result.body.getBytes());
					     fOut.close();
					}catch(Exception ex){
						
					}
				}
			}
		}

		
	
  
		public void onStart()
		{
				if (_provider != null) {
					_provider.onStart();
				}
		}
	
		public void onResume()
		{
				if (_provider != null) {
					_provider.onResume();
				}

				//finish the "is showing ad" state if our interstitial was active,
				//since the ad callback does not always report it
				if(_isShowingAd) {
					GSPlayerActivity.Instance.onAdFinished();
				}
		}
	
		public void onStop()
		{
				if (_provider != null) {
					_provider.onStop();
				}
		}
	
		public void onDestroy()
		{
				if (_provider != null) {
					_provider.onDestroy();
				}
		}

		public void onBackPressed()
		{
				if (_provider != null) {
					_provider.onBackPressed();
				}
		}

		/**
		 * Only clears this manager's flag; it does not notify the activity.
		 */
		public  void onAdFinished() {
			_isShowingAd = false;
		}

		public void showAd(boolean showIt,   boolean startOfGame)
		{
				// A call made while an ad is already active returns without calling the activity's
				// onAdFinished.
				if (!_isShowingAd) {
					GSPlayerActivity activity = GSPlayerActivity.Instance;

					boolean showedAd = false;

					//Check if we should show
					if( ((startOfGame == true && _showAtStart == true) || (startOfGame == false && _showBetweenScenes == true)) &&
							(_selectedProvider != null) &&
							(!_selectedProvider.isEmpty()) && showIt) 
					{
						//respect the delay between ads

						long nowSecs = SystemClock.elapsedRealtime() / 1000L;

						boolean show = false;
						// Strictly greater: with a 60 second gap and an ad at 100 s, the next ad
						// is allowed from 161 s on.
						if (showIt && (nowSecs - _lastTimeAdShown) > _secsBetweenViews) {
							show = true;
						} 

						if (show) {
							if (_provider != null && _provider.isEnabled()) {							
								
								showedAd = true;
								// The flag and the timestamp are set before requestAd runs on the
								// UI thread, so a second showAd made in between is ignored.
								_isShowingAd = true;
								_lastTimeAdShown = nowSecs;

								//we must do this on the UI thread
								activity.runOnUiThread(new Runnable(){
									public void run()
									{
											_provider.requestAd();
									}
								});
							}
						}
					} 

					// Every path that requests no ad reports completion to the activity right
					// away, so the caller does not wait for an ad.
					if (!showedAd) {
						activity.onAdFinished();
					}
			}
		}
			
			
		
}
