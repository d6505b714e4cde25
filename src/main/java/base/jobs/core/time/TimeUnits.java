package base.jobs.core.time;

import java.util.concurrent.TimeUnit;

/* Time unit of SplashActivity's timer. */
public class TimeUnits {
    /** Unit of the splash delay (600 units): milliseconds keep it a short splash. */
    public static TimeUnit seconds() {
        return TimeUnit.MILLISECONDS;
    }
}
