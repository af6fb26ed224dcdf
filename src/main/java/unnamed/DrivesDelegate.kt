package unnamed

/** The driving (drive-tracking) SDK as the screens see it; its members come with the screens that use them. */
interface DrivesDelegate
