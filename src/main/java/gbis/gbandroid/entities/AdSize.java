/*
 * Holds an ad width and height as integers.
 */
package gbis.gbandroid.entities;

public class AdSize {
    private int width;
    private int height;
}
