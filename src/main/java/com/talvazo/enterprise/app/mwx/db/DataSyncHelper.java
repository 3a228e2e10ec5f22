/*
 * Static helpers that link server data to local state. checkAppVersion posts the version command
 * and passes a newer version to downloadNewApp, which asks the user before UpdateManager shows the
 * download dialog. updateUserInfo copies a server UsInfo onto the current or a new UserPo and
 * saves it through UserDao. syncUserDataToServer posts the user's location and device data, and
 * syncDatas stores articles through RichArticleDao on a background thread.
 */
package com.talvazo.enterprise.app.mwx.db;

import android.app.Activity;
import android.content.Context;

import com.talvazo.enterprise.app.mwx.BaseApplication;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.WelcomeActivity;
import com.talvazo.enterprise.app.mwx.a.HttpAccess;
import com.talvazo.enterprise.app.mwx.a.HttpAccess.RequestCallBack;
import com.talvazo.enterprise.app.mwx.a.RequestParams;
import com.talvazo.enterprise.app.mwx.act.update.UpdataInfo;
import com.talvazo.enterprise.app.mwx.act.update.UpdateManager;
import com.talvazo.enterprise.app.mwx.buz.CommandNameHelper;
import com.talvazo.enterprise.app.mwx.db.dao.RichArticleDao;
import com.talvazo.enterprise.app.mwx.db.dao.UserDao;
import com.talvazo.enterprise.app.mwx.db.po.UserPo;
import com.talvazo.enterprise.app.mwx.tools.CustomToast;
import com.talvazo.enterprise.app.mwx.views.beans.ReturnInfo;
import com.talvazo.enterprise.app.mwx.views.dialog.ConfirmAppUpdateDlg;
import com.talvazo.enterprise.app.mwx.xutils.PhoneUtil;
import com.talvazo.enterprise.app.mwx.xutils.ThreadUtil;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.pub.constants.MobileTypeConstances;
import com.talvazo.enterprise.jy.service.mwx.po.RichArticle;
import com.talvazo.enterprise.jy.service.mwx.po.UsInfo;

import java.util.List;

public class DataSyncHelper {

	public static void checkAppVersion(final Context context,
			final boolean showalert) {
		// Nothing is requested when no user is logged in, and no toast appears even when showalert
		// is set.
		if (BaseApplication.getInstance().getCurrentUserPo() != null) {
			RequestParams params = new RequestParams();
			RequestCallBack<String> callback = new RequestCallBack<String>() {

				@Override
				public void onFailure(Throwable error, String msg) {
					if (showalert) {
						CustomToast.toastShowDefault(context,
								context.getString(R.string.update_no_info));
					}
				}

				@Override
				public void onSuccess(String msg) {
					boolean hasUpdate = false;
					// The reply is a ReturnInfo whose msg field holds the update info as JSON.
					ReturnInfo ret = GuiJsonUtil.jsonToJava(msg,
							ReturnInfo.class);
					// Errors inside this block are printed and swallowed, leaving hasUpdate false,
					// so showalert still gives the no-update toast.
					try {
						if (ret.isSuccess()) {
							UpdataInfo po = GuiJsonUtil.jsonToJava(
									ret.getMsg(), UpdataInfo.class);
							// 获取当前软件版本号
							int versionCode = BaseApplication.getInstance()
									.getCurversion();
							if (po != null) {
								// Counts as newer only if the server version exceeds the installed
								// one and the installed code is not -1; for example, server 12
								// against installed 11 updates, while installed -1 never does.
								if (po.getVersion().intValue() > versionCode
										&& versionCode != -1) {// 如果有更新
									hasUpdate = true;
									downloadNewApp(context, po);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (!hasUpdate && showalert) {
						CustomToast.toastShowDefault(context,
								context.getString(R.string.update_no_info));
					}
				}
			};
			HttpAccess.postWithNoBar(context,
					CommandNameHelper.CMD_APP_version, params, callback);
		}
	}

	public static void downloadNewApp(final Context context, final UpdataInfo po) {
		// 获取当前软件版本号
		int versionCode = BaseApplication.getInstance().getCurversion();
		if (po != null) {
			// Repeats the version check, so a direct call with an older or equal version does
			// nothing.
			if (po.getVersion().intValue() > versionCode && versionCode != -1) {// 如果有更新
				ConfirmAppUpdateDlg.IConfirmAppUpdateDlgOkCallback back = new ConfirmAppUpdateDlg.IConfirmAppUpdateDlgOkCallback() {
					@Override
					public void ok() {
						UpdateManager um = new UpdateManager(context);
						um.showDownloadDialog(po);
					}

					@Override
					public void cancel() {
					}
				};

				// The dialog needs an Activity: the context if it is one, otherwise the app's
				// current activity.
				Activity act = null;
				if (context instanceof Activity) {
					act = (Activity) context;
				}else{
					if(BaseApplication.getInstance().getCurrentActivity() != null){
						act = BaseApplication.getInstance().getCurrentActivity();
					}
				}
				// With no activity, or while WelcomeActivity is current, no dialog is shown and
				// the update is skipped silently.
				if(act != null && !(act instanceof WelcomeActivity)){
					ConfirmAppUpdateDlg.confirmSingle(act, po, back);
				}
			}
		}
	}

	/**保存用户信息
	 * @param usInfo
	 * @param autologin
	 */
	public static void updateUserInfo(UsInfo usInfo, int autologin) {
		// Reuses the in-memory current user, so fields not set here keep their values; a new
		// UserPo starts with empty city, province and district.
		UserPo userPo = BaseApplication.getInstance().getCurrentUserPo();
		if(userPo == null){
			userPo = new UserPo();
			userPo.setCity("");
			userPo.setProvince("");
			userPo.setDistrict("");
		}
		userPo.setId(usInfo.getId());
		userPo.setJ_username(usInfo.getPhoneNumber());
		userPo.setJ_password(usInfo.getPwd());

		userPo.setAutologin(autologin);
		userPo.setCitycode(usInfo.getCityCode());
		userPo.setJ_name(usInfo.getAliasName());
		userPo.setJ_roleid(usInfo.getRoleId());
		userPo.setJ_sex(usInfo.getSex());
		userPo.setLogo(usInfo.getLogo());
		// Null point or bi values are stored as 0.
		if(usInfo.getPointvalue() == null){
			userPo.setPointvalue(0L);
		}else{
			userPo.setPointvalue(usInfo.getPointvalue());
		}
		if(usInfo.getBivalue() == null){
			userPo.setBivalue(0L);
		}else{
			userPo.setBivalue(usInfo.getBivalue());
		}

		userPo.setUsertoken(usInfo.getUsertoken());

		userPo.setJ_reccode(usInfo.getIntroPersonTel());

		// The result is persisted through the UserDao singleton.
		UserDao.getInstance().save(userPo);
	}

	/**向服务器更新位置信息
	 * @param context
	 * @param po
	 */
	public static synchronized void syncUserDataToServer(Context context, UserPo po) {
		// A null po sends nothing.
		if (po != null) {
			RequestParams params = new RequestParams();
			params.put("id", po.getId());
			params.put("citycode", po.getCitycode());
			params.put("latlon", po.getLatlon());

			params.put("devicetype", MobileTypeConstances.ANDROID.getId());
			params.put("deviceid", PhoneUtil.getDeviceId(context));
			params.put("province", po.getProvince());
			params.put("city", po.getCity());
			params.put("district", po.getDistrict());
			params.put("address", po.getAddress());
			// adddate is the client's current time in epoch milliseconds.
			params.put("adddate", String.valueOf(System.currentTimeMillis()));

			RequestCallBack<String> callback = new RequestCallBack<String>() {

				@Override
				public void onFailure(Throwable error, String msg) {
				}

				@Override
				public void onSuccess(String msg) {
					ReturnInfo ret = GuiJsonUtil.jsonToJava(msg,
							ReturnInfo.class);

				}
			};
			HttpAccess.postWithNoBar(context,
					CommandNameHelper.CMD_USINFO_REFRESHHEART, params,
					callback);
		}
	}

	public static void syncDatas(Context context, final List<RichArticle> lst) {
		// Saving runs through ThreadUtil, so this method returns before the articles are stored;
		// the context is not used.
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				RichArticleDao.getInstance().syncDatas(lst);
			}
		});
	}

}
