package unnamed;

/** old11: a screen's presenter as the screen hands it out (RefreshableView.getPresenter). */
public interface Presenter {
}
