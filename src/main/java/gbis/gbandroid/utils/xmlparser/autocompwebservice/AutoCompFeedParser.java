/*
 * Contract for parsers that return a list of city suggestions.
 */
package gbis.gbandroid.utils.xmlparser.autocompwebservice;

import java.util.List;

public interface AutoCompFeedParser
{
	List<AutoCompMessage> parse();;
}
