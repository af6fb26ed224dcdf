/*
 * Declares an abstract subtype that adds nothing to the shared scanning service.
 */
package com.solbetor.services;

public abstract class SharedBeaconsDetectorServiceWithMajors extends SharedBeaconsDetectorService {
}
