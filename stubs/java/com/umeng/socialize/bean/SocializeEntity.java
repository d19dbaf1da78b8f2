// Stand-in for the Umeng social share SDK (no sign-in, posts through the device's share intent):
// the entity a post reports back with; it carries nothing here.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
