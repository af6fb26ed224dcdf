package unnamed;

/** older25: the filters an older search screen applies to its results; the station search applies none (null). */
public class FilterConfig {
}
