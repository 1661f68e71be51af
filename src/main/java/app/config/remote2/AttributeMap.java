/*
 * Wraps one map of attribute names to values, held unchanged.
 */
package app.config.remote2;

import java.util.HashMap;

public class AttributeMap {
    public final HashMap<String, String> values;

    public AttributeMap(HashMap<String, String> values) {
        this.values = values;
    }

}
