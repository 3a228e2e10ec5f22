/*
 * Queries a region table linked into a tree through parent_id, filtered by level_value and ordered
 * by sort_index, firstchar or both, and maps its rows to RegionPo. Helpers find regions by name,
 * level or parent, attach each region's child count through a correlated subquery, and list cities
 * and their sub-areas through selectAll with raw where and order clauses. The methods here that
 * open cursors themselves do not catch exceptions, so SQL errors reach the caller.
 */
package com.talvazo.enterprise.app.mwx.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.talvazo.enterprise.app.mwx.db.po.RegionPo;

import java.util.ArrayList;
import java.util.List;

public class RegionDao extends AbstractDao<RegionPo> {

	private RegionDao() {
		super(new RegionPo());
	}

	private static final RegionDao instance = new RegionDao();

	public static RegionDao getInstance() {
		return instance;
	}

	
	public RegionPo getRegionPoByName(String region_name){
		RegionPo t=null;
		// Exact name match with quotes escaped; returns the first matching row or null.
		String sql = "select * from " + po.getTableName()+" where name= '"+escapeSql(region_name)+"'";
		Cursor cursor = getDBhelper().getWritableDatabase()
				.rawQuery(sql, null);
		
		// Checking getCount first avoids reading from an empty cursor.
		if(cursor.getCount()>0){
			cursor.moveToNext();
			t = toPo(cursor);
		}
		cursor.close();
		return t;
	}
	
	
	public List<RegionPo> getRegionsByLevel(int level){
		List<RegionPo> lst = new ArrayList<RegionPo>();
		
		// level is an int, so it is concatenated without quoting.
		String sql = "select * from " + po.getTableName()+" where level_value= "+level+" order by sort_index asc";
		Cursor cursor = getDBhelper().getWritableDatabase()
				.rawQuery(sql, null);
		
		while(cursor.moveToNext()){
			RegionPo t = toPo(cursor);
			lst.add(t);
		}
		cursor.close();
		return lst;
	}
	
	
	public List<RegionPo> getRegionsByParentid(String parent_id){
		List<RegionPo> lst = new ArrayList<RegionPo>();
		
		// The subquery counts rows whose parent_id equals this row's id and exposes the count as
		// column c; a region with 12 children gets c=12, a leaf gets 0. The subquery names the
		// table region directly rather than through getTableName.
		String sql = "select *,(select count(1) from region r where r.parent_id = region.id) c from " + po.getTableName()+" where parent_id= '"+escapeSql(parent_id)+"' order by sort_index asc";
		Cursor cursor = getDBhelper().getWritableDatabase()
				.rawQuery(sql, null);
		
		while(cursor.moveToNext()){
			RegionPo t = toPo(cursor);
			// toPo does not read c, so the child count is set separately here.
			t.setChildcount(cursor.getInt(cursor.getColumnIndex("c")));
			lst.add(t);
		}
		cursor.close();
		return lst;
	}
	
	
	
	public List<RegionPo> getHotRegionsByParentid(String parent_id){
		List<RegionPo> lst = new ArrayList<RegionPo>();
		
		// Same query as getRegionsByParentid, limited to children that have at least one child of
		// their own (c>0).
		String sql = "select *,(select count(1) from region r where r.parent_id = region.id) c from " + po.getTableName()+" where parent_id= '"+escapeSql(parent_id)+"' and c>0  order by sort_index asc";
		Cursor cursor = getDBhelper().getWritableDatabase()
				.rawQuery(sql, null);
		
		while(cursor.moveToNext()){
			RegionPo t = toPo(cursor);
			t.setChildcount(cursor.getInt(cursor.getColumnIndex("c")));
			lst.add(t);
		}
		cursor.close();
		return lst;
	}
	
	

	@Override
	public ContentValues toCV(RegionPo t) {
		ContentValues cv = new ContentValues();

		cv.put("id", t.getId());
		cv.put("parent_id", t.getParent_id());
		cv.put("level_value", t.getLevel_value());
		cv.put("name", t.getName());
		cv.put("sort_index", t.getSort_index());
		cv.put("citycode", t.getCitycode());
		cv.put("charcode", t.getCharcode());
		cv.put("firstchar", t.getFirstchar());

		return cv;
	}

	@Override
	public RegionPo toPo(Cursor cursor) {
		RegionPo po = new RegionPo();
		po.setId(cursor.getString(cursor.getColumnIndex("id")));
		po.setParent_id(cursor.getString(cursor.getColumnIndex("parent_id")));
		po.setName(cursor.getString(cursor.getColumnIndex("name")));
		// level_value and sort_index are read as ints, the other columns as strings.
		po.setLevel_value(cursor.getInt(cursor.getColumnIndex("level_value")));
		po.setSort_index(cursor.getInt(cursor.getColumnIndex("sort_index")));
		po.setCitycode(cursor.getString(cursor.getColumnIndex("citycode")));

		po.setCharcode(cursor.getString(cursor.getColumnIndex("charcode")));
		po.setFirstchar(cursor.getString(cursor.getColumnIndex("firstchar")));

		return po;
	}

	// 查询是热门的城市
	public List<RegionPo> selectHotCitys() {

		// Level-2 rows marked ishot '1' with a non-empty citycode, ordered by first letter and
		// then sort_index.
		return selectAll(" where level_value=2 and ishot='1' and citycode!='' order by firstchar asc,sort_index asc ");
	}

	// 城市
	public List<RegionPo> selectCitys() {
		// All level-2 rows with a non-empty citycode, ordered by first letter.
		return selectAll(" where level_value=2 and citycode!='' order by firstchar asc,level_value asc ");
	}

	// 选择地区
	public List<RegionPo> selectAreas(String name) {

		// Takes the first level-2 city whose name starts with the given prefix, ordered by
		// firstchar, and returns its level-3 children; an empty list when no city matches. A % or
		// _ in name acts as a LIKE wildcard, since escapeSql only doubles quotes.
		List<RegionPo> lst = selectAll(" where level_value=2 and name like '"
				+ escapeSql(name) + "%' and citycode!='' order by firstchar asc,level_value asc ");
		List list = null;
		if (lst != null && lst.size() > 0) {
			RegionPo t = lst.get(0);

			list = selectAll(" where level_value=3 and parent_id='"
					+ t.getId() + "' order by firstchar asc,level_value asc ");
		} else {
			list = new ArrayList<RegionPo>();
		}

		return list;
	}
	
	

}
