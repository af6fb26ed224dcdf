// Stand-in for the Radar SDK's user (the receiver takes it and reads nothing of it).
package io.radar.sdk.model;

public final class RadarUser {
}
