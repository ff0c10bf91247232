/*
 * Runs a one-screen volume booster. A tap on the toggle image starts a background thread that
 * raises the selected audio streams to their maximum, while a progress dialog plays a timed
 * animation. Six switches choose the streams, and the worker thread reads their states as it
 * reaches each one. When the progress dialog is dismissed, the button image changes, a toast and a
 * rating prompt appear, and an interstitial is requested. Ads are set up in onCreate: one
 * interstitial is requested at launch and a banner replaces the placeholder view.
 */
package com.sytavik;

import ad.handling.AdHandler;
import prom.SerAler;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

public class MainActivity extends AppCompatActivity implements View.OnClickListener{
    
	String originaltext;
	ImageView boostButton;
	String addtext = "";
	SwitchCompat swAlarm;
	SwitchCompat swMedia;
	SwitchCompat swRingtone;
	SwitchCompat swSystem;
	SwitchCompat swVoice;
	SwitchCompat swNotification;
	private AdHandler adHandler;
	/**
	 * Kept as a field because the worker thread and onDestroy both reach the dialog from the
	 * latest boost.
	 */
	ProgressDialog progressDialog;
	/**
	 * Flips on each tap of the boost image; only a tap while it is false starts a boost.
	 */
	boolean isOn;
	private Toolbar toolbar;

	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_battery_booster);
        
		toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
       
		
		boostButton = (ImageView) findViewById(R.id.imageButton1);
		boostButton.setOnClickListener(this);
		
		swAlarm = (SwitchCompat) findViewById(R.id.switch_alarm);
		swMedia = (SwitchCompat) findViewById(R.id.switch_media);
		swRingtone = (SwitchCompat) findViewById(R.id.switch_ringtone);
		swSystem = (SwitchCompat) findViewById(R.id.switch_system);
		swVoice = (SwitchCompat) findViewById(R.id.switch_voice);
		swNotification = (SwitchCompat) findViewById(R.id.switch_notification);
		adHandler = new AdHandler(this);
		// Requested before any cache has finished loading, so the ad appears only once a load
		// completes.
		adHandler.showInterstital();
		// The placeholder is replaced inside its parent by the Facebook banner first, and a Google
		// banner takes that slot if the Facebook one reports an error.
		adHandler.showBanner(findViewById(R.id.adView));
		// The cross-promotion check reads the ad host's lists on this thread.
		new SerAler().prepare(this);
		
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_battery_booster, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
	    // Handle presses on the action bar items
	    switch (item.getItemId()) 
	    {
	        case R.id.menu_settings:
	        	String url = "market://details?id=" + getPackageName();
	        	Intent i = new Intent(Intent.ACTION_VIEW);
	        	i.setData(Uri.parse(url));
	        	startActivity(i);

	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
	    {
	        case R.id.imageButton1:
	        	// Only a tap while off runs a boost. A tap while on just restores the image and
	        	// clears the flag, without lowering any volume.
	        	if(!isOn)
	        	{
	        		progressDialog = new ProgressDialog(this);
	        		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	        		progressDialog.setMax(100);
	        		progressDialog.setProgress(0);
	        		// Not cancelable, so the dialog closes only when the worker calls dismiss at
	        		// the end of the run.
	        		progressDialog.setCancelable(false);
	        		progressDialog.setMessage("Getting AudioManager");
	        		progressDialog.show();
	        		// The listener is set before the thread starts, so the final dismiss always
	        		// finds it.
	        		progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() 
	        		{	
						@Override
						public void onDismiss(DialogInterface arg0) 
						{
							boostButton.setImageResource(R.drawable.button2);
							Toast.makeText(MainActivity.this, "Volume boosted!", Toast.LENGTH_SHORT).show();
							AlertDialog.Builder alertBuilder = new AlertDialog.Builder(MainActivity.this);
							alertBuilder.setTitle("Rate this app!");
							alertBuilder.setMessage("Support us and rate this app!");
							alertBuilder.setPositiveButton("Rate this app", new DialogInterface.OnClickListener() 
							{
								@Override
								public void onClick(DialogInterface dialog, int which) {
									String url = "market://details?id=" + getPackageName();
						        	Intent i = new Intent(Intent.ACTION_VIEW);
						        	i.setData(Uri.parse(url));
						        	startActivity(i);
								}
							});
							
							AlertDialog alert = alertBuilder.create();
							alert.show();
							// Each finished boost asks for another interstitial, on top of the one
							// requested at launch.
							adHandler.showInterstital();
						}
					});
	        		
	        		new Thread(new Runnable() 
	        		{	
						@Override
						public void run() 
						{
							int progress = 0;
							AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
							// Types 0 to 6 are the platform stream constants. Each stream that has
							// a switch is skipped while its switch is off, and any type with no
							// matching check is always set to its maximum.
							for (int type = 0; type < 7; type += 1) 
							{
								if(type == AudioManager.STREAM_ALARM && !swAlarm.isChecked())
								{
									continue;
								}
								
								if(type == AudioManager.STREAM_MUSIC && !swMedia.isChecked())
								{
									continue;
								}
								
								if(type == AudioManager.STREAM_RING && !swRingtone.isChecked())
								{
									continue;
								}
								
								if(type == AudioManager.STREAM_SYSTEM && !swSystem.isChecked())
								{
									continue;
								}
							
								if(type == AudioManager.STREAM_VOICE_CALL && !swVoice.isChecked())
								{
									continue;
								}
								
								if(type == AudioManager.STREAM_NOTIFICATION && !swNotification.isChecked())
								{
									continue;
								}
								// Flag 0 means the change is made without showing the volume panel
								// or playing a sound.
								am.setStreamVolume(type, am.getStreamMaxVolume(type), 0);
								System.out.println(am.getStreamMaxVolume(type));
							}
							// The volumes are already set at this point, so this loop only paces
							// the bar. It steps by 2 with a 50 ms pause over 51 steps, about 2.55
							// s, plus the extra 300 ms and 220 ms pauses, so roughly 3.1 s before
							// the final wait.
							while(progress <= 100)
							{
								progress += 2;
								
								switch (progress) 
								{
								// At 40 the extra pause comes first, and then the message change
								// is posted to the UI thread.
								case 40:
									try {
										Thread.sleep(300);
										
										runOnUiThread(new Runnable() 
										{
											
											@Override
											public void run() 
											{
												progressDialog.setMessage("Setting volumes");
											}
										});
									} catch (InterruptedException e1) {
										e1.printStackTrace();
									}
									
									break;
								// There is no break here, so this case falls into default after
								// its pause.
								case 80:
									try {
										Thread.sleep(220);
									} catch (InterruptedException e1) {
										e1.printStackTrace();
									}
								default:
									break;
								}
								
								
								progressDialog.setProgress(progress);
								
								
								try {
									Thread.sleep(50);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								
								
							}
							
							if(progress >= 100)
							{
								try {
									Thread.sleep(2100);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								// This dismiss triggers the listener set above, so the rating
								// prompt and interstitial follow about 2.1 s after the bar
								// finishes.
								progressDialog.dismiss();
								
								
							}
							
						}
					}).start();
	        		// Set right after the thread starts, so a second tap during the run takes the
	        		// else branch instead of starting another boost.
	        		isOn = true;
	        	}
	        	else
	        	{
	        		boostButton.setImageResource(R.drawable.button1);
	        		isOn = false;
	        	}
	        	
	            break;
	        default:
	     	   	break;
	     }
		
	}
	

	


	@Override
	protected void onDestroy() 
	{	
		// A boost still running would dismiss this dialog later, and its listener would then
		// open the rate prompt on a closed screen, so the dialog goes quietly now.
		if(progressDialog != null)
		{
			progressDialog.setOnDismissListener(null);
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

}
