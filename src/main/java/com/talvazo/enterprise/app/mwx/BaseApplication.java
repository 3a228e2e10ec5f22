/*
 * Serves as the app-wide singleton that starts the database, analytics, map SDK, SMS SDK and image
 * loader when the process starts, and then holds state shared across screens. Screens reach it
 * through getInstance(). Image display methods first try the ImageRemoteCache and the
 * MediaCacheDao mapping, then fall back to the ImageLoader with one of five DisplayImageOptions
 * built in initBitmapUtils. Location tracking starts only after startAble() is called; each fix
 * updates the cached place fields and is saved and synced for the current user. logout() and
 * exit() tear down activities, login data and location tracking in a fixed order.
 */
package com.talvazo.enterprise.app.mwx;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.smssdk.SMSSDK;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.talvazo.enterprise.app.mwx.act.main.BaseMainActivity;
import com.talvazo.enterprise.app.mwx.act.user.LoginActivity;
import com.talvazo.enterprise.app.mwx.buz.ServiceFacade;
import com.talvazo.enterprise.app.mwx.db.DBhelper;
import com.talvazo.enterprise.app.mwx.db.DataSyncHelper;
import com.talvazo.enterprise.app.mwx.db.dao.MediaCacheDao;
import com.talvazo.enterprise.app.mwx.db.dao.UserDao;
import com.talvazo.enterprise.app.mwx.db.po.MediaCachePo;
import com.talvazo.enterprise.app.mwx.db.po.UserPo;
import com.talvazo.enterprise.app.mwx.tools.images.BaseBitmapLoadCallBack;
import com.talvazo.enterprise.app.mwx.xutils.ImageRemoteCache;
import com.talvazo.enterprise.app.mwx.xutils.ImageUtil;
import com.talvazo.enterprise.app.mwx.xutils.LocalImageHelper;
import com.talvazo.enterprise.app.mwx.xutils.PicUtil;
import com.talvazo.enterprise.app.mwx.xutils.ShareUtil;
import com.talvazo.enterprise.app.mwx.xutils.StringUtil;
import com.talvazo.enterprise.console.pub.constants.AppChannelConstances;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

/**
 * Application subclass; onCreate runs once per process before any activity, so the static instance
 * is in place for every screen that starts afterwards.
 */
public class BaseApplication extends Application {
	/**
	 * Stays null when onCreate returns early for an unresolved process name, so getInstance() then
	 * yields null.
	 */
	private static BaseApplication instance;
	/**
	 * Loaded lazily by getCurrentUserPo; set back to null by logout and by refreshCurrentUserPo.
	 */
	private UserPo currentUserPo;
	/**
	 * Only changed through its setter and reset to false by exit().
	 */
	private boolean synServerHomeAble=false;
	/**
	 * Guards startAble so the location client is set up at most once until exit() clears it.
	 */
	private boolean initStartAble=false;
	private Timer timer;
	private LocationClient mLocationClient;  
	private MyLocationListener mMyLocationListener; 
	/**
	 * 20*60*1000 = 1,200,000 ms, used as the location client's scan span.
	 */
	int xintTiaoLocationTime=20*60*1000;//每20分钟请求一次 位置用来心跳
	private double curLat;
	private double curLon;
	private String citycode;
	private String curAddress;
	private boolean isDownload;
	private NotificationManager notificationManager;
	private int curIndex;
	
	private String province;
	private String city;
	private String district;
	

	
	private int curversion;
	private String curname;
	private String curappchannel;
	
	/**
	 * Returns null until onCreate has reached the assignment of instance.
	 */
	public static final BaseApplication getInstance(){
		return instance;
	}

	/**
	 * Order matters: curappchannel is set before initUmeng passes it to
	 * AnalyticsConfig.setChannel, and the DisplayImageOptions must be built by initBitmapUtils
	 * before any display method runs.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		int pid=android.os.Process.myPid();   
		String processAppName=getAppName(pid);
	    // getAppName(pid) yields null when this pid's process name doesn't resolve through
	    // getApplicationInfo; such a process skips every SDK and cache setup below.
	    if(processAppName== null || processAppName.equals("")) {   
	        return;   
	    }else{
	    	DBhelper.getInstance(getApplicationContext());
	    	notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
	    	curversion=getCurVersion();
	    	curname=getCurVersionName();
	    	curappchannel=AppChannelConstances.yingyongbao.getId();
	    	SDKInitializer.initialize(this);
	    	isDownload=false;
	    	
			instance = this;
			this.initBitmapUtils();
			this.initUmeng();
			LocalImageHelper.init(getApplicationContext());
			SMSSDK.initSDK(getApplicationContext(),  "YOUR_SMSSDK_APP_KEY",  "YOUR_SMSSDK_APP_SECRET");
	    }
	}
	
	/**
	 * Turns on crash capture, turns off automatic activity timing, and treats a return within
	 * 10*60*1000 = 600,000 ms as the same session.
	 */
	private void initUmeng(){
		MobclickAgent.setCatchUncaughtExceptions(true);
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.setSessionContinueMillis(10*60*1000);
		AnalyticsConfig.enableEncrypt(true);
		AnalyticsConfig.setChannel(curappchannel);
	}
	
	/**
	 * Reached only through startAble. After exit() has stopped the client, the first branch
	 * restarts the existing client with its listener and options instead of building a new one.
	 */
	private void initBaiduLocation() {
		
		if(mLocationClient!=null&&!mLocationClient.isStarted()){
			mLocationClient.start(); 
			return;
		}
		this.mLocationClient = new LocationClient(this);     //声明LocationClient类
		this.mMyLocationListener=new MyLocationListener();
		mLocationClient.registerLocationListener( mMyLocationListener );    //注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
		// The bd09ll coordinate type means curLat and curLon hold Baidu-frame latitude and
		// longitude.
		option.setCoorType("bd09ll");//返回的定位结果是百度经纬度
		option.setScanSpan(xintTiaoLocationTime);//百度心跳
		//百度报错描述
		option.setProdName(getApplicationContext().getString(R.string.app_name));
		// Starts with GPS off; setLocationClientOpenGps can turn it on later.
		option.setOpenGps(false);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();  
	}
	
	/**
	 * Does nothing before startAble has created the client. Otherwise it flips the GPS flag on the
	 * option from getLocOption and restarts the client.
	 */
	public void setLocationClientOpenGps(boolean openGps){
		if(mLocationClient!=null){
			LocationClientOption option =mLocationClient.getLocOption();
			option.setOpenGps(openGps);
			mLocationClient.stop();
			mLocationClient.start();
		}
	}
	/**
	 * Calling it again has no effect until exit() resets initStartAble.
	 */
	public void startAble(){
		if(!initStartAble){
			initStartAble=true;
			initBaiduLocation();  
		}
	}
	
	
	 /**
	  * Sets up the global ImageLoader with three normal-priority threads, MD5-named disk files and
	  * weakly held memory entries. LIFO means the newest request, such as a row just scrolled into
	  * view, is loaded first.
	  */
	 private void initBitmapUtils() {  
    ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(getApplicationContext());  
    config.threadPriority(Thread.NORM_PRIORITY);  
    config.threadPoolSize(3);  
    config.diskCache(new UnlimitedDiskCache(new File(PicUtil.getCacheDir(getApplicationContext()))));
    config.diskCacheFileNameGenerator(new Md5FileNameGenerator());  
    config.diskCacheSize(100 * 1024 * 1024);  
    config.tasksProcessingOrder(QueueProcessingType.LIFO);  
    config.denyCacheImageMultipleSizesInMemory();  
    config.memoryCache(new WeakMemoryCache());
    config.diskCacheFileCount(1000);  
      
    // The two 30000 values are the connect and read timeouts in milliseconds.
    BaseImageDownloader baseImageDownloader = new BaseImageDownloader(getApplicationContext(),30000, 30000); // connectTimeout (30 s), readTimeout (30 s)  
    config.imageDownloader(baseImageDownloader);
      
    // Initialize ImageLoader with configuration.  
    ImageLoader.getInstance().init(config.build());  
    // A single displayer instance is shared by the fading option sets; thumboptions and memoptions
    // use SimpleBitmapDisplayer, so they never fade.
    BitmapDisplayer bitmapDisplayer=getBitmapDisplayer();
    // Neither memory nor disk caching, so every display downloads or decodes again.
    nocacheoptions=new DisplayImageOptions.Builder().
    		showImageOnLoading(R.drawable.nopic).imageScaleType(ImageScaleType.NONE).resetViewBeforeLoading(true)  
    	.showImageForEmptyUri(R.drawable.nopic)  
    		.showImageOnFail(R.drawable.nopic)  
    		.cacheInMemory(false)  
    		.cacheOnDisk(false)  
    		.considerExifParams(false)  
    		.bitmapConfig(Bitmap.Config.RGB_565)
    	    .displayer(bitmapDisplayer)
    		.build();
    // Full-size (ScaleType NONE), disk cache only; used by displayImageRemote.
    options=new DisplayImageOptions.Builder().
    		showImageOnLoading(R.drawable.nopic).imageScaleType(ImageScaleType.NONE).resetViewBeforeLoading(true)  
    	.showImageForEmptyUri(R.drawable.nopic)  
    		.showImageOnFail(R.drawable.nopic)  
    		.cacheOnDisk(true)  
    		.considerExifParams(false)  
    		.bitmapConfig(Bitmap.Config.RGB_565)
    	    .displayer(bitmapDisplayer)
    		.build();
    // Scaled EXACTLY to the view and cached in memory and on disk; used by displayImage.
    thumboptions=new DisplayImageOptions.Builder().
    	    	showImageOnLoading(R.drawable.nopic).imageScaleType(ImageScaleType.EXACTLY).resetViewBeforeLoading(true)  
    	    	.showImageForEmptyUri(R.drawable.nopic)  
    	    		.showImageOnFail(R.drawable.nopic)  
    	    		.cacheOnDisk(true) 
    	    		.cacheInMemory(true)
    	    		.considerExifParams(false)  
    	    		.bitmapConfig(Bitmap.Config.RGB_565) 
    	    		.displayer(new SimpleBitmapDisplayer())
    	    		.build();
     //仅内存缓存
    memoptions=new DisplayImageOptions.Builder().
    	    	showImageOnLoading(R.drawable.nopic)
    	    	.showImageForEmptyUri(R.drawable.nopic)  
    	    		.showImageOnFail(R.drawable.nopic)  
    	    		.cacheOnDisk(false) 
    	    		.cacheInMemory(true)
    	    		.considerExifParams(false)  
    	    		.bitmapConfig(Bitmap.Config.RGB_565) 
    	    		.displayer(new SimpleBitmapDisplayer())
    	    		.build();
     // User-logo placeholder in every state; resetViewBeforeLoading(false) keeps the previous
     // bitmap visible while a new one loads.
     fyuserlogooptions=new DisplayImageOptions.Builder().
     	    	showImageOnLoading(R.drawable.fy_user_logo).imageScaleType(ImageScaleType.EXACTLY).resetViewBeforeLoading(false)  
     	    	.showImageForEmptyUri(R.drawable.fy_user_logo)  
     	    		.showImageOnFail(R.drawable.fy_user_logo)  
     	    		.cacheOnDisk(true) 
     	    		.considerExifParams(false)  
     	    		.bitmapConfig(Bitmap.Config.RGB_565) 
     	    		.displayer(bitmapDisplayer)
     	    		.build();
    // Pauses image loading while a list scrolls or flings and resumes it when the list stops.
    pauseListener=new PauseOnScrollListener(ImageLoader.getInstance(), true,true);
}
	 
	private String handleImageUrl(String imageUrl){
		String tmpUrl=imageUrl;
		if(imageUrl.startsWith("/")){
			tmpUrl="file://"+imageUrl;
		}else if(StringUtil.isDigits(imageUrl)){
			tmpUrl="drawable://"+imageUrl;
		}
		return tmpUrl;
	}
	/**
	 * Memory cache only, with no disk copy. imageUrl must be non-null; an empty string shows the
	 * nopic drawable directly.
	 */
	public void displayLocalImage(final ImageView imageView,final String imageUrl){
		if(imageUrl.length()>0){
			String uri=handleImageUrl(imageUrl);
			ImageLoader.getInstance().displayImage(uri, imageView,memoptions);
		}else{
			imageView.setImageDrawable(memoptions.getImageForEmptyUri(getResources()));
		}
	}

	public void displayImage(final ImageView imageView,final String imageUrl){
		displayImage(imageView, imageUrl,null);
	}

	/**
	 * Unlike its siblings, a null URL is accepted: nvl turns it into a string and routes it to the
	 * empty-URI image.
	 */
	public void displayImageNoCache(final ImageView imageView,final String imageUrl){
		String tmpUrl=StringUtil.nvl(imageUrl);
		if(tmpUrl.length()>0){
			ImageLoader.getInstance().displayImage(tmpUrl, imageView,nocacheoptions);
		}else{
			imageView.setImageDrawable(nocacheoptions.getImageForEmptyUri(getResources()));
		}
	}
	
	/**
	 * Clears only the ImageLoader disk and memory entries under the handleImageUrl form of the
	 * key; ImageRemoteCache is not touched.
	 */
	public void imageClearCache(String imageUrl){
		String path=handleImageUrl(StringUtil.nvl(imageUrl));
		ImageLoader.getInstance().getDiskCache().remove(path);
		MemoryCacheUtils.removeFromCache(path, ImageLoader.getInstance().getMemoryCache());
	}
	
	/**
	 * Lookup order: for an http-style URL, the local path stored in MediaCacheDao is used as an
	 * ImageRemoteCache key; next, the raw imageUrl is tried as a key; only then does ImageLoader
	 * load with thumboptions. Completion stores the bitmap under the raw imageUrl, not the
	 * converted URI, so a later call hits the second lookup. imageUrl must be non-null.
	 */
	public void displayImage(final ImageView imageView,final String imageUrl,final ImageLoadingListener listener){
		if(imageUrl.length()>0){
			if(StringUtil.isUrl(imageUrl)){
				MediaCachePo po = MediaCacheDao.getInstance().selectById(imageUrl);
				if(po!=null){
					String localfile=po.getLocalpath();
					Bitmap bit = ImageRemoteCache.getInstance().get(localfile);
					if(bit!=null){
						imageView.setImageBitmap(bit);
						return;
					}
				}
			}
			
			Bitmap bit = ImageRemoteCache.getInstance().get(imageUrl);
			if(bit!=null){
				imageView.setImageBitmap(bit);
			}else{
				final String url=handleImageUrl(imageUrl);
				ImageLoader.getInstance().displayImage(url, imageView, thumboptions,new ImageLoadingListener() {
							
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								
							}
							
							@Override
							public void onLoadingFailed(String imageUri, View view,	FailReason failReason) {
							}
							
							@Override
							public void onLoadingComplete(String imageUri, View view,Bitmap bit) {
								if(bit!=null){
									ImageRemoteCache.getInstance().put(imageUrl, bit);
								}
								// A supplied listener receives only the completion callback;
								// failures and cancellations are not forwarded to it.
								if(listener!=null){
									listener.onLoadingComplete(imageUri, view,bit);
								}else{
									imageView.setImageBitmap(bit);
								}
							}
							
							@Override
							public void onLoadingCancelled(String imageUri, View view) {
							}
						});
			}
		}else{
			 imageView.setImageDrawable(thumboptions.getImageForEmptyUri(getResources()));
		}
    }
	
	public void displayImageRemote(final ImageView imageView,final String imageUrl,final ImageLoadingListener listener){
		if(imageUrl.length()>0){
			if(StringUtil.isUrl(imageUrl)){
				MediaCachePo po = MediaCacheDao.getInstance().selectById(imageUrl);
				if(po!=null){
					String localfile=po.getLocalpath();
					Bitmap bit = ImageRemoteCache.getInstance().get(localfile);
					if(bit!=null){
						imageView.setImageBitmap(bit);
						return;
					}
				}
			}
			final String url=imageUrl+".high";
			Bitmap bit = ImageRemoteCache.getInstance().get(url);
			if(bit!=null){
				imageView.setImageBitmap(bit);
			}else{
				
				ImageLoader.getInstance().displayImage(imageUrl, imageView, options,new ImageLoadingListener() {
							
							@Override
							public void onLoadingStarted(String imageUri, View view) {
							}
							
							@Override
							public void onLoadingFailed(String imageUri, View view,	FailReason failReason) {
							}
							
							@Override
							public void onLoadingComplete(String imageUri, View view,Bitmap bit) {
								ImageRemoteCache.getInstance().put(url, bit);
								if(listener!=null){
									listener.onLoadingComplete(imageUri, view,bit);
								}else{
									imageView.setImageBitmap(bit);
								}
							}
							
							@Override
							public void onLoadingCancelled(String imageUri, View view) {
							}
						});
			}
		}else{
			 imageView.setImageDrawable(options.getImageForEmptyUri(getResources()));
		}
    }
	
	public void displayImageFyuserlogo(final ImageView imageView,final String imageUrl){
		String tmpUrl=StringUtil.nvl(imageUrl);
		if(tmpUrl.length()>0){
			
			final String url=handleImageUrl(tmpUrl);
			if(StringUtil.isUrl(url)){
				Bitmap bit = ImageRemoteCache.getInstance().get(url);
				if(bit!=null){
					imageView.setImageBitmap(bit);
				}else{
					ImageLoader.getInstance().displayImage(url, imageView, fyuserlogooptions,new ImageLoadingListener() {
									@Override
									public void onLoadingStarted(String imageUri, View view) {
										 
									}
									
									@Override
									public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
									}
									
									@Override
									public void onLoadingComplete(String imageUri, View view,Bitmap bit) {
										if(bit!=null){
											ImageRemoteCache.getInstance().put(url, ImageUtil.getRoundedCornerBitmap(bit));
										}
										BaseBitmapLoadCallBack.handleCircleCallBack().onLoadingComplete(imageUri, view,bit);
									}
									
									@Override
									public void onLoadingCancelled(String imageUri, View view) {
									}
								});
				}
			}else{
				ImageLoader.getInstance().displayImage(url, imageView, fyuserlogooptions, BaseBitmapLoadCallBack.handleCircleCallBack());
			}
		}else{
			imageView.setImageBitmap(BaseBitmapLoadCallBack.getFyUserlogo(getApplicationContext()));
		}
	}
	
	/**
	 * Clears the ImageLoader caches for the URI first, so the logo is fetched again; this suits a
	 * logo just replaced at the same address.
	 */
	public void displayImageFyuserlogoNoCache(final ImageView imageView,final String imageUrl){
		
		String tmpUrl=StringUtil.nvl(imageUrl);
		if(tmpUrl.length()>0){
			final String url=handleImageUrl(tmpUrl);
			imageClearCache(url);
			ImageLoader.getInstance().displayImage(url, imageView, fyuserlogooptions, BaseBitmapLoadCallBack.handleCircleCallBack());
		}else{
			imageView.setImageBitmap(BaseBitmapLoadCallBack.getFyUserlogo(getApplicationContext()));
		}
	}
	
	
	public boolean isDownload() {
		return isDownload;
	}

	public void setDownload(boolean isDownload) {
		this.isDownload = isDownload;
	}
	
	/**
	 * Cancels the timer only if one was assigned.
	 */
	@Override
	public void onTerminate() {
		if(timer!=null)timer.cancel();
		super.onTerminate();
	}

	/**
	 * Queries UserDao once and caches the result. If no user row exists it returns null and
	 * queries again on the next call.
	 */
	public UserPo getCurrentUserPo() {
		if(currentUserPo==null){
			currentUserPo=UserDao.getInstance().selectOne();
		}
		return currentUserPo;
	}
	
	/**
	 * Forces the next read to come from UserDao, picking up changes saved elsewhere.
	 */
	public void refreshCurrentUserPo() {
		this.currentUserPo = null;
		this.getCurrentUserPo();
	}
	/**
	 * 获取IM用户名
	 */
	public String getImUsername(){
		// Requires a logged-in user, since getCurrentUserPo() is dereferenced directly.
		return StringUtil.reverse(getCurrentUserPo().getId());
	}
	
	/**
	 * Returns null for a null context or key, a package that can't be found, an application with
	 * no meta-data bundle, or a key that isn't present.
	 */
	public static String getMetaValue(Context context, String metaKey) {  
		  Bundle metaData = null;  
		  String apiKey = null;  
		  if (context == null || metaKey == null) {  
		   return null;
		  }  
		  try {  
		   ApplicationInfo ai = context.getPackageManager()  
		   .getApplicationInfo(context.getPackageName(),  
		   PackageManager.GET_META_DATA);  
		   if (null != ai) {  
		    metaData = ai.metaData;  
		   }  
		   if (null != metaData) {  
		    apiKey = metaData.getString(metaKey);  
		   }  
		  } catch (PackageManager.NameNotFoundException e) {}  
		  return apiKey;  
		 }
	 
	
	/**
	 * Splits on commas and keeps empty pieces: "a,,b" gives [a, "", b] and "a," gives [a, ""].
	 * Null or "" returns null rather than an empty list.
	 */
	public static List<String>getTagsList(String originalText) {  
		  if (originalText == null || originalText.equals("")) {  
		   return null;  
		  }  
		  List<String> tags = new ArrayList<String>();  
		  int index = originalText.indexOf(',');  
		  while (index != -1) {  
		   tags.add(originalText.substring(0, index));  
		   originalText = originalText.substring(index+1);  
		   index = originalText.indexOf(',');  
		  }  
		  tags.add(originalText);
		  return tags;
		 }
	
	
/**
 * Reads the currentUserPo field directly, so a user must have been loaded beforehand. The last
 * username is saved before the database is cleared and the field is nulled; reversing that order
 * would lose the name.
 */
public void logout(Context context,String msg){
		
		if(curMainActivity!=null&&!curMainActivity.isFinishing()){curMainActivity.finish();curMainActivity=null;}
		if(_currentActivity!=null&&!_currentActivity.isFinishing()){_currentActivity.finish();_currentActivity=null;}
		ShareUtil.getInstance(getApplicationContext()).setSettingLastLoginedUserName(currentUserPo.getJ_username());
		DBhelper.getInstance(getApplicationContext()).clearDbData();
		currentUserPo=null;
		ServiceFacade.generateUserService(getApplicationContext()).logout(null);
		Intent intent = new Intent();
		// NEW_TASK is required because the activity is started from the Application context, not
		// from an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("msg", msg);
		intent.setClass(context, LoginActivity.class);
		startActivity(intent); 

	}
	
	/**
	 * Walks the running processes for the one with this pid. getApplicationInfo throws for a
	 * process name that isn't an installed package name; that exception is swallowed, so such an
	 * entry ends in null.
	 */
	private String  getAppName(int pID) {   
        String processName = null;   
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);   
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();   
        Iterator<ActivityManager.RunningAppProcessInfo> i = processes.iterator();   
        PackageManager pm = getPackageManager();   
        while(i.hasNext()) {   
            ActivityManager.RunningAppProcessInfo info = i.next();   
            try {   
                if(info.pid == pID){   
                    pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));   
                    processName = info.processName;   
                    return processName;   
                }   
            }catch(Exception e) {   
            }   
        }   
       return processName;   
    } 
	
	/**
	 * Resolves the label through its resource ID; returns null if the package can't be found.
	 */
	public static String getAppName(Context context){
		String applicationName ="";
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			int labelRes = packageInfo.applicationInfo.labelRes;
			applicationName=context.getResources().getString(labelRes);
		} catch (PackageManager.NameNotFoundException e) {
			applicationName=null;
			e.printStackTrace();
		}
		return applicationName;
		
	}
	public static String getVersionName(Context context){
		String version ="";
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			version=null;
			e.printStackTrace();
		}
		return version;
	}
	
	/**
	 * Clears initStartAble so a later startAble() restarts location, and stops the client without
	 * discarding it. Any Throwable is caught, so exit() never throws.
	 */
	public void exit(){
		try {
			//关闭验证码服务
			SMSSDK.unregisterAllEventHandler();
			synServerHomeAble=false;
			initStartAble=false;
			if(mLocationClient!=null){mLocationClient.stop();}
			if(curMainActivity!=null&&!curMainActivity.isFinishing()){curMainActivity.finish();curMainActivity=null;}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Runs on each fix from the location client, roughly every 20 minutes. It overwrites the
	 * cached coordinates and place names of the enclosing application.
	 */
	public class MyLocationListener implements BDLocationListener {  
		 @Override  
		 public void onReceiveLocation( BDLocation location ) {  
			 if (location==null) {  
			  return;  
			 }
			 curLat=location.getLatitude();
			 curLon=location.getLongitude();
			 citycode=StringUtil.nvl(location.getCityCode());
			 // The literal text "null" and values containing "undefine" are treated as no city
			 // code.
			 if(citycode.equals("null")||citycode.contains("undefine")){citycode="";}
			 province=StringUtil.nvl(location.getProvince());
			 city=StringUtil.nvl(location.getCity());
			 district=StringUtil.nvl(location.getDistrict());
			 curAddress=StringUtil.nvl(location.getAddrStr());
			 //百度请求后提交个人所在地
			 if(citycode.length()>0){
				 UserPo currentPo=getCurrentUserPo();
				 if(currentPo!=null){
						 currentPo.setCitycode(citycode);
						 currentPo.setLatlon(curLat+","+curLon);
						 currentPo.setProvince(province);
						 currentPo.setCity(city);
						 currentPo.setAddress(curAddress);
						 currentPo.setDistrict(district);
						 UserDao.getInstance().save(currentPo);
						 DataSyncHelper.syncUserDataToServer(getApplicationContext(),getCurrentUserPo());
				 }
			 }
		 }
	 }
	

	
	
	/**
	 * Flat-earth approximation in meters, with the longitude span scaled by the cosine of the mean
	 * latitude. At the equator, one degree of longitude gives x ≈ π·6371229/180 ≈ 111,199 m and y
	 * = 0. Error grows with distance and latitude.
	 */
	public static double getDistance(double lat1,double longt1,double lat2,double longt2){  
		double R = 6371229d;  
		  
		double x = (longt2 - longt1) * Math.PI * R * Math.cos( ((lat1+lat2)/2) * Math.PI / 180) / 180;  
		double y = (lat2 - lat1) * Math.PI * R / 180;  
		  
		return Math.hypot(x, y);  
	}  


	public boolean isSynServerHomeAble() {
		return synServerHomeAble;
	}
	public void setSynServerHomeAble(boolean synServerHomeAble) {
		this.synServerHomeAble = synServerHomeAble;
	}
	
	public String getCitycode() {
		return citycode;
	}
	
	public String getCity() {
		return city;
	}

	public String getProvince() {
		return province;
	}

	public String getDistrict() {
		return district;
	}
	
	
	public String getCurAddress() {
		return curAddress;
	}

	
	public int getScreenWidth() {
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
	
	public int getScreenHeight() {
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}
	
	
	private int getCurVersion(){ 
        int cVersion = -1;
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0); 
            cVersion = info.versionCode;
        } catch (Exception e) {
        }
        return cVersion;
    }
	
	private String getCurVersionName() {
		String curversionname="";
		try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0); 
            curversionname = info.versionName;
        } catch (Exception e) {
        	curversionname=getString(R.string.app_name);
        }
		return curversionname;
	}
    
	public String getCurPackageName(){
		String cName="com.talvazo.enterprise.app.mwx";
		try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0); 
            cName = info.packageName;
        } catch (Exception e) {
        }
		return cName;
	}
	
	/**
	 * Returns the first child of the content frame, normally the layout passed to setContentView.
	 */
	public  static View getRootView(Activity context)  
	{   
	    return ((ViewGroup)context.findViewById(android.R.id.content))  
	    .getChildAt(0);  
	}

	public double getCurLat() {
		return curLat;
	}

	public double getCurLon() {
		return curLon;
	}


	public int getCurIndex() {
		return curIndex;
	}


	public void setCurIndex(int curIndex) {
		this.curIndex = curIndex;
	}


	public BaseMainActivity getCurMainActivity() {
		return curMainActivity;
	}


	public void setCurMainActivity(BaseMainActivity curMainActivity) {
		this.curMainActivity = curMainActivity;
	}

	private DisplayImageOptions nocacheoptions,options,thumboptions,fyuserlogooptions,memoptions;
	PauseOnScrollListener pauseListener;


	public PauseOnScrollListener getPauseListener() {
		return pauseListener;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
	
	/**
	 * Sets the bitmap at once and adds a 400 ms fade only for network or disk loads on API levels
	 * above 10. Memory-cache hits appear without animation.
	 */
	private static BitmapDisplayer getBitmapDisplayer() {		
		return new BitmapDisplayer() {
			
			@Override
			public void display(Bitmap bitmap,
					ImageAware imageAware,
					LoadedFrom loadedFrom) {
				imageAware.setImageBitmap(bitmap); 
				
				if((loadedFrom == LoadedFrom.NETWORK||loadedFrom==LoadedFrom.DISC_CACHE)&&Build.VERSION.SDK_INT>Build.VERSION_CODES.GINGERBREAD_MR1){
					FadeInBitmapDisplayer.animate(imageAware.getWrappedView(), 400);
				}
			}
		};
	}

	
	/**
	 * Volatile so that a value written from one thread is seen by readers on other threads.
	 */
	private volatile Activity _currentActivity;
	public Activity getCurrentActivity() {
		return _currentActivity;
	}
	public void setCurrentActivity(Activity currentActivity) {
		_currentActivity = currentActivity;
	}

	private long lastfeedbacktime=0;
	public long getLastfeedbacktime() {
		return lastfeedbacktime;
	}
	public void setLastfeedbacktime(long lastfeedbacktime) {
		this.lastfeedbacktime=lastfeedbacktime;
	}

	/**
	 * Counts whole 12-hour blocks since the last save and allows a new save only when more than
	 * one has passed, i.e. after at least 24 hours. For example, 30 h gives 30/12 = 2 and true; 23
	 * h gives 1 and false. The initial 0 makes the first call true. A true result also records the
	 * current time.
	 */
	public boolean canSaveFeedbackdata(){
		boolean canSave=false;
		long dur=(System.currentTimeMillis()-lastfeedbacktime)/(12*60*60*1000);//按半天计算间隔，超过两个半天才允许再次保存反馈记录
		if(dur>1){
			canSave=true;
			lastfeedbacktime=System.currentTimeMillis();
		}
		return canSave;
	}

	/**
	 * Replaces every default flag with sound only, so default vibration or lights are dropped.
	 */
	public void fillNotifySound(Notification notification){
		notification.defaults = Notification.DEFAULT_SOUND;
	}

	public int getCurversion() {
		return curversion;
	}

	public String getCurname() {
		return curname;
	}

	public String getCurappchannel() {
		return curappchannel;
	}

	public NotificationManager getNotificationManager() {
		return notificationManager;
	}

	/**
	 * Finished and nulled by logout and exit; set by the main screen through setCurMainActivity.
	 */
	private BaseMainActivity curMainActivity;
	
}
