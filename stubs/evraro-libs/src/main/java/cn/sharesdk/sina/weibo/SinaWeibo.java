/* Stand-in for ShareSDK (Mob, not served here): the name of a share target. */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
