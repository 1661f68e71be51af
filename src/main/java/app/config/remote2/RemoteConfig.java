/*
 * Builds an in-memory config from a JSON text taken either from a bundled asset or from the text
 * of an XML element in a file under the app's files directory. loadConfig reads the asset first
 * and falls back to the local file when the asset yields no config or one whose enabled flag is
 * off. parse creates an empty RemoteConfig and calls parseJson, which refills three lists through
 * loadGroups, loadBundles and loadItems; each clears its list and parses one element per array
 * entry. Groups hold entries that findEntry looks up by group name and then by key, both ignoring
 * case.
 */
package app.config.remote2;

import android.content.Context;
import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

import app.config.core.util.json.JsonUtils;
import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;

/**
 * The three lists are final and are only cleared and refilled in place, so references to them stay
 * valid across reparsing.
 */
public class RemoteConfig {
    public final GroupList groups;
    public final BundleList bundles;
    public final ItemList items;
    /**
     * Stays false unless parseJson finds the flag key with an int value of exactly 1; any other
     * number leaves it false.
     */
    public boolean enabled = false;
    /**
     * Set by parse only after parseJson succeeds, so any instance returned by parse carries the
     * text it was built from.
     */
    public String json;

    public RemoteConfig() {
        this.groups = new GroupList();
        this.bundles = new BundleList();
        this.items = new ItemList();
        StringDecryptor.decrypt2(new byte[]{}, 231);
    }

    /**
     * Returns the text of the first element with the decoded tag name, or null when the file is
     * missing, cannot be parsed, or lacks that element; every exception is swallowed into the null
     * result.
     */
    public static String readLocalXml(Context context) {
        File file = new File(context.getFilesDir().getAbsolutePath() + File.separator + StringDecryptor.decrypt2(new byte[]{}, 65));
        DocumentBuilderFactory newInstance = DocumentBuilderFactory.newInstance();
        try {
            // refuse DOCTYPE declarations so no external entities are resolved
            newInstance.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
            // the platform parser does not support this feature
        }
        // try-with-resources closes the file stream even when parsing throws.
        try (FileInputStream stream = new FileInputStream(file)) {
            // item(0) gives null on an empty node list, so a document without the tag falls
            // through to null instead of throwing.
            Element element = (Element) newInstance.newDocumentBuilder().parse(stream).getDocumentElement().getElementsByTagName(XorDecoder.decode(new byte[]{}, 16)).item(0);
            if (element != null) {
                return element.getTextContent();
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Example: no asset gives null, so the local file is tried; if that also fails to parse, null
     * is returned. An asset with the flag at 0 loses to a valid local config, but is still
     * returned when the local one is missing or invalid.
     */
    public static RemoteConfig loadConfig(Context context) {
        // the asset config wins when it is enabled, else the locally stored one is tried
        RemoteConfig assetConfig = parse(readAssetConfig(context));
        if (assetConfig == null || !assetConfig.enabled) {
            RemoteConfig localConfig = parse(readLocalXml(context));
            return localConfig != null ? localConfig : assetConfig;
        }
        return assetConfig;
    }

    /**
     * Lists the asset root first so a missing asset returns null quietly instead of throwing from
     * open; the found file is read whole and decoded as UTF-8.
     */
    public static String readAssetConfig(Context context) {
        String fileName = StringDecryptor.decrypt2(new byte[]{}, 207);
        try {
            String[] list = context.getAssets().list("");
            boolean found = false;
            if (list != null) {
                for (String name : list) {
                    if (name.equals(fileName)) {
                        found = true;
                        break;
                    }
                }
            }
            if (found) {
                InputStream stream = context.getAssets().open(fileName);
                // available() is taken as the size of the whole asset; readFully then needs
                // exactly that many bytes and throws an IOException if fewer arrive.
                byte[] data = new byte[stream.available()];
                new DataInputStream(stream).readFully(data);
                // Reached only when reading succeeds; on an IOException the catch logs it and the
                // method returns null.
                stream.close();
                return new String(data, StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null or empty text returns null without parsing; text that parseJson rejects also returns
     * null, so callers see either a complete config or nothing.
     */
    public static RemoteConfig parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        RemoteConfig remoteConfig = new RemoteConfig();
        if (remoteConfig.parseJson(json)) {
            remoteConfig.json = json;
            return remoteConfig;
        }
        return null;
    }

    /**
     * Clears bundles, then parses each array element into a ConfigBundle; elements that are not
     * objects are logged and skipped. The result only says whether the array had elements, e.g. an
     * array of two plain numbers returns true with an empty list.
     */
    public final boolean loadBundles(JSONArray jSONArray) {
        boolean z;
        this.bundles.clear();
        if (jSONArray.length() > 0) {
            z = true;
        } else {
            z = false;
        }
        for (int i = 0; i < jSONArray.length(); i++) {
            try {
                ConfigBundle configBundle = new ConfigBundle();
                if (configBundle.parseBundle(jSONArray.getJSONObject(i))) {
                    this.bundles.add(configBundle);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return z;
    }

    /**
     * Same pattern as loadBundles for items: true means a non-empty array, not that any item was
     * added.
     */
    public final boolean loadItems(JSONArray jSONArray) {
        boolean z;
        this.items.clear();
        if (jSONArray.length() > 0) {
            z = true;
        } else {
            z = false;
        }
        for (int i = 0; i < jSONArray.length(); i++) {
            try {
                ConfigItem configItem = new ConfigItem();
                if (configItem.parseItem(jSONArray.getJSONObject(i))) {
                    this.items.add(configItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return z;
    }

    /**
     * Same pattern for groups; parseGroup rejects objects lacking the entries key, so such groups
     * are dropped yet still count toward a true result.
     */
    public final boolean loadGroups(JSONArray jSONArray) {
        boolean z;
        this.groups.clear();
        if (jSONArray.length() > 0) {
            z = true;
        } else {
            z = false;
        }
        for (int i = 0; i < jSONArray.length(); i++) {
            try {
                ConfigGroup configGroup = new ConfigGroup();
                if (configGroup.parseGroup(jSONArray.getJSONObject(i))) {
                    this.groups.add(configGroup);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return z;
    }

    /**
     * Null or empty arguments, or no groups, give null. The search stops at the first group whose
     * name matches; if that group lacks the key, null is returned and later groups with the same
     * name are not searched.
     */
    public ConfigEntry findEntry(String groupName, String key) {
        if (this.groups.size() > 0 && !TextUtils.isEmpty(groupName) && !TextUtils.isEmpty(key)) {
            for (int i = 0; i < this.groups.size(); i++) {
                if (this.groups.get(i) != null && ConfigGroup.getName(this.groups.get(i)).toLowerCase().equals(groupName.toLowerCase())) {
                    return this.groups.get(i).findEntry(key);
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Succeeds only when all three arrays are present and non-empty. A JSONException while reading
     * groups, bundles or items returns false at once; errors in the last block are only logged, so
     * the result still rests on the three arrays alone.
     */
    public final boolean parseJson(String json) {
        boolean hasGroups = false;
        boolean hasBundles;
        boolean hasItems;
        JSONObject jSONObject;
        try {
            // Malformed JSON text throws here and makes the whole parse fail.
            jSONObject = new JSONObject(json);
            if (jSONObject.has(StringDecryptor.decrypt2(new byte[]{}, 216))) {
                hasGroups = loadGroups(jSONObject.getJSONArray(XorDecoder.decode(new byte[]{}, 74)));
            } else {
                hasGroups = false;
            }
            if (jSONObject.has(XorDecoder.decode(new byte[]{}, 223))) {
                hasBundles = loadBundles(jSONObject.getJSONArray(XorDecoder.decode(new byte[]{}, 120)));
            } else {
                hasBundles = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        try {
            if (jSONObject.has(XorDecoder.decode(new byte[]{}, 169))) {
                hasItems = loadItems(jSONObject.getJSONArray(XorDecoder.decode(new byte[]{}, 125)));
            } else {
                hasItems = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        try {
            if (jSONObject.has(XorDecoder.decode(new byte[]{}, 95))) {
                // org.json's getInt also accepts a numeric string, so a text value of "1" enables
                // the config as well.
                this.enabled = jSONObject.getInt(XorDecoder.decode(new byte[]{}, 20)) == 1;
            }
            if (jSONObject.has(XorDecoder.decode(new byte[]{}, 64))) {
                // This value and the two read just after are not kept; reading them can only
                // throw, which skips the rest of this block.
                jSONObject.getString(XorDecoder.decode(new byte[]{}, 249));
            }
            if (jSONObject.has(StringDecryptor.decrypt2(new byte[]{}, 93))) {
                jSONObject.getString(XorDecoder.decode(new byte[]{}, 216));
            }
            if (jSONObject.has(StringDecryptor.decrypt2(new byte[]{}, 161))) {
                jSONObject.getString(XorDecoder.decode(new byte[]{}, 164));
            }
            if (jSONObject.has(XorDecoder.decode(new byte[]{}, 230))) {
                // The value is itself parsed as a nested JSON object; malformed text throws and is
                // logged below without affecting the result.
                String string = jSONObject.getString(StringDecryptor.decrypt2(new byte[]{}, 176));
                if (!TextUtils.isEmpty(string)) {
                    new JSONObject(string).optString(StringDecryptor.decrypt2(new byte[]{}, 54));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Example: one group, one bundle and an empty items array give false, so parse returns
        // null.
        return hasGroups && hasBundles && hasItems;
    }

    public String getJson() {
        return this.json;
    }

    public static class GroupList extends ArrayList<ConfigGroup> {
    }

    /**
     * Unlike its siblings this list is an inner class, so each instance is bound to the
     * RemoteConfig that created it in the constructor.
     */
    public class BundleList extends ArrayList<ConfigBundle> {
    }

    public static class ItemList extends ArrayList<ConfigItem> {
    }

    /**
     * One key/value row of a group; its group field is filled by the owning ConfigGroup before the
     * row is parsed.
     */
    public static class ConfigEntry {
        public String key;
        public int index;
        public String group;
        public String value;
        public String type;

        public String getKey() {
            return this.key;
        }

        public String getType() {
            return this.type;
        }

        public String getGroup() {
            return this.group;
        }

        public int getIndex() {
            return this.index;
        }

        public String getValue() {
            return this.value;
        }

        public static String keyOf(ConfigEntry configEntry) {
            return configEntry.key;
        }

        /**
         * Returns the value it assigned, so a caller can assign and use it in one expression.
         */
        public static String setGroup(ConfigEntry configEntry, String str) {
            configEntry.group = str;
            return str;
        }

        /**
         * Missing string fields become "" and a missing index becomes -1; two read values are
         * discarded. Always returns true, so every object element in a group's array is kept.
         */
        public boolean parseEntry(JSONObject jSONObject) {
            this.key = JsonUtils.getString(jSONObject, StringDecryptor.decrypt2(new byte[]{}, 3), "");
            this.value = JsonUtils.getString(jSONObject, StringDecryptor.decrypt2(new byte[]{}, 140), "");
            JsonUtils.getString(jSONObject, XorDecoder.decode(new byte[]{}, 49), "");
            this.type = JsonUtils.getString(jSONObject, StringDecryptor.decrypt2(new byte[]{}, 131), "");
            JsonUtils.getInt(jSONObject, StringDecryptor.decrypt2(new byte[]{}, 57), -1);
            this.index = JsonUtils.getInt(jSONObject, StringDecryptor.decrypt2(new byte[]{}, 102), -1);
            return true;
        }
    }

    /**
     * Besides the typed fields, attributes keeps a flat string view of them plus any extras, for
     * callers that want every value by name.
     */
    public static class ConfigBundle {
        public final HashMap<String, String> attributes = new HashMap<>();
        public String checksum;
        public HashMap<String, String> extras = null;
        public String name;
        public String[] tags = null;
        public String url;
        public int version;

        public boolean parseBundle(JSONObject jSONObject) {
            int i;
            this.name = JsonUtils.getString(jSONObject, XorDecoder.decode(new byte[]{}, 255), "");
            this.url = JsonUtils.getString(jSONObject, XorDecoder.decode(new byte[]{}, 196), "");
            this.checksum = JsonUtils.getString(jSONObject, StringDecryptor.decrypt2(new byte[]{}, 159), "");
            // Defaults to 100 when the key is absent.
            this.version = JsonUtils.getInt(jSONObject, StringDecryptor.decrypt2(new byte[]{}, 146), 100);
            String tagList = JsonUtils.getString(jSONObject, XorDecoder.decode(new byte[]{}, 205), "");
            if (!TextUtils.isEmpty(tagList)) {
                // String.split treats the decoded separator as a regular expression.
                this.tags = tagList.split(XorDecoder.decode(new byte[]{}, 125));
            }
            this.attributes.put(XorDecoder.decode(new byte[]{}, 205), this.name);
            this.attributes.put(XorDecoder.decode(new byte[]{}, 179), this.url);
            this.attributes.put(StringDecryptor.decrypt2(new byte[]{}, 38), this.checksum);
            // The version is stored as its decimal text, e.g. 100 becomes "100".
            this.attributes.put(XorDecoder.decode(new byte[]{}, 249), "" + this.version);
            String joined = "";
            if (this.tags != null) {
                for (String tag : this.tags) {
                    // Each tag is followed by the decoded separator; the substring below then
                    // removes exactly the last character of the joined text.
                    joined = joined + tag;
                    joined = joined + StringDecryptor.decrypt2(new byte[]{}, 112);
                }
                this.attributes.put(StringDecryptor.decrypt2(new byte[]{}, 26), joined.substring(0, joined.length() - 1));
            }
            // extras stays null unless this key is present. Extra values are also copied into
            // attributes, overwriting any same-named attribute set above.
            if (jSONObject.has(XorDecoder.decode(new byte[]{}, 230))) {
                try {
                    this.extras = new HashMap<>();
                    JSONObject extrasJson = jSONObject.getJSONObject(XorDecoder.decode(new byte[]{}, 55));
                    JSONArray names = extrasJson.names();
                    if (names != null) {
                        for (i = 0; i < names.length(); i++) {
                            this.extras.put(names.getString(i), extrasJson.getString(names.getString(i)));
                            this.attributes.put(names.getString(i), extrasJson.getString(names.getString(i)));
                        }
                    }
                } catch (JSONException e) {
                    // An exception midway keeps the pairs already copied into both maps.
                    e.printStackTrace();
                }
            }
            return true;
        }
    }

    /**
     * A named set of entries; the name is what RemoteConfig.findEntry compares, ignoring case.
     */
    public static class ConfigGroup {
        public String name;
        public final ArrayList<ConfigEntry> entries = new ArrayList<>();

        public static String getName(ConfigGroup configGroup) {
            return configGroup.name;
        }

        /**
         * Linear search ignoring case, so with duplicate keys the first entry wins; a null key
         * matches nothing because equalsIgnoreCase returns false for null.
         */
        public ConfigEntry findEntry(String key) {
            if (this.entries.size() > 0) {
                for (int i = 0; i < this.entries.size(); i++) {
                    ConfigEntry configEntry = this.entries.get(i);
                    if (ConfigEntry.keyOf(configEntry).equalsIgnoreCase(key)) {
                        return configEntry;
                    }
                }
                return null;
            }
            return null;
        }

        /**
         * The name is read before the entries so loadEntries can stamp it onto each one. Returns
         * true whenever the entries key is present, even if reading that array throws.
         */
        public boolean parseGroup(JSONObject jSONObject) {
            this.name = JsonUtils.getString(jSONObject, StringDecryptor.decrypt2(new byte[]{}, 11), "");
            JsonUtils.getString(jSONObject, StringDecryptor.decrypt2(new byte[]{}, 193), "");
            JsonUtils.getString(jSONObject, XorDecoder.decode(new byte[]{}, 136), "");
            if (jSONObject.has(StringDecryptor.decrypt2(new byte[]{}, 28))) {
                try {
                    loadEntries(jSONObject.getJSONArray(XorDecoder.decode(new byte[]{}, 23)));
                    return true;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return true;
                }
            }
            return false;
        }

        /**
         * Appends to entries without clearing, so calling it twice on one group keeps both sets;
         * non-object elements are logged and skipped.
         */
        public void loadEntries(JSONArray jSONArray) {
            for (int i = 0; i < jSONArray.length(); i++) {
                try {
                    ConfigEntry configEntry = new ConfigEntry();
                    ConfigEntry.setGroup(configEntry, this.name);
                    if (configEntry.parseEntry(jSONArray.getJSONObject(i))) {
                        this.entries.add(configEntry);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The names array is required: if it is missing, the exception is logged and the item is still
     * kept with empty lists, since parseItem always returns true.
     */
    public static class ConfigItem {
        public final ArrayList<Integer> ids = new ArrayList<>();
        public final ArrayList<String> names = new ArrayList<>();

        public boolean parseItem(JSONObject jSONObject) {
            JsonUtils.getString(jSONObject, XorDecoder.decode(new byte[]{}, 76), "");
            try {
                JSONArray jSONArray = jSONObject.getJSONArray(StringDecryptor.decrypt2(new byte[]{(byte)110, (byte)102, (byte)83, (byte)81, (byte)52, (byte)119, (byte)61, (byte)61, (byte)10}, 238));
                for (int i = 0; i < jSONArray.length(); i++) {
                    this.names.add(jSONArray.getString(i));
                }
                if (jSONObject.has(XorDecoder.decode(new byte[]{}, 132))) {
                    JSONArray jSONArray2 = jSONObject.getJSONArray(StringDecryptor.decrypt2(new byte[]{}, 80));
                    for (int i2 = 0; i2 < jSONArray2.length(); i2++) {
                        // A value that is not an int throws and ends the loop, keeping the ids
                        // read so far.
                        this.ids.add(Integer.valueOf(jSONArray2.getInt(i2)));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
    }
}
