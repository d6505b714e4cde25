// Stand-in for cling's ModelUtil: only the UPnP time formatting ("H:MM:SS") the media items use.
package org.fourthline.cling.model;

public class ModelUtil {
    public static String toTimeString(long seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
