/*
 * Reads a configuration XML string with an Android pull parser and fills three public results. The
 * results are the items split out of one tag's text, the named attribute of another tag, and a map
 * of child-element text inside a properties block. Each call clears the earlier results before
 * reading. If the string equals the last one parsed without error, the call does nothing. The tag
 * and attribute names come from StringDecryptor and XorDecoder calls rather than literals.
 */
package app.config.remote2;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;

public class ConfigPullReader {

    public final ArrayList<String> items = new ArrayList<>();
    public final ArrayList<String> attributeValues = new ArrayList<>();
    public HashMap<String, String> properties;
    public String lastXml;

    /**
     * lastXml is set only after a parse ends without an exception. A failed parse leaves partial
     * results, and the same string will be read again on the next call.
     */
    public void parse(String xml) {
        // The same document is not parsed twice in a row
        if (this.lastXml != null && this.lastXml.equals(xml)) {
            return;
        }

        // properties goes back to null rather than to an empty map, so it stays null when the
        // document has no properties block.
        this.properties = null;
        this.items.clear();
        this.attributeValues.clear();

        XmlPullParser xmlPullParser = Xml.newPullParser();
        ByteArrayInputStream xmlStream = new ByteArrayInputStream(xml.getBytes());

        try {
            // The input encoding name is produced by StringDecryptor rather than written as a
            // literal.
            xmlPullParser.setInput(xmlStream, StringDecryptor.decrypt2(new byte[]{}, 164));

            int eventType = xmlPullParser.getEventType();

            ArrayList<AttributeMap> attributeMapList = null;
            AttributeMap attributeMap = null;

            boolean inProperties = false;

            // The parser moves one event at a time, with next() at the bottom of the loop. Only
            // start and end tags are acted on; text and other events fall through.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tag;

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        tag = xmlPullParser.getName();

                        // Tag checks run in this order and the first match wins. While
                        // inProperties is set, the branch below takes every tag not matched above
                        // it, including the item and attribute tags further down.
                        if (XorDecoder.decode(new byte[]{}, 73).equals(tag)) {
                            attributeMapList = new ArrayList<>();
                        } else if (StringDecryptor.decrypt2(new byte[]{}, 119).equals(tag)) {
                            attributeMapList = new ArrayList<>();
                        } else if (XorDecoder.decode(new byte[]{}, 123).equals(tag)) {
                            attributeMapList = new ArrayList<>();
                        } else if (StringDecryptor.decrypt2(new byte[]{}, 88).equals(tag)) {
                            attributeMapList = new ArrayList<>();
                        } else if (StringDecryptor.decrypt2(new byte[]{}, 31).equals(tag)) {
                            attributeMapList = new ArrayList<>();
                        } else if (XorDecoder.decode(new byte[]{}, 176).equals(tag)) {
                            HashMap<String, String> values = new HashMap<>();

                            for (int i = 0; i < xmlPullParser.getAttributeCount(); ++i) {
                                values.put(xmlPullParser.getAttributeName(i), xmlPullParser.getAttributeValue(i));
                            }

                            attributeMap = new AttributeMap(values);
                        } else if (StringDecryptor.decrypt2(new byte[]{}, 125).equals(tag)) {
                            inProperties = true;
                            this.properties = new HashMap<>();
                        } else if (inProperties) {
                            // Inside the block opened above, each child's text is stored under its tag name
                            tag = xmlPullParser.nextText();
                            // nextText leaves the parser on the child's END_TAG, so getName here
                            // returns the child's own name. nextText throws if the child holds
                            // nested elements, and that ends the whole parse through the catch
                            // below.
                            this.properties.put(xmlPullParser.getName(), tag);
                        } else if (StringDecryptor.decrypt2(new byte[]{}, 134).equals(tag)) {
                            tag = xmlPullParser.nextText();

                            // Splitting an empty string would yield one empty element, so empty
                            // text adds nothing. split also drops trailing empty pieces, and text
                            // made only of separators gives a zero-length array.
                            if (tag.length() > 0) {
                                String[] values = tag.split(XorDecoder.decode(new byte[]{}, 216));

                                if (values.length > 0) {
                                    Collections.addAll(this.items, values);
                                }
                            }
                        } else if (XorDecoder.decode(new byte[]{}, 16).equals(tag)) {
                            // With a null namespace, the attribute is looked up by its plain name.
                            // A tag lacking it returns null and is skipped.
                            String value = xmlPullParser.getAttributeValue(null, XorDecoder.decode(new byte[]{}, 158));

                            if (value != null) {
                                this.attributeValues.add(value);
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        tag = xmlPullParser.getName();

                        if (StringDecryptor.decrypt2(new byte[]{}, 185).equals(tag)) {
                            if (attributeMapList != null) {
                                attributeMapList.add(attributeMap);
                            }
                        } else if (StringDecryptor.decrypt2(new byte[]{}, 14).equals(tag)) {
                            // Clearing the flag lets tags after the block be matched by their own
                            // branches again.
                            inProperties = false;
                        }
                        break;
                }

                eventType = xmlPullParser.next();
            }

            this.lastXml = xml;
        } catch (XmlPullParserException | IOException e) {
            // Errors are printed and swallowed, so the caller cannot tell a failed parse from a
            // successful one.
            e.printStackTrace();
        }
    }
}
