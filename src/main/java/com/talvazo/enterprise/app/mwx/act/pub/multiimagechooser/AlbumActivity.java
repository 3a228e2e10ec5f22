/*
 * Shows local images in a grid and returns the original URIs of the ones the user picked. The cap
 * comes from the "maxCount" intent extra, and the grid adapter enforces it by calling
 * calcSelectCount before each new selection. On the OK button the activity sends the picked URIs
 * back as a "dataList" string list with RESULT_OK and finishes.
 */
package com.talvazo.enterprise.app.mwx.act.pub.multiimagechooser;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.talvazo.enterprise.app.mwx.BaseActivity;
import com.talvazo.enterprise.app.mwx.BaseApplication;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.act.pub.multiimagechooser.adapter.AlbumGridViewAdapter;
import com.talvazo.enterprise.app.mwx.xutils.LocalImageHelper;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends BaseActivity implements View.OnClickListener {

	public static final int SELECT_OK = 0;

	private GridView gridView;
	private AlbumGridViewAdapter gridImageAdapter;
	int maxCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pub_activity_album);
		// Defaults to 9 when the caller passes no "maxCount".
		maxCount = getIntent().getIntExtra("maxCount", 9);
		init();
	}

	private void init() {
		findViewById(R.id.btn_ok).setOnClickListener(this);
		
		gridView = (GridView) findViewById(R.id.myGrid);
		gridImageAdapter = new AlbumGridViewAdapter(this, maxCount);
		gridView.setAdapter(gridImageAdapter);
		
		// 禁止在滑动时加载图像。
		gridView.setOnScrollListener(BaseApplication.getInstance().getPauseListener());

	}

	/**
	 * Counts the items flagged as selected on the adapter's list; the adapter compares this count
	 * with maxCount.
	 */
	public int calcSelectCount() {
		List<LocalImageHelper.LocalFile> dataList = gridImageAdapter.getPaths();
		int selectCount = 0;
		for (LocalImageHelper.LocalFile cg : dataList) {
			if (cg.isSeleted()) {
				selectCount++;
			}
		}
		return selectCount;

	}

	/**
	 * Collects original URIs, not thumbnails, in the adapter's list order; the list is empty if
	 * nothing is selected.
	 */
	private ArrayList<String> calcSelectPaths() {
		List<LocalImageHelper.LocalFile> dataList = gridImageAdapter.getPaths();
		ArrayList<String> result = new ArrayList<String>();
		for (LocalImageHelper.LocalFile cg : dataList) {
			if (cg.isSeleted()) {
				result.add(cg.getOriginalUri());
			}
		}
		return result;

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_ok:
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			ArrayList<String> dataList = calcSelectPaths();
			bundle.putStringArrayList("dataList", dataList);
			intent.putExtras(bundle);
			// RESULT_OK is sent even when no image is selected, in which case dataList is empty.
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

}
