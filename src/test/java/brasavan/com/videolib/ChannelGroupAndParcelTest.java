/*
 * Checks two things. The channel-group task must return three groups with id "1", Music, first. A
 * ChannelModel must also keep every field, including its source enum and playlist id, after being
 * written to a Parcel and read back through CREATOR.
 */
package brasavan.com.videolib;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelGroupAndParcelTest {

    @Test
    public void channelGroupsAreReadFromAssets() throws Exception {
        ListModelBase<ModelBase> groups =
                new ChannelGroupDataAsyncTask(RuntimeEnvironment.getApplication()).execute().get();
        assertEquals(3, groups.size());
        assertEquals("1", groups.get(0).getId());
        assertEquals("Music", groups.get(0).getTitle());
    }

    @Test
    public void channelModelKeepsItsFieldsThroughAParcel() {
        ChannelModel model = new ChannelModel();
        model.setId("id1");
        model.setTitle("Cooking");
        model.setChannel("UC1");
        model.setLiveId("live1");
        model.setSource(DataSourceType.User);
        model.setIdx(4);
        model.setImg("img1");
        // Every field gets a distinct, non-default value, so a dropped or swapped field shows up
        // as a failed assert.
        model.setFavorite(1);
        model.setPlayListId("UU1");

        Parcel parcel = Parcel.obtain();
        model.writeToParcel(parcel, 0);
        // Rewinds the parcel so createFromParcel reads from the start instead of past the written
        // data.
        parcel.setDataPosition(0);
        ChannelModel copy = ChannelModel.CREATOR.createFromParcel(parcel);
        // The copy is already built, so the parcel can go back to the pool before the asserts.
        parcel.recycle();

        assertEquals("id1", copy.getId());
        assertEquals("Cooking", copy.getTitle());
        assertEquals("UC1", copy.getChannel());
        assertEquals("live1", copy.getLiveId());
        assertEquals(DataSourceType.User, copy.getSource());
        assertEquals(4, copy.getIdx());
        assertEquals("img1", copy.getImg());
        assertEquals(1, copy.getFavorite());
        assertEquals("UU1", copy.getPlayListId());
    }
}
