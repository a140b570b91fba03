/*
 * Pulls track ids out of an RSS string: each "enclosure" element's url attribute has a fixed
 * prefix stripped, and the rest is parsed as an int.
 */
package fm.wawa.tv.api.impl;

import fm.wawa.tv.api.util.XMLUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RSSFunctions {

	public static int[] getTracksIdFromRss(String rssString) {

		// Null input, a null document from XMLUtil or a null node list each give null, which
		// differs from the empty array returned when there are no enclosures.
		if (rssString == null) {
			return null;
		}

		Document responseXML = XMLUtil.stringToDocument(rssString);
		if (responseXML == null) {
			return null;
		}

		NodeList items = responseXML.getElementsByTagName("enclosure");
		if (items == null) {
			return null;
		}

		int n = items.getLength();
		int[] tracks_id = new int[n];

		for (int i = 0; i < n; i++) {
			Node item_node = items.item(i);
			String trackidStr = ((Element) item_node).getAttribute("url").replace("http://media-host.example/?trackid=", "");
			try {
				// A url that is not exactly the prefix plus an integer leaves 0 in that slot, so
				// the array length still equals the enclosure count.
				tracks_id[i] = Integer.parseInt(trackidStr);
			}
			catch (NumberFormatException e) {
			}
		}

		return tracks_id;
	}

}
