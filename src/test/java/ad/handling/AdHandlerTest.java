/*
 * Tests AdHandler's interstitial and banner choice against the ad SDK classes on the classpath,
 * which fill or fail each load by the static flags in StandInAds. Loads are answered by tasks
 * posted to the main looper, so each step that waits on a load calls idle() before asserting.
 * Interstitials appear as AlertDialogs whose message names the network, and latestAd() reads that
 * message.
 */
package ad.handling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInAds;

@RunWith(RobolectricTestRunner.class)
public class AdHandlerTest {

	/**
	 * Expected dialog messages, one per network, used to tell which network's interstitial showed.
	 */
	static final String FACEBOOK = "Stand-in Facebook interstitial ad";
	static final String ADMOB = "Stand-in AdMob interstitial ad";

	final Activity activity = Robolectric.setupActivity(Activity.class);

	/**
	 * The fill flags are static and shared by every test, so without this reset one test's failed
	 * network would leak into the next.
	 */
	@After
	public void fillOn() {
		StandInAds.facebookFill = true;
		StandInAds.adMobFill = true;
	}

	@Test
	public void interstitialIsFacebooksElseAdMobs() {
		new AdHandler(activity).showInterstital();
		// The load answer is a posted task, so no dialog exists until the looper runs.
		idle();
		assertEquals(FACEBOOK, latestAd());

		// With Facebook failing, the handler must fall back to AdMob.
		StandInAds.facebookFill = false;
		new AdHandler(activity).showInterstital();
		idle();
		assertEquals(ADMOB, latestAd());
	}

	@Test
	public void bannerTakesPlaceholdersPlaceAndFallsBackToAdMob() {
		// The placeholder sits between two siblings at index 1 with id 42 and height 50, so
		// assertBanner can check the banner takes exactly that slot and id.
		RelativeLayout parent = new RelativeLayout(activity);
		parent.addView(new View(activity));
		View placeholder = new View(activity);
		placeholder.setId(42);
		parent.addView(placeholder, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
		parent.addView(new View(activity));
		StandInAds.facebookFill = false;
		AdHandler ads = new AdHandler(activity);

		// Before idling, the Facebook banner is already in place; after its failed load runs,
		// AdMob's replaces it in the same slot.
		ads.showBanner(placeholder);
		assertBanner(com.facebook.ads.AdView.class, parent);
		idle();
		assertBanner(com.google.android.gms.ads.AdView.class, parent);

		// A view with no parent leaves nothing to replace, and it must stay detached.
		View loose = new View(activity);
		ads.showBanner(loose);
		idle();
		assertNull(loose.getParent());
	}

	@Test
	public void closeListenerRunsAndNetworkCachesAnew() {
		// true keeps Facebook filling; false leaves only AdMob filling, so each network's path is
		// covered.
		for (boolean facebook : new boolean[] {true, false}) {
			AdHandler ads = handler(facebook);
			int[] closed = {0};
			ads.setOnCloseInterstitialListener(() -> closed[0]++);
			ads.showInterstital();
			idle();
			ShadowDialog.getLatestDialog().dismiss();
			idle();
			assertEquals(1, closed[0]);
			// Both networks are off inside showWithNoFill, so this shows only if closing made the
			// same network cache a new ad.
			assertEquals(facebook ? FACEBOOK : ADMOB, showWithNoFill(ads));
		}
	}

	@Test
	public void cacheInterstitialLoadsNewAdsForBoth() {
		for (boolean facebook : new boolean[] {true, false}) {
			AdHandler ads = handler(facebook);
			ads.showInterstital();
			idle();
			ads.cacheInterstitial();
			idle();
			assertEquals(facebook ? FACEBOOK : ADMOB, showWithNoFill(ads));
		}
	}

	/** A new handler, AdMob filling and Facebook as given. */
	AdHandler handler(boolean facebookFill) {
		StandInAds.facebookFill = facebookFill;
		StandInAds.adMobFill = true;
		return new AdHandler(activity);
	}

	/** Shows an interstitial with no network filling, so only an ad already cached can show. */
	static String showWithNoFill(AdHandler ads) {
		StandInAds.facebookFill = false;
		StandInAds.adMobFill = false;
		// The earlier dialog is kept so the check proves a new dialog opened rather than an old
		// one still showing.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		ads.showInterstital();
		idle();
		assertTrue(before != ShadowAlertDialog.getLatestAlertDialog());
		return latestAd();
	}

	static void assertBanner(Class<?> type, RelativeLayout parent) {
		View banner = parent.getChildAt(1);
		// A count of 3 proves the banner replaced the placeholder instead of being added beside
		// it.
		assertEquals(3, parent.getChildCount());
		assertSame(type, banner.getClass());
		assertEquals(42, banner.getId());
		assertTrue(banner.getLayoutParams() instanceof RelativeLayout.LayoutParams);
		// The banner's height does not follow the placeholder's 50.
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, banner.getLayoutParams().height);
	}

	static String latestAd() {
		AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ad.isShowing());
		return shadowOf(ad).getMessage().toString();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
