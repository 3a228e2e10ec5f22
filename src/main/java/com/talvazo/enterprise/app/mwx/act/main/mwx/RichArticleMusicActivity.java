/*
 * Lets the user pick one background sound from a server list, preview it, and return the choice to
 * the caller. doLoadMore fetches the list, and initData marks the entry whose URL equals the
 * "soundurl" extra. The inner adapter then draws one row per sound, each with a checkbox and a
 * play icon. Tapping the icon goes through playMusic: a sound already in the media cache plays
 * through the single shared MediaPlayer, and any other sound is fetched on a worker thread by
 * downloadSound and recorded in the cache. The adapter and the player code share palying_po,
 * lastiv and mMediaPlayer, and destoryMediaPlayer resets the first two and releases the player.
 */
package com.talvazo.enterprise.app.mwx.act.main.mwx;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvazo.enterprise.app.mwx.BaseActivity;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.a.HttpAccess;
import com.talvazo.enterprise.app.mwx.a.RequestParams;
import com.talvazo.enterprise.app.mwx.db.dao.MediaCacheDao;
import com.talvazo.enterprise.app.mwx.db.po.MediaCachePo;
import com.talvazo.enterprise.app.mwx.tools.CustomToast;
import com.talvazo.enterprise.app.mwx.views.beans.ReturnInfo;
import com.talvazo.enterprise.app.mwx.xutils.PicUtil;
import com.talvazo.enterprise.app.mwx.xutils.StringBundleUtil;
import com.talvazo.enterprise.app.mwx.xutils.StringUtil;
import com.talvazo.enterprise.app.mwx.xutils.ThreadUtil;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.mwx.po.BgSound;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RichArticleMusicActivity extends BaseActivity implements
		View.OnClickListener {
	Button btn_ok;

	ListView listview;
	NormalSelectListAdapter adapter;
	/**
	 * The sound chosen so far, returned as the "musicpo" extra on OK; null means no entry matched
	 * the incoming URL and no row has been tapped, and the adapter then draws the row with an
	 * empty id as checked.
	 */
	BgSound musicpo;
	/**
	 * URL of the sound chosen earlier, taken from the "soundurl" extra; initData compares each
	 * entry's URL with it.
	 */
	String soundurl = "";
	/**
	 * Remote URLs already handed to downloadSound. An entry is removed only when its download
	 * fails, so each URL is fetched at most once while this screen lives unless a try fails.
	 */
	List<String> downloading = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_rich_arcitle_bgmusic_select);
		soundurl = StringUtil.nvl(getIntent().getStringExtra("soundurl"));
		initView();
		// The list is requested once, when the screen is created.
		doLoadMore();
	}

	private void initView() {

		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);

		listview = (ListView) findViewById(R.id.listview);
		adapter = new NormalSelectListAdapter(this);
		listview.setAdapter(adapter);

		// anime
		operatingAnim = AnimationUtils.loadAnimation(this,
				R.anim.voice_rotate);
		// A linear interpolator keeps the playing row's spinning icon at a constant speed, with no
		// easing at the start or end of each turn.
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
	}

	/**
	 * Makes the entry whose URL equals soundurl the selection; an empty soundurl, a null list or
	 * no match leaves musicpo null. It runs before setItems inserts the blank first row, so only
	 * server entries can match.
	 */
	private void initData(List<BgSound> lst) {
		musicpo = null;
		if (lst != null && soundurl.length() > 0) {
			for (BgSound bs : lst) {
				if (StringUtil.nvl(bs.getUrl()).equals(soundurl)) {
					musicpo = bs;
					break;
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void doLoadMore() {
		RequestParams params = new RequestParams();
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {

			@Override
			public void onSuccess(String json) {
				// The reply's message holds the JSON list of sounds; a reply that is not a
				// success, or a failed request, leaves the list empty with no message shown.
				ReturnInfo info = GuiJsonUtil.jsonToJava(json, ReturnInfo.class);
				String msg = info.getMsg();
				if (info.isSuccess()) {
					List<BgSound> bsLst = GuiJsonUtil.jsonToJavaLst(msg,
							BgSound.class);

					// The selection is set before the rows reach the adapter, so the first drawing
					// already shows the right box checked.
					initData(bsLst);
					adapter.setItems(bsLst);
				}
			}

			@Override
			public void onFailure(Throwable error, String msg) {
			}
		};
		HttpAccess.postWithBar(this, "bgSound#selectUsed", params, callback);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The result carries null when nothing matched and nothing was tapped, or the blank entry
		// with empty id and URL when the first row was picked.
		case R.id.btn_ok:
			Intent data = new Intent();
			data.putExtra("musicpo", musicpo);
			setResult(RESULT_OK, data);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void back(View v) {
		finish();
	}

	@Override
	public void finish() {
		// The player is released before the screen goes away, so playback does not outlive it.
		destoryMediaPlayer();
		super.finish();
	}

	@Override
	public void onDestroy() {
		// A screen destroyed without finish(), as on rotation, releases the player too.
		destoryMediaPlayer();
		super.onDestroy();
	}

	/**
	 * Rows are the server's sounds plus a leading blank entry; the activity's musicpo, palying_po
	 * and lastiv decide how each row is drawn, and taps write back to them.
	 */
	public class NormalSelectListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		List<BgSound> bsLst;
		private RichArticleMusicActivity context;

		public NormalSelectListAdapter(RichArticleMusicActivity context) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
		}

		/**
		 * Inserts a blank entry at index 0 of the given list itself, with empty id and URL and the
		 * R.string.wu text as its name, only when the list has items; a null or empty list is
		 * stored as it is and shows no rows.
		 */
		public void setItems(List<BgSound> bsLst) {
			if(bsLst!=null && bsLst.size()>0){
				BgSound bs = new BgSound();
				bs.setId("");
				bs.setUrl("");
				bs.setName(context.getResources().getString(R.string.wu));
				
				bsLst.add(0,bs);
			}
			
			
			this.bsLst = bsLst;
			notifyDataSetChanged();
		}
		
		public List<BgSound> getItems(){
			return bsLst;
		}

		public int getCount() {
			return (bsLst == null ? 0 : bsLst.size());
		}

		public BgSound getItem(int position) {
			return bsLst.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.music_checkboxlist_item, null);
				viewHolder = new ViewHolder();
				viewHolder.child_name_tv = (TextView) convertView
						.findViewById(R.id.child_name_tv);
				viewHolder.child_iv = (ImageView) convertView
						.findViewById(R.id.child_iv);
				viewHolder.iv_sound = (ImageView) convertView
						.findViewById(R.id.iv_sound);
				viewHolder.child_box = (ImageView) convertView
						.findViewById(R.id.child_box);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// child_iv is hidden on every row.
			viewHolder.child_iv.setVisibility(View.GONE);

			final BgSound t = getItem(position);
			
			if (t != null) {
				// Rows with no URL, such as the blank first row, keep the icon's space but hide
				// the icon.
				if(StringUtil.nvl(t.getUrl()).length()==0){
					viewHolder.iv_sound.setVisibility(View.INVISIBLE);
				}else{
					viewHolder.iv_sound.setVisibility(View.VISIBLE);
				}
				// The row whose id matches the sound now playing shows the stop icon and spins;
				// any other row shows the download icon until its formatted URL is in the media
				// cache, and the plain voice icon after that.
				if(palying_po!=null && palying_po.getId().equals(t.getId())){
					viewHolder.iv_sound.setImageResource(R.drawable.img_voice_stop);
					 viewHolder.iv_sound.startAnimation(operatingAnim);	
				}else{
					 viewHolder.iv_sound.clearAnimation();
					String soundfile = StringUtil.formatUrl(t.getUrl());
					 MediaCachePo mcp = MediaCacheDao.getInstance().selectById(soundfile);
					if(mcp==null){
						 viewHolder.iv_sound.setImageResource(R.drawable.img_voice_download);
					}else{
						 viewHolder.iv_sound.setImageResource(R.drawable.img_voice);
					}
				}
				viewHolder.child_name_tv.setText(StringBundleUtil.bundle(
						getApplicationContext(), t.getName()));
				// The tags on child_box and child_name_tv hold 1 for the checked row and 0 for the
				// others; the click handlers read them to tell a new choice from a tap on the row
				// already checked.
				if (musicpo != null) {
					if (musicpo.getId()
							== (t.getId())) {
						viewHolder.child_box.setTag(1);
						viewHolder.child_name_tv.setTag(1);
						viewHolder.child_box
								.setImageResource(R.drawable.dx_checkbox_on);
					} else {
						viewHolder.child_box.setTag(0);
						viewHolder.child_name_tv.setTag(0);
						viewHolder.child_box
								.setImageResource(R.drawable.dx_checkbox_off);
					}
				} else {
					// With nothing chosen, the blank row, whose id is empty, is shown checked.
					if (StringUtil.nvl(t.getId()).length() == 0) {
						viewHolder.child_box.setTag(1);
						viewHolder.child_name_tv.setTag(1);
						viewHolder.child_box
								.setImageResource(R.drawable.dx_checkbox_on);
					} else {
						viewHolder.child_box.setTag(0);
						viewHolder.child_name_tv.setTag(0);
						viewHolder.child_box
								.setImageResource(R.drawable.dx_checkbox_off);
					}
				}
				final ImageView checkView = viewHolder.child_box;
				viewHolder.child_name_tv
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// A tap on an unchecked row makes it the choice, and
								// notifyDataSetChanged then redraws every row so the earlier
								// choice turns unchecked; a tap on the checked row only redraws.
								Integer checkedMark = (Integer) v.getTag();
								if (checkedMark != null && checkedMark == 0) {
									musicpo = t;
									checkView
											.setImageResource(R.drawable.dx_checkbox_on);
								}
								NormalSelectListAdapter.this.notifyDataSetChanged();
							}
						});
				// The checkbox handles a tap the same way as the name.
				viewHolder.child_box.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Integer checkedMark = (Integer) v.getTag();
						if (checkedMark != null && checkedMark == 0) {
							musicpo = t;
							checkView
									.setImageResource(R.drawable.dx_checkbox_on);
						}
						NormalSelectListAdapter.this.notifyDataSetChanged();
					}
				});
				
				 viewHolder.iv_sound.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The redraw after playMusic lets each row pick its icon again from
						// palying_po and the cache.
						playMusic((ImageView)v, t);
						NormalSelectListAdapter.this.notifyDataSetChanged();
					}
				});

			}

			return convertView;
		}
		
		/**
		 * Does nothing when the formatted URL is empty. Otherwise the last tapped icon goes back
		 * to the plain voice image, this row's icon becomes lastiv, and any player is released, so
		 * every tap, including one on the row now playing, begins from a released player.
		 */
		private void playMusic(final ImageView iv_sound,final BgSound po) {
				String soundfile = StringUtil.formatUrl(po.getUrl());
			if (soundfile.length() > 0) {
				
				 if(lastiv!=null){
					 lastiv.clearAnimation();
					 lastiv.setImageResource(R.drawable.img_voice);
					 lastiv.invalidate();
				 }
				 lastiv = iv_sound;
				destoryMediaPlayer();
				
				//download 
				MediaCachePo mcp = MediaCacheDao.getInstance().selectById(soundfile);
				// Cache rows are keyed by the formatted URL. With no row the sound is downloaded
				// and nothing plays on this tap; with a row, its stored local path is played.
				if(mcp==null){
					downloadSound(soundfile,iv_sound);
				}else{
					soundfile = mcp.getLocalpath();
					 play(soundfile);
					 // Set after play() because destoryMediaPlayer, called just above, clears it;
					 // left unset when play() failed and released the player.
					 if(mMediaPlayer!=null){
						 palying_po = po;
					 }
				}
			   
			}
		}

		class ViewHolder {
			public ImageView child_iv, child_box;
			public TextView child_name_tv;
			public ImageView iv_sound;
		}
	}

	/**
	 * Rotation shared by the playing icon in getView and in onPrepared.
	 */
	Animation operatingAnim = null;
	/**
	 * The sound now playing, set in playMusic and cleared by destoryMediaPlayer; getView matches
	 * rows against it by id.
	 */
	BgSound palying_po;
	private MediaPlayer mMediaPlayer;
	/**
	 * Icon of the row last tapped for playback; playMusic, the player's onPrepared callback and
	 * destoryMediaPlayer change its image.
	 */
	ImageView lastiv;
	
	/**
	 * Reuses or creates the one player, points it at a local file and starts preparing with
	 * prepareAsync; playback and the spinning stop icon begin only in onPrepared.
	 */
	private void play(String soundfile) {
		try {
				if(mMediaPlayer==null){
					mMediaPlayer = new MediaPlayer();
					mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				}
				mMediaPlayer.reset();
				mMediaPlayer.setDataSource(soundfile);
				mMediaPlayer.prepareAsync();
				mMediaPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								// Reaching the end releases the player and restores the icon.
								destoryMediaPlayer();
							}
						});

				mMediaPlayer
						.setOnErrorListener(new MediaPlayer.OnErrorListener() {
							@Override
							public boolean onError(MediaPlayer mp, int what,
									int extra) {
								destoryMediaPlayer();
								// Returning true marks the error as handled, so MediaPlayer does
								// not also call the completion listener.
								return true;
							}
						});
				mMediaPlayer
						.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

							@Override
							public void onPrepared(MediaPlayer mp) {
								if(lastiv!=null){
									 lastiv.clearAnimation();
									 lastiv.setImageResource(R.drawable.img_voice_stop);
						             lastiv.startAnimation(operatingAnim);	
								}
								 mMediaPlayer.start();
							}
						});
		} catch (Exception e) {
			// A file the player refuses leaves no player, so no row shows as playing.
			destoryMediaPlayer();
		}
	}

	private void destoryMediaPlayer() {
		palying_po = null;
		 if (mMediaPlayer != null) {
	            // Nulled after release so that play() builds a fresh player next time. reset, unlike
	            // stop, is allowed in every state, also in Error and Preparing and in Idle after a
	            // failed setDataSource.
	            mMediaPlayer.reset();
	            mMediaPlayer.release();
	            mMediaPlayer = null;
	        }
		  // lastiv stays set afterwards, so the next tap can still reset its image.
		  if(lastiv!=null){
			  lastiv.clearAnimation();
			  lastiv.setImageResource(R.drawable.img_voice);
		  }
	}

	/**
	 * A URL already in downloading is ignored without a toast; the disk check and the fetch run on
	 * a ThreadUtil worker.
	 */
	private void downloadSound(final String remoteurl,final ImageView view) {
		if(!downloading.contains(remoteurl)){
			CustomToast.toastShowDefault(this, R.string.music_downloading_background);
			downloading.add(remoteurl);
			ThreadUtil.execute(new Runnable() {
				public void run() {
					String filename = StringUtil.uuid()+".ogg";
					if(remoteurl.lastIndexOf("/")>0){
						filename = remoteurl.substring(remoteurl.lastIndexOf("/")+1);
					}
		        	File localfile = new File(PicUtil.getMediaCacheDir(getApplicationContext()), filename);
		        	
		        	// A non-empty file already on disk is only recorded in the cache, with no
		        	// download, icon change or toast; the row's icon changes on its next redraw.
		        	if(localfile!=null && localfile.exists() && localfile.isFile() && localfile.length()>0){
		        		MediaCachePo mc = new MediaCachePo();
		   				mc.setId(remoteurl);
		   				mc.setLocalpath(localfile.getAbsolutePath());
		   				mc.setAdddate(System.currentTimeMillis());
		   				MediaCacheDao.getInstance().add(mc);
		        	}else{
		        		
		        		HttpAccess.downloadFile(remoteurl, localfile.getAbsolutePath(),
		        				new HttpAccess.RequestCallBack<File>(){
		        			
		        			@Override
		        			public void onSuccess(File result) {
		        				String localpath = result.getPath();
		           				MediaCachePo mc = new MediaCachePo();
		           				mc.setId(remoteurl);
		           				mc.setLocalpath(localpath);
		           				mc.setAdddate(System.currentTimeMillis());
		           				MediaCacheDao.getInstance().add(mc);
		           				// Only the tapped icon changes here; finishing the download does
		           				// not start playback.
		           				view.setImageResource(R.drawable.img_voice);
		           				 CustomToast.toastShowDefault(RichArticleMusicActivity.this, R.string.music_download_success);
		        			}
		        			@Override
		        			public void onFailure(Throwable error,File msg) {
		        				// A failed download may be tried again with another tap.
		        				downloading.remove(remoteurl);
		        				CustomToast.toastShowDefault(RichArticleMusicActivity.this, R.string.operate_fail);
		        			}
		        			
		        		});
		        	}
				}
			});
		}
	}
}
