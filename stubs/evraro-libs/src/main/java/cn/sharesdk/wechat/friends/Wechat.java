/* Stand-in for ShareSDK (Mob, not served here): the name of a share target. */
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
