/*
 * Holds a name and an API string; only the API string can be read back.
 */
package brasavan.com.videolib;

public class ApiInfo {

    private String mName;

    private String mApi;

    public ApiInfo(String name, String api) {
        mName = name;
        mApi = api;
    }

    public String getApi() {
        return mApi;
    }
}
