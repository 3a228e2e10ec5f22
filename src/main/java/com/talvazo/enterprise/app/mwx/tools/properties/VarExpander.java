package com.talvazo.enterprise.app.mwx.tools.properties;

import java.util.HashSet;
import java.util.Set;

/**
 * <p>
 * 变量展开: replaces each pre + name + post (e.g. ${name}) in a value with the config's
 * property name. A name met again while it is being expanded (a cycle) is left as written.
 * </p>
 */
public class VarExpander
{
    private AbstractConfig config;

    /** 变量前缀 */
    private String pre;

    /** 变量后缀 */
    private String post;

    /** names being expanded now (the cycle guard) */
    private Set<String> expanding = new HashSet<String>();

    public VarExpander(AbstractConfig config, String pre, String post)
    {
        this.config = config;
        this.pre = pre;
        this.post = post;
    }

    public String getPre()
    {
        return pre;
    }

    /**
     * <p>
     * 方法功能描述: 展开字符串中的变量
     * </p>
     * @param text 含变量的字符串
     * @return String text with no variables comes back unchanged
     */
    public synchronized String getVar(String text)
    {
        if (text == null || text.indexOf(pre) < 0)
        {
            return text;
        }
        StringBuilder buf = new StringBuilder();
        int from = 0;
        int start;
        while ((start = text.indexOf(pre, from)) >= 0)
        {
            int end = text.indexOf(post, start + pre.length());
            if (end < 0)
            {
                break;
            }
            String name = text.substring(start + pre.length(), end);
            buf.append(text, from, start);
            if (expanding.add(name))
            {
                try
                {
                    buf.append(config.getProperty(name));
                }
                finally
                {
                    expanding.remove(name);
                }
            }
            else
            {
                buf.append(text, start, end + post.length());
            }
            from = end + post.length();
        }
        buf.append(text.substring(from));
        return buf.toString();
    }
}
