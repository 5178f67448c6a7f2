/*
 * Serializable base of the video and channel models, holding an id, title, image, an int index and
 * an int favourite value. Being Serializable lets a whole VideoListModel round-trip through Java
 * serialization.
 */
package brasavan.com.videolib;

import java.io.Serializable;

public class ModelBase implements Serializable {

    private String mId;

    private String mTitle;

    private String mImg;

    /**
     * SavedChannelTest sorts saved channels by this value through the Idx column.
     */
    private int mIdx;

    private int mFavorite;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getImg() {
        return mImg;
    }

    public void setImg(String img) {
        mImg = img;
    }

    public int getIdx() {
        return mIdx;
    }

    public void setIdx(int idx) {
        mIdx = idx;
    }

    public int getFavorite() {
        return mFavorite;
    }

    public void setFavorite(int favorite) {
        mFavorite = favorite;
    }
}
