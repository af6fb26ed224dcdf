package unnamed;

/** The toolbar a controller asks its host for (BaseController.getToolbarConfig); the built controllers keep the host's. */
public class ToolbarConfig {
}
