/*
 * Holds a beacon on/off flag for the whole process; it starts enabled and lives only in memory.
 */
package no.evralia.cardboard.beacon;

public class BeaconPayManager {

    /**
     * Volatile, so a write on one thread is seen by readers on other threads.
     */
    private static volatile boolean beaconsEnabled = true;

    public static boolean getBeaconsEnabled() {
        return beaconsEnabled;
    }

    public static void setBeaconsEnabled(boolean enabled) {
        beaconsEnabled = enabled;
    }
}
