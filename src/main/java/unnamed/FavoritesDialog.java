/*
 * Shows the list names in an alert and maps the tapped row back to a list id, which goes to the
 * Listener. This relies on getListNames and getListIds returning the lists in the same order.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.List;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.FavouriteCollection;

/** The member's favourite lists to pick one from (the older search, with more than one list). */
public class FavoritesDialog {
    public interface Listener {
        /** The list picked (its id). */
        void addFavorite(int id);
    }

    private final Activity activity;
    private final FavouriteCollection favourites;
    private final Listener listener;

    public FavoritesDialog(Activity activity, FavouriteCollection favourites, Listener listener) {
        this.activity = activity;
        this.favourites = favourites;
        this.listener = listener;
    }

    public void show() {
        // The ids are taken when the dialog opens, so a tap indexes the list as it was then.
        final List<Integer> ids = favourites.getListIds();
        new AlertDialog.Builder(activity)
                .setTitle(R.string.label_myFavorites)
                .setItems(favourites.getListNames().toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the row position: tapping the second name passes ids.get(1).
                        listener.addFavorite(ids.get(which));
                    }
                })
                .show();
    }
}
