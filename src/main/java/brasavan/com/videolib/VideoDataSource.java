/*
 * Stores and queries Video rows (Id, Title, D, Rnk, UD) in an SQLite database, with one cached
 * instance per database name. Writes build ContentValues and pass them to the inherited save,
 * update and remove helpers, which receive the video Id as the selection argument. Reads come back
 * as VideoModel or VideoListModel objects for VideoListAsyncTask, while getSearchCursor returns a
 * raw cursor whose columns are named for Android search suggestions. getList pages with
 * LIMIT/OFFSET and stores the offset for the next page back into both the request and the result.
 */
package brasavan.com.videolib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Hashtable;

/**
 * A Class to establish connection to SQL Database and execute primary CRUD and query
 * SQL data type: SQLite
 * SQL Database Name: From User
 * SQL Table: Video
 * */
public class VideoDataSource extends SQLDataManagerBase {

    /**
     * Cache of instances keyed by SQLConfigData.DataBaseName, so repeated calls for the same
     * database name share one helper object.
     */
    private static Hashtable<String,VideoDataSource> dbHolders = new Hashtable<String,VideoDataSource>();

    /**
     * Only the database name is checked, so the config passed on the first call for a name is kept
     * and later configs with that name are ignored. The application context is stored so a cached
     * instance does not hold on to an Activity.
     */
    public static VideoDataSource getInstance(Context context,SQLConfigData sqlConfig){
        VideoDataSource instance;

        if (dbHolders.containsKey(sqlConfig.DataBaseName)){
            instance = dbHolders.get(sqlConfig.DataBaseName);
        }
        else {
            instance = new VideoDataSource(context.getApplicationContext(), sqlConfig);
            dbHolders.put(sqlConfig.DataBaseName,instance);
        }

        return instance;
    }


    public VideoDataSource(Context context,SQLConfigData sqlConfig) {
        super(context,sqlConfig);
    }

    @Override
    public String getTable() {
        return "Video";
    }

    /**
     * SQL Table Creation
     */
    private static final String SQL_CREATE_TABLE =
            "CREATE TABLE Video("
                    + "Id text PRIMARY KEY, "
                    + "Title text, "
                    + "D INTEGER, "
                    + "Rnk INTEGER, "
                    + "UD DATETIME);";

    // Database Context
    private Context mContext;

    /**
     * Runs the CREATE TABLE statement for the Video table declared above.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_TABLE);
    }

    /**
     * Inserts new row of Video
     * @return id of the row in Database
     */

    public long save(VideoModel videoModel){

        // Id, Title, D and UD are written; D is 0, which getList's search keeps, and Rnk stays
        // unset (NULL) on insert. UD gets the current time so newer saves sort first in getList.
        ContentValues values = new ContentValues();
        values.put("Id", videoModel.getId());
        values.put("Title", videoModel.getTitle());
        values.put("D", 0);
        values.put("UD",getDateTime());
        return super.save(values);
    }

    /**
     * Updates a specific Video
     * @return number of rows affected
     */

    public long update(VideoModel videoModel){

        ContentValues values = new ContentValues();
        values.put("Title", videoModel.getTitle());

        // The Id is the only selection argument, so the inherited update matches a single row;
        // only Title is changed.
        String[] selectArgs = {String.valueOf(videoModel.getId())};
        return super.update(values, selectArgs);
    }

    /**
     * Deletes a specific Video
     * @return number of rows deleted
     */

    public long remove(VideoModel videoModel){
        String[] selectArgs = {String.valueOf(videoModel.getId())};
        return super.remove(selectArgs);
    }

    /**
     * Reads a specific Video
     * @return VideoModel Object
     */

    public VideoModel read(String videoID) {

        // Stays null when no row matches, so callers must check for null.
        VideoModel videoModel = null;
        SQLiteDatabase db = this.getReadableDatabase();
        // The WHERE clause comes from the inherited getSelection and is expected to have one
        // placeholder, which is filled with videoID below.
        String sql = "Select * from Video where " + this.getSelection();

        String[] selectionArg = { String.valueOf(videoID) } ;
        Cursor cursor = db.rawQuery(sql, selectionArg);

        if (cursor.moveToFirst()) {

            videoModel = new VideoModel();
            videoModel.setId(cursor.getString(cursor.getColumnIndex("Id")));
            videoModel.setTitle(cursor.getString(cursor.getColumnIndex("Title")));

        }

        cursor.close();
        db.close();

        return videoModel;
    }

    /**
     * Gets List of Video
     * **/

    public VideoListModel getList(VideoListRequest request){

        VideoListModel list = new VideoListModel();
        SQLiteDatabase db = this.getReadableDatabase();

        String SQL = "SELECT * FROM Video";
        String[] selectionArgs = null;

        // Only a search applies the D=0 filter; with a null query every row is returned, whatever
        // its D value.
        if (request.getSearchQuery() != null ) {
            SQL += " WHERE D=0 AND Title like ?";
            selectionArgs = new String[]{"%" + request.getSearchQuery() + "%"};
        }
        SQL += "  ORDER BY UD DESC ";
        // The page size is appended to the SQL text, so getMaxItems must not be null.
        SQL += " Limit " + request.getMaxItems().toString();


        // A key of "0" or null adds no OFFSET and starts at the first row. A non-numeric key makes
        // parseInt throw here.
        if (request.getNextPageKey() != null && Integer.parseInt(request.getNextPageKey()) > 0) {
            SQL += " OFFSET " + request.getNextPageKey();
        }

        int rowCount = 0;
        Cursor cursor = db.rawQuery(SQL, selectionArgs);
        if (cursor.moveToFirst()) {

            int colCount = cursor.getColumnCount();

            do{
                VideoModel videoModel = new VideoModel();
                try {
                    // Columns are matched by name, so only Id, Title and Img are copied onto the
                    // model and the other columns are skipped.
                    for (int i = 0;i < colCount;i++){
                        String key = cursor.getColumnName(i);
                        switch(key)
                        {
                            case "Id": videoModel.setId(cursor.getString(i));break;
                            case "Title": videoModel.setTitle(cursor.getString(i));break;
                            case "Img": videoModel.setImg(cursor.getString(i));break;

                        }
                    }
                    list.add(videoModel);
                }
                catch (Exception exception){
                    // If one row fails it is left out of the list, but it is still counted in
                    // rowCount below, so the next offset moves past it.
                    exception.printStackTrace();
                }
                rowCount++;
            }while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        if (rowCount >= 0){
            // The next key is the old offset plus the rows read. For example, key "20" with 10
            // rows returned gives "30", and a page with no rows leaves the key at its old value.
            String newPageKey = Integer.toString(Utility.tryParse(request.getNextPageKey()) + rowCount);
            list.setNextPageKey(newPageKey);
            request.setNextPageKey(newPageKey);
        }

        return list;
    }

    /**
     * fields[0] is the text to search Titles for, and fields[1] is a column or expression placed
     * in the SQL text as the suggestion icon.
     */
    public Cursor getSearchCursor(String[] fields){

        // The aliases _id, suggest_text_1, suggest_icon_1 and suggest_intent_data_id are the
        // column names Android's search suggestion framework reads. At most 7 rows are returned.
        String SQL = "SELECT Id as _id, Title as suggest_text_1,";
        SQL += fields[1] + " as suggest_icon_1, Title as suggest_intent_data_id FROM Video" ;
        SQL += " WHERE ";
        SQL += " (Title like ?)";
        SQL += " Limit 7";
        String[] selectionArgs = {"%" + fields[0] + "%"};
        SQLiteDatabase db = this.getReadableDatabase();
        // The database is left open because the returned cursor still reads from it, and the
        // caller must close the cursor.
        return db.rawQuery(SQL, selectionArgs);
    }

    /**
     * Calls the inherited close when the instance is garbage collected.
     */
    @Override
    protected void finalize() throws Throwable {
        close();
        super.finalize();
    }
}
