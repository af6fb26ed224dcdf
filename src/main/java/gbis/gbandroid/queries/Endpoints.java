/*
 * Declares an empty public class with no fields or methods.
 */
package gbis.gbandroid.queries;

public class Endpoints {
}
