/*
 * Loads one page of videos on a background thread, choosing the data source from the source type
 * of the request's channel. User, Channel, Playlist and Search requests go through AuthDataSource
 * and the YouTube API client. Favorites and SQL requests read the local Video table through the
 * cached VideoDataSource for the request's SQL config.
 */
package brasavan.com.videolib;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Debug;
import android.util.Log;

import com.google.api.services.youtube.YouTube;

/**
 * Implementation of This Library Calls
 * Video Tasks are Scheduled using AsyncTask
 */
public class VideoListAsyncTask extends AsyncTask<VideoListRequest, Void, VideoListModel> {

    private static final String TAG = VideoListAsyncTask.class.getName();
    private YouTube mYouTubeDataApi;
    private Context mContext;

    public VideoListAsyncTask(Context context,YouTube api) {
        this.mYouTubeDataApi = api;
        this.mContext = context;

    }

    @Override
    protected VideoListModel doInBackground(VideoListRequest... params) {

        // When a debugger is attached, this waits for it so that breakpoints in the background
        // thread are hit.
        if (Debug.isDebuggerConnected()) {
            Debug.waitForDebugger();
        }

        VideoListModel response = null;

        try {

            // Starts as an empty list, so a source type that no case handles, or an exception
            // thrown before a case assigns a result, gives an empty list rather than null.
            response  = new VideoListModel();

            if (params != null && params.length > 0) {
                VideoListRequest videoListRequest = params[0];
                //query local or from Api

                switch (videoListRequest.getChannel().getSource()){

                    // User and Channel both fall through to GetUserVideos.
                    case User:
                    case Channel:
                        AuthDataSource dataSource = new AuthDataSource(mContext, mYouTubeDataApi);
                        response = dataSource.GetUserVideos(videoListRequest);
                        break;
                    case Playlist:
                        dataSource = new AuthDataSource(mContext, mYouTubeDataApi);
                        response = dataSource.GetPlayListVideos(videoListRequest);
                        break;
                    case Search:
                        dataSource = new AuthDataSource(mContext, mYouTubeDataApi);
                        response = dataSource.SearchVideos(videoListRequest);
                        break;
                    // Favorites and SQL run the same local query. Its paging and search filter
                    // come from VideoDataSource.getList.
                    case Favorites:
                        response = VideoDataSource.getInstance(mContext,videoListRequest.getSqlConfig()).getList(videoListRequest);
                        break;
                    case SQL:
                        response = VideoDataSource.getInstance(mContext,videoListRequest.getSqlConfig()).getList(videoListRequest);
                        break;
                }

            }
            else {
                response = null;
            }
        }catch (Exception ex){
            // Exceptions are only logged, and whatever response held at that point is returned to
            // onPostExecute.
            Log.e("Ex",ex.toString());
        }

        return response;
    }
}
