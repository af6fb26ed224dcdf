package gbis.gbandroid.entities.interfaces;

/**
 * Marker interface for entities whose distance can be calculated.
 */
public interface Distanceable {
}
