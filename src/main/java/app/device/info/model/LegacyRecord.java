/*
 * Holds a flat record of numeric and text settings that is built from, and turned back into, a
 * string-to-string map. The map constructor sends each recognised key to its typed setter, parsing
 * numbers where needed, and keeps every other non-null pair in properties. toMap writes all fixed
 * fields back under their keys and then lays properties over them. copyFrom fills offset and index
 * from an AdPlugin. setStatus also rewrites message for three status codes, so the order in which
 * status and message are set matters.
 */
package app.device.info.model;

import com.plugin.base.AdPlugin;
import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;

import java.util.HashMap;
import java.util.Map;

public class LegacyRecord {

    /**
     * Defaults to 1 until a map entry or setLevel replaces it.
     */
    public int level = 1;

    public int offset = 0;

    /**
     * Starts at -1; among the methods here, only copyFrom assigns it, and the map constructor
     * never sets it.
     */
    public int index = -1;

    /**
     * Starts at -1 until a map entry or setLimit replaces it.
     */
    public int limit = -1;

    public int mask = 0;

    public String title = "";

    public String name = "";

    /**
     * Starts at -4, which is not one of the three codes for which setStatus writes a message.
     */
    public int status = -4;

    public String label = "";

    public String message = "";

    public String extra = "";

    public int count = 0;

    public float ratio = 0.0f;

    public float scale = 1.0f;

    public String author = "";

    public String tag = "";

    /**
     * Receives every constructor entry whose key matched no field; getProperties hands out this
     * same map, so changes made through it show up in later toMap calls.
     */
    public HashMap<String, String> properties = new HashMap<>();

    public LegacyRecord() {
    }

    /**
     * The fields map must be non-null, because iterating a null map throws. Numeric values go
     * through Integer.parseInt or Float.parseFloat, so text such as "abc" throws
     * NumberFormatException out of the constructor and no record is produced.
     */
    public LegacyRecord(final HashMap<String, String> fields) {
        for (Map.Entry<String, String> entry : fields.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            // Pairs with a null key or a null value are dropped entirely and are not kept as
            // properties either.
            if (key == null || value == null) {
                continue;
            }
            // Keys are matched by hash first, then against the decoded key name;
            // anything unmatched is kept as an extra property
            switch (key.hashCode()) {
                case -1349088399:
                    if (key.equals(StringDecryptor.decrypt2(new byte[]{}, 117))) {
                        this.setTag(value);
                        continue;
                    }
                    break;
                case -1067372129:
                    if (key.equals(StringDecryptor.decrypt2(new byte[]{}, 135))) {
                        this.setLabel(value);
                        continue;
                    }
                    break;
                case -934964668:
                    if (key.equals(XorDecoder.decode(new byte[]{}, 197))) {
                        // A status entry handled later in the same loop can overwrite this message
                        // with its status text; HashMap iteration order decides which of the two
                        // is applied last.
                        this.setMessage(value);
                        continue;
                    }
                    break;
                case -859355419:
                    if (key.equals(XorDecoder.decode(new byte[]{}, 16))) {
                        // Goes through setStatus rather than assigning the field, so a value of
                        // "-1", "-2" or "-3" also replaces message.
                        this.setStatus(Integer.parseInt(value));
                        continue;
                    }
                    break;
                case -787923275:
                    if (key.equals(StringDecryptor.decrypt2(new byte[]{}, 105))) {
                        this.setTitle(value);
                        continue;
                    }
                    break;
                case -787902631:
                    if (key.equals(XorDecoder.decode(new byte[]{}, 124))) {
                        this.setName(value);
                        continue;
                    }
                    break;
                case -787406846:
                    if (key.equals(XorDecoder.decode(new byte[]{}, 42))) {
                        this.setOffset(Integer.parseInt(value));
                        continue;
                    }
                    break;
                case -619304987:
                    if (key.equals(StringDecryptor.decrypt2(new byte[]{}, 221))) {
                        this.setCount(Integer.parseInt(value));
                        continue;
                    }
                    break;
                case -516318940:
                    if (key.equals(XorDecoder.decode(new byte[]{}, 94))) {
                        // Float.parseFloat accepts forms such as "0.5", "1e-3" or "NaN"; anything
                        // else throws.
                        this.setRatio(Float.parseFloat(value));
                        continue;
                    }
                    break;
                case -266011147:
                    if (key.equals(XorDecoder.decode(new byte[]{}, 235))) {
                        this.setAuthor(value);
                        continue;
                    }
                    break;
                case 106442723:
                    if (key.equals(StringDecryptor.decrypt2(new byte[]{}, 126))) {
                        this.setLimit(Integer.parseInt(value));
                        continue;
                    }
                    break;
                case 273184065:
                    if (key.equals(XorDecoder.decode(new byte[]{}, 243))) {
                        this.setScale(Float.parseFloat(value));
                        continue;
                    }
                    break;
                case 722137681:
                    if (key.equals(XorDecoder.decode(new byte[]{}, 40))) {
                        this.setExtra(value);
                        continue;
                    }
                    break;
                case 1356282241:
                    if (key.equals(XorDecoder.decode(new byte[]{}, 203))) {
                        this.setMask(Integer.parseInt(value));
                        continue;
                    }
                    break;
                case 1359712126:
                    if (key.equals(StringDecryptor.decrypt2(new byte[]{}, 19))) {
                        this.setLevel(Integer.parseInt(value));
                        continue;
                    }
                    break;
                default:
                    break;
            }
            // Reached through a default hash, or through a matching hash whose equals check
            // failed, so a key that only collides by hash is still stored as a property.
            this.putProperty(key, value);
        }
    }

    /**
     * options must be non-null. Builds an anonymous HashMap subclass whose initializer block fills
     * in the fixed entries, then copies the properties in afterwards.
     */
    public static HashMap<String, String> toMap(final LegacyRecord options) {
        HashMap<String, String> data = new HashMap<String, String>() {{
            put(StringDecryptor.decrypt2(new byte[]{}, 119), String.valueOf(options.getLevel()));
            put(StringDecryptor.decrypt2(new byte[]{}, 44), String.valueOf(options.getOffset()));
            put(XorDecoder.decode(new byte[]{}, 99), String.valueOf(options.getIndex()));
            put(XorDecoder.decode(new byte[]{}, 214), String.valueOf(options.getLimit()));
            put(XorDecoder.decode(new byte[]{}, 163), String.valueOf(options.getMask()));
            // String.valueOf turns a null title into the text "null", while name, label, extra,
            // author and tag are stored as they are, which can mean a null value.
            put(XorDecoder.decode(new byte[]{}, 111), String.valueOf(options.getTitle()));
            put(StringDecryptor.decrypt2(new byte[]{}, 8), options.getName());
            put(StringDecryptor.decrypt2(new byte[]{}, 90), String.valueOf(options.getStatus()));
            put(StringDecryptor.decrypt2(new byte[]{}, 45), options.getLabel());
            put(XorDecoder.decode(new byte[]{}, 22), String.valueOf(options.getMessage()));
            put(XorDecoder.decode(new byte[]{}, 87), options.getExtra());
            put(StringDecryptor.decrypt2(new byte[]{}, 253), String.valueOf(options.getCount()));
            put(StringDecryptor.decrypt2(new byte[]{}, 188), String.valueOf(options.getRatio()));
            put(StringDecryptor.decrypt2(new byte[]{}, 143), String.valueOf(options.getScale()));
            put(XorDecoder.decode(new byte[]{}, 192), options.getAuthor());
            put(XorDecoder.decode(new byte[]{}, 116), options.getTag());
        }};

        // Properties are copied after the fixed entries, so a property stored under the same key
        // as a fixed field replaces that field's value in the result.
        for (Map.Entry<String, String> entry : options.getProperties().entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            // Empty and null keys and null values are skipped here, although the constructor does
            // store an empty-string key as a property.
            if (key != null && !key.equals("") && value != null) {
                data.put(key, value);
            }
        }

        return data;
    }

    public float getScale() {
        return this.scale;
    }

    public int getLevel() {
        return this.level;
    }

    /**
     * Puts the pair into properties with no null check; a repeated name replaces the earlier
     * value.
     */
    public void putProperty(final String name, final String value) {
        this.properties.put(name, value);
    }

    public void setLevel(final int level) {
        this.level = level;
    }

    public String getLabel() {
        return this.label;
    }

    public void setRatio(final float percent) {
        this.ratio = percent;
    }

    public HashMap<String, String> getProperties() {
        return this.properties;
    }

    /**
     * offset is set from the plugin's priority and index from its type; all other fields are left
     * unchanged.
     */
    public void copyFrom(final AdPlugin api) {
        this.setOffset(api.getPriority());
        this.index = api.getType();
    }

    public void setLimit(final int limit) {
        this.limit = limit;
    }

    public float getRatio() {
        return this.ratio;
    }

    public String getTitle() {
        return this.title;
    }

    public String getMessage() {
        return this.message;
    }

    public void setAuthor(final String author) {
        this.author = author;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setCount(final int count) {
        this.count = count;
    }

    public String getExtra() {
        return this.extra;
    }

    public int getCount() {
        return this.count;
    }

    public int getLimit() {
        return this.limit;
    }

    public String getAuthor() {
        return this.author;
    }

    public void setMask(final int flag) {
        this.mask = flag;
    }

    public void setTag(final String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return this.tag;
    }

    public void setLabel(final String label) {
        // A null label is stored as "", so getLabel never returns null once this setter has run.
        this.label = label == null ? "" : label;
    }

    public int getOffset() {
        return this.offset;
    }

    public void setScale(final float scale) {
        this.scale = scale;
    }

    /**
     * For -1, -2 or -3, message is replaced with a fixed text for that code; any other value
     * leaves message unchanged. For example, setMessage("x") followed by setStatus(-2) leaves the
     * -2 text in message, but calling setMessage after setStatus keeps "x".
     */
    public void setStatus(final int status) {
        this.status = status;

        switch (status) {
            case -1:
                this.message = XorDecoder.decode(new byte[]{}, 15);
                break;
            case -2:
                this.message = StringDecryptor.decrypt2(new byte[]{}, 38);
                break;
            case -3:
                this.message = XorDecoder.decode(new byte[]{}, 46);
                break;
        }
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public String getName() {
        return this.name;
    }

    public int getIndex() {
        return this.index;
    }

    public int getMask() {
        return this.mask;
    }

    public int getStatus() {
        return this.status;
    }

    public void setOffset(final int offset) {
        this.offset = offset;
    }

    public void setExtra(final String extra) {
        // Same null-to-"" rule as setLabel.
        this.extra = extra == null ? "" : extra;
    }

    public void setMessage(final String message) {
        // Same null-to-"" rule as setLabel; calling this after setStatus overrides the status
        // text.
        this.message = message == null ? "" : message;
    }
}
