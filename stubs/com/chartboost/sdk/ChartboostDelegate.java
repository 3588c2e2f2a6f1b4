package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

/**
 * Stand-in for the Chartboost SDK's delegate: the callbacks the Chartboost stand-in makes.
 */
public interface ChartboostDelegate
{
		void didCacheInterstitial(String location);
		void didFailToLoadInterstitial(String location, CBError.CBImpressionError error);
		void didDismissInterstitial(String location);
		void didShowInterstitial(String location);
}
