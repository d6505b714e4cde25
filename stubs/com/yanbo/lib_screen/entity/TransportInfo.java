// Stand-in for lib_screen's transport report: AVTransport state, track duration and position ("H:MM:SS").
package com.yanbo.lib_screen.entity;

public class TransportInfo {
    public final String state, mediaDuration, position;

    public TransportInfo(String state, String mediaDuration, String position) {
        this.state = state;
        this.mediaDuration = mediaDuration;
        this.position = position;
    }

    public String getState() {
        return state;
    }

    public String getMediaDuration() {
        return mediaDuration;
    }

    public String getPosition() {
        return position;
    }
}
