/*
 * Downloads a new APK on a background thread while a full-screen dialog shows progress. The APK is
 * installed only if its package name and signing certificates match the running app.
 * showDownloadDialog builds the dialog and starts downloadApkThread, which writes the file and
 * posts progress and completion messages to mHandler. The handler updates mProgress and calls
 * installApk on its own thread. The progress and cancelUpdate fields are shared between the worker
 * thread and that handler.
 */
package com.talvazo.enterprise.app.mwx.act.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.talvazo.enterprise.app.mwx.BaseApplication;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.views.dialog.AbstractDialog;
import com.talvazo.enterprise.app.mwx.xutils.PackageUtils;
import com.talvazo.enterprise.app.mwx.xutils.PicUtil;
import com.talvazo.enterprise.app.mwx.xutils.StringUtil;
import com.talvazo.enterprise.console.pub.constants.AppChannelConstances;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 更新管理类：UpdateManager
 */
public class UpdateManager {
	
	/* 保存下载安装包下载进度的组件 */
	private ProgressBar mProgress;
	/* 下载对话框 */
	private Dialog mDownloadDialog;
	/* 下载中 */
	private static final int DOWNLOAD = 1;
	/* 下载完成 */
	private static final int DOWNLOAD_FINISH = 2;
	
	/**
	 * A percentage from 0 to 100, written by the download thread and read by the handler on each
	 * DOWNLOAD message.
	 */
	private int progress;
	private boolean cancelUpdate = false;
	
	private Context mContext;
	
	/**
	 * Created with the no-argument constructor, so it binds to the Looper of the thread that
	 * builds this UpdateManager. That must be the main thread for the ProgressBar updates and the
	 * install step.
	 */
	private Handler mHandler = new Handler() {
		
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD:
				mProgress.setProgress(progress);
				break;
			case DOWNLOAD_FINISH:
				installApk();
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Dialogs need an Activity context, so a non-Activity context is replaced by the application's
	 * current activity. If there is none, mContext stays null.
	 */
	public UpdateManager(Context context) {
		Activity act = null;
		if(context instanceof Activity){
			act = (Activity)context;
		}else if(BaseApplication.getInstance().getCurrentActivity()!=null){
			act = BaseApplication.getInstance().getCurrentActivity();
		}
		this.mContext = act;
	}

	/**
	 * Any exception while building or sizing the dialog is caught below, and then no download is
	 * started.
	 */
	public void showDownloadDialog(UpdataInfo info) {
		try {
			mDownloadDialog = new AbstractDialog(mContext,R.style.dialog);
			View v = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
			mProgress = (ProgressBar) v.findViewById(R.id.update_progress);

			mDownloadDialog.setContentView(v);
			mDownloadDialog.show();
			
			// The window size is set after show(), to the screen width and height reported by
			// BaseApplication.
			WindowManager.LayoutParams attributes = mDownloadDialog.getWindow().getAttributes();
			attributes.width = BaseApplication.getInstance().getScreenWidth();
			attributes.height = BaseApplication.getInstance().getScreenHeight();
			mDownloadDialog.getWindow().setAttributes(attributes);
			
			//下载文件
			downloadApk(info);
		} catch (Exception e) {
		}
	}
	
	private void downloadApk(UpdataInfo info) {
		new downloadApkThread(info).start();
	}

	private class downloadApkThread extends Thread {
		private UpdataInfo info;
		public downloadApkThread(UpdataInfo info) {
			this.info = info;
		}
		@Override
		public void run() {
			try {
				// 判断SD卡是否存在，并且是否具有读写权限
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					String urlstr = StringUtil.nvl(info.getUrl());
					//不是官方途径，修改下载途径
					String channel = BaseApplication.getInstance().getCurappchannel();
					AppChannelConstances acc = AppChannelConstances.getById(channel);
					// For a known channel other than wangzhan, a dot and the channel id are
					// appended. For example, url "u" with channel id "c" becomes "u.c".
					if(acc!=null && acc != AppChannelConstances.wangzhan){
						urlstr = urlstr + "."+acc.getId();
					}
					URL url = new URL(urlstr);
					// 创建连接
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.connect();
					// 获取文件大小
					int length = conn.getContentLength();
					// 创建输入流
					InputStream is = conn.getInputStream();

					File apkFile = getDownloadLocalFile(mContext);
					// 删除旧的安装包
					if (apkFile.exists() && apkFile.isFile()) apkFile.delete();
					FileOutputStream fos = new FileOutputStream(apkFile);
					int count = 0;
					// 缓存
					byte buf[] = new byte[1024];
					// 写入到文件中
					do {
						int numread = is.read(buf);
						// The running byte total drives the percentage. For example, 512000 bytes
						// of a 1024000-byte content length gives (512000/1024000)*100 = 50.
						count += numread;
						// 计算进度条位置
						progress = (int) (((float) count / length) * 100);
						// 更新进度
						mHandler.sendEmptyMessage(DOWNLOAD);
						// A read of 0 or -1 ends the loop and triggers installation through the
						// handler.
						if (numread <= 0) {
							// 下载完成
							mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
							break;
						}
						// 写入文件
						fos.write(buf, 0, numread);
					} while (!cancelUpdate);// 取消时停止下载
					fos.close();
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 取消下载对话框显示
			mDownloadDialog.dismiss();
		}
	};
	
	private void installApk() {
		File apkfile = getDownloadLocalFile(mContext);
		// Installation is skipped when the file is missing or empty.
		if (!apkfile.exists() || apkfile.length() < 1) return;
		// A package that fails the signature check is deleted rather than installed.
		if (!isSignedLikeInstalledApp(apkfile)) {
			apkfile.delete();
			return;
		}
		PackageUtils.install(mContext, apkfile.getAbsolutePath());
	}
	
	/**
	 * Returns true only when the archive's package name equals this app's and its set of
	 * signatures equals the installed app's set, ignoring order. Any parse or lookup error counts
	 * as false.
	 */
	private boolean isSignedLikeInstalledApp(File apkfile) {
		try {
			PackageManager pm = mContext.getPackageManager();
			String packageName = mContext.getPackageName();
			PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || !packageName.equals(archive.packageName)) return false;
			PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			Signature[] apkSigs = archive.signatures;
			Signature[] appSigs = installed.signatures;
			if (apkSigs == null || appSigs == null || apkSigs.length == 0) return false;
			return new HashSet<Signature>(Arrays.asList(apkSigs)).equals(new HashSet<Signature>(Arrays.asList(appSigs)));
		} catch (Exception e) {
			return false;
		}
	}
	
	public static File getDownloadLocalFile(Context context){
		// The same fixed path is used for writing and for installing, and the download thread
		// deletes any old file there first.
		return new File(PicUtil.getFileDir(context), "mwx.apk");
	}
}
