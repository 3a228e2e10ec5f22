/*
 * Caches articles as JSON text in a table holding id, JSON and add date, kept to at most 200 rows.
 * syncDatas merges a batch of RichArticle objects: it loads every stored row, queues new ids for
 * insert and known ids for a JSON rewrite, writes both lists, then deletes the oldest rows by
 * adddate until the count is back at the cap.
 */
package com.talvazo.enterprise.app.mwx.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvazo.enterprise.app.mwx.db.po.RichArticlePo;
import com.talvazo.enterprise.app.mwx.xutils.StringUtil;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.mwx.po.RichArticle;

import java.util.ArrayList;
import java.util.List;

public class RichArticleDao extends AbstractDao<RichArticlePo> {

	private RichArticleDao() {
		super(new RichArticlePo());
	}

	private static final RichArticleDao instance = new RichArticleDao();

	public static RichArticleDao getInstance() {
		return instance;
	}

	@Override
	public ContentValues toCV(RichArticlePo t) {
		ContentValues cv = new ContentValues();

		cv.put("id", t.getId());
		cv.put("richdata", t.getRichdata());
		cv.put("adddate", t.getAdddate());

		return cv;
	}

	@Override
	public RichArticlePo toPo(Cursor cursor) {
		RichArticlePo po = new RichArticlePo();
		po.setId(cursor.getString(cursor.getColumnIndex("id")));
		po.setRichdata(cursor.getString(cursor.getColumnIndex("richdata")));
		po.setAdddate(cursor.getLong(cursor.getColumnIndex("adddate")));
		return po;
	}

	// 最多存储的数量
	private static int maxRows = 200;

	public void syncDatas(List<RichArticle> lst) {
		if (lst != null && lst.size() > 0) {

			// The whole table is loaded once and matched in memory rather than queried per
			// article.
			List<RichArticlePo> oldLst = selectAll();

			List<RichArticlePo> addLst = new ArrayList<RichArticlePo>();
			List<RichArticlePo> updLst = new ArrayList<RichArticlePo>();

			RichArticlePo tmp = null;

			for (RichArticle article : lst) {
				tmp = filterRichArticlePo(article.getId(), oldLst);

				if (tmp == null) { // 新增的

					tmp = new RichArticlePo();
					tmp.setId(article.getId());
					tmp.setAdddate(article.getAddDate());
					tmp.setRichdata(GuiJsonUtil.javaToJSON(article));
					addLst.add(tmp);
				} else {
					// Known rows keep their stored adddate; only the JSON is replaced, so an
					// updated article does not move later in the trim order.
					tmp.setRichdata(GuiJsonUtil.javaToJSON(article));
					updLst.add(tmp);
				}
			}

			try {
				SQLiteDatabase db = getDBhelper().getWritableDatabase();
				ContentValues cv = null;
				for (RichArticlePo t : addLst) {
					cv = toCV(t);
					// Inserts and updates go to the literal table name richarticle.
					db.insert("richarticle", null, cv);
				}
				for (RichArticlePo t : updLst) {
					cv = toCV(t);
					db.update("richarticle", cv, "id=?",
							new String[] { StringUtil.nvl(t.getId()) });
				}

				// With 230 rows, excess is 30 and the subquery selects the 30 ids with the
				// smallest adddate for deletion.
				int excess = 0;
				int totalcount = totalCount();
				if (totalcount > maxRows) {
					excess = totalcount - maxRows;
					// 删除最早的excess条
					String where = " order by adddate asc" + " "
							+ " limit " + excess;
					String delSql = "delete from " + po.getTableName()
							+ " where id in(";
					delSql += " select id from " + po.getTableName() + where
							+ " ) ";
					db.execSQL(delSql);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private RichArticlePo filterRichArticlePo(String id,
			List<RichArticlePo> oldLst) {
		if (oldLst != null) {
			for (RichArticlePo oldPo : oldLst) {
				if (oldPo.getId().equals(id)) {
					return oldPo;
				}
			}
		}
		return null;
	}

	public void del(String id) {
		String sql = "delete from " + po.getTableName();
		// Deletes by id with quotes in the id escaped; failures are ignored.
		sql += " where id='" + escapeSql(id) + "'";
		try {
			getDBhelper().getWritableDatabase().execSQL(sql);
		} catch (Exception e) {
		}
	}

}
