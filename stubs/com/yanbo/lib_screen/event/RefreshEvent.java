// Stand-in for lib_screen's RefreshEvent: asks device lists to search again.
package com.yanbo.lib_screen.event;

public class RefreshEvent {
}
