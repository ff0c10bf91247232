/*
 * Works as a SAX handler that keeps the attributes of the last element parsed, and the
 * notification code reads them back through the getters. Every startElement call replaces all
 * eight captured fields, and any attribute the element lacks becomes null. getNotification and
 * getSmart return true only for the exact text "true". A null flag makes them throw, so the caller
 * must handle that exception.
 */
package prom;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Notixml extends DefaultHandler {
	String text = null;
	String text2 = null;
	String title = null;
	String notyfikacja = null;
	String banner = null;
	String nazwa_pakietu = null;
	String nicon = null;  //ad icon
	String bicon = null;   // bottom icon - big icon (app icon)
	String shared = null;
	String link = null;
	String smart = null;
	
	@Override
	public void startElement(String uri,String localName,String qName,Attributes attributes) throws SAXException
	{
		// Nothing is reset between elements, so only the final element's attributes survive a
		// parse.
		text = attributes.getValue("text");
		text2 = attributes.getValue("text2");
		title = attributes.getValue("title");
		nicon = attributes.getValue("nicon");
		notyfikacja = attributes.getValue("notification");
		nazwa_pakietu = attributes.getValue("package");
		link = attributes.getValue("link");
		smart = attributes.getValue("smart");
	}
	public String getText2()
	{
		return text2;
	}
	public String getPackagename()
	{
		return nazwa_pakietu;
	}
	public String getLink()
	{
		return link;
	}
	public String getTitle()
	{
		return title;
	}
	public String getNicon()
	{
		return nicon;
	}

	public String getText()
	{
		return text;
	}
	public boolean getNotification()
	{
		// If the notification attribute was absent, the value is null and this throws a
		// NullPointerException.
		if(notyfikacja.equals("true"))
		{
			return true;
		}
		return false;
	}
	public boolean getSmart()
	{
		if(smart.equals("true"))
		{
			return true;
		}
		return false;
	}
}
