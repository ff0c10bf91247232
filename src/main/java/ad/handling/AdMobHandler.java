/*
 * Wraps Google Mobile Ads for the ad handler. It keeps one interstitial loading in the background,
 * and it either shows that interstitial at once or shows it as soon as a fresh one loads. It can
 * also swap a placeholder view for a banner. The constructor starts the first interstitial load,
 * and each close loads a new ad in place of the used one. The error and close runnables are stored
 * by the setters and read only inside listeners, so setting them any time before the ad event
 * fires is enough.
 */
package ad.handling;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Only to be used by AdHandler.
 */
class AdMobHandler {

	/**
	 * Replaced, not reused, by every cacheInterstitial call, so a listener set in showInterstitial
	 * attaches to whichever instance is current at that moment.
	 */
	private InterstitialAd interstitialAd;
	private Context context;
	/**
	 * Run when a load fails while a show is pending; left null, the failure is ignored.
	 */
	private Runnable onErrorInterstitialRunnable = null;
	private Runnable onCloseInterstitalRunnable = null;
	private static final String BANNER_ID = "YOUR_ADMOB_BANNER_UNIT_ID";
	private static final String INERSTITIAL_ID = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
	
	public AdMobHandler(Context context)
	{
		this.context = context;
		cacheInterstitial();
	}
	
	
	
	/**
	 * A loaded ad is shown at once. Otherwise a new load starts and the listener shows the ad from
	 * onAdLoaded, so a call made before the cache is ready still shows an ad once loading
	 * finishes.
	 */
	public void showInterstitial() 
	{
		
		if (interstitialAd != null && interstitialAd.isLoaded()) 
		{
	    	interstitialAd.show();
			interstitialAd.setAdListener(new AdListener()
			{

				@Override
				public void onAdLoaded() 
				{
					super.onAdLoaded();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) 
				{
					super.onAdFailedToLoad(errorCode);
					
					if(onErrorInterstitialRunnable != null) onErrorInterstitialRunnable.run();
				}

				@Override
				public void onAdClosed() 
				{
					super.onAdClosed();
					// Loads the next ad before notifying the caller, so a later showInterstitial
					// call can find one ready.
					cacheInterstitial();
					if(onCloseInterstitalRunnable != null) onCloseInterstitalRunnable.run();
				}

			});
		}
		else
		{
			// Creates the new instance before the listener is set, so the listener below watches
			// this load rather than the previous one.
			cacheInterstitial();
			interstitialAd.setAdListener(new AdListener()
			{

				@Override
				public void onAdLoaded() 
				{
					super.onAdLoaded();
					interstitialAd.show();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) 
				{
					super.onAdFailedToLoad(errorCode);
					
					if(onErrorInterstitialRunnable != null) onErrorInterstitialRunnable.run();
				}

				@Override
				public void onAdClosed() 
				{
					super.onAdClosed();
					cacheInterstitial();
					if(onCloseInterstitalRunnable != null) onCloseInterstitalRunnable.run();
				}

			});
		}
	}
	public View showBanner(View adViewOld)
	{
		final AdView adView = new AdView(context);
		adView.setAdUnitId(BANNER_ID);
        adView.setAdSize(AdSize.BANNER);
        
        
		// A placeholder with no parent leaves the layout unchanged, and the method returns null
		// without loading anything.
		ViewGroup parentAdView = (ViewGroup) adViewOld.getParent();
		
		if(parentAdView != null)
		{

        
	        int id = adViewOld.getId();
	        // The cast requires the placeholder to sit in a RelativeLayout. Its params are reused
	        // so the banner keeps the same position rules, with only the height changed to
	        // wrap-content.
	        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)adViewOld.getLayoutParams();
	        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
	        
	        adView.setLayoutParams(layoutParams);
	        // The index is read before removal so the banner goes back into the same slot. The old
	        // id is copied so sibling rules that refer to it still resolve.
	        int index = parentAdView.indexOfChild(adViewOld);
	
	        parentAdView.removeView(adViewOld);
	        adView.setId(id);
	        parentAdView.addView(adView, index);
	        
	        AdRequest adRequest = new AdRequest.Builder()
	        .build();
	
	        adView.loadAd(adRequest);
		}
      
		return parentAdView != null ? adView : null;
		
	}
	
	public void cacheInterstitial()
	{
		interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdUnitId(INERSTITIAL_ID);
		
		AdRequest adRequest = new AdRequest.Builder().build();

		interstitialAd.loadAd(adRequest);
	}
	public void setOnInterstitialErrorRunnable(Runnable onErrorRunnable)
	{
		onErrorInterstitialRunnable = onErrorRunnable;
	}
	
	public void setOnCloseInterstitialListener(Runnable onClose)
	{
		onCloseInterstitalRunnable = onClose;
	}
	
}
