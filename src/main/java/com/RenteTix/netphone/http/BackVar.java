/*
 * Turns a server XML reply into three strings. createParser wraps the reply text in a KXmlParser.
 * export then pulls events to the end, remembering the last start tag in NowTag and copying each
 * following text event into Ret, Val or Con when that tag has one of those names. SiteSDK creates
 * a fresh BackVar per request and reads the fields right after export.
 */
package com.RenteTix.netphone.http;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BackVar {

	/**
	 * Name of the most recent start tag; it is not cleared on end tags, so a text event is
	 * credited to the last opened element.
	 */
	private String NowTag = "start";
	
	public String getNowTag() {
		return NowTag;
	}

	public void setNowTag(String nowTag) {
		NowTag = nowTag;
	}

	/**
	 * Ret, Val and Con start empty, so a reply without one of those tags yields "" for it.
	 */
	public String Ret = "";
	
	public String getRet() {
		return Ret;
	}

	public void setRet(String ret) {
		Ret = ret;
	}

	public String getVal() {
		return Val;
	}

	public void setVal(String val) {
		Val = val;
	}

	public String getCon() {
		return Con;
	}

	public void setCon(String con) {
		Con = con;
	}

	public String Val = "";
	
	
	public String Con = "";

	public void export (KXmlParser root) {
		
		if(root == null)
		{
			System.out.println("KXmlParser为空数据解析失败");
		}
		else
		{
			try
			{
				// The loop advances before reading the event type, so the start-document event is
				// skipped; END_DOCUMENT returns from inside the switch.
				while(XmlPullParser.END_DOCUMENT != root.getEventType())
				{
					root.next();
							
					switch(root.getEventType())
					{
					case XmlPullParser.END_DOCUMENT:
						return;
					case XmlPullParser.START_TAG:
						this.setNowTag(root.getName());
						
						if(root.getName().equals("OperRet") || root.getName().equals("Ret"))
						{
														
						}
						else if(root.getName().equals("Val"))
						{
							
						}
						break;
					case XmlPullParser.TEXT:
	                    // Text under OperRet is ignored, and tags with other names are not
	                    // recorded; if a tag repeats, the last text wins.
	                    if(!this.getNowTag().equals("OperRet"))
	                    {
	                          if(this.getNowTag().equals("Ret"))
	                          {
	                        	  this.setRet(root.getText());
	                          }
	                          else if(this.getNowTag().equals("Val"))
	                          {
	                        	  this.setVal(root.getText());
	                          }
	                          else if(this.getNowTag().equals("Con")){
	                        	  this.setCon(root.getText());
	                           }
	                    }	
						break;
					
					default:
						break;
					}
				}
			}
			catch(IOException e)
			{
				// Parse errors are only printed; the fields keep whatever was read before the
				// failure.
				e.printStackTrace();
			}
			catch(XmlPullParserException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	public static KXmlParser createParser (String xml) {
		
		// A null xml throws NullPointerException here, which the catch in each SiteSDK method
		// turns into a null result.
		InputStream myIn = new ByteArrayInputStream(xml.getBytes());
		
		
		KXmlParser root = new KXmlParser();
    	
    	try {
			root.setInput(myIn, "utf-8");
		} catch (XmlPullParserException e) {
			// The parser is still returned after the error is printed.
			e.printStackTrace();
		}
		
		return root;
	}
	
}
