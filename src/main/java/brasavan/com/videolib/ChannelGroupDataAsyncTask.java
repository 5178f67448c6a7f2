/*
 * Reads channel groups from a JSON asset on a background thread, turning each entry's name and id
 * into the title and id of a ModelBase. Instance lazily creates one shared task and swaps in the
 * latest context. The result list is static and is rebuilt by loadApiData on every execution, and
 * doInBackground returns it.
 */
package brasavan.com.videolib;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelGroupDataAsyncTask extends AsyncTask<ListRequestBase, Void, ListModelBase<ModelBase>> {

    private final  String TAG = this.getClass().getName();
    private static ChannelGroupDataAsyncTask mInstance = null;
    private final String GROUPS_FILE_NAME = "channelgroups.json";
    private Context mContext = null;
    /**
     * Static list shared across instances and replaced on each load.
     */
    private static ListModelBase<ModelBase> mList = null;

    public ChannelGroupDataAsyncTask(Context context) {
        mContext = context;
    }

    public static ChannelGroupDataAsyncTask Instance(Context context) {
        if (mInstance == null ) {
            mInstance = new ChannelGroupDataAsyncTask(context);
        }

        mInstance.mContext = context;
        return  mInstance;
    }

    public String readFileFromAssets(String filename) {
        String json = null;
        try {
            InputStream inputStream = mContext.getAssets().open(filename);
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    public void loadApiData() {
        try {
            // The new list is created first, so a JSON error part way through returns only the
            // groups parsed before it.
            mList = new ListModelBase<>();
            JSONObject obj = new JSONObject(readFileFromAssets(GROUPS_FILE_NAME));
            JSONArray jArray = obj.getJSONArray("groups");
            JSONObject jObj;
            ModelBase model;
            for (int idx = 0; idx<jArray.length(); idx++) {
                model = new ModelBase();
                jObj = jArray.getJSONObject(idx);
                model.setTitle(jObj.getString("name"));
                model.setId(jObj.getString("id"));
                mList.add(model);
            }
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected ListModelBase<ModelBase> doInBackground(ListRequestBase ... params) {
        // The asset is re-read and parsed on every execution, not cached between runs.
        loadApiData();
        return mList;
    }
}
