package unnamed;

/** The transition of an image loaded into a LoadTarget. */
public interface LoadTransition<R> {
}
