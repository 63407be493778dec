package blockdata;

import com.facebook.react.bridge.ReadableMap;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * One block an RN page reported (its fields as JS sent them: pageName, duration...), with the
 * module scheme of the page, the host's extra info, and the main thread's stack when it was last
 * sampled.
 */
public class BlockRecord {

    private final JSONObject fields = new JSONObject();
    private final String moduleScheme;
    private final String extraInfo;
    private String stack;

    public BlockRecord(ReadableMap map, String moduleScheme, String extraInfo) {
        this.moduleScheme = moduleScheme;
        this.extraInfo = extraInfo;
        for (Map.Entry<String, Object> e : map.toHashMap().entrySet()) {
            try {
                fields.put(e.getKey(), JSONObject.wrap(e.getValue()));
            } catch (JSONException ex) {
                throw new IllegalArgumentException("unusable block field " + e.getKey(), ex);
            }
        }
    }

    public String getPageName() {
        return fields.optString("pageName");
    }

    public void setStack(String stack) {
        this.stack = stack;
    }

    public String toJson() {
        try {
            JSONObject json = new JSONObject(fields.toString());
            json.put("blockType", "RNBlock");
            json.putOpt("moduleScheme", moduleScheme);
            json.putOpt("extra", extraInfo);
            json.putOpt("stack", stack);
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
