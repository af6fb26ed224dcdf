/*
 * Holds a keyword and value pair that is exposed only through getters.
 */
package gbis.gbandroid.entities;

public class AdCriteria {

    public String getKeyword() {
        return keyword;
    }

    private String keyword;

    public String getValue() {
        return value;
    }

    private String value;

}
