/*
 * Generic base for the app's SQLite table access: each subclass passes a prototype row object
 * whose table and key names drive the SQL, and implements toCV/toPo to map rows to and from
 * ContentValues and Cursor. Every method gets the database from the DBhelper singleton bound to
 * the application instance and builds most SQL as concatenated text. Read methods catch exceptions
 * and return whatever was gathered, an empty list, null or zero. Write methods swallow failures,
 * so callers cannot tell whether a row was written.
 */
package com.talvazo.enterprise.app.mwx.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.talvazo.enterprise.app.mwx.BaseApplication;
import com.talvazo.enterprise.app.mwx.db.DBhelper;
import com.talvazo.enterprise.app.mwx.db.po.AbstractDbPo;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDao<T extends AbstractDbPo> {

	/**
	 * Prototype row used only for its table and key names; insert and update take those names from
	 * the row passed in instead.
	 */
	protected T po = null;
	
	public AbstractDao(T po){
		this.po = po;
	}

	public DBhelper getDBhelper(){
		return DBhelper.getInstance(BaseApplication.getInstance());
	}
	
	/**
	 * Subclasses map their row type to column values for writes (toCV) and read the cursor's
	 * current row back into a new object (toPo).
	 */
	abstract public ContentValues toCV(T t);
	abstract public T toPo(Cursor cursor);
	
	// 转义单引号，用于拼接到SQL字符串常量中
	protected static String escapeSql(String value) {
		// String.valueOf turns null into the text "null", and each single quote is doubled, so a'b
		// becomes a''b and stays inside a '...' SQL literal.
		return String.valueOf(value).replace("'", "''");
	}
	
	/**
	 * Only where[0] is used, appended as-is after one space, so it must carry its own where or
	 * order by keywords; for example " where level_value=2" gives "select * from T  where
	 * level_value=2".
	 */
	public List<T> selectAll(String... where) {
		List<T> lst = new ArrayList<T>();
		
		String sql = "select * from " + po.getTableName();
		if(where!=null && where.length>0){ //拼接上where   
			sql += " "+where[0];
		}
		
		Cursor cursor = null;
		try {
			cursor = getDBhelper().getWritableDatabase()
					.rawQuery(sql, null);
			T tmp = null;
			while (cursor.moveToNext()) {
				tmp = toPo(cursor);
				lst.add(tmp);
			}
		} catch (Exception ex) {
			// On error the rows read before the failure are still returned.
			ex.printStackTrace();
		} finally {
			// Closing in finally releases the cursor even when toPo throws partway through.
			if (cursor != null)
				try {
					cursor.close();
				} catch (Exception e) {
				}

		}

		return lst;

	}
	
	
	
	/**
	 * 根据id数组，查询id符合数组中的数据
	 * @param ids
	 * @return
	 */
	public List<T> selectByIds(String... ids) {
		List<T> lst = new ArrayList<T>();
		
		StringBuffer sql = new StringBuffer("select * from "+ po.getTableName());
		
		// With null or no ids no where clause is added and the whole table is returned; ids a and
		// b give "where K in ('a','b' ) " with each id passed through sqlFilter.
		if(ids!=null && ids.length>0){ //拼接上where   
			sql.append(" where "+ po.getkeyName() +" in (");
			for(int i=0;i<ids.length;i++){
				if(i>0){
					sql.append(",");
				}
				sql.append("'").append(StringUtil.sqlFilter(ids[i])).append("'");
			}
			sql.append(" ) ");
		}
		
		Cursor cursor = null;
		try {
			cursor = getDBhelper().getWritableDatabase().rawQuery(sql.toString(), null);
			T tmp = null;
			while (cursor.moveToNext()) {
				tmp = toPo(cursor);
				lst.add(tmp);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null)
				try {
					cursor.close();
				} catch (Exception e) {
				}

		}
		return lst;
	}
	
	
	
	/**
	 * 取数据库中的第一行数据
	 * @return
	 */
	public T selectOne() {
		// Returns only the first row in the order the table yields it, or null when the table is
		// empty or the query fails.
		T t = null;
		String sql = "select * from " + po.getTableName();
		Cursor cursor = null;
		try {
			cursor = getDBhelper().getWritableDatabase()
					.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				t = toPo(cursor);
				break;
			}
		} catch (Exception ex) {
		} finally {
			if (cursor != null)
				try {
					cursor.close();
				} catch (Exception e) {
				}

		}

		return t;

	}
	
	
	public T selectById(String id) {
		T t = null;
		// Matches the key column against the filtered id; null when nothing matches or on error.
		String sql = "select * from " + po.getTableName()+" where " + po.getkeyName() + "='" + StringUtil.sqlFilter(id) + "'";
		Cursor cursor = null;
		try {
			cursor = getDBhelper().getWritableDatabase()
					.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				t = toPo(cursor);
				break;
			}
		} catch (Exception ex) {
		} finally {
			if (cursor != null)
				try {
					cursor.close();
				} catch (Exception e) {
				}

		}

		return t;

	}
	
	public void insert(T t) {
		ContentValues cv = toCV(t);
		
		try {
			// Uses the table name of the row passed in rather than the prototype's.
			getDBhelper().getWritableDatabase().insert(t.getTableName(), null,
					cv);
		} catch (Exception e) {
		}
	}
	
	public void update(T t) {
		ContentValues cv = toCV(t);
		
		try {
			// The key value is bound through the ? placeholder, after sqlFilter is applied to it.
			getDBhelper().getWritableDatabase().update(t.getTableName(), cv,
					t.getkeyName() + "=?",
					new String[] { StringUtil.sqlFilter(t.getId()) });
		} catch (Exception e) {
		}
	}
	
	public void deleteById(String id) {
		String sql = "delete from " + po.getTableName()+" where " + po.getkeyName() + "='" + StringUtil.sqlFilter(id) + "'";
		try {
			getDBhelper().getWritableDatabase().execSQL(sql);
		} catch (Exception e) {
		}
	}
	
	public void deleteAll() {
		String sql = "delete from " + po.getTableName();
		try {
			getDBhelper().getWritableDatabase().execSQL(sql);
		} catch (Exception e) {
		}
	}
	
	// 总行数
	public Integer totalCount() {
		int totalCount=0;
		Cursor cursor = null;
		// count(1) yields a single row, so the loop reads one value; the result stays 0 on error.
		String sql = "select count(1) from " + po.getTableName();
		try {
			cursor = getDBhelper().getWritableDatabase()
					.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				totalCount = cursor.getInt(0);
			}
		} catch (Exception ex) {
			
		} finally {
			if (cursor != null)
				try {
					cursor.close();
				} catch (Exception e) {
				}
		}
		
		return totalCount;
	}
	
	
}
