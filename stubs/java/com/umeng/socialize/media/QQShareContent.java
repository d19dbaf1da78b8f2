// Stand-in for the Umeng social share SDK (no sign-in, posts through the device's share intent):
// the content of a QQ share.
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
