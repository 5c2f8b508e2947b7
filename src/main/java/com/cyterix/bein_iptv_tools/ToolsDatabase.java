/*
 * Wraps one SQLite table of rows holding a channel name, a description and a title URL, keyed by
 * an auto-increment ID. The constructor opens a writable database once and keeps it for the
 * update, delete, insert and query calls. insertRow closes that shared database after writing.
 */
package com.cyterix.bein_iptv_tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.widget.Toast;

public final class ToolsDatabase {

  private final String databaseName;

  private final String tableName;

  private int version;

  private final String createTableSql;

  private final String idColumn;

  private final String channelNameColumn;

  private final String descriptionColumn;

  private final String titleUrlColumn;

  private SQLiteDatabase database;

  /**
   * Opens the database by the owner's name and version. onCreate runs the owner's CREATE statement
   * and shows a toast when the file is first created.
   */
  public static final class DatabaseHelper extends SQLiteOpenHelper {

    final ToolsDatabase owner;

    private Context context;

    public DatabaseHelper(ToolsDatabase owner, Context context) {
      // The super call reads the name and version from the owner, so the owner's fields must
      // already be set.
      super(context, owner.getDatabaseName(), (SQLiteDatabase.CursorFactory) null, owner.getVersion());
      this.owner = owner;
      this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
      if (db == null) {
        throw new NullPointerException();
      }
      db.execSQL(owner.getCreateTableSql());
      Toast.makeText(context, " database is created", Toast.LENGTH_LONG).show();
    }

    /**
     * Drops the table without calling onCreate; the version is always 1 in this class.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      if (db == null) {
        throw new NullPointerException();
      }
      db.execSQL("DROP TABLE IF EXISTS " + owner.getTableName());
    }
  }

  /**
   * update and delete return the number of affected rows; a null selection affects every row.
   */
  public final int updateRows(ContentValues contentValues, String selection,
      String[] selectionArgs) {
    SQLiteDatabase database = this.database;
    if (database == null) {
      throw new NullPointerException();
    }
    return database.update(this.tableName, contentValues, selection, selectionArgs);
  }

  public final int deleteRows(String selection, String[] selectionArgs) {
    SQLiteDatabase database = this.database;
    if (database == null) {
      throw new NullPointerException();
    }
    return database.delete(this.tableName, selection, selectionArgs);
  }

  /**
   * Returns the new row ID, or -1 if the insert fails, and closes the shared database before
   * returning.
   */
  public final long insertRow(ContentValues values) {
    SQLiteDatabase database = this.database;
    if (database == null) {
      throw new NullPointerException();
    }
    long insert = database.insert(this.tableName, null, values);

    SQLiteDatabase database2 = this.database;
    if (database2 == null) {
      throw new NullPointerException();
    }
    database2.close();
    return insert;
  }

  /**
   * Builds a SELECT over the table with no grouping or limit; the caller is responsible for
   * closing the returned cursor.
   */
  public final Cursor queryRows(String[] projection, String selection,
      String[] selectionArgs, String sortOrder) {
    SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
    builder.setTables(this.tableName);
    Cursor cursor = builder
        .query(this.database, projection, selection, selectionArgs, null, null, sortOrder);
    return cursor;
  }

  public final String getDatabaseName() {
    return this.databaseName;
  }

  public final String getTableName() {
    return this.tableName;
  }

  public final int getVersion() {
    return this.version;
  }

  public final String getCreateTableSql() {
    return this.createTableSql;
  }

  /**
   * Names and the CREATE statement are set before the helper is built, because the helper's
   * constructor and onCreate read them from this object.
   */
  public ToolsDatabase(Context context) {
    this.databaseName = "myToolsDB";
    this.tableName = "toolsTable";
    this.version = 1;
    this.idColumn = "ID";
    this.channelNameColumn = "ChannelName";
    this.titleUrlColumn = "TitleURL";
    this.descriptionColumn = "Description";
    // With these names the statement reads: CREATE TABLE IF NOT EXISTS toolsTable (ID INTEGER
    // PRIMARY KEY AUTOINCREMENT, ChannelName TEXT, Description TEXT, TitleURL TEXT);
    this.createTableSql =
        "CREATE TABLE IF NOT EXISTS " + this.tableName + " (" + this.idColumn
            + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            this.channelNameColumn + " TEXT, " + this.descriptionColumn + " TEXT, " +
            this.titleUrlColumn + " TEXT);";
    // getWritableDatabase opens or creates the file right away and runs onCreate on first use, so
    // building this object does disk work.
    this.database = new DatabaseHelper(this, context).getWritableDatabase();
  }
}
