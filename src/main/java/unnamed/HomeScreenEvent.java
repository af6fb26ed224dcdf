package unnamed;

/** old17: the older main screen is up (posted on the event bus once its screens are in place). */
public class HomeScreenEvent {
}
