package unnamed;

/** A home section its pager tells when its content is shown or hidden. */
public interface SectionViewable {
    void onSectionShown();

    void onSectionHidden();
}
