/*
 * Stand-in for the app's backend: part of the test server in stubs/server, not of the app.
 * The HTML pages the app opens in its WebViews or shares: an article's share page, the greeting
 * card page (with the JavaScriptInterface bridge of BainianActivity) and the download page.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talvazo.enterprise.jy.service.mwx.po.RichArticle;
import com.talvazo.enterprise.jy.service.mwx.po.UsInfo;
import com.talvazo.enterprise.jy.service.mwx.po.UsMedia;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

final class Pages {

    private static final String HEAD = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>%s</title>"
            + "<style>body{font-family:sans-serif;margin:0 auto;max-width:640px;padding:12px}"
            + "img{max-width:100%%}.meta{color:#888;font-size:small}.bottom{border-top:1px solid #ddd;margin-top:24px;padding-top:8px}"
            + "button{font-size:1em;margin:4px;padding:8px 12px}</style></head><body>";

    private final StubServer s;

    Pages(StubServer s) {
        this.s = s;
    }

    /**
     * The article by id (uid is the viewer); null when there is none or it is private to
     * someone else.
     */
    String share(String uid, String id, boolean hideBottomBar) {
        RichArticle a;
        UsInfo author;
        synchronized (s) {
            a = s.articles.get(id);
            if (a == null || !("001".equals(a.getOpenrange()) || a.getUsid().equals(uid))) {
                return null;
            }
            author = s.users.get(a.getUsid());
        }
        StringBuilder b = new StringBuilder(String.format(HEAD, esc(a.getTitle())));
        b.append("<div class=\"tpl-").append(esc(a.getTemplateid())).append("\">");
        b.append("<h1>").append(esc(a.getTitle())).append("</h1><div class=\"meta\">");
        if (author != null) {
            b.append(esc(author.getAliasName())).append(" &middot; ");
        }
        b.append(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(a.getAddDate())));
        if (StubServer.nvl(a.getLocationstr()).length() > 0) {
            b.append(" &middot; ").append(esc(a.getLocationstr()));
        }
        b.append("</div>");
        JSONArray blocks;
        try {
            blocks = JSON.parseArray(StubServer.nvl(a.getContent()));
        } catch (RuntimeException e) {
            blocks = null;
        }
        for (int i = 0; blocks != null && i < blocks.size(); i++) {
            JSONObject o = blocks.getJSONObject(i);
            String link = StubServer.nvl(o.getString("linkurl"));
            if (o.getIntValue("type") == 0) {
                b.append("<p>").append(esc(o.getString("content")).replace("\n", "<br>")).append("</p>");
            } else if (o.getIntValue("type") == 1 && link.length() > 0) {
                if (link.startsWith("{")) {
                    link = StubServer.nvl(JSON.parseObject(link).getString("thumbnailImagePath"));
                }
                b.append("<p><img src=\"").append(esc(fileUrl(link))).append("\" alt=\"\"></p>");
            } else if (o.getIntValue("type") == 2 && link.length() > 0) {
                b.append("<p><a href=\"").append(esc(link)).append("\">").append(esc(link)).append("</a></p>");
            }
        }
        if (StubServer.nvl(a.getBgSound()).length() > 0) {
            b.append("<audio src=\"").append(esc(fileUrl(a.getBgSound()))).append("\" autoplay loop controls></audio>");
        }
        b.append("</div>");
        if (!hideBottomBar) {
            b.append("<div class=\"bottom\"><a href=\"").append(StubServer.WEB).append("/datas/download.jsp\">Get the app</a></div>");
        }
        return b.append("</body></html>").toString();
    }

    /**
     * The greeting card. e and f are media ids (voice, photo); the page keeps them in its own
     * URL, which the app shares.
     */
    String bainian(String id, String e, String f) {
        String voice = "";
        String photo = StubServer.WEB + "/fileroot/bainian.jpg";
        synchronized (s) {
            UsMedia v = s.media.get(e);
            UsMedia p = s.media.get(f);
            if (v != null) {
                voice = fileUrl(v.getUrl());
            }
            if (p != null) {
                photo = fileUrl(p.getUrl());
            }
        }
        JSONObject q = new JSONObject(true);
        q.put("id", id);
        q.put("e", e);
        q.put("f", f);
        return String.format(HEAD, "Happy New Year")
                + "<h1>Happy New Year!</h1>"
                + "<p><img id=\"photo\" src=\"" + esc(photo) + "\" alt=\"\"></p>"
                + "<audio id=\"voice\" src=\"" + esc(voice) + "\"></audio>"
                + "<p><button id=\"record\" onclick=\"callApp('jsluYin')\">Record a greeting</button>"
                + "<button id=\"play\" onclick=\"callApp('jsplayVoice')\">Play</button>"
                + "<button id=\"share\" onclick=\"callApp('jsshowShareInfo')\">Share</button></p>"
                + "<script>\n"
                + "var q = " + q.toJSONString() + ";\n"
                + "function callApp(name) {\n"
                + "  var app = window.JavaScriptInterface;\n"
                + "  if (app && app[name]) { app[name](); }\n"
                + "  else if (name == 'jsplayVoice') { var v = document.getElementById('voice'); if (v.getAttribute('src')) v.play(); }\n"
                + "}\n"
                + "function keepUrl() {\n"
                + "  var p = [];\n"
                + "  for (var k in q) { if (q[k]) p.push(k + '=' + encodeURIComponent(q[k])); }\n"
                + "  history.replaceState(null, '', location.pathname + '?' + p.join('&'));\n"
                + "}\n"
                + "function _setVoiceId(id) { q.e = id; keepUrl(); }\n"
                + "function _setPhotoId(id, url) { q.f = id; document.getElementById('photo').src = unescape(url); keepUrl(); }\n"
                + "</script></body></html>";
    }

    /** The download page, linking the current APK. */
    String download(String web) throws IOException {
        String apk = JSON.parseObject(s.versionJson(web)).getString("url");
        return StubServer.read(new File(s.dataDir, "html/download.html")).replace("${apk}", esc(apk));
    }

    static String notFound() {
        return String.format(HEAD, "Not found") + "<p>This page does not exist.</p></body></html>";
    }

    /** A stored path ("/x.jpg") as a URL on this server; http(s) URLs stay. */
    private static String fileUrl(String path) {
        return path.startsWith("http:") || path.startsWith("https:") ? path : StubServer.WEB + "/fileroot" + path;
    }

    private static String esc(String t) {
        return StubServer.nvl(t).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
