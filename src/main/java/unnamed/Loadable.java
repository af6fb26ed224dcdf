package unnamed;

/** A view of the older home's sections that loads its content when its section asks (written from WinGasHomeSection). */
public interface Loadable {
    void load();
}
