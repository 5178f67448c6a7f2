/*
 * Runs the library end to end under Robolectric against a local stub YouTube server, printing each
 * result. It builds one YouTube client aimed at the stub, then lists videos from a channel (two
 * pages), a user, a playlist and a search. It saves three uploads as favourites and lists them,
 * saves two channels and lists them sorted by title, and finally prints the channel groups. Each
 * listing blocks on its task before the next begins, and the server is stopped even if a step
 * throws.
 */
package brasavan.com.videolib;

import android.content.Context;

import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import youtubestub.YouTubeStubServer;

/**
 * The library's example, with Robolectric as its host and the YouTube Data API stand-in as its
 * server: mvn -B test -Dtest=VideoLibExample
 */
@RunWith(RobolectricTestRunner.class)
public class VideoLibExample {

    /**
     * Robolectric's application context, which both the tasks and the SQLite data sources need.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    /**
     * Set at the start of run() and used by videos(), so the helpers work only after the client is
     * built.
     */
    private YouTube mYouTube;

    /**
     * Builds a video request whose channel carries both the source and the id; the request's own
     * source stays unset.
     */
    private VideoListRequest request(DataSourceType source, String channelId) {
        ChannelModel channel = new ChannelModel();
        channel.setSource(source);
        channel.setChannel(channelId);
        VideoListRequest request = new VideoListRequest();
        request.setChannel(channel);
        return request;
    }

    private VideoListModel videos(String label, VideoListRequest request) throws Exception {
        // get() waits for the task's result, so output and later steps see a finished list.
        VideoListModel list = new VideoListAsyncTask(mContext, mYouTube).execute(request).get();
        System.out.println(label + ":");
        for (VideoModel video : list) {
            System.out.println("  " + video.getId() + "  " + video.getTitle());
        }
        // YouTubeVideoListTest expects null here once no further page exists.
        System.out.println("  next page key: " + list.getNextPageKey());
        return list;
    }

    @Test
    public void run() throws Exception {
        YouTubeStubServer server = new YouTubeStubServer("stubs/youtube-data.json");
        mYouTube = new YouTube.Builder(new NetHttpTransport(), JacksonFactory.getDefaultInstance(), null)
                .setRootUrl(server.getRootUrl()).setApplicationName("videolib-example").build();
        try {
            // A channel's uploads; DataHolder hands the request on to the screen that shows the next page.
            DataHolder.getInstance().setListRequest(request(DataSourceType.Channel, "UCcooking01"));
            // The same request object is read back from DataHolder for the second call.
            // YouTubeVideoListTest expects listing to copy the next page key into the request, so
            // that call continues with the following page.
            VideoListModel uploads = videos("Channel UCcooking01", DataHolder.getInstance().getListRequest());
            videos("Channel UCcooking01, next page", DataHolder.getInstance().getListRequest());

            // A User source is looked up by user name rather than by channel id.
            videos("User gardener", request(DataSourceType.User, "gardener"));
            videos("Playlist PLtomatoes", request(DataSourceType.Playlist, "PLtomatoes"));
            // Search needs no channel id, only the query text.
            VideoListRequest search = request(DataSourceType.Search, null);
            search.setSearchQuery("bread");
            videos("Search 'bread'", search);

            // Videos and channels go to separate database files, each named only by its
            // SQLConfigData.
            SQLConfigData videoConfig = new SQLConfigData();
            videoConfig.DataBaseName = "videos.db";
            VideoDataSource favorites = VideoDataSource.getInstance(mContext, videoConfig);
            // subList(0, 3) needs at least three uploads; with this data the first page holds
            // five, c1 to c5.
            for (VideoModel video : uploads.subList(0, 3)) {
                favorites.save(video);
            }
            VideoListRequest favoriteList = request(DataSourceType.Favorites, null);
            // Without this config the favourites listing has no database to read.
            favoriteList.setSqlConfig(videoConfig);
            favoriteList.setMaxItems(10);
            videos("Favourites", favoriteList);
            // Clears any page key the previous listing may have left in the request, so the
            // 'pasta' search starts from the first row.
            favoriteList.setNextPageKey(null);
            favoriteList.setSearchQuery("pasta");
            videos("Favourites matching 'pasta'", favoriteList);

            SQLConfigData channelConfig = new SQLConfigData();
            channelConfig.DataBaseName = "channels.db";
            ChannelDataSource channels = ChannelDataSource.getInstance(mContext, channelConfig);
            // request() is reused only to build a ChannelModel with a source and channel id.
            ChannelModel cooking = request(DataSourceType.Channel, "UCcooking01").getChannel();
            cooking.setTitle("Home cooking");
            channels.save(cooking);
            ChannelModel garden = request(DataSourceType.User, "gardener").getChannel();
            garden.setTitle("Gardening");
            channels.save(garden);
            ChannelListRequest channelList = new ChannelListRequest();
            channelList.setSource(DataSourceType.SqlChannel);
            channelList.setSqlConfig(channelConfig);
            channelList.setSortOrder("Title");
            channelList.setMaxItems(10);
            System.out.println("Saved channels:");
            // SqlChannel reads saved rows. SavedChannelTest runs the same kind of listing with a
            // null YouTube client.
            for (ChannelModel channel : new ChannelDataSourceAsyncTask(mContext, mYouTube).execute(channelList).get()) {
                System.out.println("  " + channel.getChannel() + "  " + channel.getTitle() + "  " + channel.getSource());
            }

            System.out.println("Channel groups:");
            // ChannelGroupAndParcelTest expects three groups, with Music first.
            List<ModelBase> groups = new ChannelGroupDataAsyncTask(mContext).execute().get();
            for (ModelBase group : groups) {
                System.out.println("  " + group.getId() + "  " + group.getTitle());
            }
        } finally {
            server.stop();
        }
    }
}
