/* Stand-in for the in-house framework com.msg.android.lib (not served anywhere): payload shape. */
package com.msg.android.lib.json.templete.annotation;

public enum JsonType {
    JSONOBJECT, JSONLIST
}
