package gbis.gbandroid.activities.base;

/**
 * The base of the oldest screens that show banner ads (the station list, station details and profile): they call
 * nothing beyond GBActivity's ad configuration, so it adds no member.
 */
public abstract class GBActivityAds extends GBActivity {
}
