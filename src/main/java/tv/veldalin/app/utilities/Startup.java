package tv.veldalin.app.utilities;

import android.app.Activity;
import android.content.Intent;

import tv.veldalin.app.TimelineService;

public class Startup {
    /** Starts the timeline poll; each run of the service schedules the next. */
    public static void start(Activity activity) {
        activity.startService(new Intent(activity, TimelineService.class));
    }
}
