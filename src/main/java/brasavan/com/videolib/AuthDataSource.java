/*
 * Fetches video lists and channel data from the YouTube Data API client it is given. Playlist
 * items and searches each ask for at most five results, trim the response with field masks and
 * attach a key from ApiDataProvider. The API's nextPageToken is written into both the returned
 * VideoListModel and the request, so passing the same request again continues with the next page.
 * GetUserVideos first resolves the uploads playlist id through GetUserPlayListId when the channel
 * has none, stores it on the channel, and then delegates to GetPlayListVideos. An IOException is
 * printed, and the method then returns null.
 */
package brasavan.com.videolib;

import android.content.Context;
import android.util.Log;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Channel;
import com.google.api.services.youtube.model.ChannelListResponse;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class AuthDataSource {

    private final String TAG = this.getClass().getName();
    private YouTube mYouTubeDataApi;
    private Context mContext;

    public AuthDataSource(Context context, YouTube api) {
        mContext = context;
        mYouTubeDataApi = api;
    }

    /**
     * Page size for the playlist and search requests.
     */
    private static final Long MAX_RESULTS = 5L;
    private static final String PLAYLIST_PART = "snippet";
    /**
     * Field masks limit the response to the listed fields; the parsing below reads only title,
     * video id and the page token.
     */
    private static final String PLAYLIST_FIELDS = "pageInfo,nextPageToken,items(snippet/title,snippet/resourceId/videoId,contentDetails)";

    private static final String SEARCH_PART = "snippet";
    private static final String SEARCH_FIELDS = "nextPageToken,items(id/videoId,snippet/title, snippet/description)";

    private static final String YOUTUBE_VIDEOS_PART = "snippet,contentDetails,statistics";
    private static final String YOUTUBE_VIDEOS_FIELDS = "items(id,snippet(title,description,thumbnails/high),contentDetails/duration,statistics)";

    private static final String CHANNEL_PART = "contentDetails";
    /**
     * contentDetails carries the channel's related playlists, from which the uploads playlist id
     * is read.
     */
    private static final String CHANNEL_FIELDS = "nextPageToken, items/contentDetails";


    /**
     * A key is fetched for each request, so consecutive requests may use different keys.
     */
    private  String getApiKey() {
        return ApiDataProvider.Instance(mContext).getApiKey();
    }

    public VideoListModel GetPlayListVideos(VideoListRequest req) {
        VideoListModel response = new VideoListModel();
        if (req == null ) {
            return null;
        }

        PlaylistItemListResponse playListItemList;
        ChannelModel chl = req.getChannel();
        // The playlist id defaults to the channel value; for Channel and User sources the stored
        // playlist id is used instead, so it must already be set, as GetUserVideos ensures.
        String playListId = chl.getChannel();

        if (chl.getSource() == DataSourceType.Channel) {
            playListId = chl.getPlayListId();
        }else if (chl.getSource() == DataSourceType.User) {
            playListId = chl.getPlayListId();
        }

        try {
            // The request's page key selects which page of the playlist comes back.
            playListItemList =  mYouTubeDataApi.playlistItems().list(PLAYLIST_PART)
                    .setPlaylistId(playListId)
                    .setPageToken(req.getNextPageKey())
                    .setFields(PLAYLIST_FIELDS)
                    .setMaxResults(MAX_RESULTS).setKey(getApiKey()).execute();
        } catch (IOException e) {
            e.printStackTrace();
            return  null;
        }


        if(playListItemList==null) {
            Log.e(TAG, "Failed to get playlist");
            return null;
        }

        for (PlaylistItem playlistItem : playListItemList.getItems()) {
            VideoModel vdata = new VideoModel();
            vdata.setId(playlistItem.getSnippet().getResourceId().getVideoId());
            vdata.setTitle(playlistItem.getSnippet().getTitle());
            response.add(vdata);
        }
        // The token is stored on both the response and the request so the same request object
        // picks up from here on the next call.
        response.setNextPageKey(playListItemList.getNextPageToken());
        req.setNextPageKey(playListItemList.getNextPageToken());
        return  response;
    }


    public VideoListModel SearchVideos(VideoListRequest req) {
        VideoListModel response = new VideoListModel();
        if (req == null ) {
            return null;
        }

        SearchListResponse searchResponse;

        try {
            // Restricting the type to video makes every result carry a video id, which the loop
            // below reads.
            searchResponse =  mYouTubeDataApi.search().list(SEARCH_PART)
                    .setQ(req.getSearchQuery())
                    .setPageToken(req.getNextPageKey())
                    .setType("video")
                    .setFields(SEARCH_FIELDS)
                    .setMaxResults(MAX_RESULTS).setKey(getApiKey()).execute();
        } catch (IOException e) {
            e.printStackTrace();
            return  null;
        }


        if(searchResponse==null) {
            Log.e(TAG, "Failed to get playlist");
            return null;
        }

        for (SearchResult sResult : searchResponse.getItems()) {
            VideoModel vdata = new VideoModel();
            vdata.setId(sResult.getId().getVideoId());
            vdata.setTitle(sResult.getSnippet().getTitle());
            response.add(vdata);
        }
        // Same paging handoff as for playlists: the request is updated in place with the next
        // token.
        response.setNextPageKey(searchResponse.getNextPageToken());
        req.setNextPageKey(searchResponse.getNextPageToken());
        return  response;
    }

    public String GetUserPlayListId(VideoListRequest req)  {
        String playlistId = null;
        if (req == null ) {
            return null;
        }

        try {
            YouTube.Channels.List channelRequest = mYouTubeDataApi.channels().list(CHANNEL_PART);
            ChannelModel chl = req.getChannel();

            // A Channel source is looked up by channel id; any other source treats the value as a
            // username.
            if (chl.getSource() == DataSourceType.Channel) {
                channelRequest.setId(chl.getChannel());
            } else {
                channelRequest.setForUsername(chl.getChannel());
            }

            channelRequest.setKey(getApiKey());
            channelRequest.setFields(CHANNEL_FIELDS);
            ChannelListResponse channelResult = channelRequest.execute();
            List<Channel> channelsList = channelResult.getItems();
            if (channelsList != null && !channelsList.isEmpty()) {
                // Only the first matching channel is used; its uploads playlist lists the videos
                // that channel uploaded.
                playlistId = channelsList.get(0).getContentDetails().getRelatedPlaylists().getUploads();
            }

        } catch (IOException e)
        {
            e.printStackTrace();

        }
        // Null when the lookup failed or found no channel.
        return  playlistId;
    }


    /**
     * Lazily resolves and caches the uploads playlist id on the channel before listing videos.
     */
    public VideoListModel GetUserVideos(VideoListRequest req) throws KeyManagementException, NoSuchAlgorithmException {
        String playList = req.getChannel().getPlayListId();
        if (Utility.isEmpty(playList)) {
            playList = GetUserPlayListId(req);
        }

        // Saving the resolved id on the channel lets later pages with the same request skip the
        // channel lookup.
        req.getChannel().setPlayListId(playList);
        return GetPlayListVideos(req);
    }

}
