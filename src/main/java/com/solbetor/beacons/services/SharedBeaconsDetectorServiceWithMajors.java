/*
 * Declares an empty abstract subclass that inherits the parent's beacon scanning unchanged, so
 * subclasses must still implement every abstract hook.
 */
package com.solbetor.beacons.services;

public abstract class SharedBeaconsDetectorServiceWithMajors extends SharedBeaconsDetectorService {

}
