/*
 * Tests the promotion code, SerAler, Chck and DialPars, against a local HTTP server that serves
 * files from a temporary folder. The JVM's proxy properties send the app's plain HTTP requests to
 * that server. serve() writes the notification list, the spam list and notification.xml before
 * each scenario. A notification is posted only when the app is on the notification list, the
 * promoted package isn't installed and notification is "true"; being on the spam list also shows
 * an interstitial.
 */
package prom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.sytavik.MainActivity;
import com.sytavik.R;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;

import javax.xml.parsers.SAXParserFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.xml.sax.InputSource;

import adhost.AdHost;

@RunWith(RobolectricTestRunner.class)
public class PromTest {

	/**
	 * The link the notification must open, also written into notification.xml.
	 */
	static final String LINK = "market://details?id=com.example.game";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	HttpServer host;

	@Before
	public void startHost() throws IOException {
		// Port 0 takes any free loopback port; the proxy properties carry that port to the app's
		// requests.
		host = AdHost.start(folder.getRoot().toPath(), 0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(host.getAddress().getPort()));
	}

	@After
	public void stopHost() {
		// Clearing the proxy keeps later tests from sending requests to a closed port.
		host.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Test
	public void startPostsPromotionNotification() throws IOException {
		// com.sytavik is the second word of the notification list's line, and the spam list lacks
		// it.
		serve("com.example.a com.sytavik", "com.example.b", "com.example.game", "true");
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);

		// No looper idle is done: the notification must exist once setup returns.
		assertEquals(1, notifications(activity).size());
		Notification n = notifications(activity).getAllNotifications().get(0);
		assertEquals("Try it", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// The text joins a fixed sentence, text2 "Game X" and the app name; the xml's text
		// attribute "New" doesn't appear.
		assertEquals("Do you like our apps? Try new one! Game X ad by: " + activity.getString(R.string.app_name),
				n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(R.drawable.ic_launcher, n.getSmallIcon().getResId());
		assertEquals(LINK, shadowOf(n.contentIntent).getSavedIntent().getDataString());
		assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
	}

	@Test
	public void spamListedAppAlsoShowsInterstitial() throws IOException {
		serve("com.sytavik", "com.sytavik", "com.example.game", "true");
		Activity activity = Robolectric.setupActivity(Activity.class);
		new SerAler().prepare(activity);
		// The interstitial comes from a posted load, so the looper runs before the check.
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(1, notifications(activity).size());
	}

	@Test
	public void noNotificationUnlessListedNotInstalledAndTrue() throws IOException {
		// The first three prepares each fail one condition: not listed, notification "false", and
		// the promoted package installed.
		Activity activity = Robolectric.setupActivity(Activity.class);
		serve("com.example.a", "", "com.example.game", "true");
		new SerAler().prepare(activity);
		serve("com.sytavik", "", "com.example.game", "false");
		new SerAler().prepare(activity);
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.installed";
		shadowOf(activity.getPackageManager()).installPackage(installed);
		serve("com.sytavik", "", "com.example.installed", "true");
		new SerAler().prepare(activity);
		assertEquals(0, notifications(activity).size());

		serve("com.sytavik", "", "com.example.game", "true");
		// With the host down the fetch fails, and prepare must post nothing.
		stopHost();
		new SerAler().prepare(activity);
		assertEquals(0, notifications(activity).size());
	}

	@Test
	public void listsMatchWholeWordsOnly() throws IOException {
		// Lists match whole words split by spaces or newlines: "com.syt" doesn't match
		// "com.sytavik", nor "com.sytavik" match "com.sytavik.pro".
		serve("com.example.a com.sytavik\ncom.other", "x com.sytavik.pro", "com.example.game", "true");
		assertTrue(Chck.isNotiOnList("com.sytavik"));
		assertFalse(Chck.isNotiOnList("com.syt"));
		assertFalse(Chck.isOnSpmList("com.sytavik"));
		assertTrue(Chck.isOnSpmList("com.sytavik.pro"));
	}

	@Test
	public void dialParsReadsDialogAttributes() throws Exception {
		DialPars pars = new DialPars();
		// dialog='true' gives true while smart='yes' gives false, so "yes" does not count as true.
		SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(
				"<dialog text='t' title='T' bicon='b' dialog='true' package='p' sharedp='s' link='l' smart='yes'/>")), pars);
		assertEquals("t", pars.getText());
		assertEquals("T", pars.getTitle());
		assertEquals("b", pars.getBIcon());
		assertEquals("p", pars.getPackagename());
		assertEquals("s", pars.getShared());
		assertEquals("l", pars.getLink());
		assertTrue(pars.getDialog());
		assertFalse(pars.getSmart());
	}

	void serve(String notificationList, String spamList, String promoted, String notification) throws IOException {
		write("notification-list.txt", notificationList);
		write("spm-list.txt", spamList);
		write("notification/notification.xml", "<notification title=\"Try it\" text=\"New\" text2=\"Game X\" package=\""
				+ promoted + "\" link=\"" + LINK + "\" notification=\"" + notification + "\"/>");
	}

	void write(String name, String text) throws IOException {
		File file = new File(folder.getRoot(), name);
		// Creates the notification subfolder that notification.xml needs.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
	}

	static ShadowNotificationManager notifications(Context context) {
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
	}
}
