/*
 * Stand-in for the YouTube Data API v3, for tests and the example only; it is not the real
 * service. An HTTP server on loopback (a free port) that serves youtube/v3/channels,
 * youtube/v3/playlistItems and youtube/v3/search from a JSON data file:
 * {"channels":[{"id","username","uploads"}], "playlists":[{"id","videos":[ids]}],
 *  "videos":[{"id","title","description"}]}.
 * It answers just the fields that AuthDataSource reads; a page token is the offset of the page.
 * Like the API, search refuses (400) a videoType other than any/episode/movie, or one without
 * type=video.
 */
package youtubestub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YouTubeStubServer {

    private final HttpServer mServer;

    private final JSONObject mData;

    public YouTubeStubServer(String dataFile) throws IOException, JSONException {
        mData = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/youtube/v3/", this::handle);
        mServer.start();
    }

    /** The root URL that YouTube.Builder.setRootUrl takes. */
    public String getRootUrl() {
        InetSocketAddress address = mServer.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
    }

    /**
     * Ignores the part parameter and any API key, both of which the YouTube Data API requires;
     * requests without them still succeed here.
     */
    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JSONObject body;
        try {
            Map<String, String> query = parseQuery(exchange.getRequestURI());
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/channels")) {
                body = channels(query);
            } else if (path.endsWith("/playlistItems")) {
                body = playlistItems(query);
                if (body == null) {
                    status = 404;
                    body = error(status, "playlistNotFound");
                }
            } else if (path.endsWith("/search")) {
                if (query.containsKey("videoType") && (!"video".equals(query.get("type"))
                        || !List.of("any", "episode", "movie").contains(query.get("videoType")))) {
                    status = 400;
                    body = error(status, "invalidSearchFilter");
                } else {
                    body = search(query);
                }
            } else {
                status = 404;
                body = error(status, "notFound");
            }
        } catch (JSONException ex) {
            status = 500;
            body = new JSONObject();
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Returns only contentDetails.relatedPlaylists.uploads for each match, whatever part asks for,
     * unlike the real channels.list, which also returns kind, etag and id.
     */
    private JSONObject channels(Map<String, String> query) throws JSONException {
        JSONArray items = new JSONArray();
        JSONArray channels = mData.getJSONArray("channels");
        for (int idx = 0; idx < channels.length(); idx++) {
            JSONObject channel = channels.getJSONObject(idx);
            if (channel.getString("id").equals(query.get("id"))
                    || channel.getString("username").equals(query.get("forUsername"))) {
                JSONObject related = new JSONObject().put("uploads", channel.getString("uploads"));
                items.put(new JSONObject().put("contentDetails",
                        new JSONObject().put("relatedPlaylists", related)));
            }
        }
        return new JSONObject().put("items", items);
    }

    /** Null when the data holds no playlist of that id. */
    private JSONObject playlistItems(Map<String, String> query) throws JSONException {
        JSONArray playlists = mData.getJSONArray("playlists");
        for (int idx = 0; idx < playlists.length(); idx++) {
            JSONObject playlist = playlists.getJSONObject(idx);
            if (playlist.getString("id").equals(query.get("playlistId"))) {
                List<JSONObject> videos = new ArrayList<>();
                JSONArray ids = playlist.getJSONArray("videos");
                for (int i = 0; i < ids.length(); i++) {
                    videos.add(video(ids.getString(i)));
                }
                return page(videos, query, false);
            }
        }
        return null;
    }

    private JSONObject search(Map<String, String> query) throws JSONException {
        // Matches only a case-insensitive substring of the title, unlike the real search, which
        // ranks by relevance; filters such as channelId and order are ignored.
        String q = query.containsKey("q") ? query.get("q").toLowerCase() : "";
        List<JSONObject> hits = new ArrayList<>();
        JSONArray videos = mData.getJSONArray("videos");
        for (int idx = 0; idx < videos.length(); idx++) {
            JSONObject video = videos.getJSONObject(idx);
            if (video.getString("title").toLowerCase().contains(q)) {
                hits.add(video);
            }
        }
        return page(hits, query, true);
    }

    private JSONObject page(List<JSONObject> videos, Map<String, String> query, boolean searchResult)
            throws JSONException {
        int start = query.containsKey("pageToken") ? Integer.parseInt(query.get("pageToken")) : 0;
        // Accepts any maxResults with no upper bound, unlike the real API, which rejects values
        // above 50.
        int max = query.containsKey("maxResults") ? Integer.parseInt(query.get("maxResults")) : 5;
        int end = Math.min(start + max, videos.size());
        JSONArray items = new JSONArray();
        for (int idx = start; idx < end; idx++) {
            JSONObject video = videos.get(idx);
            JSONObject snippet = new JSONObject().put("title", video.getString("title"));
            if (searchResult) {
                snippet.put("description", video.optString("description"));
                items.put(new JSONObject().put("id", new JSONObject().put("videoId", video.getString("id")))
                        .put("snippet", snippet));
            } else {
                snippet.put("resourceId", new JSONObject().put("videoId", video.getString("id")));
                items.put(new JSONObject().put("snippet", snippet));
            }
        }
        JSONObject response = new JSONObject().put("items", items);
        if (end < videos.size()) {
            response.put("nextPageToken", Integer.toString(end));
        }
        return response;
    }

    private JSONObject video(String id) throws JSONException {
        JSONArray videos = mData.getJSONArray("videos");
        for (int idx = 0; idx < videos.length(); idx++) {
            if (videos.getJSONObject(idx).getString("id").equals(id)) {
                return videos.getJSONObject(idx);
            }
        }
        return new JSONObject().put("id", id).put("title", "");
    }

    private static JSONObject error(int code, String reason) throws JSONException {
        // Puts the reason in message, whereas the real API gives a readable message and lists the
        // reason in an errors array.
        return new JSONObject().put("error", new JSONObject().put("code", code).put("message", reason));
    }

    private static Map<String, String> parseQuery(URI uri) {
        Map<String, String> query = new HashMap<>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }
}
