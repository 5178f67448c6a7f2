/*
 * Stores channels in SQLite, with one cached instance per database name. It creates the Channel
 * table keyed by the channel value and maps ChannelModel fields to columns for save, update and
 * remove, which go through the base class using the "Channel=?" selection. read loads one row, and
 * getList builds a paged query from the request's search text, extra SQL condition, sort order,
 * item limit and numeric offset, then writes the next offset back as the page key. getSearchCursor
 * returns rows shaped as search-suggestion columns for the caller to consume.
 */
package brasavan.com.videolib;

import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

import java.util.Hashtable;

public class ChannelDataSource extends SQLDataManagerBase {
    /**
     * Keyed by DataBaseName, so configs naming the same database share one instance.
     */
    private static Hashtable<String, ChannelDataSource> dbHolders = new Hashtable<>();
    private Context mContext;

    /**
     * Columns that results may be ordered by; callers pick one at random to vary the order.
     */
    public static String[] sortColumns() { return new String[] { "Idx", "Title", "Channel" } ;}

    public static ChannelDataSource getInstance(Context context, SQLConfigData config) {
        ChannelDataSource instance;
        if (dbHolders.containsKey(config.DataBaseName)) {
            instance = dbHolders.get(config.DataBaseName);
        } else {
            // The cached instance keeps the application context rather than the caller's context.
            instance = new ChannelDataSource(context.getApplicationContext(), config);
            dbHolders.put(config.DataBaseName, instance);
        }

        return instance;
    }

    public ChannelDataSource(Context context, SQLConfigData configData) {
        super(context, configData);
    }

    /**
     * Channel is the primary key, so no two rows share a channel value; the Search column is
     * matched by the search queries but is not written by save or update here, and UD gets a
     * timestamp on save.
     */
    private static final String SQL_CREATE_TABLE =
            "CREATE TABLE Channel("
                    + "Id text, "
                    + "Title text, "
                    + "Channel text PRIMARY KEY, "
                    + "LiveId text, "
                    + "Img text, "
                    + "Idx INTEGER, "
                    + "Plist text, "
                    + "Source INTEGER, "
                    + "Search text, "
                    + "UD DATETIME);";

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_TABLE);
    }

    @Override
    public String getSelection() {
        // Used by the base class for update and remove, with the channel value as the single bound
        // argument.
        return "Channel=?";
    }

    @Override
    public String getTable() {
        return "Channel";
    }


    /**
     * Writes every mapped column, including Id and the UD timestamp; the result is whatever the
     * base save returns.
     */
    public long save(ChannelModel data)
    {

        ContentValues values = new ContentValues();
        values.put("Id", data.getId());
        values.put("Title", data.getTitle());
        values.put("Channel", data.getChannel());
        values.put("LiveId", data.getLiveId());
        values.put("Img", data.getImg());
        values.put("Idx", data.getIdx());
        values.put("Plist", data.getPlayListId());
        values.put("Source", data.getSource().getValue());
        values.put("UD", getDateTime());
        return super.save(values);
    }

    /**
     * Matches the row by channel value and leaves Id and UD unchanged.
     */
    public long update(ChannelModel data)
    {
        ContentValues values = new ContentValues();
        values.put("Title", data.getTitle());
        values.put("Channel", data.getChannel());
        values.put("LiveId", data.getLiveId());
        values.put("Img", data.getImg());
        values.put("Idx", data.getIdx());
        values.put("Plist", data.getPlayListId());
        values.put("Source", data.getSource().getValue());
        String[] selectionArgs = {String.valueOf(data.getChannel())};
        return super.update(values, selectionArgs);
    }

    public long remove(ChannelModel data)
    {
        String[] selectionArgs = {String.valueOf(data.getChannel())};
        return super.remove(selectionArgs);
    }

    /**
     * Returns null when no row has the given channel value; the cursor and database are closed
     * before returning.
     */
    public ChannelModel read(String id)
    {
        ChannelModel response = null;
        SQLiteDatabase r_db = this.getReadableDatabase();

        String SQL = "Select * from Channel where " + getSelection();
        String[] selectionArgs = {String.valueOf(id)};
        Cursor cursor = r_db.rawQuery(SQL, selectionArgs);
        if (cursor.moveToFirst()) {
            response = new ChannelModel();
            response.setId(cursor.getString(cursor.getColumnIndex("Id")));
            response.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
            response.setChannel(cursor.getString(cursor.getColumnIndex("Channel")));
            response.setLiveId(cursor.getString(cursor.getColumnIndex("LiveId")));
            response.setSource(DataSourceType.fromInt(cursor.getInt(cursor.getColumnIndex("Source"))));
            response.setPlayListId(cursor.getString(cursor.getColumnIndex("Plist")));
            response.setImg(cursor.getString(cursor.getColumnIndex("Img")));
            response.setIdx(cursor.getInt(cursor.getColumnIndex("Idx")));
        }

        cursor.close();
        r_db.close();
        return response;
    }


    /**
     * Example: search "news", extra condition "Source=8", sort "Title", max 10, page key "20"
     * gives SELECT * FROM Channel WHERE (Title like ? OR Search like ?) AND Source=8 ORDER BY
     * Title Limit 10 OFFSET 20.
     */
    public ChannelListModel getList(ChannelListRequest req)
    {
        ChannelListModel response = new ChannelListModel();
        SQLiteDatabase r_db = getReadableDatabase();

        String SQL = "SELECT * FROM Channel";

        String WHERE = "";
        String[] whereArgs = null;

        if (req.getSearchQuery() != null) {
            // search text is bound as an argument, not concatenated into the SQL
            String pattern = "%" + req.getSearchQuery() + "%";
            whereArgs = new String[] { pattern, pattern };
            WHERE += " WHERE ";
            WHERE += " (Title like ?";
            WHERE += "  OR Search like ?)";
        }

        // With no search text the extra condition starts the WHERE clause; otherwise it is joined
        // with AND.
        if (!Utility.isEmpty(req.getSqlQuery())) {
            if (Utility.isEmpty(WHERE)) {
                WHERE += " WHERE ";
            } else {
                WHERE += " AND ";
            }
            WHERE += req.getSqlQuery();
        }

        SQL += WHERE;

        if (!Utility.isEmpty(req.getSortOrder())) {
            SQL = SQL + " ORDER BY " + req.getSortOrder();
        }
        SQL += " Limit " + req.getMaxItems().toString();

        if (!Utility.isEmpty(req.getNextPageKey())) {
            // A page key of zero or less adds no offset, so the first page is read.
            if (Integer.parseInt(req.getNextPageKey()) > 0) {
                SQL += " OFFSET " + req.getNextPageKey();
            }
        }

        int count = 0;
        Log.d("ChannelDataSource","getList: " + SQL);
        Cursor cursor = r_db.rawQuery(SQL, whereArgs);
        if (cursor.moveToFirst()) {
            ChannelModel response_item;
            int nofCol = cursor.getColumnCount();
            do{
                response_item = new ChannelModel();

                try {
                    String cname;
                    // Columns are mapped by name, so column order does not matter, and columns
                    // with no case, such as Search and UD, are skipped.
                    for (int i = 0; i < nofCol; i++) {
                        cname = cursor.getColumnName(i);
                        switch (cname) {
                            case "Id":
                                response_item.setId(cursor.getString(i));
                                break;
                            case "Title":
                                response_item.setTitle(cursor.getString(i));
                                break;
                            case "Channel":
                                response_item.setChannel(cursor.getString(i));
                                break;
                            case "LiveId":
                                response_item.setLiveId(cursor.getString(i));
                                break;
                            case "Img":
                                response_item.setImg(cursor.getString(i));
                                break;
                            case "Plist":
                                response_item.setPlayListId(cursor.getString(i));
                                break;
                            case "Idx":
                                response_item.setIdx(cursor.getInt(i));
                                break;
                            case "Source":
                                response_item.setSource(DataSourceType.fromInt(cursor.getInt(i)));
                                break;
                        }
                    }

                    response.add(response_item);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                count++;
            }while (cursor.moveToNext());
        }
        cursor.close();
        r_db.close();

        String nextPageKey = "";
        // A full page means more rows may follow: offset "20" with 10 rows and max 10 gives next
        // key "30"; fewer rows than max yields "" and ends paging.
        if (count >= req.getMaxItems()) {
            nextPageKey = Integer.toString(Utility.tryParse(req.getNextPageKey()) + count);
        }

        response.setNextPageKey(nextPageKey);
        req.setNextPageKey(nextPageKey);

        return response;
    }


    /**
     * query[0] is the text to match and query[1] is a column expression placed in the icon column;
     * at most seven rows come back, in a random one of the sortColumns orders, and the cursor
     * stays open for the caller.
     */
    public Cursor getSearchCursor(String[] query) {
        // The channel value is exposed under the _id name that cursor adapters and search
        // suggestions expect.
        String SQL = "SELECT Channel as " + BaseColumns._ID + ", ";
        SQL += "Title as " + SearchManager.SUGGEST_COLUMN_TEXT_1 + ",";
        SQL += query[1] + " as " + SearchManager.SUGGEST_COLUMN_ICON_1 + ", ";
        SQL += "Title as " + SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID;
        SQL += " FROM Channel";
        SQL += " WHERE ";
        SQL += " (Title like ?";
        SQL += " OR Search like ?)";
        SQL += " ORDER BY " + Utility.randomSelect(sortColumns());
        SQL += " Limit 7";

        String pattern = "%" + query[0] + "%";
        SQLiteDatabase db = getReadableDatabase();
        return db.rawQuery(SQL, new String[] { pattern, pattern });
    }
}
