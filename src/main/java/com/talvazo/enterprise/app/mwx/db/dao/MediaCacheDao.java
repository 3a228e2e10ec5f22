/*
 * Maps an id string to a locally stored file path and add time in a table, with an in-memory
 * LruCache in front of selectById. Lookups check that a cached entry's file still exists and drop
 * stale entries. add and addLst insert or update rows and then purge entries older than 30 days,
 * deleting their files through PicUtil before removing the rows. One shared instance is created
 * eagerly and returned by getInstance.
 */
package com.talvazo.enterprise.app.mwx.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.v4.util.LruCache;

import com.talvazo.enterprise.app.mwx.db.po.MediaCachePo;
import com.talvazo.enterprise.app.mwx.xutils.PicUtil;
import com.talvazo.enterprise.app.mwx.xutils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaCacheDao extends AbstractDao<MediaCachePo> {

	private MediaCacheDao() {
		
		super(new MediaCachePo());
		
		// maxMemory()/8 is passed as the LruCache max size. This assignment runs after the cache
		// field's null initializer, so cache is set once construction ends.
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 8);
		cache = new LruCache<String, MediaCachePo>(maxMemory);
	}

	private static final MediaCacheDao instance = new MediaCacheDao();

	public static MediaCacheDao getInstance() {
		return instance;
	}

	// 最大缓存内存
	private LruCache<String, MediaCachePo> cache = null;

	@Override
	public MediaCachePo selectById(String id) {

		// On a cache hit the entry is kept only if its local path is an existing regular file;
		// otherwise it is evicted, its row deleted, and null returned without querying the table
		// again.
		MediaCachePo tmp = cache.get(id);
		if (tmp != null) { // 确认本地文件存在
			File f = new File(tmp.getLocalpath());
			if (!f.exists() || !f.isFile()) {
				tmp = null;
				cache.remove(id);
				deleteById(id);
			}
		} else {
			// On a miss the id is normalized before the table query and the result is cached under
			// the normalized key, while hits are looked up with the id as given.
			id = StringUtil.formatUrl(id);
			if (tmp == null) {
				tmp = super.selectById(id);
			}
			if (tmp != null) {
				cache.put(id, tmp);
			}
		}
		return tmp;

	}

	@Override
	public MediaCachePo toPo(Cursor cursor) {
		MediaCachePo po = new MediaCachePo();
		po.setId(cursor.getString(cursor.getColumnIndex("id")));
		po.setLocalpath(cursor.getString(cursor.getColumnIndex("localpath")));
		po.setAdddate(cursor.getLong(cursor.getColumnIndex("adddate")));
		return po;
	}

	@Override
	public ContentValues toCV(MediaCachePo t) {
		ContentValues cv = new ContentValues();

		cv.put("id", t.getId());
		cv.put("localpath", t.getLocalpath());
		cv.put("adddate", t.getAdddate());

		return cv;
	}

	public void add(MediaCachePo po) {

		// Looking up first lets an existing row be updated in place instead of inserted a second
		// time; the update keeps tmp's id.
		MediaCachePo tmp = selectById(po.getId());

		if (tmp != null) {
			tmp.setAdddate(po.getAdddate());
			tmp.setLocalpath(po.getLocalpath());
			update(tmp);
		} else {
			insert(po);
		}

		// Thirty days in milliseconds: 1000*60*60*24*30 = 2,592,000,000, computed as long because
		// of 1000L; rows with adddate before now minus this are purged.
		long adddate = System.currentTimeMillis() - 1000L * 60 * 60 * 24 * 30;
		removeDatas(adddate);

	}

	public void addLst(List<MediaCachePo> pos) {
		if (pos == null || pos.size() == 0) {
			return;
		}
		
		List<String> ids = new ArrayList<String>();
		for(MediaCachePo cachePo:pos){
			ids.add(cachePo.getId());
		}
		
		
		// One query fetches every stored row among the incoming ids, and each item is then matched
		// in memory; this path reads the table directly and skips the LRU cache.
		List<MediaCachePo> oldLst=selectByIds(ids.toArray(new String[0]));
		
		for (MediaCachePo po : pos) {
			MediaCachePo tmp = filterMediaCachePo(oldLst,po.getId());
			if (tmp != null) {
				tmp.setAdddate(po.getAdddate());
				tmp.setLocalpath(po.getLocalpath());
				update(tmp);
			} else {
				insert(po);
			}
		}
		long adddate = System.currentTimeMillis() - 1000L * 60 * 60 * 24 * 30;
		removeDatas(adddate);
	}
	
	/**
	 * Linear scan by id; null when the list is null or no id matches.
	 */
	private MediaCachePo filterMediaCachePo(List<MediaCachePo> pos,String id){
		if(pos!=null){
			for(MediaCachePo pp:pos){
				if(pp.getId().equals(id)){
					return pp;
				}
			}
		}
		return null;
	}
	
	
	// 根据时间删除
	private void deleteByAdddate(long adddate) {
		String sql = "delete from " + po.getTableName() + " where adddate <"
				+ adddate;

		try {
			getDBhelper().getWritableDatabase().execSQL(sql);
		} catch (Exception e) {
		}
	}

	// 根据时间
	private List<MediaCachePo> selectByAdddate(long adddate) {

		List<MediaCachePo> result = new ArrayList<MediaCachePo>();

		String sql = "select * from " + po.getTableName()
				+ " where adddate <" + adddate;

		Cursor cursor = null;

		try {
			cursor = getDBhelper().getWritableDatabase()
					.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				result.add(toPo(cursor));
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}

	// 补充删除
	private void removeDatas(long adddate) {

		// Files are deleted first, while the rows still hold their paths; deleteByAdddate then
		// removes the same rows using the same cutoff. Entries left in the memory cache are
		// dropped later by selectById's file-existence check.
		List<MediaCachePo> lst = selectByAdddate(adddate);
		if (lst != null) {
			File f = null;
			for (MediaCachePo mp : lst) {
				f = new File(mp.getLocalpath());
				PicUtil.delFile(f);
			}
		}

		deleteByAdddate(adddate);
	}

	// 清空数据
	@Override
	public void deleteAll() {
		// Clears the table and the memory cache together so selectById cannot return removed
		// entries from memory.
		super.deleteAll();
		cache.evictAll();
	}

}
