// Stand-in for a Cling mock helper MockPrimes: firstPrimeBig gives the first prime, 2.
package org.fourthline.cling.mock;

public class MockPrimes {
    public static int firstPrimeBig() {
        return 2;
    }
}
