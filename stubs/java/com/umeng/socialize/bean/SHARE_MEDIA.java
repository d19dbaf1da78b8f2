// Stand-in for the Umeng social share SDK (no sign-in, posts through the device's share intent):
// the platforms a share can go to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, SMS
}
