/*
 * Holds two Android drawable resource ids as int constants taken from R.
 */
package resources;

public final class ResourceIds {
    public static final int firstResourceId = R.drawable.ic_add;
    public static final int secondResourceId = R.drawable.ic_home;
}
