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
 * Sexes of a user, sent as j_sex. Any id other than FEMALE's is shown and saved as male.
 */
public class SexConstances extends AbstractConstance {

	
	@ContanceBy
	public final static SexConstances MALE = new SexConstances("001","$sex.male",1);
	
	@ContanceBy
	public final static SexConstances FEMALE = new SexConstances("002","$sex.female",2);
	
	protected SexConstances(String id, String name, int index) {
		super(id, name, index);
	}

	/**
	 * Collects every static field of exactly this type, sorted by index ascending. A field that
	 * cannot be read is left out silently.
	 */
	public static List<SexConstances> all(){
        List<SexConstances> lst = new ArrayList<SexConstances>();
        Field[] fs = SexConstances.class.getDeclaredFields();
        for(Field f: fs){
        	if(f.getType().equals(SexConstances.class)){
        		SexConstances tmp=null;
        		try {
        			tmp=(SexConstances)f.get(null);
        		}catch(Exception ex) {
				}
        		if(tmp!=null){
        			lst.add(tmp);
        		}
        	}
        }
        
        //按index排序
        Collections.sort(lst, new Comparator<SexConstances>() {  
        	@Override
			public int compare(SexConstances a,SexConstances b){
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
	public static SexConstances getById(String id){
		List<SexConstances> lst = all();
        SexConstances v;
        Iterator<SexConstances> iterator = lst.iterator();
		while (iterator.hasNext()) {
			v= iterator.next();
        	if (v.getId().equals(id)) {
				return v;			
        	}
		}
		return null;
	}
}
