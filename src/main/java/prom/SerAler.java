/*
 * Fetches a notification description from a fixed server and may post a system notification that
 * opens a link. prepare appends the XML path to the base address, then runs release. release stops
 * unless the host app's package name is on the first remote list. If the name is on the second
 * list, it shows an interstitial ad and then continues. It then parses the XML into the shared
 * Notixml handler and posts a notification only when the named package is not installed and the
 * notification flag is "true".
 */
package prom;

import ad.handling.AdHandler;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.support.v4.app.NotificationCompat;

import com.sytavik.R;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

@SuppressLint("NewApi")
public class SerAler{
	Notixml notixml = new Notixml();
	/**
	 * Static, so it is shared by every instance, and each constructor call resets it to the base
	 * address.
	 */
	static String myAdres;
	/**
	 * Guards the append so repeated prepare calls on one instance do not stack the path twice.
	 */
	boolean adresPrepared = false;

	public SerAler()
	{
        adresPrepared = false;
        myAdres = "http://adhost.example";
	}
	public void prepare(Context con){
        if(adresPrepared==false){
            myAdres+="/homeadsystem/notification/notification.xml";
            adresPrepared = true;
        }
        // release runs on every prepare call, not only the first.
        release(con);
    }
	public void release(Context con)
	{
		// A failed list fetch also returns false, so the method exits quietly when the server is
		// unreachable.
		if(Chck.isNotiOnList(con.getPackageName())==false)  //sprawdzenie czy na liscie jest apka
		{
			return;
		}
		if(Chck.isOnSpmList(con.getPackageName())==true)    // jesli na spam liscie uderza myadsem!
		{
			// Showing the ad does not end the method, so the notification check still follows.
			myMob(con);
		}
		try 
		{
			   if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) 
			    { 
			      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			      StrictMode.setThreadPolicy(policy);  
		        } 
			           URL url = new URL(myAdres); 
			           SAXParserFactory spf = SAXParserFactory.newInstance(); 
			           SAXParser sp = spf.newSAXParser(); 
			           XMLReader xr = sp.getXMLReader(); 
			           xr.setContentHandler(notixml); 
			           InputStream in = url.openStream();
			           // The finally block closes the stream even when parsing throws.
			           try { xr.parse(new InputSource(in)); } finally { in.close(); }
			           // getNotification throws if the attribute is missing, and the empty catch
			           // below absorbs that along with any network or parse error.
			           if(this.packageexist(notixml.getPackagename(), con)==false && notixml.getNotification()) 
			           { 
			           this.makeNNot(con); 
			           }
			    } 
			catch (Exception e) 
			    {      
			    
			    } 

	}
	/**
	 * Does a linear scan of installed applications. A null target never matches, so it returns
	 * false and counts as not installed.
	 */
	private boolean packageexist(String targetPackage,Context con)
	{ 
	    boolean test = false;
	    PackageManager pm=con.getPackageManager(); 
	    List<ApplicationInfo> packages = pm.getInstalledApplications(0); 
	     
	    for (ApplicationInfo packageInfo : packages) 
	    { 
	             if(packageInfo.packageName.equals(targetPackage)) 
	             { 
	             	test=true;
	                 break;     
	             } 
	    } 
	    return test;
	}

	private void makeNNot(Context con){
		
		  String link = notixml.getLink();
	        String tytul = notixml.getTitle();
	        NotificationManager notificationManager = (NotificationManager) con.getSystemService(Context.NOTIFICATION_SERVICE); 
	        NotificationCompat.Builder mBuilder =
	        	    new NotificationCompat.Builder(con)
	        	    .setSmallIcon(R.drawable.ic_launcher)
	        	    .setContentTitle(tytul)
	        	    .setContentText("Do you like our apps? Try new one! " + notixml.getText2() + " ad by: " + con.getApplicationContext().getString(R.string.app_name));
	        // Tapping the notification fires ACTION_VIEW on the link, and FLAG_AUTO_CANCEL removes
	        // the notification after the tap.
	        Intent resultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                 PendingIntent resultPendingIntent = PendingIntent.getActivity(con,0,resultIntent,0);
                mBuilder.setContentIntent(resultPendingIntent);
                Notification n = mBuilder.build();
                n.flags |= Notification.FLAG_AUTO_CANCEL;
	        	 // Posts with the fixed id 0, so each new notification replaces the earlier one
	        	 // instead of adding another.
	        	 notificationManager.notify(0,n); 
	        	
	   
	}
	/**
	 * Creates a new AdHandler on every call before requesting the interstitial.
	 */
	public static void myMob (Context con){
        AdHandler adh = new AdHandler(con);
		adh.showInterstital();
	}
}
