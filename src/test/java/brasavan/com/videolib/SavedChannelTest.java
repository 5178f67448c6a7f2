/*
 * Exercises the saved-channel store. It covers save, read, update and remove keyed by channel id,
 * and listing through ChannelDataSourceAsyncTask with sorting, paging, title search and an extra
 * SQL filter. It also checks the search-suggestion cursor. Each test has its own database file,
 * and the helper runs tasks with no YouTube client, so only database sources are used.
 */
package brasavan.com.videolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SavedChannelTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    private static SQLConfigData config(String name) {
        SQLConfigData config = new SQLConfigData();
        config.DataBaseName = name;
        return config;
    }

    /**
     * Derives the row id and image from the channel id, so each row has distinct values to check;
     * UC2 gives id-UC2 and img-UC2.
     */
    private static ChannelModel channel(String channelId, String title, DataSourceType source, int idx) {
        ChannelModel channel = new ChannelModel();
        channel.setId("id-" + channelId);
        channel.setChannel(channelId);
        channel.setTitle(title);
        channel.setSource(source);
        channel.setIdx(idx);
        channel.setImg("img-" + channelId);
        return channel;
    }

    private ChannelListModel list(ChannelListRequest request) throws Exception {
        return new ChannelDataSourceAsyncTask(mContext, null).execute(request).get();
    }

    @Test
    public void saveReadUpdateRemoveByChannel() {
        ChannelDataSource store = ChannelDataSource.getInstance(mContext, config("channel-crud.db"));
        ChannelModel saved = channel("UC1", "Cooking", DataSourceType.Channel, 3);
        // Set only here, so the read below checks that the playlist id is stored too.
        saved.setPlayListId("UU1");
        store.save(saved);

        // read looks up by channel id (UC1) and returns the row whose id is "id-UC1".
        ChannelModel read = store.read("UC1");
        assertEquals("id-UC1", read.getId());
        assertEquals("Cooking", read.getTitle());
        assertEquals("UU1", read.getPlayListId());
        assertEquals(DataSourceType.Channel, read.getSource());
        assertEquals(3, read.getIdx());

        saved.setTitle("Home cooking");
        // update and remove find the row from the saved model, and each touches exactly one row.
        assertEquals(1, store.update(saved));
        assertEquals("Home cooking", store.read("UC1").getTitle());

        assertEquals(1, store.remove(saved));
        assertNull(store.read("UC1"));
    }

    @Test
    public void listSearchesFiltersSortsAndPages() throws Exception {
        SQLConfigData config = config("channel-list.db");
        ChannelDataSource store = ChannelDataSource.getInstance(mContext, config);
        store.save(channel("UC1", "Bread baking", DataSourceType.Channel, 2));
        store.save(channel("UC2", "Garden", DataSourceType.User, 1));
        store.save(channel("UC3", "Bread and soup", DataSourceType.User, 3));

        ChannelListRequest request = new ChannelListRequest();
        request.setSource(DataSourceType.SqlChannel);
        request.setSqlConfig(config);
        // Sorted by Idx ascending, two per page: UC2 (1) and UC1 (2), then UC3 (3).
        request.setSortOrder("Idx");
        request.setMaxItems(2);
        ChannelListModel first = list(request);
        assertEquals(Arrays.asList("UC2", "UC1"), Arrays.asList(first.get(0).getChannel(), first.get(1).getChannel()));
        // The next page key is written into the request itself, so passing the same request again
        // continues from offset 2.
        assertEquals("2", request.getNextPageKey());
        ChannelListModel second = list(request);
        assertEquals(1, second.size());
        assertEquals("UC3", second.get(0).getChannel());
        // After the last page the key is an empty string, not null.
        assertEquals("", second.getNextPageKey());

        ChannelListRequest search = new ChannelListRequest();
        search.setSource(DataSourceType.Search);
        search.setSqlConfig(config);
        search.setMaxItems(10);
        search.setSearchQuery("bread");
        // The filter keeps only User-sourced rows. Of the two 'bread' titles only UC3 "Bread and
        // soup" remains, since UC1 has the Channel source.
        search.setSqlQuery("Source=" + DataSourceType.User.getValue());
        ChannelListModel found = list(search);
        assertEquals(1, found.size());
        assertEquals("Bread and soup", found.get(0).getTitle());
        // No sort order was set, yet after the search the request must hold one of sortColumns().
        assertTrue(Arrays.asList(ChannelDataSource.sortColumns()).contains(search.getSortOrder()));

        // With the filter cleared, 'piano' matches no title and gives an empty, non-null list.
        search.setSqlQuery(null);
        search.setSearchQuery("piano");
        assertTrue(list(search).isEmpty());
    }

    @Test
    public void searchCursorSuggestsMatchingTitles() {
        ChannelDataSource store = ChannelDataSource.getInstance(mContext, config("channel-suggest.db"));
        store.save(channel("UC1", "Bread baking", DataSourceType.Channel, 1));
        store.save(channel("UC2", "Garden", DataSourceType.Channel, 2));

        // 'gard' matches only Garden. Img names the icon column, so suggest_icon_1 is img-UC2, and
        // _id is the channel id.
        try (Cursor cursor = store.getSearchCursor(new String[] { "gard", "Img" })) {
            assertTrue(cursor.moveToFirst());
            assertEquals("UC2", cursor.getString(cursor.getColumnIndex("_id")));
            assertEquals("Garden", cursor.getString(cursor.getColumnIndex("suggest_text_1")));
            assertEquals("img-UC2", cursor.getString(cursor.getColumnIndex("suggest_icon_1")));
            // A single row proves "Bread baking" was not matched.
            assertFalse(cursor.moveToNext());
        }
    }
}
