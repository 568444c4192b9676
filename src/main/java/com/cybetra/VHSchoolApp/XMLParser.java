/*
 * Fetches XML text from a URL, parses it into a DOM and reads child values, turning errors into
 * empty results instead of exceptions.
 */
package com.cybetra.VHSchoolApp;

import java.io.StringReader;
import java.net.URL;
import java.util.concurrent.FutureTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class XMLParser {

    public String getXmlFromUrl(final String url) {
        // Called on the UI thread, where Android refuses network access: fetch on another thread and wait.
        FutureTask<String> fetch = new FutureTask<>(() -> ClsGetData.read(new URL(url).openStream()));
        new Thread(fetch).start();
        try {
            // Blocks the calling thread until the download ends; any failure, including an
            // interrupted wait, returns "".
            return fetch.get();
        } catch (Exception e) {
            return "";
        }
    }

    public Document getDomElement(String xml) {
        try {
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            try {
                return db.parse(new InputSource(new StringReader(xml)));
            } catch (Exception e) {
                // Malformed or empty text gives an empty Document instead of null, so callers can
                // still query it.
                return db.newDocument();
            }
        } catch (ParserConfigurationException e) {
            return null;
        }
    }

    public String getValue(Element item, String str) {
        NodeList n = item.getElementsByTagName(str);
        // Reads the first descendant with that tag, e.g. getValue on <item><name>A</name></item>
        // with "name" gives "A"; with no match it gives "".
        return n.getLength() > 0 ? n.item(0).getTextContent() : "";
    }
}
