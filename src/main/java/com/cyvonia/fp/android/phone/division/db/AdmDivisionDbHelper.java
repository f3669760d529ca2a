/*
 * Stores administrative divisions in one SQLite table keyed by code. updateBaseInfos writes a
 * batch in a single transaction, getAll reads every row back in code order, and deleteAllData
 * empties the table. onUpgrade drops and recreates the table, so every stored row is lost when the
 * schema version changes.
 */
package com.cyvonia.fp.android.phone.division.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyvonia.fp.android.phone.division.bean.AdmDivision;

import java.util.ArrayList;

/**
 * The local table of administrative divisions that QueryAreaTask keeps in step with the server.
 */
public class AdmDivisionDbHelper extends SQLiteOpenHelper {
	private static final String TABLE = "adm_division";

	public AdmDivisionDbHelper(Context context) {
		super(context, "division.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE
				+ " (code TEXT PRIMARY KEY, name TEXT, parent TEXT, lat REAL, lng REAL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	public void deleteAllData() {
		getWritableDatabase().delete(TABLE, null, null);
	}

	public void updateBaseInfos(ArrayList<AdmDivision> divisions) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (AdmDivision d : divisions) {
				ContentValues values = new ContentValues();
				values.put("code", d.getCode());
				values.put("name", d.getName());
				values.put("parent", d.getParentCode());
				values.put("lat", d.getLat());
				values.put("lng", d.getLng());
				// CONFLICT_REPLACE makes a division whose code is already stored overwrite that
				// row instead of failing the batch.
				db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public ArrayList<AdmDivision> getAll() {
		ArrayList<AdmDivision> list = new ArrayList<AdmDivision>();
		// Null columns select all five in creation order, and the index-based reads below depend
		// on that order; ordering by the TEXT code is lexicographic.
		Cursor c = getReadableDatabase().query(TABLE, null, null, null, null, null, "code");
		try {
			while (c.moveToNext()) {
				AdmDivision d = new AdmDivision();
				d.setCode(c.getString(0));
				d.setName(c.getString(1));
				d.setParentCode(c.getString(2));
				d.setLat(c.getDouble(3));
				d.setLng(c.getDouble(4));
				list.add(d);
			}
		} finally {
			c.close();
		}
		return list;
	}
}
