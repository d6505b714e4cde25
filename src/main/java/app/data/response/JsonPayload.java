package app.data.response;

import org.json.JSONObject;

/**
 * Holds one JSONObject; the same shape as JsonContent.
 */
public class JsonPayload {
    // 使用 JSONObject 存放 JSON 数据
    public JSONObject payload;

    public JsonPayload(JSONObject payload) {
        this.payload = payload;
    }
}
