/*
 * Reads JSON fields without throwing and returns an empty value when the object is null, the field
 * name is empty or absent, or the read fails.
 */
package athis.sc.yangfuzhi.fotosc.ads;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {
    
    public static String getStringSafe(JSONObject jobject, String field) {
        String jstring = "";
        try {
            // A null field name throws NullPointerException here, and the catch turns that into
            // the empty result.
            if (jobject != null && !field.equals("")) {
                if (jobject.has(field))
                    jstring = jobject.getString(field);
            }
        } catch (Exception e) {
        }
        return jstring;
    }

    public static JSONArray getArraySafe(JSONObject jobject, String field) {
        try {
            if (jobject != null && !field.equals("")) {
                if (jobject.has(field)) {
                    return jobject.getJSONArray(field);
                } else {
                    return new JSONArray();
                }
            }
        } catch (Exception e) {
        }
        return new JSONArray();

    }

}
