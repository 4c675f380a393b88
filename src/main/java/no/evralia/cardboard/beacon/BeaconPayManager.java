package no.evralia.cardboard.beacon;

/**
 * Whether the parking assistant (beacon pay) is on; it is on until turned off in its settings.
 */
public class BeaconPayManager {

    private static volatile boolean beaconsEnabled = true;

    public static boolean getBeaconsEnabled() {
        return beaconsEnabled;
    }

    public static void setBeaconsEnabled(boolean enabled) {
        beaconsEnabled = enabled;
    }
}
