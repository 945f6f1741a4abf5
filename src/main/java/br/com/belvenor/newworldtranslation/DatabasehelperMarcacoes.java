package br.com.belvenor.newworldtranslation;

import android.content.Context;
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

/**
 * Helper for dbMarcacoes.db, a database bundled in the app's assets and copied to the app's
 * database path when no file is there yet.
 */
public class DatabasehelperMarcacoes extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "dbMarcacoes.db";

	public static final int DATABASE_VERSION_old = 0;
	public static final int DATABASE_VERSION = 1;

	public SQLiteDatabase myDataBase;

	private final Context myContext;

	private final String databaseName;

	public DatabasehelperMarcacoes(Context context) {
		this(context, DATABASE_NAME);
	}

	/** The same job for another bundled database, named by its file in the assets. */
	protected DatabasehelperMarcacoes(Context context, String databaseName) {
		super(context, databaseName, null, DATABASE_VERSION);
		this.myContext = context;
		this.databaseName = databaseName;
	}

	public void createDatabase() throws IOException {

		boolean dbExist = checkDataBase();
		if (dbExist) {
			Log.v("DB Exists", "db exists");
		}

		boolean dbExist1 = checkDataBase();
		if (!dbExist1) {
			// Opening once makes the helper create the database directory and file, so the copy
			// below has a place to write; closing releases that file before it is overwritten.
			this.getReadableDatabase();
			try {
				this.close();
				copyDataBase();
			} catch (IOException e) {
				// A failed copy surfaces as an Error, not as the declared IOException.
				throw new Error("Error copying database");
			}
		}
	}

	/**
	 * Only checks that the file exists, so a partly copied file also counts as present.
	 */
	private boolean checkDataBase() {
		boolean exists = false;

		try {
			String databasePath = myContext.getDatabasePath(databaseName)
					.toString();

			File f = new File(databasePath);
			exists = f.exists();
		} catch (SQLiteException e) {
		}
		return exists;
	}

	private void copyDataBase() throws IOException {

		// Path to the just created empty db
		String outFileName = myContext.getDatabasePath(databaseName)
				.toString();

		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		// Open the bundled db as the input stream
		InputStream myInput = myContext.getAssets().open(databaseName);
		byte[] buffer = new byte[1024];
		int length;
		// transfer bytes from the inputfile to the outputfile
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myInput.close();
		myOutput.flush();
		myOutput.close();

	}

	public void db_delete() {
		File file = new File(myContext.getDatabasePath(databaseName)
				.toString());
		if (file.exists()) {
			file.delete();
			System.out.println("delete database file.");
		}
	}

	public void openDatabase() throws SQLException {

		// Open the database
		String myPath = myContext.getDatabasePath(databaseName).toString();

		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);

	}

	/**
	 * Closes the handle opened by openDatabase, then any handle the helper itself holds.
	 */
	public synchronized void closeDataBase() throws SQLException {
		if (myDataBase != null)
			myDataBase.close();
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {

	}

	/**
	 * Deletes the database file when the new version is higher than the old one.
	 * 
	 * @param sqLiteDatabase
	 * @param old_ver
	 * @param new_ver
	 */
	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int old_ver,
			int new_ver) {
		// With the file deleted, the next createDatabase call finds nothing and copies the asset
		// again.
		if (new_ver > old_ver) {
			Log.v("Database Upgrade", "Database version higher than old.");
			db_delete();
		}
	}

}
