/*
 * Names the SQLite database file a data source opens; each test uses its own file.
 */
package brasavan.com.videolib;

public class SQLConfigData {
    public String DataBaseName;
}
