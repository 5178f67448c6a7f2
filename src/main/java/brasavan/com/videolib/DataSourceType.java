/*
 * Lists the source kinds with fixed int codes, which are stored in the SQLite Source column and in
 * parcels. fromInt reverses getValue, and any code it does not list falls back to Playlist, so
 * fromInt(42) returns Playlist while fromInt(-1) returns Default.
 */
package brasavan.com.videolib;

public enum DataSourceType {
    Default(-1),
    User(0),
    Search(1),
    Playlist(2),
    Azure(3),
    SQL(4),
    Cloud(5),
    SqlChannel(6),
    SavedFile(7),
    Channel(8),
    Favorites(9);

    /**
     * This code is what gets persisted, so changing a number changes the meaning of rows already
     * stored.
     */
    private int value;
    private DataSourceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static DataSourceType fromInt(int value) {
        // Playlist is the fallback returned for any code without a case below.
        DataSourceType type = DataSourceType.Playlist;

        switch (value) {
            case 0:
                type = DataSourceType.User;
                break;
            case 1:
                type = DataSourceType.Search;
                break;
            case 2:
                type = DataSourceType.Playlist;
                break;
            case 3:
                type = DataSourceType.Azure;
                break;
            case 4:
                type = DataSourceType.SQL;
                break;
            case 5:
                type = DataSourceType.Cloud;
                break;
            case 6:
                type = DataSourceType.SqlChannel;
                break;
            case 7:
                type = DataSourceType.SavedFile;
                break;
            case 8:
                type = DataSourceType.Channel;
                break;
            case 9:
                type = DataSourceType.Favorites;
                break;
            case -1:
                type = DataSourceType.Default;
        }

        return  type;
    }
}
