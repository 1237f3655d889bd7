// Stand-in for a push SDK's notification payload (the SDK is not served). Read from the JSON
// {"title": ..., "body": ..., "additionalData": {...}, "bigPicture": ...}.
package g8;

import org.json.JSONException;
import org.json.JSONObject;

public class i1_2 {
    /** Title. */
    public String d;
    /** Body. */
    public String e;
    /** Additional data. */
    public JSONObject f;
    /** Big-picture URL. */
    public String g;

    public i1_2(String json) throws JSONException {
        JSONObject payload = new JSONObject(json);
        d = payload.optString("title", null);
        e = payload.optString("body", null);
        f = payload.optJSONObject("additionalData");
        g = payload.optString("bigPicture", null);
    }
}
