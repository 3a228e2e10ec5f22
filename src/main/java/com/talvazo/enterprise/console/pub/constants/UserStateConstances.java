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
 * States of a user account, compared with UsInfo.userState. A phone number whose user is still
 * in INIT may register again.
 */
public class UserStateConstances extends AbstractConstance {

	
	@ContanceBy
	public final static UserStateConstances INIT = new UserStateConstances("001","$userstate.init",1);
	
	protected UserStateConstances(String id, String name, int index) {
		super(id, name, index);
	}

	/**
	 * Collects every static field of exactly this type, sorted by index ascending. A field that
	 * cannot be read is left out silently.
	 */
	public static List<UserStateConstances> all(){
        List<UserStateConstances> lst = new ArrayList<UserStateConstances>();
        Field[] fs = UserStateConstances.class.getDeclaredFields();
        for(Field f: fs){
        	if(f.getType().equals(UserStateConstances.class)){
        		UserStateConstances tmp=null;
        		try {
        			tmp=(UserStateConstances)f.get(null);
        		}catch(Exception ex) {
				}
        		if(tmp!=null){
        			lst.add(tmp);
        		}
        	}
        }
        
        //按index排序
        Collections.sort(lst, new Comparator<UserStateConstances>() {  
        	@Override
			public int compare(UserStateConstances a,UserStateConstances b){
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
	public static UserStateConstances getById(String id){
		List<UserStateConstances> lst = all();
        UserStateConstances v;
        Iterator<UserStateConstances> iterator = lst.iterator();
		while (iterator.hasNext()) {
			v= iterator.next();
        	if (v.getId().equals(id)) {
				return v;			
        	}
		}
		return null;
	}
}
