/*
 * Builds request URLs in the order base, endpoint path, optional parameter, device and version
 * query, then any extra query. The base is read from the system property veldalin.api on each
 * call, with a default. Device and version are read once, when the class loads.
 */
package tv.veldalin.app;

import tv.veldalin.app.settings.SettingsStore;
import tv.veldalin.app.utilities.AppContext;
import tv.veldalin.app.utilities.ChannelUtils;

public class ApiUrls {
    private final static String deviceQuery;
    private final static String versionQuery;

    public static String buildUrl(final ApiEndpoint endpoint) {
        return base() + endpoint.toString() + commonQuery();
    }

    public static String buildUrl(final ApiEndpoint endpoint, final String param) {
        return base() + endpoint.toString() + param + commonQuery();
    }

    public static String buildUrl(final ApiEndpoint endpoint, final String param,
            final String query) {
        // query goes after commonQuery, so it must start with '&', as buildGossipUrl's
        // "&since=..." does.
        return base() + endpoint.toString() + param + commonQuery() + query;
    }

    /**
     * No parameter and no device or version query are added.
     */
    public static String buildRawUrl(final ApiEndpoint endpoint) {
        return base() + endpoint;
    }

    private static String base() {
        return System.getProperty("veldalin.api", "https://service.example/v1.0");
    }

    private static String commonQuery() {
        return "?device=" + deviceQuery + "&ver=" + versionQuery;
    }

    static {
        deviceQuery = ChannelUtils.getDevice();
        versionQuery = AppContext.getVersion();
    }

    /**
     * The signed-in user's list uses GOSSIP_MINE with an empty parameter, and anyone else's uses
     * GOSSIP_USER plus the id. Example: user 42 with since 0 gives base +
     * "/gossip/user/42?device=..&ver=..&since=0&num=20".
     */
    public static String buildGossipUrl(final int userId, final int lastGossipId) {
        if (userId == SettingsStore.getInstance().getUid()) {
            return buildUrl(ApiEndpoint.GOSSIP_MINE, "",
                    String.format("&since=%d&num=20", lastGossipId));
        }
        return buildUrl(ApiEndpoint.GOSSIP_USER, Integer.toString(userId),
                String.format("&since=%d&num=20", lastGossipId));
    }
}
