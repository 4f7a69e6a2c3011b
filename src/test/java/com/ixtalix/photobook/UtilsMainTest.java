/*
 * Tests UtilsMain's date helpers, its time-stamped file name and its toast helper under
 * Robolectric.
 */
package com.ixtalix.photobook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilsMainTest {

	@Test
	public void datesAndTheTimeStampedFileName() {
		// Calendar months count from 0, so month 2 here is March; this instant falls on a Friday
		// at 21:45:30 local time.
		Date friday = new GregorianCalendar(2026, 2, 6, 21, 45, 30).getTime();
		assertEquals(new GregorianCalendar(2026, 2, 6).getTime(), UtilsMain.getDateStartTimeOfDay(friday));
		// Friday is 6 and the Sunday two days later is 1, the numbering of java.util.Calendar's
		// DAY_OF_WEEK; the second call takes milliseconds.
		assertEquals(6, UtilsMain.getNomberDayOfWeek(friday));
		assertEquals(1, UtilsMain.getNomberDayOfWeek(new GregorianCalendar(2026, 2, 8).getTimeInMillis()));

		SimpleDateFormat stamp = new SimpleDateFormat("yyyyMMdd-HHmmss");
		String before = stamp.format(new Date());
		String name = UtilsMain.getFileName("any title");
		// Either stamp is accepted in case the second changes during the call; the title doesn't
		// appear in the name.
		assertTrue(name, name.equals(before) || name.equals(stamp.format(new Date())));
	}

	@Test
	public void showsALongCentredMessageFromTextOrStringId() {
		Context context = RuntimeEnvironment.getApplication();
		UtilsMain.showMessage(context, "hello");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		Toast toast = ShadowToast.getLatestToast();
		assertEquals(Toast.LENGTH_LONG, toast.getDuration());
		assertEquals(Gravity.CENTER, toast.getGravity());

		UtilsMain.showMessage(context, R.string.added_to_favorites);
		assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
	}
}
