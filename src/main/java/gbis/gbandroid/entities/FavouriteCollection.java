/*
 * A list of favorite lists that finds entries by id or name and tracks which list is the default.
 * The default id lives in a static field shared by every instance, loaded from and saved to the
 * app's DataManager; 0 means not yet known. clear and resetWith wipe that shared id too, so the
 * next getDefaultListId reloads it.
 */
package gbis.gbandroid.entities;

import com.solbetor.mobile.common.entities.FavListMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import unnamed.App;
import com.solbetor.mobile.common.DataManager;

public class FavouriteCollection extends ArrayList<FavListMessage> {
    private static final long serialVersionUID = -7762052813149366993L;
    private static final List<String> listNames = new ArrayList();
    private static int DEFAULT_LIST_ID = 0;

    public FavouriteCollection() {
    }

    @Override
    public void clear() {
        super.clear();
        DEFAULT_LIST_ID = 0;
        listNames.clear();
    }

    /**
     * Clears first, which also resets the cached default id. Returns addAll's result, so an empty
     * collection gives false.
     */
    public boolean resetWith(Collection<FavListMessage> collection) {
        this.clear();
        return this.addAll(collection);
    }

    public boolean hasMultipleLists() {
        return this.size() > 1;
    }

    /**
     * Linear scan that returns the first list with a matching id, or null when none matches or the
     * collection is empty.
     */
    public FavListMessage findById(int listId) {
        Iterator iterator = this.iterator();

        FavListMessage listMessage;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            listMessage = (FavListMessage) iterator.next();
        } while (listMessage.getListId() != listId);

        return listMessage;
    }

    public FavListMessage findByName(String listName) {
        Iterator iterator = this.iterator();

        FavListMessage listMessage;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            listMessage = (FavListMessage) iterator.next();
        } while (!listMessage.getListName().equals(listName));

        return listMessage;
    }

    /**
     * Falls back to the first list when the stored id matches none, and saves that list's id as
     * the new default. Example: lists 5 and 9 with a stored id of 12 give list 5 and store 5. An
     * empty collection gets a new list from createDefaultList with id 0 and a null name.
     */
    public FavListMessage getDefaultList() {
        FavListMessage defaultFavMessage = this.findById(this.getDefaultListId());
        if (defaultFavMessage == null && !this.isEmpty() && this.get(0) != null) {
            defaultFavMessage = this.get(0);
            this.setDefaultListId(defaultFavMessage.getListId());
        }

        return defaultFavMessage == null ? this.createDefaultList() : defaultFavMessage;
    }

    public FavListMessage createDefaultList() {
        FavListMessage defaultFavMessage = new FavListMessage();
        defaultFavMessage.setListId(0);
        defaultFavMessage.setListName(null);
        return defaultFavMessage;
    }

    public int getDefaultListId() {
        // Because 0 means unknown, the DataManager is asked first. If it also holds 0, the first
        // list becomes the default and is saved.
        if (DEFAULT_LIST_ID == 0 && !this.isEmpty()) {
            this.loadDefaultListId();
        }

        if (DEFAULT_LIST_ID == 0 && !this.isEmpty()) {
            this.setDefaultListId(this.get(0).getListId());
        }

        return DEFAULT_LIST_ID;
    }

    public void setDefaultListId(int listId) {
        this.saveDefaultListId(listId);
        DEFAULT_LIST_ID = listId;
    }

    private void saveDefaultListId(int listId) {
        this.getSettings().setDefaultFavListId(listId);
    }

    public void refreshDefaultListId() {
        this.loadDefaultListId();
    }

    private void loadDefaultListId() {
        DEFAULT_LIST_ID = this.getSettings().getDefaultFavListId();
    }

    public List<String> getListNames() {
        // Refills the one static list shared by all instances, so a list returned earlier changes
        // on the next call.
        listNames.clear();
        Iterator iterator = this.iterator();

        while (iterator.hasNext()) {
            FavListMessage message = (FavListMessage) iterator.next();
            listNames.add(message.getListName());
        }

        return listNames;
    }

    public List<Integer> getListIds() {
        List<Integer> listIds = new ArrayList();
        Iterator iterator = this.iterator();

        while (iterator.hasNext()) {
            FavListMessage message = (FavListMessage) iterator.next();
            listIds.add(message.getListId());
        }

        return listIds;
    }

    /**
     * Takes the DataManager from the app component; it is protected, so a subclass can supply its
     * own.
     */
    protected DataManager getSettings() {
        return (DataManager) App.getComponent().getDataManager();
    }

    @Override
    public boolean equals(Object o) {
        // Two collections are equal when their list ids match in the same order; names are not
        // compared.
        if (o instanceof FavouriteCollection) {
            List<Integer> compareIds = ((FavouriteCollection) o).getListIds();
            List<Integer> localIds = this.getListIds();
            return compareIds.equals(localIds);
        } else {
            return super.equals(o);
        }
    }
}
