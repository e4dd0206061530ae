/*
 * Base for objects that hold string properties by key, filled from a JSON object or setProperty,
 * read with getProperty and exported as JSON by getJSON. A null value is stored as an empty
 * string, and the text "null" reads back as empty.
 */
package com.SyvaLio.IncheonBus.Common;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

public class Obj implements Serializable {
    protected HashMap<String, String> property;

    public Obj() {
        property = new HashMap<>();
    }

    public Obj(JSONObject obj) {
        property = Common.JSONToHashMap(obj);
    }

    public void setProperty(String key, String value) {
        if (value == null) {
            value = "";
        }
        property.put(key, value);
    }

    public String getProperty(String key) {
        String result = "";
        if (property.containsKey(key)) {
            // Example: a JSON null that Common.JSONToHashMap stored as "null" reads back as "",
            // and so does a missing key.
            if (property.get(key) != null && !property.get(key).equals("null")) {
                result = property.get(key);
                if (result == null || result.equals("null")) {
                    result = "";
                }
            }
        }
        return result;
    }

    public JSONObject getJSON() {
        return Common.hashMapToJSON(property);
    }
}
