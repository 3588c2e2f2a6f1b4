package com.welbelia.player;

import android.os.Bundle;

import com.welbelia.common.GSPlayerActivity;

/**
 * The player's start activity. Owns the full-screen ad manager and forwards its lifecycle to it.
 */
public class GSGameWrapperActivity extends GSPlayerActivity
{
		private GSIFullScreenAdManager _adManager;

		@Override
		protected void onCreate(Bundle savedInstanceState)
		{
				super.onCreate(savedInstanceState);
				// Created in onCreate, so every lifecycle call below finds it set.
				_adManager = new GSFullScreenAdManager();
		}

		@Override
		protected void onStart()
		{
				super.onStart();
				_adManager.onStart();
		}

		@Override
		protected void onResume()
		{
				super.onResume();
				_adManager.onResume();
		}

		@Override
		protected void onStop()
		{
				super.onStop();
				_adManager.onStop();
		}

		@Override
		protected void onDestroy()
		{
				super.onDestroy();
				_adManager.onDestroy();
		}

		@Override
		public void onBackPressed()
		{
				super.onBackPressed();
				// Forwarded after the default back handling, which may already be finishing the
				// activity.
				_adManager.onBackPressed();
		}

		/**
		 * How the game asks for an ad; see GSIFullScreenAdManager.showAd.
		 */
		public void showAd(boolean showIt, boolean startOfGame)
		{
				_adManager.showAd(showIt, startOfGame);
		}

		@Override
		public void onAdFinished()
		{
				// Subclasses overriding this must call super, or the manager never hears that the
				// ad ended.
				_adManager.onAdFinished();
		}
}
