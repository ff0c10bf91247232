/*
 * Tests MainActivity's screen, its boost button and its two ways to open the store page. A tap
 * shows a ProgressDialog while a worker thread raises the volume of each stream whose switch is
 * on. It then posts a toast, a rate dialog and another interstitial to the main looper, which the
 * tests run through waitForBoost. Dialogs are found in Robolectric's list of shown dialogs by
 * title or by message.
 */
package com.sytavik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The six stream switches, all expected checked at start.
	 */
	static final int[] SWITCHES = {R.id.switch_alarm, R.id.switch_media, R.id.switch_ringtone,
			R.id.switch_system, R.id.switch_voice, R.id.switch_notification};
	static final String MARKET = "market://details?id=com.sytavik";

	final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
	final AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

	@Test
	public void startShowsScreenBannerAndInterstitial() {
		Toolbar toolbar = activity.findViewById(R.id.toolbar);
		assertEquals(activity.getString(R.string.app_name), toolbar.getTitle());
		assertNotNull(activity.getSupportActionBar());
		// button1 is the image before a boost; button2 is the image after one.
		assertEquals(R.drawable.button1, imageRes());
		for (int id : SWITCHES) {
			assertTrue(((SwitchCompat) activity.findViewById(id)).isChecked());
		}
		View banner = activity.findViewById(R.id.adView);
		assertTrue(banner instanceof com.facebook.ads.AdView);
		assertTrue(banner.getParent() instanceof RelativeLayout);
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, banner.getLayoutParams().height);

		// The start-up interstitial appears only after a looper turn, so the count is taken after
		// idling.
		idle();
		assertEquals(1, interstitials());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void boostSetsSwitchedOnStreamsToMaximum() {
		((SwitchCompat) activity.findViewById(R.id.switch_media)).setChecked(false);
		((SwitchCompat) activity.findViewById(R.id.switch_ringtone)).setChecked(false);
		// Music is set to 2 so that, with its switch off, its unchanged volume can be told apart
		// from the maximum.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
		int[] before = volumes();
		// Idling first lets the start-up interstitial show, so the count after the boost is 2, not
		// 1.
		idle();

		activity.findViewById(R.id.imageButton1).performClick();
		// The progress dialog shows at once on the tap, before the worker finishes.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		waitForBoost();

		// Stream types 0 to 6 are checked; only MUSIC and RING, whose switches were turned off,
		// keep their earlier volume.
		for (int type = 0; type < 7; type++) {
			boolean off = type == AudioManager.STREAM_MUSIC || type == AudioManager.STREAM_RING;
			assertEquals(off ? before[type] : audio.getStreamMaxVolume(type), audio.getStreamVolume(type));
		}
		assertEquals(R.drawable.button2, imageRes());
		assertEquals("Volume boosted!", ShadowToast.getTextOfLatestToast());
		assertTrue(rateDialog().isShowing());
		// One interstitial from start-up plus one after the boost.
		assertEquals(2, interstitials());
	}

	@Test
	public void secondTapResetsImageOnly() {
		activity.findViewById(R.id.imageButton1).performClick();
		waitForBoost();
		// Alarm is lowered after the boost, so a second boost would raise it back; the second tap
		// must leave it at 1.
		audio.setStreamVolume(AudioManager.STREAM_ALARM, 1, 0);
		int[] boosted = volumes();

		activity.findViewById(R.id.imageButton1).performClick();
		idle();
		assertEquals(R.drawable.button1, imageRes());
		assertArrayEquals(boosted, volumes());
	}

	@Test
	public void closingDuringBoostShowsNothingOnTheClosedScreen() throws InterruptedException {
		// A controller of its own lets the test destroy the activity while the worker is still
		// running.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.get().findViewById(R.id.imageButton1).performClick();
		controller.pause().stop().destroy();
		// 130 waits of 50 ms make 6.5 s, longer than the worker's run, so all it posts has had its
		// turn.
		for (int i = 0; i < 130; i++) {
			Thread.sleep(50);
			idle();
		}
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void rateButtonOpensStorePage() {
		activity.findViewById(R.id.imageButton1).performClick();
		waitForBoost();
		rateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertMarket(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void menuOpensStorePage() {
		// Runs posted start-up work before the toolbar menu is read.
		idle();
		Toolbar toolbar = activity.findViewById(R.id.toolbar);
		assertNotNull(toolbar.getMenu().findItem(R.id.menu_settings));
		toolbar.getMenu().performIdentifierAction(R.id.menu_settings, 0);
		assertMarket(shadowOf(activity).getNextStartedActivity());
	}

	static void assertMarket(Intent intent) {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(MARKET, intent.getDataString());
	}

	static void idle() {
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** The worker thread takes about 5 s; the main looper runs what it posts until the toast. */
	static void waitForBoost() {
		// Polls at most 200 times 50 ms, 10 s, stopping once a toast exists; the last idle runs
		// what was posted after the toast.
		for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			idle();
		}
		assertNotNull("no toast within 10 s", ShadowToast.getLatestToast());
		idle();
	}

	int[] volumes() {
		// Seven entries, indexed by stream type.
		int[] volumes = new int[7];
		for (int type = 0; type < 7; type++) {
			volumes[type] = audio.getStreamVolume(type);
		}
		return volumes;
	}

	int imageRes() {
		return shadowOf(((ImageView) activity.findViewById(R.id.imageButton1)).getDrawable()).getCreatedFromResId();
	}

	static AlertDialog rateDialog() {
		// The rate dialog is picked by title because interstitials and the progress dialog are in
		// the same list.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if ("Rate this app!".equals(String.valueOf(shadowOf(dialog).getTitle()))) {
				return (AlertDialog) dialog;
			}
		}
		throw new AssertionError("no rate dialog");
	}

	static int interstitials() {
		int count = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// ProgressDialog is a subclass of AlertDialog, so it is excluded by name;
			// String.valueOf turns a missing message into "null", which never matches.
			if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)
					&& String.valueOf(shadowOf((AlertDialog) dialog).getMessage()).startsWith("Stand-in")) {
				count++;
			}
		}
		return count;
	}
}
