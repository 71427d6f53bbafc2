package com.cyvovex.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		sp.edit().putString("AppOldVersion", "102").putString("Leftover", "x").commit();

		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		assertEquals("1", sp.getString("Status", null));
		assertEquals("108", sp.getString("AppOldVersion", null));
		assertEquals(null, sp.getString("Leftover", null));

		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = main.get().findViewById(R.id.pull_to_refresh_listview);
		assertEquals(3, list.getAdapter().getCount());
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			System.out.println(((android.widget.TextView) row.findViewById(R.id.tvTittle)).getText().toString().trim()
					+ " | " + ((android.widget.TextView) row.findViewById(R.id.tvjDate)).getText());
		}
	}
}
