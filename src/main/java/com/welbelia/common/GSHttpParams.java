package com.welbelia.common;

/**
 * What GSHttpRequest fetches and whom it tells.
 */
public class GSHttpParams
{
		public String url;
		/**
		 * Passed to HttpURLConnection.setRequestMethod, e.g. "GET"; a name it rejects ends as
		 * unavailable.
		 */
		public String method;
		public GSHttpResult.GSHttpResultCallback callback;
}
