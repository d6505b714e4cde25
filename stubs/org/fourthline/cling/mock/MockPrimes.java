// Obfuscator probe (under a Cling package name) read by the guard of the unused string decoder app.recorder.StringCodecTwo; firstPrimeBig gives 2.
package org.fourthline.cling.mock;

public class MockPrimes {
    public static int firstPrimeBig() {
        return 2;
    }
}
