/*
 * An ArrayList of results that also carries the page key a caller passes back to fetch the
 * following page.
 */
package brasavan.com.videolib;

import java.util.ArrayList;

public class ListModelBase<T> extends ArrayList<T> {

    private String mNextPageKey;

    public String getNextPageKey() {
        return mNextPageKey;
    }

    public void setNextPageKey(String nextPageKey) {
        mNextPageKey = nextPageKey;
    }
}
