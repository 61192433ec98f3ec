/*
 * Checks SHXmlUtility's path lookup, text joining and string fallback against one small parsed
 * document.
 */
package com.raldefen.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;

@RunWith(RobolectricTestRunner.class)
public class SHXmlUtilityTest {
	/**
	 * ads holds two id elements and a whitespace-only empty element; b mixes its own text around
	 * the child c.
	 */
	private final Document doc = SHXmlUtility.parseXml(
			"<config><ads><id>42</id><id>43</id><empty> </empty></ads><b>x<c>y</c>z</b></config>");

	@Test
	public void pathsMayNameTheRootAndAMissingStepGivesNothing() {
		assertEquals("42", SHXmlUtility.getXmlValue(doc, "config/ads/id"));
		// The path may start with or without the root's name; with several matches, the first id
		// wins.
		assertEquals("42", SHXmlUtility.getXmlValue(doc, "ads/id"));
		assertNull(SHXmlUtility.getXmlNode(doc, "ads/missing/id"));
		// A missing step gives null from getXmlNode and an empty string from getXmlValue.
		assertEquals("", SHXmlUtility.getXmlValue(doc, "ads/missing"));
		// getNumXmlValue returns "0" both for blank text and for a missing element.
		assertEquals("0", SHXmlUtility.getNumXmlValue(doc.getDocumentElement(), "ads/empty"));
		assertEquals("0", SHXmlUtility.getNumXmlValue(doc.getDocumentElement(), "ads/none"));
	}

	@Test
	public void textIsJoinedLevelByLevelAndUnparsableXmlComesBackAsGiven() {
		// b's own text nodes "x" and "z" come first, then the child's "y", which gives "xzy".
		assertEquals("xzy", SHXmlUtility.getXmlValue(doc, "b"));
		// Input that cannot be parsed is returned unchanged.
		assertEquals("not <xml", SHXmlUtility.xmlToString("not <xml"));
	}
}
