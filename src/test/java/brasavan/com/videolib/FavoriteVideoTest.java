/*
 * Exercises the video favourites store in SQLite: direct save, read, update and remove by id,
 * paged and searched listings through VideoListAsyncTask, and search-suggestion cursors. Each test
 * opens its own database file, so rows from one test never reach another. The list helper builds a
 * request whose channel carries only the source, with two items per page, and runs it with no
 * YouTube client.
 */
package brasavan.com.videolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoriteVideoTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    private static SQLConfigData config(String name) {
        SQLConfigData config = new SQLConfigData();
        config.DataBaseName = name;
        return config;
    }

    private static VideoModel video(String id, String title) {
        VideoModel video = new VideoModel();
        video.setId(id);
        video.setTitle(title);
        return video;
    }

    private VideoListModel list(DataSourceType source, SQLConfigData config, String search, String pageKey)
            throws Exception {
        ChannelModel channel = new ChannelModel();
        channel.setSource(source);
        VideoListRequest request = new VideoListRequest();
        request.setChannel(channel);
        request.setSqlConfig(config);
        request.setMaxItems(2);
        request.setSearchQuery(search);
        request.setNextPageKey(pageKey);
        return new VideoListAsyncTask(mContext, null).execute(request).get();
    }

    @Test
    public void saveReadUpdateRemove() {
        VideoDataSource store = VideoDataSource.getInstance(mContext, config("crud.db"));
        // The test treats a negative result as a failed save.
        assertTrue(store.save(video("v1", "Bread")) >= 0);
        assertEquals("Bread", store.read("v1").getTitle());

        // update and remove each report one row touched. remove is given a video with only its id
        // set, so the id alone selects the row.
        assertEquals(1, store.update(video("v1", "Rye bread")));
        assertEquals("Rye bread", store.read("v1").getTitle());

        assertEquals(1, store.remove(video("v1", null)));
        assertNull(store.read("v1"));
    }

    @Test
    public void favoritesArePagedNewestFirstAndSearchedByTitle() throws Exception {
        SQLConfigData config = config("favorites.db");
        VideoDataSource store = VideoDataSource.getInstance(mContext, config);
        store.save(video("v1", "Bread rolls"));
        // The short sleeps make the saved times differ, so newest-first order is well defined.
        Thread.sleep(5);
        store.save(video("v2", "Tomato soup"));
        Thread.sleep(5);
        store.save(video("v3", "Bread in one hour"));

        // Newest first with two per page gives v3 and v2. The key "2" is the offset of the next
        // row, so the second call returns only v1.
        VideoListModel first = list(DataSourceType.Favorites, config, null, null);
        assertEquals(2, first.size());
        assertEquals("v3", first.get(0).getId());
        assertEquals("v2", first.get(1).getId());
        assertEquals("2", first.getNextPageKey());

        VideoListModel second = list(DataSourceType.Favorites, config, null, first.getNextPageKey());
        assertEquals(1, second.size());
        assertEquals("v1", second.get(0).getId());

        // The SQL source with a search text matches titles regardless of case: 'bread' finds
        // "Bread rolls" and "Bread in one hour", newest first.
        VideoListModel found = list(DataSourceType.SQL, config, "bread", null);
        assertEquals(2, found.size());
        assertEquals("Bread in one hour", found.get(0).getTitle());
        // No title contains 'cake', so the result is an empty list, not null.
        assertTrue(list(DataSourceType.Favorites, config, "cake", null).isEmpty());
    }

    @Test
    public void searchCursorSuggestsMatchingTitles() {
        VideoDataSource store = VideoDataSource.getInstance(mContext, config("suggest.db"));
        store.save(video("v1", "Lemon cake"));
        store.save(video("v2", "Pancakes"));
        store.save(video("v3", "Rice bowl"));

        // The first element is the search text; 'cake' matches "Lemon cake" and "Pancakes" but not
        // "Rice bowl". The second element names the column shown as the icon, here Id, so
        // suggest_icon_1 must equal _id. The cursor is closed by try-with-resources.
        try (Cursor cursor = store.getSearchCursor(new String[] { "cake", "Id" })) {
            assertEquals(2, cursor.getCount());
            cursor.moveToFirst();
            // Both matches contain 'ake', so the check holds whichever row comes first.
            assertTrue(cursor.getString(cursor.getColumnIndex("suggest_text_1")).contains("ake"));
            assertEquals(cursor.getString(cursor.getColumnIndex("_id")),
                    cursor.getString(cursor.getColumnIndex("suggest_icon_1")));
        }
    }
}
