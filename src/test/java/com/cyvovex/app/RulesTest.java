/*
 * Robolectric tests of the rules under the app's jobs: which feed entries are stored, lookups by
 * category text, notification ids, Jalali date conversion, when an ad is kept and opened, what a
 * broken feed or a missing network does, and which preferences SplashScreen clears. They reuse
 * JobsTest's static helpers and the same per-test NewsServiceRule, and most of them rewrite the
 * served data before a launch.
 */
package com.cyvovex.app;

import static com.cyvovex.app.JobsTest.app;
import static com.cyvovex.app.JobsTest.launchMain;
import static com.cyvovex.app.JobsTest.list;
import static com.cyvovex.app.JobsTest.nextStarted;
import static com.cyvovex.app.JobsTest.offline;
import static com.cyvovex.app.JobsTest.prefs;
import static com.cyvovex.app.JobsTest.row;
import static com.cyvovex.app.JobsTest.rowCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

/** The rules that the jobs rest on: entry filtering, the Jalali dates, ads and offline branches. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Rule
	public NewsServiceRule news = new NewsServiceRule();

	/**
	 * This toast text is expected whenever a tap needs the network and none is active.
	 */
	static final String OFFLINE = "لطفا اتصال به اینترنت را بررسی کنید";

	/**
	 * Builds one category 1 entry with the given title and created time; every other field is
	 * fixed, so only titles and times vary between filtering cases.
	 */
	static String entry(String title, String created) {
		return "{\"title\": \"" + title + "\", \"introtext\": \"x\", \"fulltext\": \"x\", \"created\": \""
				+ created + "\", \"link\": \"/n\", \"image\": \"/i.png\", \"category\": \"1\"}";
	}

	@Test
	public void downloadSkipsDuplicatesOldAndFutureEntries() throws Exception {
		// The feed is read from its last entry to its first.
		news.write("{\"entries\": [" + entry("february", "2024-02-01 10:00:00") + ","
				+ entry("january", "2024-01-31 10:00:00") + ","
				+ entry("future", "2099-01-01 10:00:00") + ","
				+ entry("old", "2000-06-01 10:00:00") + ","
				+ entry("first", "2024-01-03 09:00:00") + ","
				+ entry("same minute", "2024-01-02 08:00:30") + ","
				+ entry("first", "2024-01-02 08:00:00") + "], \"ad\": {}}");
		launchMain();
		// Seven entries must give three rows, with only one titled first, so a repeated title is
		// stored once and four entries are dropped in all.
		assertEquals(3, rowCount("1=1"));
		assertEquals(1, rowCount("title like ?", "first%"));
	}

	@Test
	public void entriesAreFoundByTheirCategoryText() {
		launchMain();
		// Every row's category is overwritten with text, so the lookups must match the stored
		// category value as it is.
		new DatabaseHelper(app()).getWritableDatabase().execSQL("update beroozresanit set category=?", new Object[] {"news"});
		DatabaseHandler handler = new DatabaseHandler(app());
		handler.open();
		List<Cyvovex> rows = handler.getAllDetaile("news");
		assertEquals(3, rows.size());
		// getTemp of a fetched row holds that row's id as text, and idDataAvailable must find it
		// under the same category.
		assertTrue(handler.idDataAvailable(Integer.parseInt(rows.get(0).getTemp()), "news"));
	}

	@Test
	public void notificationDataPostsAndCancelsUnderTheGivenId() {
		NotificationData notifications = new NotificationData(app());
		// The notification is posted under id 5 and must be cleared under the same id, as the
		// shadow manager shows.
		notifications.setNotification(R.drawable.applogo_n_alrm, "t", "m", app(), 5, "x");
		ShadowNotificationManager manager = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
		assertNotNull(manager.getNotification(5));
		notifications.clearNotification(5);
		assertNull(manager.getNotification(5));
	}

	@Test
	public void jalaliDatesCrossLeapYearsOnBothCalendars() {
		// The cases straddle the first day of the Jalali year and the end of its last month, in
		// leap and common years on both calendars, and the border between the 31-day and 30-day
		// months.
		assertEquals("چهارشنبه 25 آذر 1405", ShamsiDate.getCurrentShamsidate(126, 11, 16, 3));
		assertEquals("پنجشنبه 10 اسفند 1402", ShamsiDate.getCurrentShamsidate(124, 1, 29, 4));
		assertEquals("پنجشنبه 30 اسفند 1403", ShamsiDate.getCurrentShamsidate(125, 2, 20, 4));
		assertEquals("جمعه 1 فروردین 1404", ShamsiDate.getCurrentShamsidate(125, 2, 21, 5));
		assertEquals("جمعه 29 اسفند 1404", ShamsiDate.getCurrentShamsidate(126, 2, 20, 5));
		assertEquals("شنبه 1 فروردین 1405", ShamsiDate.getCurrentShamsidate(126, 2, 21, 6));
		assertEquals("سه شنبه 31 شهریور 1405", ShamsiDate.getCurrentShamsidate(126, 8, 22, 2));
		assertEquals("چهارشنبه 1 مهر 1405", ShamsiDate.getCurrentShamsidate(126, 8, 23, 3));
		assertEquals("یکشنبه 1 فروردین 1400", ShamsiDate.getCurrentShamsidate(121, 2, 21, 0));
	}

	@Test
	public void adIsStoredOnlyWhenCompleteAndOpensOnlyWebLinks() throws Exception {
		// With a market: link, a banner click must start nothing, since only web links are opened.
		news.edit("http://www.newssite.example/", "market://details?id=x");
		MainActivity main = launchMain();
		main.findViewById(R.id.top_ad).performClick();
		assertNull(nextStarted(main));
		// Status 0 with an empty link is not stored, so the status 1 ad from the previous launch
		// stays and the banner stays visible.
		news.edit("\"Ad_Status\": \"1\"", "\"Ad_Status\": \"0\"");
		news.edit("market://details?id=x", "");
		main = launchMain();
		assertEquals("1", prefs().getString("Ad_Status", null));
		assertEquals(View.VISIBLE, main.findViewById(R.id.top_ad).getVisibility());
		// With the link restored, the status 0 ad is stored, and the banner is hidden.
		news.edit("\"Ad_link\": \"\"", "\"Ad_link\": \"http://www.newssite.example/\"");
		main = launchMain();
		assertEquals(View.GONE, main.findViewById(R.id.top_ad).getVisibility());
	}

	@Test
	public void brokenFeedStoresNothingAndIsTriedAgainNextLaunch() throws Exception {
		// Renaming the entries key breaks the feed: nothing is stored, JsonStatus holds the text
		// "null" and bGetFirstData stays unset, so the next launch downloads again once the key is
		// restored.
		news.edit("\"entries\"", "broken");
		launchMain();
		assertEquals(0, rowCount("1=1"));
		assertEquals("null", prefs().getString("JsonStatus", null));
		assertFalse(prefs().getBoolean("bGetFirstData", false));
		news.edit("broken", "\"entries\"");
		launchMain();
		assertEquals(3, rowCount("1=1"));
	}

	@Test
	public void offlineSkipsTheDownloadAndTapsToast() {
		launchMain();
		offline();
		// Drops the dialogs shown by the first, online launch, so the check sees only the offline
		// launch.
		ShadowDialog.reset();
		MainActivity main = launchMain();
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
		int[] taps = { R.id.top_ad, R.id.drawer_footer };
		for (int id : taps) {
			ShadowToast.reset();
			main.findViewById(id).performClick();
			assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast().trim());
		}
		ShadowToast.reset();
		// Opening an entry also needs the network, so the tap gives the toast instead of starting
		// an activity.
		row(list(main), 0).findViewById(R.id.tvTittle).performClick();
		assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast().trim());
		assertNull(nextStarted(main));
	}

	@Test
	public void splashClearsOnlyTheOldVersionsPreferences() {
		// A stored version of 105 clears nothing, unlike version 102 in StartTest, and the stored
		// version still becomes 108.
		prefs().edit().putString("AppOldVersion", "105").putString("Kept", "x").commit();
		Robolectric.buildActivity(SplashScreen.class).setup();
		assertEquals("x", prefs().getString("Kept", null));
		assertEquals("108", prefs().getString("AppOldVersion", null));
	}
}
