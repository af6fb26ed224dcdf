/*
 * Empty abstract root type shared by the top-level request objects.
 */
package gbis.gbandroid.entities.requests;

public abstract class BaseRequestObject {
}
