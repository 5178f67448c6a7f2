/*
 * Holds a list of videos along with a cursor for the selected item and the key for the next page.
 * NextItem and PreviousItem move selectedIndex within the list bounds and keep selectedItem equal
 * to the element at that index. Custom serialization writes the three extra fields after the
 * default data and reads them back in the same order.
 */
package brasavan.com.videolib;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Stores a list of VideoModels
 */

public class VideoListModel extends ArrayList<VideoModel> implements Serializable {

    private VideoModel selectedItem;

    public VideoModel getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(VideoModel selectedItem) {
        this.selectedItem = selectedItem;
    }

    private String nextPageKey;

    public String getNextPageKey() {
        return nextPageKey;
    }

    public void setNextPageKey(String nextPageKey) {
        this.nextPageKey = nextPageKey;
    }

    private int selectedIndex;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Advances only while the index is below the last position. For example, with size 3, index 1
     * moves to 2 and returns true, and index 2 returns false with nothing changed.
     */
    public boolean NextItem() {
        int count = this.size();
        if (getSelectedIndex() < count - 1) {
            setSelectedIndex(getSelectedIndex() + 1);
            setSelectedItem(get(getSelectedIndex()));
            return true;
        }
        return false;
    }

    /**
     * Steps back only from index 1 or higher, so index 0 returns false and leaves the selection as
     * it is.
     */
    public boolean PreviousItem() {
        int count = this.size();
        if (getSelectedIndex() >= 1 && count > 0) {
            setSelectedIndex(getSelectedIndex() - 1);
            setSelectedItem(get(getSelectedIndex()));
            return true;
        }
        return false;
    }

    private static final long serialVersionUID = 8683452581122892189L;

    /**
     * The three values are written as objects, with selectedIndex boxed to Integer, and this order
     * must match readObject.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(selectedIndex);
        out.writeObject(selectedItem);
        out.writeObject(nextPageKey);
    }

    /**
     * Reads the values in the order writeObject wrote them and unboxes the Integer back into
     * selectedIndex.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        selectedIndex = (Integer)in.readObject();
        selectedItem = (VideoModel)in.readObject();
        nextPageKey = (String)in.readObject();
    }
}
