/*
 * Builds the app's server addresses from one base returned by url(), which is looked up again on
 * every call. calc_url_website and calc_web_root both return that base unchanged, and the other
 * methods append fixed paths to it.
 */
package com.talvazo.enterprise.app.mwx.a;

import com.talvazo.enterprise.app.mwx.BaseApplication;
import com.talvazo.enterprise.app.mwx.tools.properties.PropertiesFacade;

public class ServerUrls
{
    private static final String URL = "http://server.example/mwxcmd";

    /**
     * 服务地址: assets/config.properties 的 server.url, 没有时用 URL
     */
    private static String url ()
    {
        BaseApplication app = BaseApplication.getInstance();
        // A null application instance falls back to URL without reading the config.
        return app == null ? URL : PropertiesFacade.getIntance(app).getProperty("server.url", URL);
    }

    public static String calc_url_website ()
    {
        return url();
    }

    public static String calc_web_root ()
    {
        return url();
    }

    public static String calc_file_root ()
    {
        return url() + "/fileroot";
    }

    /**
     * 下载网址
     */
    public static String calc_url_download ()
    {
        return calc_web_root() + "/datas/download.jsp";
    }

    /**
     * 获取app更新信息
     */
    public static String calc_update ()
    {
        return calc_web_root() + "/common/version.jj";
    }

    public static String calc_token ()
    {
        return "YOUR_API_TOKEN";
    }

    public static String calc_referer ()
    {
        return "app.example";
    }

    public static String calc_command ()
    {
        return calc_web_root () + "/cmd.jj";
    }

    public static String calc_terms () {
        return calc_web_root () + "/datas/html/common/userterms.html";
    }

    public static String calc_share_record ( String userid, String id ) {
        return calc_share_record () + userid + "/" + id + "/share.html";
    }

    public static String calc_share_record ( ) {
        return calc_web_root () + "/record/";
    }

    public static String calc_share_bainian ( ) {
        return calc_web_root () + "/bainiango.html";
    }
}
