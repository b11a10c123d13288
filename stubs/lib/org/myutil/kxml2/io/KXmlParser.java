/*
 * Stand-in for the repackaged kXML 2 pull parser that BackVar uses. It hands on to the kXML 2
 * parser that Android's runtime carries (com.android.org.kxml2.io.KXmlParser).
 */
package org.myutil.kxml2.io;

public class KXmlParser extends com.android.org.kxml2.io.KXmlParser {
}
