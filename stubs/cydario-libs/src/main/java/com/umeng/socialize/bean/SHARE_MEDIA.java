/* Stand-in for the Umeng share SDK (com.umeng.socialize, not served here): the platforms the share screen offers. */
package com.umeng.socialize.bean;

/**
 * A platform to share to.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
