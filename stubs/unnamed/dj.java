// Stand-in for the Fyber SDK's video validation result (obfuscated enum dj).
package unnamed;

public enum dj {
    Success, NoVideoAvailable, Error
}
