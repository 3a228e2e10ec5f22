package com.talvazo.enterprise.app.mwx.tools.properties;

import android.content.Context;

/**
 * <p>
 * 默认配置文件
 * </p>
 */
public class DefConfig extends AbstractConfig
{

    /** 默认配置文件名称 */
    private static final String FILE_NAME = "config.properties";

    /**
     * <p>
     * 构造函数: 读取默认配置文件
     * </p>
     */
    public DefConfig(Context context)
    {
        // Reads "config.properties" from the app's assets.
        super(context,FILE_NAME);
    }

}
