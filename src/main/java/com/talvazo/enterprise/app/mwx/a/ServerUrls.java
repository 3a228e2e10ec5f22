package com.talvazo.enterprise.app.mwx.a;

public class ServerUrls
{
    private static final String URL = "http://server.example/mwxcmd";

    public static String calc_url_website ()
    {
        return URL;
    }

    public static String calc_web_root ()
    {
        return URL;
    }

    public static String calc_file_root ()
    {
        return URL + "/fileroot";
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
