/*
 * Holds the app channel constants as static instances and finds them by reflection. all() collects
 * every static field typed exactly as this class and sorts the values by index. getById() scans
 * that sorted list for an id. Nothing is cached, so each call repeats the reflective scan over the
 * declared fields.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class AppChannelConstances extends AbstractConstance {

	
	@ContanceBy
	public final static AppChannelConstances wangzhan = new AppChannelConstances("wangzhan","$app.channel.wangzhan",1);
	
	@ContanceBy
	public final static AppChannelConstances yingyongbao = new AppChannelConstances("yingyongbao","$app.channel.yingyongbao",2);
	
	@ContanceBy
	public final static AppChannelConstances xiaomi = new AppChannelConstances("xiaomi","$app.channel.xiaomi",3);
	
	@ContanceBy
	public final static AppChannelConstances huawei = new AppChannelConstances("huawei","$app.channel.xiaomi",4);
	
	protected AppChannelConstances(String id, String name, int index) {
		super(id, name, index);
	}

	public static List<AppChannelConstances> all(){
        List<AppChannelConstances> lst = new ArrayList<AppChannelConstances>();
        // getDeclaredFields returns fields in no fixed order, so the order of the result comes
        // only from the sort below.
        Field[] fs = AppChannelConstances.class.getDeclaredFields();
        for(Field f: fs){
        	if(f.getType().equals(AppChannelConstances.class)){
        		AppChannelConstances tmp=null;
        		try {
        			// The fields are static, so no receiver is needed and null is passed; a failed
        			// read is swallowed, tmp stays null and the field is skipped.
        			tmp=(AppChannelConstances)f.get(null);
        		}catch(Exception ex) {
				}
        		if(tmp!=null){
        			lst.add(tmp);
        		}
        	}
        }
        
        //按index排序
        Collections.sort(lst, new Comparator<AppChannelConstances>() {  
        	@Override
			public int compare(AppChannelConstances a,AppChannelConstances b){
        		if(a !=null&&b!=null){
        			// Ascending by index: xiaomi (3) against wangzhan (1) gives 2, so wangzhan
        			// comes first.
        			return a.getIndex()-b.getIndex();
        		} else {
        			return 0;
        		}        			
        	}
        });  

		return lst;
	}
	
	public static AppChannelConstances getById(String id){
		List<AppChannelConstances> lst = all();
        AppChannelConstances v;
        Iterator<AppChannelConstances> iterator = lst.iterator();
		while (iterator.hasNext()) {
			v= iterator.next();
        	// The first id match in index order is returned; if nothing matches, the loop ends and
        	// null comes back.
        	if (v.getId().equals(id)) {
				return v;			
        	}
		}
		return null;
	}
}
