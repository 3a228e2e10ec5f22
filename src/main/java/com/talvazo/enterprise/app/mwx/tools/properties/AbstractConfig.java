package com.talvazo.enterprise.app.mwx.tools.properties;

import android.content.Context;

import com.talvazo.enterprise.console.buz.core.util.StringUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Base config of properties read from the assets; it can support variable for
 * values; you must extends it.
 */
public abstract class AbstractConfig
{
    /**
     * 变量前缀
     */
    public static final String PRE = "${";

    /**
     * 变量后缀
     */
    public static final String POST = "}";

    /**
     * 配置文件名称
     */
    private String fileName;
    
    private Properties properties = null;
    
    private VarExpander expander;
    
    private Context context;

    /**
     * Package-private, so only subclasses in this package can construct it. The expander is
     * created before readInfo and keeps a reference to this object. The file is loaded
     * immediately.
     */
    AbstractConfig(Context context,String fileName)
    {
        super();
        this.fileName = fileName;
        this.context=context;
        expander = new VarExpander(this, PRE, POST);
        readInfo();
    }

    /**
     * 
     * <p>
     * 方法功能描述: 读取配置文件
     * </p>
     */
    public void readInfo()
    {
        properties = new Properties();
        try
        {
            // Any failure, such as a missing asset, is swallowed and leaves properties empty. Every later
            // lookup then goes through the missing-key path.
            InputStream in = context.getAssets().open(fileName);
            try
            {
                properties.load(in);
            }
            finally
            {
                in.close();
            }
        }
        catch (Exception e)
        {
        }

    }

    /**
     * 
     * <p>
     * 方法功能描述: 获取一个属性值
     * </p>
     * @param key 属性名称
     * @return: String
     */
    public String getProperty(String key)
    {
        String value;
        // Keys that start with "${" go straight to the expander and are never looked up in properties.
        if (key.startsWith(expander.getPre()))
        {
            value = expander.getVar(key);
        }
        else
        {
            // A missing key still goes through the expander, after the nvl step.
            String stored = StringUtil.nvl(properties.getProperty(key));
            value = expander.getVar(stored);
        }
        return value;
    }

    /**
     * <p>
     * 方法功能描述: 获取所有属性名称
     * </p>
     * @return: List<String>
     */
    public List<String> getAllPropertyKeys()

    {
        List<String> result = new ArrayList<String>();

        try
        {
            if (properties == null)
            {
                readInfo();
            }

            // Copies the keys into a new list, so callers cannot change properties through the result.
            String[] keys = properties.keySet().toArray(new String[] {});
            for (String s : keys)
            {
                result.add(s);
            }

            // On any exception the keys added so far are returned, possibly an empty list.
            return result;

        }
        catch (Exception e)
        {}
        return result;
    }

}
