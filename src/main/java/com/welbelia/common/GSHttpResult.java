package com.welbelia.common;

/**
 * The status code and body text of a finished GSHttpRequest.
 */
public class GSHttpResult
{
		public int status;
		/**
		 * Null when the request failed; otherwise set, possibly empty.
		 */
		public String body;

		public interface GSHttpResultCallback
		{
				/**
				 * Called on the UI thread.
				 */
				void callback(GSHttpResult result);
		}
}
