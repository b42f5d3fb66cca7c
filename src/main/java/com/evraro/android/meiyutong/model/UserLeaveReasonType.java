/*
 * Holds one configured value that the server sends in a list, marked JSONLIST, with fastjson
 * mapping each upper-case key such as VALUE_NAME onto a camel-case field through JSONField, and
 * plain getters and setters exposing the fields.
 */
package com.evraro.android.meiyutong.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.msg.android.lib.json.templete.annotation.JsonClass;
import com.msg.android.lib.json.templete.annotation.JsonType;
import com.msg.android.lib.net.http.NetResponse;

@JsonClass(type = JsonType.JSONLIST)
public class UserLeaveReasonType extends NetResponse {

    /**
     * Code of the entry this value sits under; it stays null when the key is absent from the
     * response.
     */
    @JSONField(name = "PARENT_VALUE_CODE")
    private String parentValueCode;

    @JSONField(name = "CFG_TYPE_CODE")
    private String cfgTypeCode;

    @JSONField(name = "VALUE_CODE")
    private String valueCode;

    @JSONField(name = "VALUE_NAME")
    private String valueName;

    public String getParentValueCode() {
        return parentValueCode;
    }

    public void setParentValueCode(String parentValueCode) {
        this.parentValueCode = parentValueCode;
    }

    public String getCfgTypeCode() {
        return cfgTypeCode;
    }

    public void setCfgTypeCode(String cfgTypeCode) {
        this.cfgTypeCode = cfgTypeCode;
    }

    public String getValueCode() {
        return valueCode;
    }

    public void setValueCode(String valueCode) {
        this.valueCode = valueCode;
    }

    public String getValueName() {
        return valueName;
    }

    public void setValueName(String valueName) {
        this.valueName = valueName;
    }
}
