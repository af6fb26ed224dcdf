package unnamed;

/** The filters an older search screen applies to its results; the station search applies none (null). */
public class FilterConfig {
}
