// Stand-in for Umeng common SDK DebugStatus: the SDK's debug state code; the stand-in runs in release state (0).
package com.umeng.commonsdk.debug;

public class DebugStatus {
    public static int getCode() {
        return 0;
    }
}
