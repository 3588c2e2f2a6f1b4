package com.revmob;

/**
 * Stand-in for the RevMob SDK's listener: the callbacks the RevMob stand-in makes.
 */
public interface RevMobAdsListener
{
		void onRevMobAdDisplayed();
		void onRevMobAdNotReceived(String error);
}
