/*
 * Maps each server operation to its path under the service base; toString returns that path, which
 * ApiUrls joins with base and query. A path ending in a slash takes a parameter appended directly,
 * as buildGossipUrl appends a user id to GOSSIP_USER.
 */
package tv.veldalin.app;

public enum ApiEndpoint {
    USER_TAGS("/user/tags/"),
    USER_FNDS("/user/fnds"),
    GOSSIP_MINE("/gossip/mine"),
    GOSSIP_USER("/gossip/user/"),
    GOSSIP_DETAIL("/gossip/detail/"),
    GOSSIP_TIMELINE("/gossip/tl"),
    VIEW_VCODE("/user/view_code/"),
    CHECK_UPDATE("/user/ver_chk"),
    STATUS("/user/status"),

    USER_VCODE("/user/vcode"),
    USER_REG("/user/reg"),
    USER_LOGIN("/user/login"),
    USER_RSTPWD("/user/rstpwd"),
    USER_FINDPWD("/user/findpwd"),
    USER_INVITE("/user/invite"),
    USER_TAGATTACH("/user/tagattach"),
    USER_SYNCFNDS("/user/syncfnds"),
    GOSSIP_ADD("/gossip/add"),
    GOSSIP_COMMENT("/gossip/comment"),
    GOSSIP_LIKE("/gossip/like");

    private final String path;

    ApiEndpoint(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return path;
    }
}
