package ad.handling;

import android.content.Context;
import android.view.View;

/**
 * Takes care of all of a the applications ad handling including errors and callbacks
 */
public class AdHandler {
	
	FacebookHandler facebookHandler;
	AdMobHandler adMobHandler;
	
	/**
	 * Creates a new adhandler that takes care of all ad handeling. 
	 * Must be called before using any other method.
	 * 
	 * @param context
	 * The context of the activity of fragment using the Adhandler.
	 */
	public AdHandler(Context context)
	{
		// Both handlers start loading an interstitial as soon as they are constructed.
		facebookHandler = new FacebookHandler(context);
		adMobHandler = new AdMobHandler(context);
		
		// AdMob is the fallback: any Facebook interstitial error runs AdMob's showInterstitial,
		// which shows a cached AdMob ad or starts loading one.
		facebookHandler.setOnInterstitialErrorRunnable(new Runnable() 
		{
			
			@Override
			public void run() 
			{
				adMobHandler.showInterstitial();
			}
		});
	}
	
	/**
	 * Starts loading ads into the cache for display.
	 */
	public void cacheInterstitial()
	{
		// Each handler's cacheInterstitial replaces its current interstitial with a new one, so an
		// ad that has not been shown yet is dropped.
		facebookHandler.cacheInterstitial();
		adMobHandler.cacheInterstitial();
	}
	
	/**
	 * Displays an Interstitial ad. If facebook's ad fails than AdMob's ad will be displayed.
	 */
	public void showInterstital()
	{
		facebookHandler.showInterstitial();
	}
	
	/**
	 * Displays a banner ad in place of the given view if possible. If facebook's ad fails to load AdMob's ad will be loaded in its place.
	 * @param adView
	 * The placeholder view that is replaced by the banner
	 */
	public void showBanner(View adView)
	{
		// Returns null when the placeholder has no parent; in that case the AdMob fallback
		// receives null.
		final View newAdView = facebookHandler.showBanner(adView);
		// The runnable is set after showBanner has started the load, and FacebookHandler runs it
		// without a null check, so an error reported before this line would throw.
		facebookHandler.setOnBannerFailedRunnable(new Runnable() 
		{
			
			@Override
			public void run() 
			{
				adMobHandler.showBanner(newAdView);	
			}
		});
	
	}
	
	/**
	 * Sets the on close interstitial listener. onClose will be called when ever the interstitial is closed.
	 * @param onClose
	 */
	public void setOnCloseInterstitialListener(Runnable onClose)
	{
		facebookHandler.setOnCloseInterstitialListener(onClose);
		adMobHandler.setOnCloseInterstitialListener(onClose);
	}

	
}
