/*
 * Empty JSONOBJECT response type, used as the callback and parse type when no payload fields are
 * read.
 */
package com.evraro.android.meiyutong.model;

import com.msg.android.lib.json.templete.annotation.JsonClass;
import com.msg.android.lib.json.templete.annotation.JsonType;
import com.msg.android.lib.net.http.NetResponse;

@JsonClass(type = JsonType.JSONOBJECT)
public class VoidResponse extends NetResponse {
}
