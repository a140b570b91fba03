/*
 * Parses a string into a DOM Document with the default factory settings and turns any failure into
 * null.
 */
package fm.wawa.tv.api.util;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class XMLUtil {

	/**
	 * Parses the text into a DOM document; null when it is not XML.
	 */
	public static Document stringToDocument(String xml) {
		try {
			// A new factory and builder are made per call, so calls from several threads share no
			// parser state.
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			return null;
		}
	}
}
