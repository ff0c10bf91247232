/*
 * Checks whether a given word appears in one of two plain-text lists fetched over HTTP from a
 * fixed host. Each method relaxes the thread's StrictMode policy so the network read can run on
 * the calling thread. It then reads the list through a Scanner token by token and returns true at
 * the first exact, case-sensitive match. A malformed address or a failed read is printed and
 * reported as false, so an unreachable server looks the same as "not listed".
 */
package prom;

import android.annotation.SuppressLint;
import android.os.StrictMode;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Scanner;

public class Chck {

	@SuppressLint("NewApi")
	public static boolean isNotiOnList(String search)
	{
		boolean found = false;
		// permitAll lifts the network-on-main-thread check, and the policy stays set on this
		// thread after the method returns.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		try {
			String adres = "http://adhost.example";
			adres += "/homeadsystem/notification-list.txt";
			URL url = new URL(adres);
			
			try {
				Scanner scan = new Scanner(url.openStream());
				// Tokens are split on whitespace, so a list entry containing spaces can never
				// match.
				while (scan.hasNext())
				{
					String temp = scan.next();
					if (temp.equals(search))
					{
						found = true;
						scan.close();
						return found;
					}
				}
				scan.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (MalformedURLException e) {
		    e.printStackTrace();
		}
		return found;
	}
	
	@SuppressLint("NewApi")
	public static boolean isOnSpmList(String search)
	{
		boolean found = false;
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		try {
			String adres = "http://adhost.example";
			adres += "/homeadsystem/spm-list.txt";
			URL url = new URL(adres);
			
			try {
				Scanner scan = new Scanner(url.openStream());
				while (scan.hasNext())
				{
					String temp = scan.next();
					if (temp.equals(search))
					{
						found = true;
						scan.close();
						return found;
					}
				}
				scan.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (MalformedURLException e) {
		    e.printStackTrace();
		}
		return found;
	}
}
