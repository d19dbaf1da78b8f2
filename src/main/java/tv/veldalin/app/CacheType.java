/*
 * Lists the kinds of cached data; toString returns each constant's string key, which CacheManager
 * uses as the preferences key.
 */
package tv.veldalin.app;

public enum CacheType {
    FRIENDS_LIST("friends_list"), FRIEND_PROFILE("friend_profile"), FRIEND_PROFILE_UID("friend_profile_uid"),
    TIMELINE("timeline");
    private String value;
    CacheType(String v) {
        value = v;
    }
    
    @Override
    public String toString() {
        return value;
    }
}
