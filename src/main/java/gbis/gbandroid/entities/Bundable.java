/*
 * Marker interface with no methods; implementing it adds no behavior.
 */
package gbis.gbandroid.entities;

public interface Bundable {

}
