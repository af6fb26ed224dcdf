package unnamed;

/** The transition of an image loaded into an ImageTarget. */
public interface ImageTransition<R> {
}
