/*
 * Holds one ad or link entry both as typed public fields and as a string-keyed map, and renders
 * that map as JSON text. Each constructor fills one view from the other and then calls resolve.
 * When status is 0, resolve builds the value string from the ad format and the action, and it
 * writes value back into the map. toString serializes the map, not the fields, so only what the
 * map holds at that moment appears in the output.
 */
package app.deeplink;

import java.util.HashMap;
import java.util.Map;

import ad.manager.AdData;
import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;
import org.json.JSONObject;

public class JsonRecord {
    public int adFormat;
    public String action;
    public String category;
    /**
     * Both constructors overwrite this default of 1. The argument constructor maps true to 1 and
     * false to 0.
     */
    public int enabled = 1;
    public int status;
    public int type;
    public int width;
    public String title;
    /**
     * Not a constructor argument. It is set by resolve when status is 0 or by setValue, and
     * resolve copies it into the map under its own key.
     */
    public String value;
    public String url;
    public String id;
    public String imageUrl;
    /**
     * Mirrors the typed fields. The map constructor replaces this new map with the caller's own
     * map object, so later puts by resolve are visible to the caller too.
     */
    public Map<String, Object> fields = new HashMap();

    public JsonRecord(String id, int type, String title, String url, String imageUrl, String action, int status, int width, int adFormat, String category, boolean active) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.url = url;
        this.imageUrl = imageUrl;
        this.action = action;
        this.status = status;
        this.width = width;
        this.adFormat = adFormat;
        this.category = category;
        this.enabled = active ? 1 : 0;
        // Each argument is stored again in the map so that toString carries it, with int values
        // boxed; for example, type 3 is stored as Integer 3.
        this.fields.put(StringDecryptor.decrypt2(new byte[0], 248), this.id);
        this.fields.put(XorDecoder.decode(new byte[0], 197), Integer.valueOf(this.type));
        this.fields.put(StringDecryptor.decrypt2(new byte[0], 239), this.title);
        this.fields.put(XorDecoder.decode(new byte[0], 60), this.url);
        this.fields.put(StringDecryptor.decrypt2(new byte[0], 247), this.imageUrl);
        this.fields.put(XorDecoder.decode(new byte[0], 59), this.action);
        this.fields.put(StringDecryptor.decrypt2(new byte[0], 145), Integer.valueOf(this.status));
        this.fields.put(XorDecoder.decode(new byte[0], 216), Integer.valueOf(this.width));
        this.fields.put(XorDecoder.decode(new byte[0], 117), Integer.valueOf(this.adFormat));
        this.fields.put(XorDecoder.decode(new byte[0], 112), this.category);
        this.fields.put(StringDecryptor.decrypt2(new byte[0], 108), Integer.valueOf(this.enabled));
        // Runs last because it reads status, adFormat and action, all set above, and adds its
        // value entry to the map just filled.
        resolve();
    }

    public JsonRecord(Map<String, Object> fields) {
        this.fields = fields;
        // A missing key leaves a String field as null without failing.
        this.id = (String) fields.get(XorDecoder.decode(new byte[0], 241));
        // Numeric entries are cast to Integer and unboxed, so a missing key throws
        // NullPointerException, and a number stored as another type, such as Long, throws
        // ClassCastException.
        this.type = ((Integer) this.fields.get(XorDecoder.decode(new byte[0], 42))).intValue();
        this.title = (String) this.fields.get(StringDecryptor.decrypt2(new byte[0], 140));
        this.url = (String) this.fields.get(StringDecryptor.decrypt2(new byte[0], 53));
        this.imageUrl = (String) this.fields.get(StringDecryptor.decrypt2(new byte[0], 251));
        this.action = (String) this.fields.get(XorDecoder.decode(new byte[0], 234));
        this.status = ((Integer) this.fields.get(StringDecryptor.decrypt2(new byte[0], 72))).intValue();
        this.width = ((Integer) this.fields.get(XorDecoder.decode(new byte[0], 126))).intValue();
        this.adFormat = ((Integer) this.fields.get(XorDecoder.decode(new byte[0], 126))).intValue();
        this.category = (String) this.fields.get(XorDecoder.decode(new byte[0], 206));
        this.enabled = ((Integer) this.fields.get(StringDecryptor.decrypt2(new byte[0], 44))).intValue();
        resolve();
    }

    @Override
    public String toString() {
        // Builds a new JSONObject from the map on each call, so direct later changes to the public
        // fields do not show up here.
        return new JSONObject(this.fields).toString();
    }

    public String getAction() {
        return this.action;
    }

    public int getEnabled() {
        return this.enabled;
    }

    public int getType() {
        return this.type;
    }

    public String getUrl() {
        return this.url;
    }

    public int getWidth() {
        return this.width;
    }

    public String getCategory() {
        return this.category;
    }

    public String getId() {
        return this.id;
    }

    public int getStatus() {
        return this.status;
    }

    public String getTitle() {
        return this.title;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    // When status is 0, derives the value from the ad format and wraps it according to the action.
    public void resolve() {
        // A nonzero status leaves value as it is. The put at the end of this method still runs and
        // may store null, which HashMap accepts.
        if (this.status == 0) {
            // Picks one of two base strings by comparing adFormat with AdData.AD_FORMAT.
            if (this.adFormat == AdData.AD_FORMAT) {
                this.value = XorDecoder.decode(new byte[0], 110);
            } else {
                this.value = XorDecoder.decode(new byte[0], 34);
            }
            // Calls equals on action, so a null action throws NullPointerException here when
            // status is 0. An action that matches no branch keeps the bare base string.
            if (this.action.equals(StringDecryptor.decrypt2(new byte[0], 173))) {
                this.value = StringDecryptor.decrypt2(new byte[0], 37) + this.value + XorDecoder.decode(new byte[0], 249);
            } else if (this.action.equals(XorDecoder.decode(new byte[0], 185))) {
                this.value = StringDecryptor.decrypt2(new byte[0], 158) + this.value + StringDecryptor.decrypt2(new byte[0], 206);
            } else if (this.action.equals(XorDecoder.decode(new byte[0], 208))) {
                this.value = XorDecoder.decode(new byte[0], 128) + this.value + StringDecryptor.decrypt2(new byte[0], 158);
            } else if (this.action.equals(XorDecoder.decode(new byte[0], 85))) {
                this.value = StringDecryptor.decrypt2(new byte[0], 103) + this.value + XorDecoder.decode(new byte[0], 110);
            } else if (this.action.equals(StringDecryptor.decrypt2(new byte[0], 220))) {
                this.value = XorDecoder.decode(new byte[0], 107) + this.value + StringDecryptor.decrypt2(new byte[0], 149);
            } else if (this.action.equals(XorDecoder.decode(new byte[0], 237))) {
                this.value = StringDecryptor.decrypt2(new byte[0], 164) + this.value + StringDecryptor.decrypt2(new byte[0], 208);
            } else if (this.action.equals(StringDecryptor.decrypt2(new byte[0], 128))) {
                this.value = StringDecryptor.decrypt2(new byte[0], 176) + this.value + XorDecoder.decode(new byte[0], 58);
            } else if (this.action.equals(StringDecryptor.decrypt2(new byte[0], 110))) {
                this.value = XorDecoder.decode(new byte[0], 205) + this.value + StringDecryptor.decrypt2(new byte[0], 71);
            } else if (this.action.equals(XorDecoder.decode(new byte[0], 43))) {
                this.value = XorDecoder.decode(new byte[0], 251) + this.value + StringDecryptor.decrypt2(new byte[0], 38);
            } else if (this.action.equals(XorDecoder.decode(new byte[0], 114))) {
                this.value = StringDecryptor.decrypt2(new byte[0], 122) + this.value + XorDecoder.decode(new byte[0], 93);
            } else if (this.action.equals(StringDecryptor.decrypt2(new byte[0], 166))) {
                this.value = XorDecoder.decode(new byte[0], 29) + this.value + StringDecryptor.decrypt2(new byte[0], 151);
            }
        }
        // Runs on every call whatever the status, keeping the map entry in step with value.
        this.fields.put(XorDecoder.decode(new byte[0], 17), this.value);
    }

    /**
     * Changes only the field. The map, and so toString, keeps the old entry until resolve runs,
     * and resolve overwrites value again whenever status is 0.
     */
    public void setValue(String value) {
        this.value = value;
    }
}
