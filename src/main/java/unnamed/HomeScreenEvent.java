package unnamed;

/** The older main screen is up (posted on the event bus once its screens are in place). */
public class HomeScreenEvent {
}
