/*
 * Mutable settings for a list request: search text, SQL filter, sort column, page key, page size,
 * source and database config. Every field starts null until set.
 */
package brasavan.com.videolib;

public class ListRequestBase {

    private String mSearchQuery;

    /**
     * SavedChannelTest puts a WHERE-style condition here, such as Source= followed by a source
     * value, which narrows the rows on top of the search text.
     */
    private String mSqlQuery;

    private String mSortOrder;

    /**
     * For database listings the tests expect a row offset, for example "2" after a first page of
     * two rows.
     */
    private String mNextPageKey;

    /**
     * A boxed Integer, so it stays null unless a caller sets a page size.
     */
    private Integer mMaxItems;

    private DataSourceType mSource;

    private SQLConfigData mSqlConfig;

    public String getSearchQuery() {
        return mSearchQuery;
    }

    public void setSearchQuery(String searchQuery) {
        mSearchQuery = searchQuery;
    }

    public String getSqlQuery() {
        return mSqlQuery;
    }

    public void setSqlQuery(String sqlQuery) {
        mSqlQuery = sqlQuery;
    }

    public String getSortOrder() {
        return mSortOrder;
    }

    public void setSortOrder(String sortOrder) {
        mSortOrder = sortOrder;
    }

    public String getNextPageKey() {
        return mNextPageKey;
    }

    public void setNextPageKey(String nextPageKey) {
        mNextPageKey = nextPageKey;
    }

    public Integer getMaxItems() {
        return mMaxItems;
    }

    public void setMaxItems(Integer maxItems) {
        mMaxItems = maxItems;
    }

    public DataSourceType getSource() {
        return mSource;
    }

    public void setSource(DataSourceType source) {
        mSource = source;
    }

    public SQLConfigData getSqlConfig() {
        return mSqlConfig;
    }

    public void setSqlConfig(SQLConfigData sqlConfig) {
        mSqlConfig = sqlConfig;
    }
}
