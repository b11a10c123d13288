package com.RenteTix.netphone.xmlhandler;

import org.xml.sax.ContentHandler;

/**
 * A SAX handler that builds a result from the document it is fed.
 */
public interface IMyXmlHandler extends ContentHandler {
	Object getResult();
}
