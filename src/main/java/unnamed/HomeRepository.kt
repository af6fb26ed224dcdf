package unnamed

/** The home screen's content repository, handed to the screens that show its content. */
interface HomeRepository
