package app.data.response;

import org.json.JSONObject;

/**
 * Holds one JSONObject; the same shape as JsonPayload.
 */
public class JsonContent {
    // 使用 JSONObject 存放 JSON 数据
    public JSONObject payload;

    public JsonContent(JSONObject payload) {
        this.payload = payload;
    }
}
