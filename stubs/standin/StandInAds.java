/*
 * Stand-in: part of the plain stand-ins of the two ad SDKs (com.facebook.ads and
 * com.google.android.gms.ads), which are ad services that can't be had here. No ad network is
 * reached: each load answers itself through this class.
 */
package standin;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class StandInAds {

	/** Whether each network fills its loads; on, unless a test turns it off. */
	public static boolean facebookFill = true;
	public static boolean adMobFill = true;

	private StandInAds() {}

	/** Answers a load later on the main thread: loaded when the network fills, else failed. */
	public static void answer(boolean fill, Runnable loaded, Runnable failed) {
		new Handler(Looper.getMainLooper()).post(fill ? loaded : failed);
	}

	/** Shows a stand-in interstitial as a plain dialog; closed runs when it is closed. */
	public static void show(Context context, String network, Runnable closed) {
		// A dialog, where the SDKs open their own full-screen activity.
		new AlertDialog.Builder(context)
				.setMessage("Stand-in " + network + " interstitial ad")
				.setPositiveButton("Close", null)
				.setOnDismissListener(dialog -> closed.run())
				.show();
	}
}
