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
 * User roles, sent as j_roleid on registration.
 */
public class UserRoleConstances extends AbstractConstance {

	
	@ContanceBy
	public final static UserRoleConstances NORMAL = new UserRoleConstances("001","$userrole.normal",1);
	
	protected UserRoleConstances(String id, String name, int index) {
		super(id, name, index);
	}

	/**
	 * Collects every static field of exactly this type, sorted by index ascending. A field that
	 * cannot be read is left out silently.
	 */
	public static List<UserRoleConstances> all(){
        List<UserRoleConstances> lst = new ArrayList<UserRoleConstances>();
        Field[] fs = UserRoleConstances.class.getDeclaredFields();
        for(Field f: fs){
        	if(f.getType().equals(UserRoleConstances.class)){
        		UserRoleConstances tmp=null;
        		try {
        			tmp=(UserRoleConstances)f.get(null);
        		}catch(Exception ex) {
				}
        		if(tmp!=null){
        			lst.add(tmp);
        		}
        	}
        }
        
        //按index排序
        Collections.sort(lst, new Comparator<UserRoleConstances>() {  
        	@Override
			public int compare(UserRoleConstances a,UserRoleConstances b){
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
	public static UserRoleConstances getById(String id){
		List<UserRoleConstances> lst = all();
        UserRoleConstances v;
        Iterator<UserRoleConstances> iterator = lst.iterator();
		while (iterator.hasNext()) {
			v= iterator.next();
        	if (v.getId().equals(id)) {
				return v;			
        	}
		}
		return null;
	}
}
