// Stand-in for the Umeng social share SDK (no sign-in, posts through the device's share intent):
// the content of a WeChat Moments share.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
}
