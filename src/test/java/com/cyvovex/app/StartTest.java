/*
 * Runs one launch from end to end: seeds an old app version and a leftover preference, builds
 * SplashScreen, waits for it to start MainActivity, then builds MainActivity from the started
 * intent and prints each listed row's title and date. The test sleeps 1.5 seconds and then drains
 * the main looper before it looks for the started activity.
 */
package com.cyvovex.app;

import static com.cyvovex.app.JobsTest.idle;
import static com.cyvovex.app.JobsTest.list;
import static com.cyvovex.app.JobsTest.prefs;
import static com.cyvovex.app.JobsTest.row;
import static com.cyvovex.app.JobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the launcher's SplashScreen hands on to MainActivity, which downloads the news from
 * the news service stand-in and lists it. Prints the titles and Jalali dates that the list shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Rule
	public NewsServiceRule news = new NewsServiceRule();

	@Test
	public void splashHandsOnToMainActivityWhichListsTheNews() throws Exception {
		SharedPreferences sp = prefs();
		sp.edit().putString("AppOldVersion", "102").putString("Leftover", "x").commit();

		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// SplashScreen sets Status to 1, stores version 108 and removes the leftover key, because
		// an old version of 102 has its preferences cleared.
		assertEquals("1", sp.getString("Status", null));
		assertEquals("108", sp.getString("AppOldVersion", null));
		assertEquals(null, sp.getString("Leftover", null));

		Thread.sleep(1500);
		idle();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		// Building MainActivity from the splash's own intent keeps whatever extras that intent
		// carries.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		idle();
		ListView list = list(main);
		// The served data gives three list rows, and each is printed as the title, a bar and the
		// date text.
		assertEquals(3, list.getAdapter().getCount());
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = row(list, i);
			System.out.println(text(row, R.id.tvTittle).trim() + " | " + text(row, R.id.tvjDate));
		}
	}
}
