package app.device.info;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;

public class ConfigParser {
    public HashMap<String, String> properties = new HashMap<>();
    public List<Item> items = new ArrayList<>();
    public String source = null;

    public static class Item {
        public int id;
        public String name = "";
        public int type;
        public String value = "";
        public float weight = 0;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setWeight(float weight) {
            this.weight = weight;
        }

        public String describe() {
            return XorDecoder.decode(new byte[]{}, 133) + id
                    + StringDecryptor.decrypt(new byte[]{}, 88) + type
                    + StringDecryptor.decrypt(new byte[]{}, 166) + name
                    + XorDecoder.decode(new byte[]{}, 252) + value
                    + XorDecoder.decode(new byte[]{}, 185)
                    + weight
                    + XorDecoder.decode(new byte[]{}, 179);
        }
    }

    public Item findItem(int id) {
        for (Item item : this.items) {
            if (item != null && item.getId() == id) {
                return item;
            }
        }
        return null;
    }

    public int getItemCount() {
        return this.items.size();
    }

    public List<Item> findItemsById(int id) {
        List<Item> result = null;
        for (Item item : items) {
            if (item != null && item.getId() == id) {
                if (result == null) {
                    result = new ArrayList<>();
                }
                result.add(item);
            }
        }
        return result;
    }

    public Item findItemByIdAndType(int id, int type) {
        for (Item item : items) {
            if (item != null && item.getId() == id && item.getType() == type) {
                return item;
            }
        }
        return null;
    }

    // Reads from the app's private files first, then falls back to the assets.
    public final String readAsset(Context context, String configFileName) {
        String fileContent = null;

        try {
            FileInputStream fis = context.openFileInput(configFileName);
            int length = fis.available();

            byte[] buffer = new byte[length];
            fis.read(buffer);

            fis.close();
            fileContent = new String(buffer);
        } catch (IOException e) {
            try {
                InputStream is = context.getAssets().open(configFileName);
                int size = is.available();

                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();

                fileContent = new String(buffer);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        return fileContent;
    }

    public String getSource() {
        return source;
    }

    public void load(Context context, String configFileName) {
        try {
            XmlPullParser pullParser = Xml.newPullParser();
            String xmlString = readAsset(context, configFileName);
            if (xmlString == null) {
                return;
            }
            source = xmlString;
            pullParser.setInput(new StringReader(xmlString));

            Item currentItem = null;
            int eventType = pullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String currentNodeName = pullParser.getName();

                        // the event following a start tag is examined again rather than skipped
                        eventType = pullParser.next();
                        String currentNodeValue;
                        if (XorDecoder.decode(new byte[]{}, 242).equals(currentNodeName)) {
                            continue;
                        }
                        if (XorDecoder.decode(new byte[]{}, 222).equals(currentNodeName)) {
                            currentItem = null;
                            while (true) {
                                if (eventType != XmlPullParser.END_DOCUMENT) {
                                    if (eventType == XmlPullParser.START_TAG) {
                                        currentNodeName = pullParser.getName();
                                        eventType = pullParser.next();

                                        if (eventType == XmlPullParser.TEXT) {
                                            currentNodeValue = pullParser.getText();
                                            if (currentNodeValue != null) {
                                                currentNodeValue = currentNodeValue.trim();

                                                if (currentItem == null) {
                                                    currentItem = new Item();
                                                }
                                                if (XorDecoder.decode(new byte[]{}, 44).equals(currentNodeName)) {
                                                    currentItem.setId(Integer.parseInt(currentNodeValue));
                                                } else if (XorDecoder.decode(new byte[]{}, 241).equals(currentNodeName)) {
                                                    currentItem.setType(Integer.parseInt(currentNodeValue));
                                                } else if (XorDecoder.decode(new byte[]{}, 189).equals(currentNodeName)) {
                                                    currentItem.setName(currentNodeValue);
                                                } else if (XorDecoder.decode(new byte[]{}, 8).equals(currentNodeName)) {
                                                    currentItem.setValue(currentNodeValue);
                                                } else if (XorDecoder.decode(new byte[]{}, 231).equals(currentNodeName)) {
                                                    currentItem.setWeight(Float.parseFloat(currentNodeValue));
                                                }
                                            }
                                        }
                                    } else {
                                        if (eventType == XmlPullParser.END_TAG) {
                                            currentNodeValue = StringDecryptor.decrypt(new byte[]{}, 104);
                                            if (currentNodeValue.equals(pullParser.getName())) {
                                                if (currentItem != null) {
                                                    items.add(currentItem);
                                                }
                                                break;
                                            }
                                        }

                                    }
                                } else {
                                    break;
                                }

                                eventType = pullParser.next();
                            }
                            continue;
                        } else {
                            if (eventType == XmlPullParser.TEXT) {
                                currentNodeValue = pullParser.getText();
                                if (currentNodeValue != null) {
                                    currentNodeValue = currentNodeValue.trim();
                                    properties.put(currentNodeName, currentNodeValue);
                                }
                            }
                            continue;
                        }
                }
                eventType = pullParser.next();
            }
        } catch (Exception e) {
            String errorMessage = e.toString();
            Log.e(XorDecoder.decode(new byte[]{}, 38), errorMessage);
        }
    }
}
