package unnamed;

/** The older profile screen as its toolbar's host (written from ProfileActivity). */
public interface ProfileToolbarListener extends ToolbarDelegate {
}
