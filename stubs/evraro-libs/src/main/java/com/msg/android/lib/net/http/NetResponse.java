/* Stand-in for the in-house framework com.msg.android.lib (not served anywhere): base of every response bean. */
package com.msg.android.lib.net.http;

public class NetResponse {
}
