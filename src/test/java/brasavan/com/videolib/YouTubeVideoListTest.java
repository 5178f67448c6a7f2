/*
 * Runs VideoListAsyncTask against a fresh stub YouTube server for each test, serving
 * stubs/youtube-data.json on a loopback port. The tests cover channel and user uploads, a
 * playlist, a title search and an unknown channel. Channel and user requests are expected to store
 * the uploads playlist id in the request's channel and the next page key in the request.
 */
package brasavan.com.videolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import youtubestub.YouTubeStubServer;

@RunWith(RobolectricTestRunner.class)
public class YouTubeVideoListTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    private YouTubeStubServer mServer;

    private YouTube mYouTube;

    @Before
    public void startServer() throws Exception {
        mServer = new YouTubeStubServer("stubs/youtube-data.json");
        // The root URL sends every API call to the stub; null means no request initializer.
        mYouTube = new YouTube.Builder(new NetHttpTransport(), JacksonFactory.getDefaultInstance(), null)
                .setRootUrl(mServer.getRootUrl()).setApplicationName("videolib-test").build();
    }

    @After
    public void stopServer() {
        mServer.stop();
    }

    private static VideoListRequest request(DataSourceType source, String channelId) {
        ChannelModel channel = new ChannelModel();
        channel.setSource(source);
        channel.setChannel(channelId);
        VideoListRequest request = new VideoListRequest();
        request.setChannel(channel);
        return request;
    }

    private VideoListModel list(VideoListRequest request) throws Exception {
        return new VideoListAsyncTask(mContext, mYouTube).execute(request).get();
    }

    private static List<String> ids(VideoListModel list) {
        List<String> ids = new ArrayList<>();
        for (VideoModel video : list) {
            ids.add(video.getId());
        }
        return ids;
    }

    @Test
    public void channelUploadsArePagedThroughNextPageKey() throws Exception {
        VideoListRequest request = request(DataSourceType.Channel, "UCcooking01");
        VideoListModel first = list(request);
        // The seven uploads arrive as a page of five, then a page of two.
        assertEquals(List.of("c1", "c2", "c3", "c4", "c5"), ids(first));
        assertEquals("Bread in one hour", first.get(0).getTitle());
        assertEquals("UUcooking01", request.getChannel().getPlayListId());
        // Because the key is copied into the request, the second call with the same request
        // continues from it.
        assertEquals(first.getNextPageKey(), request.getNextPageKey());

        VideoListModel second = list(request);
        assertEquals(List.of("c6", "c7"), ids(second));
        // The stub sent no nextPageToken, so the key is null.
        assertNull(second.getNextPageKey());
    }

    @Test
    public void userUploadsAreFoundByUserName() throws Exception {
        VideoListRequest request = request(DataSourceType.User, "gardener");
        assertEquals(List.of("g1", "g2", "g3"), ids(list(request)));
        assertEquals("UUgarden02", request.getChannel().getPlayListId());
    }

    @Test
    public void playlistVideosAreListed() throws Exception {
        // The order follows the playlist's video list, which the stub serves as stored.
        assertEquals(List.of("c2", "g1"), ids(list(request(DataSourceType.Playlist, "PLtomatoes"))));
    }

    @Test
    public void searchMatchesTitles() throws Exception {
        VideoListRequest request = request(DataSourceType.Search, null);
        request.setSearchQuery("tomato");
        VideoListModel found = list(request);
        // The stub matches 'tomato' in titles regardless of case; "Planting tomatoes" is the
        // second hit.
        assertEquals(List.of("c2", "g1"), ids(found));
        assertEquals("Planting tomatoes", found.get(1).getTitle());
    }

    @Test
    public void unknownChannelHasNoUploadsPlaylist() throws Exception {
        VideoListRequest request = request(DataSourceType.Channel, "UCnobody");
        // An unknown channel gives a null list rather than an empty one, and no playlist id is
        // stored.
        assertNull(list(request));
        assertNull(request.getChannel().getPlayListId());
    }
}
