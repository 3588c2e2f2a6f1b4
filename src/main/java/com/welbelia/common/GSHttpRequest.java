package com.welbelia.common;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one HTTP request in the background and hands the result to the params' callback on the UI
 * thread.
 */
public class GSHttpRequest extends AsyncTask<GSHttpParams, Void, GSHttpResult>
{
		private GSHttpParams _params;

		@Override
		protected GSHttpResult doInBackground(GSHttpParams... params)
		{
				_params = params[0];
				GSHttpResult result = new GSHttpResult();
				try
				{
					HttpURLConnection connection = (HttpURLConnection)new URL(_params.url).openConnection();
					connection.setRequestMethod(_params.method);
					// If an exception is thrown after this point, the catch overwrites the status
					// and body stays null.
					result.status = connection.getResponseCode();

					// getInputStream throws for codes of 400 and up, so error bodies come from
					// getErrorStream, which can be null when there is no body.
					InputStream in = result.status < 400 ? connection.getInputStream() : connection.getErrorStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					if(in != null) {
						byte[] buffer = new byte[4096];
						int count;
						while((count = in.read(buffer)) != -1) {
							body.write(buffer, 0, count);
						}
						in.close();
					}
					// Decoded as UTF-8 whatever charset the response declares; empty when there
					// was no stream.
					result.body = body.toString("UTF-8");
					connection.disconnect();
				} catch(Exception ex) {
					// No response at all (nothing listening, bad URL) is reported as unavailable,
					// so it never passes for a success.
					result.status = HttpURLConnection.HTTP_UNAVAILABLE;
				}
				return result;
		}

		@Override
		protected void onPostExecute(GSHttpResult result)
		{
				if(_params.callback != null) {
					_params.callback.callback(result);
				}
		}
}
