/*
 * Shows either a web page or an inline HTML string in a ProgressWebView, set up from the launching
 * Intent's extras and, for deep links, from its data URI. onCreate runs initViews, which reads the
 * extras, resolves url and configures the WebView. It then runs initEvents for Back and download
 * handling, then loadUrl, and builds the options menu 100 ms later on the shared handler. The url
 * and content fields carry data between these steps and are exposed through getters.
 */
package com.talvazo.enterprise.app.mwx;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvazo.enterprise.app.mwx.a.HttpAccess;
import com.talvazo.enterprise.app.mwx.a.ServerUrls;
import com.talvazo.enterprise.app.mwx.buz.ConstantHelper;
import com.talvazo.enterprise.app.mwx.tools.CustomToast;
import com.talvazo.enterprise.app.mwx.views.ProgressWebView;
import com.talvazo.enterprise.app.mwx.widget.WebPopMenu;
import com.talvazo.enterprise.app.mwx.xutils.PicUtil;
import com.talvazo.enterprise.app.mwx.xutils.StringUtil;

import java.io.File;

public class BaseWebActivity extends BaseActivity implements View.OnClickListener
{
    protected TextView tv_web_title = null;
    protected RelativeLayout rl_top;
    protected ImageView iv_opt;
    protected ProgressWebView mWebView;
    protected String url;
    protected String content;
    
    WebPopMenu popMenu;
    
    /**
     * Only this URI's scheme is used, to recognise deep links in the launching Intent's data.
     */
    private static final Uri PROFILE_URI = Uri.parse(ConstantHelper.MENTIONS_SCHEMA);
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baseweb);
        // The order matters: initViews assigns mWebView, url and content, and initEvents and
        // loadUrl both depend on them.
        initViews();
        initEvents();
        loadUrl();
        final BaseWebActivity activity = this;
        handler.postDelayed(new Runnable()
        {
            public void run()
            {
                popMenu = new WebPopMenu(activity);
            }
        }, 100);
    }
    
    protected void loadUrl()
    {
        if (url.length() > 0 && (url.startsWith("http://") || url.startsWith("https://")))
        {
            mWebView.loadUrl(url);
        }
        else if (content.length() > 0)
        {
            if (!content.startsWith("<html"))
            {
                content = "<html>" + content + "</html>";
            }
            mWebView.loadData(content, "text/html", "utf-8");
        }
        mWebView.requestFocus();
    }
    
    protected void initViews()
    {
        rl_top = (RelativeLayout)findViewById(R.id.rl_top);
        tv_web_title = (TextView)findViewById(R.id.tv_web_title);
        iv_opt = (ImageView)findViewById(R.id.iv_opt);
        iv_opt.setOnClickListener(this);
        // A showflag of 0, which is also the default when the extra is missing, hides the top bar,
        // and any other value shows it; the title is set in both cases.
        int showflag = getIntent().getIntExtra("showflag", 0);
        String title = StringUtil.nvl(getIntent().getStringExtra("title"));
        url = StringUtil.nvl(getIntent().getStringExtra("url"));
        content = StringUtil.nvl(getIntent().getStringExtra("content"));
        // This must follow the url assignment above, because it may replace or clear that value.
        extractUidFromUri();
        
        if (showflag == 0)
        {
            rl_top.setVisibility(View.GONE);
            tv_web_title.setText(title);
        }
        else
        {
            rl_top.setVisibility(View.VISIBLE);
            tv_web_title.setText(title);
        }
        mWebView = (ProgressWebView)findViewById(R.id.baseweb_webview);
        
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setLightTouchEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        
        mWebView.setWebViewClient(new WebViewClient()
        {
            // Loading every link into the same view and returning true keeps navigation inside
            // this WebView instead of handing it to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                view.loadUrl(url);
                return true;
            }
        });
    }
    
    /**
     * Resolves the final url in two steps. A data URI whose scheme matches PROFILE_URI replaces
     * the extra with its uid query parameter, and a bare "www" address then gets an http prefix so
     * that loadUrl accepts it.
     */
    private void extractUidFromUri()
    {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null)
        {
            // If we have a data URL with content provided, extract the uid from it.
            if (PROFILE_URI.getScheme().equals(uri.getScheme()))
            {
                url = StringUtil.nvl(uri.getQueryParameter(ConstantHelper.PARAM_UID));
                // Such a link can come from any app or page, so it opens only the server's own pages.
                if (!url.startsWith(ServerUrls.calc_web_root() + "/"))
                {
                    url = "";
                }
            }
        }
        
        if (url.indexOf("www") == 0)
        {
            url = "http://" + url;
        }
    }
    
    protected void initEvents()
    {
        // Returns true only when it actually went back in history, so with no history left the
        // Back key falls through to the activity.
        mWebView.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                boolean flag = false;
                if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack())
                {
                    mWebView.goBack();
                    flag = true;
                }
                return flag;
            }
        });
        // 监听下载回调事件
        mWebView.setDownloadListener(new DownloadListener()
        {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
            {
                if (url != null && (url.startsWith("http://") || url.startsWith("https://")))
                {
                    // The name is "_" plus the current millis plus an extension. The extension is
                    // taken from the last "." when that dot follows the last "/", otherwise ".jpg"
                    // is used. For example, ".../files/report.pdf" saves as "_<millis>.pdf" and
                    // ".../files/photo" saves as "_<millis>.jpg".
                    String filename = "_" + System.currentTimeMillis() + ".jpg";
                    if (url.lastIndexOf(".") > url.lastIndexOf("/"))
                    {
                        filename = "_" + System.currentTimeMillis() + url.substring(url.lastIndexOf("."));
                    }
                    HttpAccess.downloadFile(url, new File(PicUtil.getDownloadFileDir(self), filename).getAbsolutePath(),
                        new HttpAccess.RequestCallBack<File>()
                        {
                            @Override
                            public void onSuccess(File result)
                            {
                                String msg = self.getString(R.string.download_ok) + ":" + result.getPath();
                                CustomToast.toastShowDefault(self, msg);
                            }
                            
                            @Override
                            public void onFailure(Throwable error, File msg)
                            {
                                
                            }
                        });
                }
            }
        });
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack())
        {
            mWebView.goBack();
            flag = true;
        }
        else
        {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
    
    public ProgressWebView getmWebView()
    {
        return mWebView;
    }
    
    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.iv_opt)
        {
            popMenu.showAsDropDown(view);
        }
    }
    
    public String getUrl()
    {
        return url;
    }
    
    public String getContent()
    {
        return content;
    }
}
