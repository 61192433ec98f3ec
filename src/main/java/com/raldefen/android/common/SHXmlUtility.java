/*
 * Parses XML text or streams into a DOM Document and reads values out of it by slash-separated
 * paths of tag names. parseXml builds the tree with a factory that turns off external entities
 * when the parser supports it. getXmlNode walks the path one direct child at a time, and
 * getXmlNodeValue and the xmlToString overloads turn the node found into the joined text of its
 * subtree. Parse and path failures are printed and come back as null or an empty string rather
 * than being thrown, so callers must check results.
 */
package com.raldefen.android.common;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class SHXmlUtility {
    public static Document parseXml(String xml) {
        Document doc = null;
        try {
            // getBytes uses the platform default charset, so the bytes must agree with any
            // encoding the XML declaration names.
            ByteArrayInputStream bais = new ByteArrayInputStream(xml.getBytes());
            DocumentBuilderFactory dbf = newDocumentBuilderFactory();
            DocumentBuilder db = dbf.newDocumentBuilder();
            doc = db.parse(bais);
        } catch (Exception ex) {
            // Any parse or configuration error leaves doc null, which is what the caller receives.
            ex.printStackTrace();
        }
        return doc;
    }

    public static Document parseXml(InputStream xmlIS) {
        Document doc = null;
        try {
            DocumentBuilderFactory dbf = newDocumentBuilderFactory();
            DocumentBuilder db = dbf.newDocumentBuilder();
            doc = db.parse(xmlIS);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return doc;
    }

    // Factory that does not resolve external entities where the parser allows it
    private static DocumentBuilderFactory newDocumentBuilderFactory() {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            // setFeature throws ParserConfigurationException when the parser lacks a feature; that
            // is caught so a usable factory is still returned.
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException ignored) {
            // parser does not support these features
        }
        return dbf;
    }

    public static String xmlToString(Document xmldoc) {
        return xmlToString(xmldoc.getDocumentElement());
    }

    public static String xmlToString(Node node) {
        String ret = "";
        // Collect the text of this node and all its descendants, breadth-first
        {
            if (node == null) {
                return "";
            }
            StringBuffer stringBuffer = new StringBuffer();
            // The vector acts as a queue that grows while it is read, so cx visits every
            // descendant level by level. For <a>x<b>y</b>z</a> the output is "xzy": x and z sit
            // one level above y.
            Vector allnodes = new Vector();
            allnodes.add(node);
            for (int cx = 0; cx < allnodes.size(); cx++) {
                Node work = (Node) allnodes.elementAt(cx);
                appendToStringBuffer(stringBuffer, work);
                for (int ix = 0; ix < work.getChildNodes().getLength(); ix++)
                    allnodes.add(work.getChildNodes().item(ix));
            }

            ret = stringBuffer.toString();
        }
        return ret;
    }

    static void appendToStringBuffer(StringBuffer stringBuffer, String v) {
        if (v != null)
            stringBuffer.append(v);
    }

    static void appendToStringBuffer(StringBuffer stringBuffer, Node node) {
        // Only Text nodes add characters; CDATA sections also qualify because they extend Text,
        // while elements and comments add nothing.
        if (node instanceof Text) {
            Text text = (Text) node;
            appendToStringBuffer(stringBuffer, text.getData());
        }
    }

    static void appendToStringBuffer(StringBuffer stringBuffer,
                                     Document currentDocument) {
    }

    public static String xmlToString(String xml) {
        Document doc = parseXml(xml);
        // The input is returned unchanged when it does not parse or holds no text, so "<a/>" comes
        // back as "<a/>".
        if (doc == null) {
            return xml;
        }
        String r = xmlToString(doc);
        if (!r.equals("")) {
            return r;
        } else {
            return xml;
        }
    }

    public static Element getXmlNode(Document xml, String xpath) {
        Element n = null;
        if (xml == null) {
            return null;
        }
        n = getXmlNode(xml.getDocumentElement(), xpath);
        return n;
    }

    public static Element getXmlNode(Element e, String xpath) {
        Element node = e;
        try {
            // "resp/data/id" gives three steps. A bare "/" splits to zero steps because trailing
            // empty strings are dropped, which triggers the exception below and a null result.
            String[] steps = xpath.split("/");
            if (steps.length < 1) {
                throw new Exception("访问路径不对头，请检查");
            }
            int start = 0;
            // A first step naming the start element itself is skipped, so both "resp/data/id" and
            // "data/id" work from a root named resp.
            if (node.getNodeName().equals(steps[0])) {
                start = 1;
            }
            for (int ix = start; ix < steps.length; ix++) {
                String s = steps[ix];
                // A missing step yields null; if more steps follow, the null node throws, the
                // catch returns null, and the result is null either way.
                node = getElementWithTag(node, s);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            node = null;
        }
        return node;
    }

    private static Element getElementWithTag(Element node, String n) {
        Element rn = null;
        NodeList ns = node.getChildNodes();
        // Looks only at direct children and returns the first element whose name matches exactly,
        // prefix included, or null.
        for (int ix = 0; ix < ns.getLength(); ix++) {
            Node x = ns.item(ix);
            if (x instanceof Element) {
                if (x.getNodeName().equals(n)) {
                    rn = (Element) ns.item(ix);
                    break;
                }
            }
        }
        return rn;
    }

    public static String getXmlValue(Document xml, String xpath) {
        String value = getXmlNodeValue(getXmlNode(xml, xpath));
        return value;
    }

    public static String getXmlValue(Element xml, String xpath) {
        String value = getXmlNodeValue(getXmlNode(xml, xpath));
        // Logs each path and value at debug level under the tag "xml".
        Log.d("xml", xpath + ":" + value);
        return value;
    }

    public static String getNumXmlValue(Element xml, String xpath) {
        String value = getXmlNodeValue(getXmlNode(xml, xpath));
        // A missing node or whitespace-only text becomes "0", since getXmlNodeValue returns ""
        // rather than null for a missing node.
        if (value != null && value.trim().equals("")) {
            value = "0";
        }
        Log.d("xml", xpath + ":" + value);
        return value;
    }

    public static String getXmlNodeValue(Node n) {
        String value = "";
        // A null node gives "" instead of null, so callers can compare strings without a null
        // check.
        if (n != null) {
            value = xmlToString(n);
        }
        return value;
    }

}
