/*
 * Loads a page of channels from SQLite on a background thread. The database instance comes from
 * the request's SQL config, and both branches call getList. For a Search source with no sort
 * order, a random sort column is set on the request first. Any exception is logged and the result
 * is then null.
 */
package brasavan.com.videolib;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Debug;
import android.util.Log;

import com.google.api.services.youtube.YouTube;

public class ChannelDataSourceAsyncTask extends AsyncTask<ChannelListRequest, Void, ChannelListModel> {

    private final  String TAG = this.getClass().getName();
    private Context mContext;

    private YouTube mYouTubeDataApi;

    public ChannelDataSourceAsyncTask(Context context, YouTube api) {
        mContext = context;
        mYouTubeDataApi = api;
    }

    @Override
    protected ChannelListModel doInBackground(ChannelListRequest ... params) {
        // When a debugger is attached, the background thread waits for it so breakpoints here are
        // hit.
        if( Debug.isDebuggerConnected()){
            Debug.waitForDebugger();
        }

        ChannelListModel response = null;
        try {
            if (params != null && params.length > 0) {
                ChannelListRequest  req = params[0];

                switch (req.getSource()){
                    case Search:
                        // Only fills in a sort order when the caller gave none, so an explicit
                        // order is kept.
                        if (Utility.isEmpty(req.getSortOrder())) {
                            req.setSortOrder(Utility.randomSelect(ChannelDataSource.sortColumns()));
                        }

                        response = ChannelDataSource.getInstance(mContext, req.getSqlConfig()).getList(req);
                        break;
                    default:
                        response = ChannelDataSource.getInstance(mContext, req.getSqlConfig()).getList(req);
                        break;
                }
            }

        }catch (Exception ex) {
            Log.e("Ex",ex.toString());
        }
        return response;
    }
}
