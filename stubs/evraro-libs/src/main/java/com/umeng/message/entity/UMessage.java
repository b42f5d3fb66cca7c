/* Stand-in for Umeng push (not served here): a push message read from its JSON body. */
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
    public String ticker;
    public String title;
    public String text;

    public UMessage(JSONObject json) {
        JSONObject body = json.optJSONObject("body");
        if (body == null) body = json;
        ticker = body.optString("ticker");
        title = body.optString("title");
        text = body.optString("text");
    }
}
