/*
 * Builds a territory outline by adding coordinates to a builder in order. Build copies the
 * builder's list, so the builder can keep adding without changing polygons already built, and each
 * polygon holds its points read-only.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A territory's outline: its points in order. */
public class Polygon {
    private final List<Coordinate> points;

    private Polygon(List<Coordinate> points) {
        this.points = Collections.unmodifiableList(points);
    }

    public static class PolygonBuilder {
        private final List<Coordinate> points = new ArrayList<>();

        public PolygonBuilder addCoordinate(Coordinate coordinate) {
            points.add(coordinate);
            return this;
        }

        public Polygon build() {
            return new Polygon(new ArrayList<>(points));
        }
    }
}
