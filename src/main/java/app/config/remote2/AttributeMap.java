package app.config.remote2;

import java.util.HashMap;

public class AttributeMap {

    public AttributeMap(HashMap<String, String> values) {
    }

}
