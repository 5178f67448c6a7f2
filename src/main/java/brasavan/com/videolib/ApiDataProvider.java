/*
 * Hands out API keys read from a JSON asset, choosing one at random on each call. Instance lazily
 * creates one shared object and swaps in the caller's context every time, so asset reads use the
 * latest context. The key list is static and is loaded the first time getApiKey finds it null or
 * empty. readFileFromAssets returns the asset text, and loadApiData parses its "keys" array into
 * ApiInfo entries that pair a name with a key.
 */
package brasavan.com.videolib;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiDataProvider {
    private final  String TAG = this.getClass().getName();
    private static ApiDataProvider mInstance = null;
    private final String API_FILE_NAME = "apidata.json";
    private Context mContext = null;
    /**
     * Static list shared by every caller; null or empty means not loaded yet, which makes
     * getApiKey load it.
     */
    private static ArrayList<ApiInfo> mApiKeys = null;
    private static int mLastIndex = 0;

    private ApiDataProvider(Context context) {
        mContext = context;
    }

    public String getApiKey() {
        if (mApiKeys == null || mApiKeys.size() <= 0 ) {
            loadApiData();
        }

        Random rand = new Random();
        // The index is drawn uniformly from 0 to size-1, so with three keys index 0, 1 or 2 can be
        // picked; the chosen index is kept in mLastIndex.
        mLastIndex = rand.nextInt(mApiKeys.size());
        return mApiKeys.get(mLastIndex).getApi();
    }

    public static ApiDataProvider Instance(Context context) {
        if (mInstance == null ) {
            mInstance = new ApiDataProvider(context);
        }

        // The stored context is replaced even when the instance already exists, so it is always
        // the one from the most recent call.
        mInstance.mContext = context;
        return  mInstance;
    }

    public String readFileFromAssets(String filename) {
        String json = null;
        try {
            InputStream inputStream = mContext.getAssets().open(filename);
            // The buffer is sized from available() and filled by a single read, then decoded as
            // UTF-8 text.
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
            // The list is replaced before parsing, so a JSON error part way through leaves only
            // the entries added before it.
            mApiKeys = new ArrayList<>();
            JSONObject obj = new JSONObject(readFileFromAssets(API_FILE_NAME));
            JSONArray jArray = obj.getJSONArray("keys");
            JSONObject jObj;
            for (int idx = 0; idx<jArray.length(); idx++) {
                jObj = jArray.getJSONObject(idx);
                String name = jObj.getString("name");
                String api = jObj.getString("apikey");
                mApiKeys.add(new ApiInfo(name, api));
            }
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
