/*
 * SAX events build the maps: the start of each item begins a new map, the end of each element
 * inside an item stores its collected text under that element's name, and the end of each item
 * appends the map to the list that getResult returns.
 */
package com.RenteTix.netphone.xmlhandler;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads &lt;items&gt;&lt;item&gt;&lt;name&gt;text&lt;/name&gt;...&lt;/item&gt;...&lt;/items&gt;
 * into one map per item, child name to text.
 */
public class ItemXmlHandler extends DefaultHandler implements IMyXmlHandler {
	private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
	private Map<String, Object> item;
	private StringBuilder text = new StringBuilder();

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if ("item".equals(name(localName, qName))) {
			item = new HashMap<String, Object>();
		}
		// Text is cleared at every start and end tag, so a child's value holds only the text
		// directly inside it.
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// characters may be called several times for one run of text, hence appending.
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String name = name(localName, qName);
		if ("item".equals(name)) {
			items.add(item);
			item = null;
		} else if (item != null) {
			// Elements outside any item are ignored; a child name that repeats keeps its last
			// value.
			item.put(name, text.toString());
		}
		text.setLength(0);
	}

	private static String name(String localName, String qName) {
		// localName is empty when the parser is not namespace-aware, so qName is used then.
		return localName == null || localName.length() == 0 ? qName : localName;
	}

	public Object getResult() {
		return items;
	}
}
