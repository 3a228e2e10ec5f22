package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Device types, sent as _deviceid on login and as devicetype on the heartbeat.
 */
public class MobileTypeConstances extends AbstractConstance {

	
	@ContanceBy
	public final static MobileTypeConstances ANDROID = new MobileTypeConstances("001","$mobiletype.android",1);
	
	protected MobileTypeConstances(String id, String name, int index) {
		super(id, name, index);
	}

	/**
	 * Collects every static field of exactly this type, sorted by index ascending. A field that
	 * cannot be read is left out silently.
	 */
	public static List<MobileTypeConstances> all(){
        List<MobileTypeConstances> lst = new ArrayList<MobileTypeConstances>();
        Field[] fs = MobileTypeConstances.class.getDeclaredFields();
        for(Field f: fs){
        	if(f.getType().equals(MobileTypeConstances.class)){
        		MobileTypeConstances tmp=null;
        		try {
        			tmp=(MobileTypeConstances)f.get(null);
        		}catch(Exception ex) {
				}
        		if(tmp!=null){
        			lst.add(tmp);
        		}
        	}
        }
        
        //按index排序
        Collections.sort(lst, new Comparator<MobileTypeConstances>() {  
        	@Override
			public int compare(MobileTypeConstances a,MobileTypeConstances b){
        		if(a !=null&&b!=null){
        			return a.getIndex()-b.getIndex();
        		} else {
        			return 0;
        		}        			
        	}
        });  

		return lst;
	}
	
	/**
	 * Matches the id exactly and is case-sensitive. A null or unknown id returns null, and the
	 * list is rebuilt on every call.
	 */
	public static MobileTypeConstances getById(String id){
		List<MobileTypeConstances> lst = all();
        MobileTypeConstances v;
        Iterator<MobileTypeConstances> iterator = lst.iterator();
		while (iterator.hasNext()) {
			v= iterator.next();
        	if (v.getId().equals(id)) {
				return v;			
        	}
		}
		return null;
	}
}
