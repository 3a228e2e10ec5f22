package com.talvazo.enterprise.app.mwx.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talvazo.enterprise.app.mwx.db.dao.MediaCacheDao;
import com.talvazo.enterprise.app.mwx.db.dao.RichArticleDao;
import com.talvazo.enterprise.app.mwx.db.dao.UserDao;

/**
 * 本地数据库: one SQLite database for the whole process. The columns are those the DAOs read
 * and write (UserDao, RichArticleDao, RegionDao, MediaCacheDao).
 */
public class DBhelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "mwx.db";

	private static final int DB_VERSION = 1;

	private static DBhelper instance = null;

	private DBhelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * The first caller's context (its application context) is kept; later ones are ignored.
	 */
	public static synchronized DBhelper getInstance(Context context) {
		if (instance == null) {
			instance = new DBhelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists user (id text primary key, j_username text, j_password text,"
				+ " j_checkcode text, j_name text, j_sex text, j_roleid text, j_reccode text, latlon text,"
				+ " citycode text, province text, city text, address text, autologin integer, logo text,"
				+ " district text, usertoken text, pointvalue integer, bivalue integer)");
		db.execSQL("create table if not exists richarticle (id text primary key, richdata text, adddate integer)");
		db.execSQL("create table if not exists mediacache (id text primary key, localpath text, adddate integer)");
		db.execSQL("create table if not exists region (id text primary key, parent_id text, level_value integer,"
				+ " name text, sort_index integer, citycode text, charcode text, firstchar text, ishot text)");
	}

	/**
	 * There is only version 1, so nothing to upgrade.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 清空用户数据: the user, article and media cache tables; region (reference data) stays.
	 */
	public void clearDbData() {
		UserDao.getInstance().deleteAll();
		RichArticleDao.getInstance().deleteAll();
		MediaCacheDao.getInstance().deleteAll();
	}
}
