/*
 * Shows a list of SearchItem rows in a RecyclerView, each row a single TextView holding the item's
 * text. The adapter keeps the list it is given rather than a copy, so its owner changes that list
 * in place and then notifies the adapter. A tap on a row hands its item to the listener set
 * through setListener, and taps made before a listener is set are dropped.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import gbis.gbandroid.R;

/** The older search screen's rows (its presenter's list, shown as it stands): a tap tells the listener. */
public class SearchResultsAdapter extends RecyclerView.Adapter<SearchResultsAdapter.RowHolder> {
    public interface Listener {
        void onSearchItemSelected(SearchItem item);
    }

    private final List<SearchItem> items;
    private final LayoutInflater inflater;
    private Listener listener;

    public SearchResultsAdapter(List<SearchItem> items, Context context) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(inflater.inflate(R.layout.row_search_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        // The item is captured at each bind, so a recycled row's click listener is replaced every
        // time it is bound and reports the item the row now shows.
        final SearchItem item = items.get(position);
        holder.text.setText(item.getText());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSearchItemSelected(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView text;

        RowHolder(View row) {
            super(row);
            text = row.findViewById(R.id.search_item_text);
        }
    }
}
