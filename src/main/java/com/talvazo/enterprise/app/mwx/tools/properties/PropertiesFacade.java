package com.talvazo.enterprise.app.mwx.tools.properties;

import android.content.Context;

import java.util.List;

/**
 * <p>
 * 属性门面: 读取默认配置文件中的属性, 支持 ${...} 形式的变量.
 * </p>
 */
public class PropertiesFacade
{
    /**
     * Holds one shared instance for the whole process.
     */
    private static PropertiesFacade instance = null;

    /** 默认配置 */
    private DefConfig config = null;

    Context context; 
    /**
     * <p>
     * 构造函数:门面方法
     * </p>
     * @param context
     */
    private PropertiesFacade(Context context)
    {
    	this.context=context;
        config = new DefConfig(context);
    }

    /**
     * 获取实例
     * 
     * @return PropertiesFacade
     */
    public static final synchronized PropertiesFacade getIntance(Context context)
    {
        // Synchronized, so two threads cannot each build an instance. The first caller's Context
        // is kept, and contexts passed later are ignored.
        if (instance == null)
        {
            instance = new PropertiesFacade(context);
        }

        return instance;
    }

    /**
     * 根据一个参数名获取参数值.
     * 
     * @param parameterName - 参数唯一标识名称.
     * @return String - 该参数对应的值.
     */
    public String getProperty(String parameterName)
    {
        if (parameterName == null)
        {
            // Rejects null up front, before AbstractConfig would call startsWith on it.
            throw new RuntimeException(" parameterName is null");
        }

        return config.getProperty(parameterName);
    }

    /**
     * 
     * <p>
     * 方法功能描述: 获取指定的布尔属性值
     * </p>
     * @param parameterName 属性名
     * @return boolean
     */
    public boolean getBoolean(String parameterName)
    {
        boolean value = false;
        try
        {
            // Only "true" in any letter case gives true. Values like "yes", "1", an empty string,
            // or a thrown exception all give false.
            value = "true".equalsIgnoreCase(this.getProperty(parameterName));
        }
        catch (Exception e)
        {
        }
        return value;
    }

    /**
     * 根据参数名获取参数值;如value为空, 则返回defaultValue
     *   
     * @param parameterName 参数唯一标识名称.
     * @param defaultValue 无值时,传入的 缺省值
     * @return String - 该参数对应的值.
     */
    public String getProperty(String parameterName, String defaultValue)
    {
        if (parameterName == null)
        {
            throw new RuntimeException(" parameterName is null");
        }

        String value= config.getProperty(parameterName);
        // An empty value counts as absent, the same as null.
        if(value==null||value.length()==0)
        {
            value=defaultValue;
        }
        
        return value;
        
    }
    
    /**
     * 
     * <p>
     * 方法功能描述: 获取指定的整数属性值
     * </p>
     * @param parameterName 属性名
     * @param defaultNum 默认值
     * @return int
     */
    public int getIntProperties(String parameterName,int defaultNum)
    {
         // This lookup sits outside the try, so a null name throws instead of returning the
         // default.
         String value=this.getProperty(parameterName);
          try{
              // An empty value, non-digits, surrounding spaces, or an out-of-range value such as
              // "3000000000" all fail to parse and fall back to defaultNum.
              defaultNum=Integer.parseInt(value);
          }catch(Exception e){}
          return defaultNum;
    }
    
    /**
     * 
     * <p>
     * 方法功能描述: 获取指定的长整数属性值
     * </p>
     * @param parameterName 属性名
     * @param defaultNum 默认值
     * @return long
     */
    public long getLongProperties(String parameterName,long defaultNum)
    {
         String value=this.getProperty(parameterName);
          try{
              // As with the int version, a value that fails to parse returns defaultNum. Long has
              // a wider range, so "3000000000" parses here.
              defaultNum=Long.parseLong(value);
          }catch(Exception e){}
          return defaultNum;
    }

    /**
     * 
     * <p>
     * 方法功能描述: 获取默认配置文件的key列表
     * </p>
     * @return List<String> 列表
     */
    public List<String> getAllPropertyKeys()

    {
        return  config.getAllPropertyKeys();
    }
   
}
