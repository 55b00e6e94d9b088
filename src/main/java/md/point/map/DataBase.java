package md.point.map;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataBase extends SQLiteOpenHelper
{
 
    //Directory under the application's files folder that holds the database.
    private String DB_PATH;
 
    private String DB_NAME;
    
    private SQLiteDatabase myDataBase; 
 
    private final Context myContext;
 
    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     * @param context
     */
    public DataBase(Context context, String name) 
    {
    	super(context, name , null, 1);
    	// The database lives in a "databases" folder under getFilesDir(), and every path in this
    	// class is DB_PATH + DB_NAME, so the asset, the copied file and the opened file all share
    	// the one name.
    	DB_PATH = context.getFilesDir().getPath() + "/databases/";
    	if(MainActivity.Debug){Log.d("Map",context.getFilesDir().getPath());}
        DB_NAME = name;
    	this.myContext = context;
    }	
 
  /**
   * Creates a empty database on the system and rewrites it with your own database.
   * */
  public void createDataBase() throws IOException
  {
  	boolean dbExist = checkDataBase();
  	if(dbExist)
    {
  		if(MainActivity.Debug){Log.d("Map", "Database already exist");}
  		//do nothing - database already exist
  	}
  else
    {
    	if(MainActivity.Debug){Log.d("Map", "Creating database...");}
      	//By calling this method an empty database will be created by the helper,
               //then the database from the assets is copied into DB_PATH.
    	this.getReadableDatabase();
 
        try 
        {
          	copyDataBase();
        } 
        catch (IOException e) 
        {
          e.printStackTrace();
          throw e;
        }
    }
  }
 
  /**
   * Check if the database already exist to avoid re-copying the file each time you open the application.
   * @return true if it exists, false if it doesn't
   */
  private boolean checkDataBase()
  {
  	SQLiteDatabase checkDB = null;
 
  	try
    {
    	String myPath = DB_PATH + DB_NAME;
    	// Existence is judged by whether SQLite can open the file read-write. A file that is
    	// present but cannot be opened counts as absent, and createDataBase will copy over it.
    	checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
  
  	}
  	catch(SQLiteException e)
    {
  		//database does't exist yet.
    }
 
  	if(checkDB != null)
    {
  		checkDB.close();
  	}
 
  	return checkDB != null ? true : false;
  }
 
  /**
   * Copies your database from your local assets-folder to the just created empty database in the
   * system folder, from where it can be accessed and handled.
   * This is done by transfering bytestream.
   * */
  public void copyDataBase() throws IOException
  {
    String outFileName = DB_PATH + DB_NAME;
    File dir = new File(DB_PATH);
    // The "databases" subfolder of the files folder may not exist yet, and FileOutputStream cannot
    // create parent folders.
    dir.mkdirs();
    InputStream  myInput= myContext.getAssets().open(DB_NAME);
    File dbFile = new File(dir, DB_NAME);
    dbFile.createNewFile();
    // FileOutputStream truncates any existing file, so a copy always replaces the whole database.
    OutputStream myOutput = new FileOutputStream(outFileName);
    try
    {
      //transfer bytes from the inputfile to the outputfile
      byte[] buffer = new byte[1024];
      int length;
      // Copies in 1 KB chunks until read() reports end of stream.
      while ((length = myInput.read(buffer))>0)
      {
        myOutput.write(buffer, 0, length);
      }
      myOutput.flush();
    }
    catch (IOException e)
    {
      // A half-copied file would open as the database next time and never be copied again.
      dbFile.delete();
      throw e;
    }
    finally
    {
      //Close the streams
      myInput.close();
      myOutput.close();
    }
  }
 
  public void openDataBase() throws SQLException
  {
    //Open the database
    String myPath = DB_PATH + DB_NAME;
    myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
  }
 
  @Override
  public synchronized void close() 
  {
    // Closes the handle opened by openDataBase before the helper's own handle; myDataBase is null
    // until openDataBase has run.
    if(myDataBase != null)
    {
    	if(MainActivity.Debug){Log.d("Map", "Closing database");}
    	myDataBase.close();
    }
    super.close();
  }
 
  @Override
  public void onCreate(SQLiteDatabase db) {}
 
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
 
   public Cursor getData(final String tableName, final String[] columnsToTake, final String selection, final String[] selectionArgs, final String gropBy, final String having, final String sortBy) 
   {
       // Returns null instead of querying when the database is not open, so callers must check for
       // null.
       if (!isOpen()) 
       {
           return null;
       } 
      else 
       {
           return myDataBase.query(tableName, columnsToTake, selection, selectionArgs, gropBy, having, sortBy);
       }
   }
   public Cursor getData(final String tableName, final String[] columnsToTake, final String selection, final String[] selectionArgs, final String gropBy, final String having, final String sortBy, final String limit) 
   {
       if (!isOpen()) 
       {
           return null;
       } 
      else 
       {
           return myDataBase.query(tableName, columnsToTake, selection, selectionArgs, gropBy, having, sortBy, limit);
       }
   }
   
   public void execSQL(final String sql)
   {
	  // A closed handle is reopened from the copied file before the statement runs.
	  if (myDataBase.isOpen())
	  {  
	   myDataBase.execSQL(sql);
	  }
	  else
	  {
		openDataBase();
	    myDataBase.execSQL(sql);
	  }
   }
   
   public void Delete()
   {
		// The file is closed before it is deleted.
		close();
		File dir = new File(DB_PATH);
		dir.mkdirs();
		File dbFile = new File(dir, DB_NAME);
		dbFile.delete();	
   }

    public boolean isOpen() 
    {
        return myDataBase == null ? false : myDataBase.isOpen();
    }
}
