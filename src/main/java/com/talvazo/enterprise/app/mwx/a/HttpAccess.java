/*
 * Sends HTTP requests through one shared OkHttp client and hands the results back through a
 * Handler, so callers' callbacks run on that Handler's thread. The post helpers check connectivity
 * first. They pick a loading text from the command name and send the request from a ThreadUtil
 * task. They then read the reply as a ReturnInfo and route failed replies to logout, app-update
 * download, toasts or the error listener before the caller's callback sees the result. url, get
 * and downloadFile each build the same header set, adding AccessUserToken only while a user is
 * logged in.
 */
package com.talvazo.enterprise.app.mwx.a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.util.Log;

import com.talvazo.enterprise.app.mwx.BaseApplication;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.act.update.UpdataInfo;
import com.talvazo.enterprise.app.mwx.act.user.LoginActivity;
import com.talvazo.enterprise.app.mwx.act.user.RegActivity;
import com.talvazo.enterprise.app.mwx.db.DataSyncHelper;
import com.talvazo.enterprise.app.mwx.tools.CustomToast;
import com.talvazo.enterprise.app.mwx.views.beans.ErrorBean;
import com.talvazo.enterprise.app.mwx.views.beans.PropertiesBean;
import com.talvazo.enterprise.app.mwx.views.beans.ReturnInfo;
import com.talvazo.enterprise.app.mwx.views.dialog.FlippingLoadingDialog;
import com.talvazo.enterprise.app.mwx.xutils.NetWorkUtil;
import com.talvazo.enterprise.app.mwx.xutils.ThreadUtil;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.talvazo.enterprise.console.pub.exception.BuzExceptionConstants;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Only static members; the shared state is the client, its timeouts and the Handler below.
 */
public class HttpAccess {

	/**
	 * Tag for the Log.i calls in the catch blocks of the post helpers.
	 */
	private static String TAG_LOG = "_HTTP_ACCESS_";

	/**
	 * One client for every request, so all calls share its timeouts and connection handling.
	 */
	private static final OkHttpClient mOkHttpClient = new OkHttpClient();

	/**
	 * A Handler made with no Looper argument binds to the Looper of the thread that runs this
	 * static initialiser. Every post(...) below therefore runs callbacks on that thread, which is
	 * the UI thread when the class is first touched there.
	 */
	static final Handler cHandler = new Handler();

	static {
       	// The static block runs before any method can be used, so these 1000-minute connect, read
       	// and write limits apply to every request in this class, downloads included.
       	mOkHttpClient.setConnectTimeout(1000, TimeUnit.MINUTES);
        mOkHttpClient.setReadTimeout(1000, TimeUnit.MINUTES);
        mOkHttpClient.setWriteTimeout(1000, TimeUnit.MINUTES);
	}

	/**
	 * onFailure can receive a null Throwable (offline check, or a server reply whose success flag
	 * is false) and an empty or server-supplied message. downloadFile uses it with File, passing a
	 * null message on failure.
	 */
	public interface RequestCallBack<T> {
	    public void onSuccess(T msg);
	    public void onFailure(Throwable error, T msg);
	}

	/**
	 * Turns a "command#method" name into two form fields and posts them. For example,
	 * "orderCmd#save" adds commandName=orderCmd and methodName=save. A name without '#' adds
	 * neither field. A null params object is replaced by an empty one.
	 */
	private static void accessCommand(String url, String commandName, RequestParams params, final RequestCallBack<String> callback){
	    if(params == null){
	        params = new RequestParams();
	    }
	    // The regex "\\#" matches a literal '#'. With "a#b#c" only "a" and "b" are used.
	    String[] arr = commandName.split("\\#");
	    if(arr.length > 1){
            params.put("commandName", arr[0]);
            params.put("methodName", arr[1]);
	    }
	    HttpAccess.url(params, url, callback);
	}

	/**
	 * Posts params as the request body and returns at once. Both callbacks are posted to cHandler,
	 * so they run on the Handler's thread, not on OkHttp's worker thread. params must be non-null
	 * here, since toRequestBody and clear are called on it.
	 */
	public static void url(RequestParams params, String url, final RequestCallBack<String> callback){
        Callback call = new Callback() {
            @Override
            public void onFailure(Request request, final IOException e) {
                final String result = StringUtil.nvl(e.getMessage());
                if(callback != null){
                    Runnable run = new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e, result);
                        }
                    };
                    // Hops from OkHttp's dispatcher thread to the Handler thread before the caller
                    // sees the failure.
                    cHandler.post(run);
                }
            }
            @Override
            public void onResponse(Response response) throws IOException {
                // OkHttp reports any HTTP status here, including error codes. The whole body is
                // read as UTF-8 and passed to onSuccess, and only transport errors reach
                // onFailure, as does a body that breaks off while it is read.
                final String message;
                try {
                    // The whole body is read into memory at once, which suits command replies but
                    // not large payloads.
                    message = new String(response.body().bytes(), "UTF-8");
                } catch (IOException e) {
                    // Calls this Callback's own onFailure, so a body that breaks off mid-read
                    // reaches the caller exactly like a connection error.
                    onFailure(response.request(), e);
                    return;
                }
                if(callback != null){
                    Runnable run = new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(message);
                        }
                    };
                    cHandler.post(run);
                }
            }
        };
        Request request = null;
        // The user is looked up at call time, so logging in or out between two calls changes
        // whether AccessUserToken is sent. Apart from header order, the two builders differ only
        // in that header.
        if(BaseApplication.getInstance().getCurrentUserPo() != null){
            request = new Request.Builder()
            .addHeader("User-Agent", "android mobile")
            .addHeader("AccessAppCurCode", String.valueOf(BaseApplication.getInstance().getCurversion()))
            .addHeader("AccessToken", ServerUrls.calc_token())
            .addHeader("AccessReferer", ServerUrls.calc_referer())
            .addHeader("AppChannel", BaseApplication.getInstance().getCurappchannel())
            .addHeader("AccessUserToken", BaseApplication.getInstance().getCurrentUserPo().getUsertoken())
            .url(url).post(params.toRequestBody()).build();
        }else{
            request = new Request.Builder()
            .addHeader("User-Agent", "android mobile")
            .addHeader("AccessAppCurCode", String.valueOf(BaseApplication.getInstance().getCurversion()))
            .addHeader("AppChannel", BaseApplication.getInstance().getCurappchannel())
            .addHeader("AccessToken", ServerUrls.calc_token())
            .addHeader("AccessReferer", ServerUrls.calc_referer())
            .url(url).post(params.toRequestBody()).build();
        }
        // Runs after toRequestBody has built the body and before the call is enqueued. The
        // caller's RequestParams object is therefore empty once url returns, and reusing it sends
        // nothing.
        params.clear();
        // enqueue hands the call to OkHttp's dispatcher, so url itself never blocks.
        mOkHttpClient.newCall(request).enqueue(call);
	}

	/**
	 * GET counterpart of url: no body and no params. Results are posted to cHandler the same way.
	 */
	public static void get(String url, final RequestCallBack<String> callback){
        Callback call = new Callback() {
            @Override
            public void onFailure(Request request, final IOException e) {
                final String result = StringUtil.nvl(e.getMessage());
                if(callback != null){
                    Runnable run = new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e, result);
                        }
                    };
                    cHandler.post(run);
                }
            }
            @Override
            public void onResponse(Response response) throws IOException {
                final String message;
                try {
                    message = new String(response.body().bytes(), "UTF-8");
                } catch (IOException e) {
                    onFailure(response.request(), e);
                    return;
                }
                Runnable run = new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(message);
                    }
                };
                cHandler.post(run);
            }
        };
        Request request = null;
        if(BaseApplication.getInstance().getCurrentUserPo() != null){
            request = new Request.Builder()
            .addHeader("User-Agent", "android mobile")
            .addHeader("AccessAppCurCode", String.valueOf(BaseApplication.getInstance().getCurversion()))
            .addHeader("AccessToken", ServerUrls.calc_token())
            .addHeader("AccessReferer", ServerUrls.calc_referer())
            .addHeader("AccessUserToken", BaseApplication.getInstance().getCurrentUserPo().getUsertoken())
            .addHeader("AppChannel", BaseApplication.getInstance().getCurappchannel())
            .url(url).get().build();
        }else{
            request = new Request.Builder()
            .addHeader("User-Agent", "android mobile")
            .addHeader("AccessAppCurCode", String.valueOf(BaseApplication.getInstance().getCurversion()))
            .addHeader("AppChannel", BaseApplication.getInstance().getCurappchannel())
            .addHeader("AccessToken", ServerUrls.calc_token())
            .addHeader("AccessReferer", ServerUrls.calc_referer())
            .url(url).get().build();
        }
        mOkHttpClient.newCall(request).enqueue(call);
	}

    /**
     * A null context falls back to the application context, so callers may pass null here.
     */
    public static boolean checkNetwork(Context context) {
        return NetWorkUtil.isConnServer(context == null? BaseApplication.getInstance().getApplicationContext() : context);
    }

    /**
     * Uses the default command URL and no error listener.
     */
    public static void postWithBar(Context context, String commandName, RequestParams params, final RequestCallBack<String> callback){
        postWithBar(context, commandName, params, callback, null);
    }

    /**
     * Fills in ServerUrls.calc_command() as the URL.
     */
    public static void postWithBar(Context context, String commandName, RequestParams params, final RequestCallBack<String> callback, final IErrorCallBackListener errorListener){
        postWithBar(context, ServerUrls.calc_command(), commandName, params, callback, errorListener);
    }

	/**
	 * Shows a FlippingLoadingDialog for the life of the request and dismisses it in whichever
	 * callback runs. Server-side failures still arrive through onSuccess and are sorted there.
	 * context must be non-null on the online path, because getString is called on it directly.
	 */
	public static void postWithBar(Context context, final String url, final String commandName, final RequestParams params, final RequestCallBack<String> callback, final IErrorCallBackListener errorListener) {
	    int strId = R.string.loading;
        // Substring test on the lowercased command name, method part included. "removeAddress"
        // contains "add", and the save group is tested first, so it gets save_loading, not
        // del_loading. "deleteItem" matches no save word and gets del_loading. Anything else keeps
        // R.string.loading.
        final String cn = commandName.toLowerCase();
        if(cn.contains("save") || cn.contains("add") || cn.contains("insert") || cn.contains("update") || cn.contains("plus") || cn.contains("minus") || cn.contains("mod") || cn.contains("buz") || cn.contains("edit")){
            strId = R.string.save_loading;
        }else if(cn.contains("del") || cn.contains("remove")){
            strId = R.string.del_loading;
        }
		// Offline: the listener and the callback are told synchronously on the calling thread and
		// no request is made. The network-error toast shows only for save or delete commands and
		// only when context is an Activity.
		if(!checkNetwork(context)){
			if(errorListener != null){
				errorListener.onError("");
			}
			if(callback != null){
				// The Throwable is null here, so callback code must not dereference it.
				callback.onFailure(null, "");
			}
    		if((strId == R.string.save_loading || strId == R.string.del_loading) && (context instanceof Activity)){
				CustomToast.toastShowDefault(context, R.string.net_error);
			}
		}else{
		final FlippingLoadingDialog mLoadingDialog = new FlippingLoadingDialog(context, context.getString(strId));
			// Any exception from show is ignored, so the request still runs without a visible
			// dialog.
			try{
				mLoadingDialog.show();
			}catch(Exception e){}
			// Wraps the caller's callback. It runs on the cHandler thread because url posts its
			// results there.
			RequestCallBack<String> rc = new RequestCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					// The dialog is dismissed before any parsing, so a parse error or a logout
					// below never leaves it on screen.
					if(mLoadingDialog.isShowing()){
						mLoadingDialog.dismiss();
					}
					try {
						ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
						if(info != null){
							// The server reported failure. callback.onFailure is called first with
							// a null Throwable and the server message. It runs even when a logout,
							// an update download or a listener call follows.
							if(!info.isSuccess()){
                                String msg = StringUtil.nvl(info.getMsg());
                                if(callback != null){
                                    callback.onFailure(null,msg);
                                }
                                // Plain-text messages are compared with known error ids and
                                // toasted. JSON messages are parsed below as UpdataInfo or
                                // ErrorBean.
                                if(!GuiJsonUtil.isJson(msg)){
                                    // The message text itself is the error id here. On a match the
                                    // user is logged out with the other-device text, and
                                    // errorListener is not called.
                                    if(msg.equals(BuzExceptionConstants.USER_LOGINED_OTHER_DEVICE.getId())){
                                        callBackLoginPage(context, context.getString(R.string.user_logined_other_device));
                                        return;
                                    }
                                    // A timeout is recognised either by errorstate or by the
                                    // message text itself. Both lead to a logout without calling
                                    // errorListener.onError.
                                    if(BuzExceptionConstants.USER_LOGINED_TIMEOUT.getId().equals(info.getErrorstate()) || msg.equals(BuzExceptionConstants.USER_LOGINED_TIMEOUT.getId())){
                                        callBackLoginPage(context, context.getString(R.string.user_logined_timeout));
                                        return;
                                    }
                                    // The raw message is toasted only when non-empty and the
                                    // context is an Activity, so an application context shows
                                    // nothing.
                                    if(msg.length()>0 && context instanceof Activity){
                                        CustomToast.toastShowDefault(context, msg);
                                    }
                                    // Here the version check runs after the toast, so an
                                    // outdated-version reply both toasts its message and starts
                                    // the download. The listener is skipped.
                                    if(BuzExceptionConstants.APP_VERSION_OLDED.getId().equals(info.getErrorstate())){
                                        UpdataInfo po = GuiJsonUtil.jsonToJava(msg, UpdataInfo.class);
                                        DataSyncHelper.downloadNewApp(context, po);
                                        return;
                                    }
                                    // The listener receives the full response body, not just msg.
                                    if(errorListener != null){
                                        errorListener.onError(result);
                                    }
                                    return;
                                }else{
                                    // Structured outdated-version reply: msg holds the update
                                    // details, which go to DataSyncHelper.downloadNewApp.
                                    if(BuzExceptionConstants.APP_VERSION_OLDED.getId().equals(info.getErrorstate())){
                                        UpdataInfo po = GuiJsonUtil.jsonToJava(msg, UpdataInfo.class);
                                        DataSyncHelper.downloadNewApp(context, po);
                                        return;
                                    }
                                    // Only the first non-empty list is shown: actionErrors, else
                                    // the values of fieldErrors, else actionWarns. For example,
                                    // actionErrors ["A","B"] builds "A<br/>B<br/>".
                                    ErrorBean bean = GuiJsonUtil.jsonToJava(msg, ErrorBean.class);
                                    if(bean != null){
                                        StringBuffer buf = new StringBuffer();
                                        if(bean.getActionErrors() != null && bean.getActionErrors().size() > 0){
                                            for (String pb : bean.getActionErrors()) {
                                                buf.append(pb).append("<br/>");
                                            }
                                        }else{
                                            if(bean.getFieldErrors() != null && bean.getFieldErrors().size() > 0){
                                                for (PropertiesBean pb : bean.getFieldErrors()) {
                                                    buf.append(pb.getValue()).append("<br/>");
                                                }
                                            }else{
                                                if(bean.getActionWarns() != null && bean.getActionWarns().size() > 0){
                                                    for (String pb : bean.getActionWarns()) {
                                                        buf.append(pb).append("<br/>");
                                                    }
                                                }
                                            }
                                        }
                                        if(buf.toString().length()>0 && context instanceof Activity){
                                            String bufstr = buf.toString();
                                            // Strips the last separator, which is five characters
                                            // long. "A<br/>B<br/>" becomes "A<br/>B".
                                            if(bufstr.endsWith("<br/>")){
                                                bufstr = bufstr.substring(0, bufstr.length()-5);
                                            }
                                            // Html.fromHtml turns each remaining <br/> into a line
                                            // break, so the toast shows one message per line.
                                            CustomToast.toastShowDefault(context, Html.fromHtml(bufstr).toString());
                                            if(errorListener != null){
                                                errorListener.onError(result);
                                            }
                                            return;
                                        }
                                    }
                                    // Reached when ErrorBean is null, no list had entries, or
                                    // context is not an Activity. The listener is still called,
                                    // just without a toast.
                                    if(errorListener != null){
                                        errorListener.onError(result);
                                    }
                                    return;
                                }
                            }
						}
						// Reached when the body is not a ReturnInfo or when success is true.
						if(callback != null){
							callback.onSuccess(result);
						}
					} catch (Throwable ex) {
					    // Catches errors from parsing and from the caller's own onSuccess. Either
					    // way the callback gets no onFailure, and only the operate_invalid toast,
					    // on the application context, shows it.
					    Log.i(TAG_LOG, ex.toString());
						CustomToast.toastShowDefault(BaseApplication.getInstance().getApplicationContext(), R.string.operate_invalid);
					}
				}
				// Only transport or body-read errors arrive here. They always toast operate_fail,
				// then pass the error to the caller.
				@Override
				public void onFailure(Throwable error, String msg) {
					if(mLoadingDialog.isShowing()){
						mLoadingDialog.dismiss();
					}
					try {
						CustomToast.toastShowDefault(BaseApplication.getInstance().getApplicationContext(), R.string.operate_fail);
						if(callback != null){
							callback.onFailure(error, msg);
						}
					} catch (Throwable ex) {
					    Log.i(TAG_LOG, ex.toString());
					}
				}
			};
	        // The request is started from a ThreadUtil task, even though url then enqueues it
	        // asynchronously again.
	        ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    HttpAccess.accessCommand(url, commandName, params, rc);
                }
            });
		}
	}

	/**
	 * No-dialog variant with no error listener.
	 */
	public static void postWithNoBar(Context context, String commandName, RequestParams params, final RequestCallBack<String> callback){
	    postWithNoBar(context, commandName, params, callback, null);
	}

    /**
     * Fills in ServerUrls.calc_command() as the URL.
     */
    public static void postWithNoBar(Context context, String commandName, RequestParams params, final RequestCallBack<String> callback, final IErrorCallBackListener errorListener){
        postWithNoBar(context, ServerUrls.calc_command(), commandName, params, callback, errorListener);
    }

	/**
	 * Same routing as postWithBar, but with no loading dialog. An exception while parsing toasts
	 * operate_fail without logging. A transport failure is passed on silently, with a toast only
	 * when the caller's own onFailure throws.
	 */
	public static void postWithNoBar(Context context, final String url, final String commandName, final RequestParams params, final RequestCallBack<String> callback, final IErrorCallBackListener errorListener){
	    // strId is not used for a dialog here; only the offline branch reads it, to decide whether
	    // to toast net_error.
	    int strId = R.string.loading;
		final String cn = commandName.toLowerCase();
		if(cn.contains("save") || cn.contains("add") || cn.contains("insert") || cn.contains("update") || cn.contains("plus") || cn.contains("minus") || cn.contains("mod") || cn.contains("buz") || cn.contains("edit")){
		    strId = R.string.save_loading;
		}else if(cn.contains("del") || cn.contains("remove")){
            strId = R.string.del_loading;
		}
		// Offline: both listeners are told synchronously, and no request is sent.
		if(!checkNetwork(context)){
			if(errorListener != null){
				errorListener.onError("");
			}
			if(callback != null){
				callback.onFailure(null, "");
			}
            if((strId == R.string.save_loading || strId == R.string.del_loading) && (context instanceof Activity)){
                CustomToast.toastShowDefault(context, R.string.net_error);
            }
		}else{
			RequestCallBack<String> rc = new RequestCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					try {
						ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
						if(info != null){
							if(!info.isSuccess()){
							    String msg = StringUtil.nvl(info.getMsg());
                                // The caller hears about the failure before any logout, update or
                                // toast below.
                                if(callback != null){
                                    callback.onFailure(null,msg);
                                }
                                if(!GuiJsonUtil.isJson(msg)){
                                    // An other-device or timeout match logs out and returns
                                    // without calling errorListener.
                                    if(msg.equals(BuzExceptionConstants.USER_LOGINED_OTHER_DEVICE.getId())){
                                        callBackLoginPage(context, context.getString(R.string.user_logined_other_device));
                                        return;
                                    }
                                    if(BuzExceptionConstants.USER_LOGINED_TIMEOUT.getId().equals(info.getErrorstate()) || msg.equals(BuzExceptionConstants.USER_LOGINED_TIMEOUT.getId())){
                                        callBackLoginPage(context, context.getString(R.string.user_logined_timeout));
                                        return;
                                    }
                                    // Unlike postWithBar, this version checks for an outdated
                                    // version before toasting, so an update reply does not toast
                                    // its raw message.
                                    if(BuzExceptionConstants.APP_VERSION_OLDED.getId().equals(info.getErrorstate())){
                                        UpdataInfo po = GuiJsonUtil.jsonToJava(msg, UpdataInfo.class);
                                        DataSyncHelper.downloadNewApp(context, po);
                                        return;
                                    }
                                    if(msg.length()>0 && context instanceof Activity){
                                        CustomToast.toastShowDefault(context, msg);
                                    }
                                    // Gets the whole raw body, as in postWithBar.
                                    if(errorListener != null){
                                        errorListener.onError(result);
                                    }
                                    return;
                                }else{
                                    // A JSON message with the outdated-version state is read as
                                    // UpdataInfo and starts the download.
                                    if(BuzExceptionConstants.APP_VERSION_OLDED.getId().equals(info.getErrorstate())){
                                        UpdataInfo po = GuiJsonUtil.jsonToJava(msg, UpdataInfo.class);
                                        DataSyncHelper.downloadNewApp(context, po);
                                        return;
                                    }
                                    // Same precedence as postWithBar: actionErrors, then
                                    // fieldErrors values, then actionWarns. At most one list is
                                    // shown, joined with <br/> and trimmed.
                                    ErrorBean bean = GuiJsonUtil.jsonToJava(msg, ErrorBean.class);
                                    if(bean != null){
                                        StringBuffer buf = new StringBuffer();
                                        if(bean.getActionErrors() != null && bean.getActionErrors().size() > 0){
                                            for (String pb : bean.getActionErrors()) {
                                                buf.append(pb).append("<br/>");
                                            }
                                        }else{
                                            if(bean.getFieldErrors() != null && bean.getFieldErrors().size() > 0){
                                                for (PropertiesBean pb : bean.getFieldErrors()) {
                                                    buf.append(pb.getValue()).append("<br/>");
                                                }
                                            }else{
                                                if(bean.getActionWarns() != null && bean.getActionWarns().size() > 0){
                                                    for (String pb : bean.getActionWarns()) {
                                                        buf.append(pb).append("<br/>");
                                                    }
                                                }
                                            }
                                        }
                                        if(buf.toString().length()>0 && context instanceof Activity){
                                            String bufstr = buf.toString();
                                            if(bufstr.endsWith("<br/>")){
                                                bufstr = bufstr.substring(0, bufstr.length()-5);
                                            }
                                            CustomToast.toastShowDefault(context, Html.fromHtml(bufstr).toString());
                                            if(errorListener != null){
                                                errorListener.onError(result);
                                            }
                                            return;
                                        }
                                    }
                                    // Reached when nothing was toasted; the listener is still
                                    // called once.
                                    if(errorListener != null){
                                        errorListener.onError(result);
                                    }
                                    return;
                                }
                            }
						}
						if(callback != null){
							callback.onSuccess(result);
						}
					} catch (Throwable e) {
						// Covers exceptions thrown by the caller's onSuccess too. The callback is
						// not told, and nothing is logged.
						CustomToast.toastShowDefault(BaseApplication.getInstance().getApplicationContext(), R.string.operate_fail);
					}
				}
				@Override
				public void onFailure(Throwable error, String msg) {
					// No toast on a normal transport failure in this variant. The caller decides
					// how to report it.
					try{
							if(callback != null){
								callback.onFailure(error, msg);
							}
					}catch(Throwable ex){
					    Log.i(TAG_LOG, ex.toString());
						CustomToast.toastShowDefault(BaseApplication.getInstance().getApplicationContext(), R.string.operate_fail);
					}
				}
			};
	        ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    HttpAccess.accessCommand(url, commandName, params, rc);
                }
            });
		}
	}

    /**
     * Downloads url into the file at target on a ThreadUtil thread. When checkNetwork fails it
     * returns without calling either callback method, so the caller hears nothing.
     */
    public static void downloadFile(final String url, final String target, final RequestCallBack<File> callback) {
        if(!checkNetwork(BaseApplication.getInstance().getApplicationContext())){
            return;
        }
        final Request request;
        if(BaseApplication.getInstance().getCurrentUserPo() != null){
            request = new Request.Builder()
            .addHeader("User-Agent", "android mobile")
            .addHeader("AccessAppCurCode", String.valueOf(BaseApplication.getInstance().getCurversion()))
            .addHeader("AccessToken", ServerUrls.calc_token())
            .addHeader("AccessReferer", ServerUrls.calc_referer())
            .addHeader("AccessUserToken", BaseApplication.getInstance().getCurrentUserPo().getUsertoken())
            .addHeader("AppChannel", BaseApplication.getInstance().getCurappchannel())
            .url(url).get().build();
        }else{
            request = new Request.Builder()
            .addHeader("User-Agent", "android mobile")
            .addHeader("AccessAppCurCode", String.valueOf(BaseApplication.getInstance().getCurversion()))
            .addHeader("AppChannel", BaseApplication.getInstance().getCurappchannel())
            .addHeader("AccessToken", ServerUrls.calc_token())
            .addHeader("AccessReferer", ServerUrls.calc_referer())
            .url(url).get().build();
        }
        String[] ss = {"application/pdf", "image/png", "image/jpg", 
                "image/jpeg", "application/doc", "application/xls", 
                "video/mp4", "application/stream", "application/apk"};
        // This Callback is never enqueued. It is called directly by the ThreadUtil task below
        // after a blocking execute().
        final Callback call = new Callback() {
            @Override
            public void onFailure(Request request, final IOException e) {
                Runnable run = new Runnable() {
                    @Override
                    public void run() {
                        // The message is always null here, and e is null when the server answered
                        // with a non-2xx status.
                        callback.onFailure(e, null);
                    }
                };
                cHandler.post(run);
            }
            @Override
            public void onResponse(final Response response) throws IOException {
                InputStream input = null;
                OutputStream output = null;
                // Missing parent directories are created. An existing file at target is
                // overwritten by the FileOutputStream.
                final File file = new File(target);
                try {
                    input = new BufferedInputStream(response.body().byteStream());
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    output = new BufferedOutputStream(new FileOutputStream(file));
                    int len;
                    // Copies in chunks of up to 4096 bytes, so the body never sits fully in
                    // memory. A 10,000-byte body takes at least three reads, for example 4096,
                    // 4096 and 1808.
                    byte[] tmp = new byte[4096];
                    while ((len = input.read(tmp)) != -1) {
                        output.write(tmp, 0, len);
                    }
                    output.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Rethrown so the outer catch in the ThreadUtil task reports the failure. The
                    // finally block closes both streams first.
                    throw e;
                } finally {
                    // Close errors are only printed, so they cannot replace the copy's own
                    // exception.
                    if(input != null){
                        try {
                            input.close();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    if(output != null){
                        try {
                            output.close();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
                // Posted only after both streams are closed, so the file is complete when
                // onSuccess runs.
                Runnable run = new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(file);
                    }
                };
                cHandler.post(run);
            }
        };
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A blocking execute is used here because this code already runs off the
                    // calling thread.
                    Response response = mOkHttpClient.newCall(request).execute();
                    // isSuccessful means a status from 200 to 299. Other statuses are not written
                    // to disk.
                    if(response.isSuccessful()){
                        call.onResponse(response);
                    }else{
                        // The body is closed to release the connection. onFailure then runs with a
                        // null exception.
                        response.body().close();
                        call.onFailure(response.request(), null);
                    }
                } catch (Exception e) {
                    // A failed connection or a failed copy (rethrown by onResponse) ends here.
                    call.onFailure(request, e instanceof IOException ? (IOException) e : new IOException(e));
                }
            }
        });
    }

    /**
     * Logs the user out with msg, unless the current activity is the registration or login screen.
     * When there is no current activity, it always logs out.
     */
    private static void callBackLoginPage(Context context, String msg){
        if(BaseApplication.getInstance().getCurrentActivity() != null){
            Activity act = BaseApplication.getInstance().getCurrentActivity();
            if(act instanceof RegActivity || act instanceof LoginActivity){
                return;//不做处理
            }
        }
        BaseApplication.getInstance().logout(context, msg);
    }

    /**
     * Receives the raw response body for server-reported failures, or "" when the device is
     * offline.
     */
    public interface IErrorCallBackListener {
        public void onError(String result);
    }

}
