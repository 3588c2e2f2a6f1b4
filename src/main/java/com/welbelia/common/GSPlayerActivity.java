package com.welbelia.common;

import android.app.Activity;
import android.os.Bundle;

/**
 * The player's base activity. Instance is the activity that was created last.
 */
public abstract class GSPlayerActivity extends Activity
{
		public static GSPlayerActivity Instance;

		@Override
		protected void onCreate(Bundle savedInstanceState)
		{
				super.onCreate(savedInstanceState);
				// Overwritten on every onCreate, so it tracks the activity created last, not the
				// one in front.
				Instance = this;
		}

		/**
		 * Called when a full-screen ad is over, or when none is shown.
		 */
		public abstract void onAdFinished();
}
