/*
 * Captures attributes from XML elements as a SAX handler, so the parsed values can be read through
 * getters afterwards. Each startElement call overwrites every captured field, so after a parse the
 * getters hold only the last element's values, and any attribute that element lacks reads as null.
 * getDialog and getSmart turn the captured text into booleans that are true only for the exact
 * string "true".
 */
package prom;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DialPars extends DefaultHandler{
	String text = null;
	String text2 = null;
	String title = null;
	String notification = null;
	String banner = null;
	String packagename = null;
	String dialog= null;
	String bicon = null;   // bottom icon - big icon (app icon)
	String shared = null;
	String link = null;
	String smart = null;
	
	
	@Override
	public void startElement(String uri,String localName,String qName,Attributes attributes) throws SAXException
	{
		// A missing attribute yields null, which replaces any value taken from an earlier element.
		text = attributes.getValue("text");
		title = attributes.getValue("title");
		bicon = attributes.getValue("bicon");
		dialog = attributes.getValue("dialog");
		packagename = attributes.getValue("package");
		shared = attributes.getValue("sharedp");
		link = attributes.getValue("link");
		smart = attributes.getValue("smart");

	}
	public String getTitle()
	{
		return title;
	}
	public String getShared()
	{
		return shared;
	}
	public String getBIcon()
	{
		return bicon;
	}

	public String getText()
	{
		return text;
	}
	public String getPackagename()
	{
		return packagename;
	}
	public String getLink()
	{
		return link;
	}
	public boolean getDialog()
	{
		// Requires the last element to carry a dialog attribute, because equals is called on the
		// captured value and a null would throw.
		if(dialog.equals("true"))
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
