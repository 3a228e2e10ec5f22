/*
 * Builds a new rich article or edits an existing one: its title, template id, open range,
 * background sound url, location and an ordered list of RichObjBean entries held by imageAdapter.
 * In these entries, type 0 is text, type 1 is an image and type 2 is a video. Each button opens a
 * child screen with startActivityForResult, and onActivityResult turns the returned data into
 * fields or new adapter entries, capped at maxUpImageCount. The shared record field picks the
 * mode: null means a new article, which save() returns to the caller as the result. A non-null
 * record is loaded into the views by fillGrow, and save() posts it with its local image files to
 * "richArticle#saveRecord".
 */
package com.talvazo.enterprise.app.mwx.act.main.mwx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvazo.enterprise.app.mwx.BaseActivity;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.a.ServerUrls;
import com.talvazo.enterprise.app.mwx.a.HttpAccess;
import com.talvazo.enterprise.app.mwx.a.RequestParams;
import com.talvazo.enterprise.app.mwx.act.map.MapActivity;
import com.talvazo.enterprise.app.mwx.act.map.bean.Poi;
import com.talvazo.enterprise.app.mwx.act.pub.CropImageNewActivity;
import com.talvazo.enterprise.app.mwx.act.pub.EditCaiActivity;
import com.talvazo.enterprise.app.mwx.act.pub.EditTextActivity;
import com.talvazo.enterprise.app.mwx.act.pub.EditVideoActivity;
import com.talvazo.enterprise.app.mwx.tools.CustomToast;
import com.talvazo.enterprise.app.mwx.views.beans.ReturnInfo;
import com.talvazo.enterprise.app.mwx.xutils.PicUtil;
import com.talvazo.enterprise.app.mwx.xutils.StringBundleUtil;
import com.talvazo.enterprise.app.mwx.xutils.StringUtil;
import com.talvazo.enterprise.console.buz.core.data.ProductImage;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.core.constance.core.base.Constance;
import com.talvazo.enterprise.console.pub.constants.OpenRangeConstances;
import com.talvazo.enterprise.console.pub.constants.TemplateidConstances;
import com.talvazo.enterprise.jy.service.mwx.bean.RichObjBean;
import com.talvazo.enterprise.jy.service.mwx.po.BgSound;
import com.talvazo.enterprise.jy.service.mwx.po.RichArticle;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class RichArticleEditActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Request code for the background music screen; the other request codes checked in
	 * onActivityResult are inherited.
	 */
	public static final int CHOOSE_PHOTOS_MUSIC = 2000;

	RelativeLayout rl_template;

	TextView tv_title;
	TextView tv_location;
	TextView tv_template;

	ImageView iv_add_text;
	ImageView iv_add_image;
	ImageView iv_add_cai;
	ImageView iv_add_del;

	// 开放范围
	ImageView iv_openrange;

	ImageView iv_bgsound;
	// 地点
	Poi poi;

	ListView pulldown_tview;
	/**
	 * Holds every entry in display order; save() serializes its items as the article content or
	 * the piJson parameter.
	 */
	RecordImageEditAdapter imageAdapter;

	// 背景音乐
	String bgsoundurl = "";

	// 最大上传图片数量
	private static int maxUpImageCount = 18;

	Button iv_save;
	LayoutInflater inflater;

	/**
	 * Null while the article is new; set from the "record" extra, and replaced by the server's
	 * copy after a successful edit save.
	 */
	private RichArticle record;

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_rich_article_edit);
		// Without a "record" extra this stays null, so save() builds a new article locally instead
		// of posting to the server.
		record = (RichArticle) getIntent().getSerializableExtra("record");

		inflater = LayoutInflater.from(this);
		init();
	}

	/**
	 * For an existing record, the content JSON is parsed into RichObjBean entries before the
	 * adapter is attached to the list.
	 */
	private void initImages() {
		pulldown_tview = (ListView) this.findViewById(R.id.pulldown_view);
		imageAdapter = new RecordImageEditAdapter(this);
		if (this.record != null) {
			imageAdapter.setItems(GuiJsonUtil.jsonToJavaLst(record.getContent(),
					RichObjBean.class));
		}

		pulldown_tview.setAdapter(imageAdapter);
	}

	private void init() {
		// Temporary picture files are removed before this screen makes any; onSuccess removes them
		// again once an upload succeeds.
		PicUtil.delTmpFiles(getApplicationContext());
		iv_save = (Button) this.findViewById(R.id.iv_save);
		iv_save.setOnClickListener(this);

		tv_location = (TextView) this.findViewById(R.id.tv_location);
		tv_location.setOnClickListener(this);
		rl_template = (RelativeLayout) this.findViewById(R.id.rl_template);
		tv_template = (TextView) this.findViewById(R.id.tv_template);
		rl_template.setOnClickListener(this);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		iv_bgsound = (ImageView) this.findViewById(R.id.iv_bgsound);
		iv_bgsound.setOnClickListener(this);
		iv_openrange = (ImageView) this.findViewById(R.id.iv_openrange);
		iv_openrange.setOnClickListener(this);

		iv_add_text = (ImageView) this.findViewById(R.id.iv_add_text);
		iv_add_text.setOnClickListener(this);
		iv_add_image = (ImageView) this.findViewById(R.id.iv_add_image);
		iv_add_image.setOnClickListener(this);
		iv_add_cai = (ImageView) this.findViewById(R.id.iv_add_cai);
		iv_add_cai.setOnClickListener(this);

		iv_add_del = (ImageView) this.findViewById(R.id.iv_add_del);
		iv_add_del.setOnClickListener(this);

		// Entries are loaded before fillGrow fills the other fields, so the list shows the stored
		// content.
		this.initImages();

		// The tag carries the open range id that save() reads; it defaults to ALL. This listener
		// replaces the activity set as listener above, so onClick never receives iv_openrange
		// clicks.
		iv_openrange.setTag(OpenRangeConstances.ALL.getId());
		iv_openrange.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Any tag other than the ALL id switches back to ALL, so the control alternates
				// ALL, SIMI, ALL with the on and off drawables.
				String tag = StringUtil.nvl(iv_openrange.getTag());
				if (tag.equals(OpenRangeConstances.ALL.getId())) {
					iv_openrange.setTag(OpenRangeConstances.SIMI.getId());
					iv_openrange.setImageResource(R.drawable.off);
				} else {
					iv_openrange.setTag(OpenRangeConstances.ALL.getId());
					iv_openrange.setImageResource(R.drawable.on);
				}
			}
		});

		// A new article keeps the defaults: open range ALL and no template tag, which save() turns
		// into the DEF template.
		if (this.record != null) {
			this.fillGrow();
		}
	}

	/**
	 * Copies the record into the views and fields, so a save with no edits writes the same values
	 * back.
	 */
	private void fillGrow() {
		this.tv_title.setText(StringUtil.nvl(record.getTitle()));

		this.bgsoundurl = StringUtil.nvl(record.getBgSound());

		String template = StringUtil.nvl(record.getTemplateid());
		// The id is kept in the tag even when no constant matches it; only the label is then left
		// unset.
		this.tv_template.setTag(template);
		Constance tc = TemplateidConstances.getConstanceById(
				TemplateidConstances.class, template);
		if (tc != null)
			this.tv_template.setText(StringBundleUtil.bundle(
					this.getApplicationContext(), tc.getName()));

		// Any stored value other than the ALL id, including none, is shown and later saved as
		// SIMI.
		if (OpenRangeConstances.ALL.getId().equals(record.getOpenrange())) {
			this.iv_openrange.setTag(OpenRangeConstances.ALL.getId());
			iv_openrange.setImageResource(R.drawable.on);
		} else {
			this.iv_openrange.setTag(OpenRangeConstances.SIMI.getId());
			iv_openrange.setImageResource(R.drawable.off);
		}

		// The record's place goes back into poi, so saving without a new place keeps it;
		// location is stored as "y,x" (see save()).
		if (StringUtil.nvl(record.getLocationstr()).length() > 0) {
			// For example, "30.5,120.1" gives y "30.5" and x "120.1"; a value without a comma
			// gives x "".
			String[] yx = StringUtil.nvl(record.getLocation()).split(",");
			poi = new Poi();
			poi.setAddr(record.getLocationstr());
			poi.setY(yx[0]);
			poi.setX(yx.length > 1 ? yx[1] : "");
			this.refreshLocation();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// FLAG_CHOOSE_PHONE is answered in order of preference: a content Uri, then a bitmap in the
		// "data" extra, then the temporary camera file. Every route sends a path to the crop screen
		// under FLAG_MODIFY_FINISH.
		if (requestCode == FLAG_CHOOSE_PHONE
				&& resultCode == Activity.RESULT_OK) {
			// 本地选择文件
			boolean cropStarted = false;
			// cropStarted lets the camera file serve as a fallback when data is null, or when it
			// brings neither a Uri nor a bitmap.
			if (data != null) {
				// 取到了getData()，则按Uri取文件路径
				Uri uri = data.getData();
				if (uri != null) {
					String path = getPathByUri(uri);
					Intent intent = new Intent(this,
							CropImageNewActivity.class);
					intent.putExtra("path", path);
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
					cropStarted = true;
				} else if (data.hasExtra("data")) {
					// 取到了有这个Key值的bitmap，则直接把这个保存
					File f = PicUtil
							.generateTmpFile(getApplicationContext());
					Bitmap bitmap = data.getParcelableExtra("data");
					if (bitmap != null) {
						// The bitmap is written to a new temporary file because the crop screen
						// takes only a path.
						PicUtil.saveBitmap(getApplicationContext(), bitmap, f);

						Intent intent = new Intent(this,
								CropImageNewActivity.class);
						intent.putExtra("path", f.getAbsolutePath());
						startActivityForResult(intent, FLAG_MODIFY_FINISH);
						cropStarted = true;
					}
				}
			}

			if (!cropStarted) {
				// An empty or missing camera file starts nothing, so no crop screen opens.
				if (tmpSystemPhotoFile != null && tmpSystemPhotoFile.exists()
						&& tmpSystemPhotoFile.length() > 0) {
					Intent intent = new Intent(this,
							CropImageNewActivity.class);
					intent.putExtra("path", tmpSystemPhotoFile.getAbsolutePath());
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				}
			}

		} else if (requestCode == LOCATION_SETTING_FLAG
				&& resultCode == Activity.RESULT_OK) {
			if (data != null) {
				poi = (Poi) data.getSerializableExtra("po");
				// A Poi flagged as cleared means the place was removed; with poi null, save()
				// sends empty location and locationstr, and refreshLocation blanks the text.
				if (poi != null && poi.isClearObj()) {
					this.poi = null;
				}
				this.refreshLocation();
			}
		} else if (requestCode == FLAG_CHOOSE_IMG_FAST
				&& resultCode == Activity.RESULT_OK) {
			// FLAG_CHOOSE_IMG_FAST returns the paths of photos picked on the device.
			ArrayList<String> pathLst = data
					.getStringArrayListExtra("dataList");
			if (pathLst != null && pathLst.size() > 0) {
				// Example: 15 entries and 5 picked paths give 20 > 18, so the hint is shown,
				// left_count is 3 and only the first 3 paths are added.
				int count = this.imageAdapter.getCount();
				if ((pathLst.size() + count) > RichArticleEditActivity.maxUpImageCount) {
					// 提示用户超过了最大上传数量
					String msg = this.getString(R.string.images_max_hint);
					msg = MessageFormat.format(msg,
							String.valueOf(RichArticleEditActivity.maxUpImageCount));
					CustomToast.toastShowDefault(this, msg);
				}
				int left_count = RichArticleEditActivity.maxUpImageCount
						- count;
				List<RichObjBean> addLst = new ArrayList<RichObjBean>();
				for (String f : pathLst) {
					if (left_count <= 0)
						break;
					RichObjBean pi = new RichObjBean();
					// Marked as local images with the file path as linkurl, so save() uploads
					// these files.
					pi.setInlocal(1);
					pi.setLinkurl(f);
					pi.setType(1);
					addLst.add(pi);
					left_count--;
				}
				this.imageAdapter.addItems(addLst, false);
			}
		} else if (requestCode == CHOOSE_PHOTOS_MUSIC
				&& resultCode == Activity.RESULT_OK) {
			// 添加背景音乐
			BgSound musicpo = (BgSound) data
					.getSerializableExtra("musicpo");
			if (musicpo != null) {
				String newurl = StringUtil.nvl(musicpo.getUrl());
				// A returned sound replaces the stored url; no returned BgSound leaves the current
				// one.
				if (!bgsoundurl.equals(newurl)) {
					bgsoundurl = newurl;
				}
			}
		} else if (requestCode == EDIT_TEXT_FLAG
				&& resultCode == Activity.RESULT_OK) {
			// EDIT_TEXT_FLAG rewrites the text of an existing entry through the adapter.
			String content = StringUtil.nvl(data.getStringExtra("content"));
			this.imageAdapter.changeText(content);
		} else if (requestCode == ADD_TEXT_FLAG
				&& resultCode == Activity.RESULT_OK) {
			String content = StringUtil.nvl(data.getStringExtra("content"));
			// Empty text adds nothing; a non-empty text becomes a local type 0 entry.
			if (content.length() > 0) {
				RichObjBean r = new RichObjBean();
				r.setType(0);
				r.setContent(content);
				r.setInlocal(1);
				this.imageAdapter.addItem(r);
			}
		} else if (requestCode == ADD_VIDEO_FLAG
				&& resultCode == Activity.RESULT_OK) {
			String content = StringUtil.nvl(data.getStringExtra("content"));
			if (content.length() > 0) {
				RichObjBean r = new RichObjBean();
				// The returned content is kept as a type 2 link; save() uploads files only for
				// type 1 entries, so no video file is attached.
				r.setType(2);
				r.setLinkurl(content);
				r.setInlocal(1);
				this.imageAdapter.addItem(r);
			}
		} else if (requestCode == ADD_CAI_FLAG
				&& resultCode == Activity.RESULT_OK) {
			String json = StringUtil.nvl(data.getStringExtra("json"));
			if (GuiJsonUtil.isJson(json)) {
				List<RichObjBean> lst = GuiJsonUtil.jsonToJavaLst(json,
						RichObjBean.class);
				if (lst != null) {
					for (RichObjBean r : lst) {
						// These entries are marked not local, so save() sends them only inside
						// piJson. Entries with a url become images and the rest become text. The
						// whole list is added here, because the cap is checked only in
						// addRichObjCai before the screen opens.
						r.setInlocal(0);
						if (r.isHasUrl()) {
							r.setType(1);
						} else {
							r.setType(0);
						}
					}
					this.imageAdapter.addItems(lst, false);
				}
			}
		} else if (requestCode == CHANGE_SELECT_FLAG
				&& resultCode == Activity.RESULT_OK) {
			TemplateidConstances tc = (TemplateidConstances) data
					.getSerializableExtra("po");
			if (tc != null) {
				this.tv_template.setText(StringBundleUtil.bundle(this
						.getApplicationContext(), tc.getName()));
				// The template id goes into the tag, which save() reads; the label is only for
				// display.
				this.tv_template.setTag(tc.getId());
			}
		}
	}

	/**
	 * A title is required: an empty one shows a toast and nothing is saved or returned.
	 */
	private void save() {
		String title = StringUtil.nvl(this.tv_title.getText());
		if (title.length() == 0) {
			CustomToast.toastShowDefault(this,
					R.string.rich_article_title_required);
			return;
		}
		List<RichObjBean> pis = imageAdapter.getItems();
		String openrange = StringUtil.nvl(iv_openrange.getTag());
		String location = "";
		String locationstr = "";
		if (poi != null) {
			// Written as "y,x" to match the split in fillGrow; without a poi, both location values
			// stay empty.
			location = new StringBuilder(String.valueOf(poi.getY())
					).append(",").append(poi.getX()).toString();
			locationstr = poi.getInfo();
		}

		String templateid = StringUtil.nvl(this.tv_template.getTag());
		// Falls back to the DEF template when none was chosen or loaded.
		if (templateid.length() == 0) {
			templateid = TemplateidConstances.DEF.getId();
		}
		// New article: nothing is sent to the server here. The built record goes back to the
		// caller in the "record" extra with RESULT_OK, stamped with the current time and the
		// current user's id.
		if (this.record == null) {
			this.record = new RichArticle();
			this.record.setTitle(title);
			this.record.setOpenrange(openrange);
			this.record.setBgSound(this.bgsoundurl);
			this.record.setLocation(location);
			this.record.setLocationstr(locationstr);
			this.record.setContent(GuiJsonUtil.javaToJSON(pis));
			this.record.setTemplateid(templateid);
			this.record.setAddDate(System.currentTimeMillis());
			this.record.setUsid(app.getCurrentUserPo().getId());
			Intent data = new Intent();
			data.putExtra("record", this.record);
			this.setResult(Activity.RESULT_OK, data);
			this.finish();
		} else {

			// Edit path: the id ties the request to the stored article, and the fields go as form
			// parameters.
			RequestParams params = new RequestParams();
			if (record != null) {
				params.put("id", record.getId());
			}

			params.put("location", location);
			params.put("locationstr", locationstr);
			params.put("openrange", openrange);
			params.put("templateid", templateid);
			params.put("title", title);
			params.put("bgSound", this.bgsoundurl);
			params.put("piJson", GuiJsonUtil.javaToJSON(pis));
			if (pis != null && pis.size() > 0) {
				int pindex = 0;
				// Only local images with a path are attached, numbered in list order. For [text,
				// local image, remote image, local image], the files go as images_0 and images_1.
				for (RichObjBean pi : pis) {
					if (pi.getType() == 1
							&& pi.getInlocal() == 1
							&& StringUtil.nvl(pi.getLinkurl()).length() > 0) {
						File imageFile = new File(pi.getLinkurl());
						params.putImage("images_" + pindex, imageFile);
						pindex++;
					}
				}
			}

			HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					// The reply must be a successful ReturnInfo whose msg is itself RichArticle
					// JSON. Any other reply leaves the screen open and the temporary files in
					// place.
					ReturnInfo info = GuiJsonUtil.jsonToJava(result,
							ReturnInfo.class);
					String msg = info.getMsg();

					if (info.isSuccess() && GuiJsonUtil.isJson(msg)) {
						record = GuiJsonUtil.jsonToJava(msg,
								RichArticle.class);
						PicUtil
								.delTmpFiles(getApplicationContext());
						// If the msg parses to null the screen just closes; otherwise the detail
						// screen opens with the server's copy.
						if (record == null) {
							finish();
						} else {
							CustomToast.toastShowDefault(
									RichArticleEditActivity.this,
									R.string.operate_success);
							Intent intent = new Intent(
									RichArticleEditActivity.this,
									RichArticleDetailActivity.class);
							intent.putExtra("record", record);
							startActivity(intent);
							finish();
						}
					}
				}

				@Override
				public void onFailure(Throwable error, String msg) {
				}
			};

			HttpAccess.postWithBar(this, "richArticle#saveRecord",
					params, callback);
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id: text and image buttons pass types 0 and 1 to addRichObj, cai has
		// its own cap check, and del clears all entries.
		switch (v.getId()) {
		case R.id.iv_save:
			save();
			break;
		case R.id.iv_bgsound:
			this.onSelectBgSound(v);
			break;
		case R.id.rl_template:
			this.selectTemplate();
			break;
		case R.id.tv_location:
			this.onLocationText(v);
			break;
		case R.id.iv_add_text:
			this.addRichObj(0);
			break;
		case R.id.iv_add_image:
			this.addRichObj(1);
			break;
		case R.id.iv_add_cai:
			this.addRichObjCai();
			break;
		case R.id.iv_add_del:
			this.clearRichData();
			break;
		}
	}

	private void selectTemplate() {
		Intent intent = new Intent(this, TemplateSelectActivity.class);
		this.startActivityForResult(intent, CHANGE_SELECT_FLAG);
	}

	/**
	 * Removes every entry at once and redraws the list; nothing is saved until save() runs.
	 */
	private void clearRichData() {
		this.imageAdapter.clear();
		this.imageAdapter.notifyDataSetChanged();
	}

	/**
	 * Refuses when the adapter is already at the cap. Otherwise it records the type and opens the
	 * matching screen; for images it passes the room left, e.g. 10 entries allow 8 more photos.
	 */
	private void addRichObj(int type) {
		int count = this.imageAdapter.getCount();
		if (count >= RichArticleEditActivity.maxUpImageCount) {
			String msg = this.getString(R.string.images_max_hint);
			msg = MessageFormat.format(msg,
					String.valueOf(RichArticleEditActivity.maxUpImageCount));
			CustomToast.toastShowDefault(this, msg);
		} else {
			this.curEditType = type;
			if (type == 0) {
				this.addText();
			} else if (type == 1) {
				this.addFastPhoto(RichArticleEditActivity.maxUpImageCount
						- count);
			} else if (type == 2) {
				this.addVideo();
			}
		}
	}

	/**
	 * Same cap check as addRichObj, done before opening the cai screen.
	 */
	private void addRichObjCai() {
		int count = this.imageAdapter.getCount();
		if (count >= RichArticleEditActivity.maxUpImageCount) {
			String msg = this.getString(R.string.images_max_hint);
			msg = MessageFormat.format(msg,
					String.valueOf(RichArticleEditActivity.maxUpImageCount));
			CustomToast.toastShowDefault(this, msg);
		} else {
			this.addCai();
		}
	}

	private void addCai() {
		Intent intent = new Intent(this, EditCaiActivity.class);
		this.startActivityForResult(intent, ADD_CAI_FLAG);
	}

	private void addVideo() {
		Intent intent = new Intent(this, EditVideoActivity.class);
		this.startActivityForResult(intent, ADD_VIDEO_FLAG);
	}

	private void addText() {
		Intent intent = new Intent(this, EditTextActivity.class);
		this.startActivityForResult(intent, ADD_TEXT_FLAG);
	}

	/**
	 * The map screen answers under LOCATION_SETTING_FLAG with a Poi in the "po" extra.
	 */
	public void onLocationText(View view) {
		Intent intent = new Intent();
		intent.setClass(this, MapActivity.class);
		this.startActivityForResult(intent, LOCATION_SETTING_FLAG);
	}

	/**
	 * The current url is passed so the music screen can show it; the answer comes under
	 * CHOOSE_PHOTOS_MUSIC.
	 */
	public void onSelectBgSound(View view) {
		Intent intent = new Intent();
		intent.putExtra("soundurl", this.bgsoundurl);
		intent.setClass(this, RichArticleMusicActivity.class);
		this.startActivityForResult(intent, CHOOSE_PHOTOS_MUSIC);
	}

	/**
	 * Shows the poi's info text, or blanks the field when there is no poi or its info is empty.
	 */
	private void refreshLocation() {
		if (this.poi != null && StringUtil.nvl(this.poi.getInfo()).length() > 0) {
			tv_location.setText(this.poi.getInfo());
		} else {
			tv_location.setText("");
		}
	}

	/**
	 * Holds the last type passed to addRichObj: 0 text, 1 image, 2 video.
	 */
	private int curEditType = 0;

	public class ViewHolder {
		public ImageView image;
		public ImageView del_icon;
	}

	/**
	 * Shows a list of image urls followed by one extra "add" cell. showDelete, toggled by
	 * changeShowDelete, decides whether the delete icons are visible on the image cells.
	 */
	public class GridAdapter extends BaseAdapter {

		private boolean showDelete = false;

		public boolean isShowDelete() {
			return showDelete;
		}

		public void changeShowDelete() {
			this.showDelete = !this.showDelete;
		}

		private LayoutInflater inflater;
		private volatile List<String> imageLst;

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			imageLst = new ArrayList<String>();
		}

		public List<String> getImageLst() {
			return imageLst;
		}

		@Override
		public int getCount() {
			// The extra cell is the add button, so 3 urls give 4 cells and position 3 is the add
			// cell.
			return imageLst.size() + 1;
		}

		public void clear() {
			this.imageLst.clear();
		}

		public void remove(int index) {
			this.imageLst.remove(index);
		}

		@Override
		public String getItem(int position) {

			// Returns null for the add cell's position, since it has no url.
			return imageLst != null && position < imageLst.size() ? imageLst
					.get(position) : null;
		}

		public void addItem(String src) {
			imageLst.add(src);
		}

		public void addItemOnly(String src) {
			imageLst.add(src);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = inflater.inflate(R.layout.photo_grid_item, parent,
					false);
			ViewHolder holder = new ViewHolder();
			holder.image = (ImageView) view.findViewById(R.id.item_grida_image);
			holder.del_icon = (ImageView) view.findViewById(R.id.del_icon);

			view.setTag(holder);
			// The last position always draws the add_info drawable with the delete icon hidden.
			if (position == this.getCount() - 1) {
				holder.image.setImageBitmap(BitmapFactory
						.decodeResource(getResources(), R.drawable.add_info));
				holder.del_icon.setVisibility(ImageView.GONE);

			} else {
				String url = imageLst.get(position);
				app.displayImage(holder.image, url);
				if (showDelete) {
					holder.del_icon.setVisibility(ImageView.VISIBLE);
				} else {
					holder.del_icon.setVisibility(ImageView.GONE);
				}

				// The listener keeps the position from when the cell was built and removes that
				// index from imageLst.
				holder.del_icon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						GridAdapter.this.remove(position);
					}
				});
			}
			return view;
		}
	}

	/**
	 * Works only for a record with an id. The share link is built from the current user id and the
	 * record id, and the preview image comes from the first type 1 entry.
	 */
	private void share() {

		// 分享
		if (this.record != null && StringUtil.nvl(this.record.getId()).length() > 0) {

			String shareurl = ServerUrls
					.calc_share_record(this.app.getCurrentUserPo()
							.getId(), this.record.getId());

			String title = this.getString(R.string.app_name);
			String imageurl = "";
			List<RichObjBean> pLst = GuiJsonUtil.jsonToJavaLst(this.record.getContent(),
					RichObjBean.class);

			if (pLst != null && pLst.size() > 0) {
				for (RichObjBean rb : pLst) {
					if (rb.getType() == 1) {

						// The first entry with a url wins. Its linkurl may be ProductImage JSON,
						// whose thumbnail path is used, or a plain url. With no image entry,
						// imageurl stays "".
						if (imageurl.length() == 0) {
							if (GuiJsonUtil.isJson(rb.getLinkurl())) {
								ProductImage pi = GuiJsonUtil.jsonToJava(rb.getLinkurl(),
										ProductImage.class);
								if (pi != null) {
									imageurl = StringUtil.formatUrl(pi
											.getThumbnailImagePath());
								}
							} else {
								imageurl = StringUtil.formatUrl(rb.getLinkurl());
							}
						}

					}

				}

			}
			String content = this.getString(R.string.record_share);
			this.showShare(this, title, content, imageurl, shareurl);
		}
	}
}
