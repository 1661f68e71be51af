/*
 * Turns a small XML document into a flat map from each direct child of the root element to the
 * value of that child's first node. The static parse builds an instance and returns it only when
 * load succeeds. Empty input and parser errors give null instead. getValue then reads the map with
 * a fallback.
 */
package app.config.remote2;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DomXmlMap {

    public final HashMap<String, String> values = new HashMap<>();

    public static DomXmlMap parse(String xml) {
        if (TextUtils.isEmpty(xml)) {
            return null;
        }

        DomXmlMap map = new DomXmlMap();

        if (map.load(xml)) {
            return map;
        } else {
            return null;
        }
    }

    /**
     * containsKey is checked rather than get returning null. A key stored with a null value
     * therefore returns null, not the default.
     */
    public String getValue(String key, String defaultValue) {
        if (this.values.containsKey(key)) {
            return this.values.get(key);
        } else {
            return defaultValue;
        }
    }

    public final boolean load(String xml) {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

        // Keep external entities out where the parser lets us switch them off
        try {
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
            // The platform parser does not support these features
        }

        DocumentBuilder db;
        try {
            db = factory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            return false;
        }

        Document doc;
        try {
            // getBytes uses the platform default charset.
            doc = db.parse(new ByteArrayInputStream(xml.getBytes()));
        } catch (SAXException | IOException e) {
            e.printStackTrace();
            return false;
        }

        Element root = doc.getDocumentElement();

        if (root != null) {
            NodeList nList = root.getChildNodes();

            // Only direct children of the root are read; deeper elements are ignored. A repeated
            // child name keeps the last value.
            for (int i = 0; i < nList.getLength(); ++i) {
                Node node = nList.item(i);

                if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
                    Element element = (Element) node;

                    if (element.getFirstChild() != null) {
                        // For a text first child, this is its text. If the first child is an
                        // element, the DOM gives a null node value and null is stored.
                        this.values.put(element.getNodeName(), element.getFirstChild().getNodeValue());
                    }
                }
            }
        }

        // A document with no matching children still returns true, with an empty map.
        return true;
    }
}
