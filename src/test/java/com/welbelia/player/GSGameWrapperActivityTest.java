/*
 * Drives GSGameWrapperActivity under Robolectric and judges its ad manager only from outside, by
 * counting onAdFinished calls and log lines. Most tests first write a provider config into the
 * app's files as a saved download, launch the activity, then move the simulated clock and ask for
 * ads. finishedAtOnce is the main probe: a request that ends during showAd itself means no ad was
 * shown. The download test answers from a local HTTP server and waits for the background request
 * through AsyncTask's serial executor before running its UI-thread callback.
 */
package com.welbelia.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.welbelia.common.GSPlayerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class GSGameWrapperActivityTest
{
		/** Counts how often the activity hears that an ad is over. */
		public static class CountingActivity extends GSGameWrapperActivity
		{
				/**
				 * Read by finishedAtOnce before and after showAd.
				 */
				int finished;

				@Override
				public void onAdFinished()
				{
						finished++;
						// Calling through keeps the wrapper forwarding the end of an ad to its
						// manager.
						super.onAdFinished();
				}
		}

		private static String entry(String provider, int percent, boolean atStart, boolean betweenScenes, int secs)
		{
				// For example, entry("chartboost", 100, true, false, 30) gives
				// {"provider":"chartboost","percentToUse":100,"showAtStart":true,"showBetweenScenes":false,"secsBetweenViews":30}.
				return String.format("{\"provider\":\"%s\",\"percentToUse\":%d,\"showAtStart\":%b,\"showBetweenScenes\":%b,\"secsBetweenViews\":%d}",
						provider, percent, atStart, betweenScenes, secs);
		}

		private static String providers(String... entries)
		{
				return "{\"providers\":[" + String.join(",", entries) + "]}";
		}

		/** Writes the downloaded copy of the config, as an earlier launch would have. */
		private static void saveConfig(String json) throws Exception
		{
				// MODE_PRIVATE replaces any earlier contents, and the name matches the file
				// savedFile reads.
				try(FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("adproviders.json", Context.MODE_PRIVATE)) {
					out.write(json.getBytes());
				}
		}

		private static File savedFile()
		{
				return new File(RuntimeEnvironment.getApplication().getFilesDir(), "adproviders.json");
		}

		private static String savedConfig() throws Exception
		{
				return new String(Files.readAllBytes(savedFile().toPath()));
		}

		/** Waits for the config download and hands its result to the UI thread. */
		private static void finishDownload() throws Exception
		{
				CountDownLatch done = new CountDownLatch(1);
				// AsyncTask.execute runs tasks one at a time on this executor, so the countdown
				// waits for tasks queued before it.
				AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
				assertTrue(done.await(10, TimeUnit.SECONDS));
				// Runs the posted onPostExecute, which hands the result to the callback.
				shadowOf(Looper.getMainLooper()).idle();
		}

		private static void waitSecs(int secs)
		{
				// Only the simulated clock moves, so configured delays pass instantly.
				ShadowSystemClock.advanceBy(Duration.ofSeconds(secs));
		}

		private static long logged(String tag, String msg)
		{
				return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.equals(msg)).count();
		}

		/** Asks for an ad; true when the activity was told at once that it is over. */
		private static boolean finishedAtOnce(CountingActivity activity, boolean showIt, boolean startOfGame)
		{
				int before = activity.finished;
				activity.showAd(showIt, startOfGame);
				// An ad that is showing leaves the count unchanged until a later onAdFinished.
				return activity.finished > before;
		}

		private static CountingActivity launch()
		{
				// setup() takes the activity through create, start and resume.
				return Robolectric.buildActivity(CountingActivity.class).setup().get();
		}

		@Test
		public void launchPicksProviderFromBundledConfig()
		{
				GSGameWrapperActivity activity = Robolectric.buildActivity(GSGameWrapperActivity.class).setup().get();

				assertSame(activity, GSPlayerActivity.Instance);
				// The sum is 1 only when exactly one of the two providers started a session.
				assertEquals(1, logged("Chartboost", "session started for sample-app-id") + logged("RevMob", "session started"));
		}

		@Test
		public void storedConfigWinsAndRemainderPicksNoProvider() throws Exception
		{
				// Both entries use percentToUse 0, so the pick falls in the remainder and neither
				// SDK may log anything.
				saveConfig(providers(entry("chartboost", 0, true, true, 0), entry("revmob", 0, true, true, 0)));
				CountingActivity activity = launch();
				// 100 seconds is past any delay, so only the missing provider can explain a
				// skipped ad.
				waitSecs(100);

				assertTrue(finishedAtOnce(activity, true, true));
				assertTrue(finishedAtOnce(activity, true, false));
				assertTrue(ShadowLog.getLogsForTag("Chartboost").isEmpty() && ShadowLog.getLogsForTag("RevMob").isEmpty());
		}

		@Test
		public void unknownProviderShowsNoAd() throws Exception
		{
				saveConfig(providers(entry("other", 100, true, true, 0)));
				CountingActivity activity = launch();
				waitSecs(10);

				assertTrue(finishedAtOnce(activity, true, false));
		}

		@Test
		public void pickedEntryDecidesWhenAndHowOftenAdsShow() throws Exception
		{
				saveConfig(providers(entry("chartboost", 100, true, false, 30)));
				CountingActivity activity = launch();

				// showAtStart true, showBetweenScenes false, secsBetweenViews 30: at second 0 even
				// a start-of-game request is refused, at second 31 only showIt with startOfGame
				// shows.
				assertTrue("first ad waits too", finishedAtOnce(activity, true, true));
				waitSecs(31);
				assertTrue("not between scenes", finishedAtOnce(activity, true, false));
				assertTrue("not asked for", finishedAtOnce(activity, false, true));

				assertFalse(finishedAtOnce(activity, true, true));
				assertEquals(1, logged("Chartboost", "interstitial shown"));
				// A request while the ad shows neither ends at once nor shows a second one.
				assertFalse("ignored while showing", finishedAtOnce(activity, true, true));

				// Ends the ad and restarts the 30-second wait, so an immediate request is refused
				// and one at 31 seconds shows.
				activity.onAdFinished();
				assertTrue("too soon after the last ad", finishedAtOnce(activity, true, true));
				waitSecs(31);
				assertFalse(finishedAtOnce(activity, true, true));
		}

		@Test
		public void unreadableConfigFallsBackToResources() throws Exception
		{
				saveConfig("not json");
				CountingActivity activity = launch();

				assertTrue("not at start", finishedAtOnce(activity, true, true));
				waitSecs(59);
				// Refused at 59 seconds but shown at 61, so the delay from resources lies between
				// those.
				assertTrue("InterstitialAdDelaySecs not passed", finishedAtOnce(activity, true, false));
				waitSecs(2);
				assertFalse(finishedAtOnce(activity, true, false));
				assertEquals(1, logged("Chartboost", "interstitial shown"));
		}

		@Test
		public void downloadedConfigServesNextLaunch() throws Exception
		{
				// The server listens on localhost at this URL's port and path, so it only gets the
				// request when the resource names this host.
				URI url = URI.create(RuntimeEnvironment.getApplication().getString(R.string.InterstitialAdProvidersFileURL));
				// percentToUse 100 here against 0 in the saved copy tells which config a launch
				// used.
				String served = providers(entry("chartboost", 100, false, true, 0));
				HttpServer server = HttpServer.create(new InetSocketAddress("localhost", url.getPort()), 0);
				CountDownLatch answer = new CountDownLatch(1);
				server.createContext(url.getPath(), exchange -> {
					// Held until after the launch, so the check below comes right after the write,
					// before a garbage collection could close a stream that was left open.
					try {
						// Answers anyway after 10 seconds.
						answer.await(10, TimeUnit.SECONDS);
					} catch(InterruptedException ex) {
					}
					// served is ASCII, so its char length equals its byte count.
					exchange.sendResponseHeaders(200, served.length());
					exchange.getResponseBody().write(served.getBytes());
					exchange.close();
				});
				server.start();
				saveConfig(providers(entry("chartboost", 0, false, true, 0)));
				try {
					CountingActivity first = launch();
					// Released only once the launch has started the download.
					answer.countDown();
					finishDownload();
					File saved = savedFile().getCanonicalFile();
					// Lists this process's open descriptors on Linux; none may still point at the
					// saved file.
					for(File fd : new File("/proc/self/fd").listFiles()) {
						assertFalse("the saved copy is closed", saved.equals(fd.getCanonicalFile()));
					}
					waitSecs(1);
					// The copy was read before the download finished, so this launch keeps
					// percentToUse 0.
					assertTrue("this launch keeps its choice", finishedAtOnce(first, true, false));
					assertEquals(served, savedConfig());
				} finally {
					server.stop(0);
				}

				// The server is stopped, so this download fails and GSHttpRequest reports
				// HTTP_UNAVAILABLE.
				CountingActivity second = launch();
				finishDownload();
				assertEquals("nothing listening keeps the copy", served, savedConfig());
				waitSecs(1);
				// Picks the downloaded entry with 100 percent and shows.
				assertFalse(finishedAtOnce(second, true, false));
		}

		@Test
		public void lifecycleReachesChartboost() throws Exception
		{
				saveConfig(providers(entry("chartboost", 100, false, true, 0)));
				// Only created, so Chartboost has no host and showInterstitial reports
				// NO_HOST_ACTIVITY.
				ActivityController<CountingActivity> controller = Robolectric.buildActivity(CountingActivity.class).create();
				CountingActivity activity = controller.get();
				waitSecs(1);

				assertTrue("no host before onStart", finishedAtOnce(activity, true, false));
				assertEquals(1, logged("GSAds", "Chartboost ad error: no host"));

				controller.start().resume();
				waitSecs(1);
				assertFalse(finishedAtOnce(activity, true, false));
				int before = activity.finished;
				// Chartboost dismisses the showing interstitial through didDismissInterstitial;
				// the test expects one finish and a new cache at Default.
				activity.onBackPressed();
				assertEquals("back press dismisses it", before + 1, activity.finished);
				assertEquals(1, logged("Chartboost", "interstitial cached at Default"));

				// onStop clears the host again.
				controller.pause().stop();
				waitSecs(1);
				assertTrue("no host after onStop", finishedAtOnce(activity, true, false));
				assertEquals(2, logged("GSAds", "Chartboost ad error: no host"));

				controller.destroy();
				waitSecs(1);
				assertTrue(finishedAtOnce(activity, true, false));
				// After onDestroy the request still ends at once, but no further interstitial is
				// asked for.
				assertEquals("session over, nothing requested", 2, logged("GSAds", "Chartboost ad error: no host"));
		}

		@Test
		public void revmobShowsAfterResumeUntilNoAdIsReceived() throws Exception
		{
				saveConfig(providers(entry("revmob", 100, false, true, 0)));
				ActivityController<CountingActivity> controller = Robolectric.buildActivity(CountingActivity.class).create();
				CountingActivity activity = controller.get();
				waitSecs(1);

				assertFalse(finishedAtOnce(activity, true, false));
				assertEquals("no ad before the first resume", 0, logged("RevMob", "full-screen ad displayed"));
				controller.start().resume();
				// The pending request ends when the activity resumes.
				assertEquals("resuming ends the ad", 1, activity.finished);

				waitSecs(1);
				assertFalse(finishedAtOnce(activity, true, false));
				assertEquals(1, logged("RevMob", "full-screen ad displayed"));

				// With no active network, RevMobFullscreen.show calls onRevMobAdNotReceived.
				shadowOf((ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
				controller.pause().resume();
				waitSecs(1);
				assertTrue("no ad received", finishedAtOnce(activity, true, false));
				waitSecs(1);
				assertTrue(finishedAtOnce(activity, true, false));
				// Later requests end at once without asking RevMob again.
				assertEquals("disabled after the first failure", 1, logged("GSAds", "RevmobAds.onRevMobAdNotReceived enter"));
		}
}
