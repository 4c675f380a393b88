/*
 * Empty class with no fields or methods; only the type exists.
 */
package no.evralia.cardboard.main.parkingfacility.suggest;

public class ParkingFacilityRequest {
}
