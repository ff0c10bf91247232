/*
 * Wraps the Audience Network SDK in the same way as the Google side. One interstitial is kept
 * loading and is shown at once if ready, or from onAdLoaded otherwise; a placeholder view is
 * replaced in its parent by a 320x50 banner. Banner load errors run onBannerFailedRunnable, which
 * the ad handler uses to put a Google banner into the returned view's slot. Interstitial errors
 * run onErrorInterstitialRunnable, which the handler sets to show the Google interstitial instead.
 * Each dismissal starts a fresh load before the close runnable runs.
 */
package ad.handling;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Only to be used by AdHandler.
 */
class FacebookHandler {

	private InterstitialAd interstitialAd;
	private Context context;
	private Runnable onErrorInterstitialRunnable = null;
	private Runnable onCloseInterstitalRunnable = null;
	/**
	 * Read only inside the banner's onError, so it must be set before an error arrives. The ad
	 * handler sets it right after showBanner returns.
	 */
	private Runnable onBannerFailedRunnable = null;
	private static final String BANNER_ID = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";
	private static final String INERSTITIAL_ID = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";
	
	public FacebookHandler(Context context)
	{
		this.context = context;
		cacheInterstitial();
	}
	
	/**
	 * Returns the new banner so a fallback can later take its slot, or returns null when the
	 * placeholder has no parent and nothing is changed.
	 */
	public View showBanner(View adViewOld)
	{
		final AdView adView = new AdView(context, BANNER_ID, AdSize.BANNER_320_50);
		ViewGroup parentAdView = (ViewGroup) adViewOld.getParent();
		
		if(parentAdView != null)
		{

        
	        int id = adViewOld.getId();
	        // The cast requires a RelativeLayout parent. The placeholder's position rules carry
	        // over, and only the height becomes wrap-content.
	        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)adViewOld.getLayoutParams();
	        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
	        
	        adView.setLayoutParams(layoutParams);
	        int index = parentAdView.indexOfChild(adViewOld);
	
	        parentAdView.removeView(adViewOld);
	        // The id and index copied from the placeholder keep sibling layout rules and child
	        // order as they were.
	        adView.setId(id);
	        parentAdView.addView(adView, index);
	        
			// The listener is attached before loadAd, so an error reported during the load still
			// reaches the fallback.
			adView.setAdListener(new AdListener()
			{

				@Override
				public void onError(Ad arg0, AdError arg1) 
				{
					// Hands the slot to the fallback; the view it receives is this banner, which
					// is already in the layout by then.
					onBannerFailedRunnable.run();
					
				}

				@Override
				public void onAdLoaded(Ad arg0) 
				{


				}

				@Override
				public void onAdClicked(Ad arg0) 
				{


				}
				
			});
			
	        adView.loadAd();
		}
		
		return parentAdView != null ? adView : null;

	}
	
	public void showInterstitial() 
	{
		
		// A loaded ad is shown now. Otherwise a new load starts, and it shows itself from
		// onAdLoaded once ready.
		if (interstitialAd != null && interstitialAd.isAdLoaded()) 
		{
	    	interstitialAd.show();
				interstitialAd.setAdListener(new InterstitialAdListener()
				{

					@Override
					public void onError(Ad arg0, AdError arg1) 
					{
						if(onErrorInterstitialRunnable != null) onErrorInterstitialRunnable.run();
						
					}

					@Override
					public void onAdLoaded(Ad arg0){}
					
					@Override
					public void onAdClicked(Ad arg0) {}

					@Override
					public void onInterstitialDisplayed(Ad arg0) {}

					@Override
					public void onInterstitialDismissed(Ad arg0) 
					{
						// Starts the next load before the close runnable, which may ask for
						// another interstitial straight away.
						cacheInterstitial();
						if(onCloseInterstitalRunnable != null) onCloseInterstitalRunnable.run();
						Log.i("test", "onColseFacebook");
					}
					

				});
		}
		else
		{
			// The new instance must exist before setAdListener, so the listener watches this load
			// and not the previous one.
			cacheInterstitial();
			interstitialAd.setAdListener(new InterstitialAdListener()
			{
				@Override
				public void onError(Ad arg0, AdError arg1) 
				{
					if(onErrorInterstitialRunnable != null) onErrorInterstitialRunnable.run();
					
				}

				@Override
				public void onAdLoaded(Ad arg0) 
				{
					// Showing from onAdLoaded means a call made before the cache was ready still
					// ends in an ad being displayed.
					interstitialAd.show();
				}
				
				@Override
				public void onAdClicked(Ad arg0) {}

				@Override
				public void onInterstitialDisplayed(Ad arg0) {}

				@Override
				public void onInterstitialDismissed(Ad arg0) 
				{
					cacheInterstitial();
					if(onCloseInterstitalRunnable != null) onCloseInterstitalRunnable.run();
					Log.i("test", "onColseFacebook");
				}
				

			});
			
		}

	}
	
	/**
	 * Drops the previous instance and starts loading a new one; nothing here waits for the load to
	 * finish.
	 */
	public void cacheInterstitial()
	{
		interstitialAd = new InterstitialAd(context, INERSTITIAL_ID);
		interstitialAd.loadAd();
	}
	public void setOnInterstitialErrorRunnable(Runnable onErrorRunnable)
	{
		onErrorInterstitialRunnable = onErrorRunnable;
	}
	
	public void setOnCloseInterstitialListener(Runnable onClose)
	{
		onCloseInterstitalRunnable = onClose;
	}

	public void setOnBannerFailedRunnable(Runnable runnable) {

		onBannerFailedRunnable = runnable;
		
	}

	
}
