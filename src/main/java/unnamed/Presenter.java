package unnamed;

/** A screen's presenter as the screen hands it out (RefreshableView.getPresenter). */
public interface Presenter {
}
