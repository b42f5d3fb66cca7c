/* Stand-in for ShareSDK (Mob, not served here): the name of a share target. */
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
