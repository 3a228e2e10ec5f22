/*
 * Defines the two open range constants, ALL and SIMI, and lists them through all(), which reads
 * each static field typed exactly as this class and returns the values sorted by index.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OpenRangeConstances extends AbstractConstance {

	
	@ContanceBy
	public final static OpenRangeConstances ALL = new OpenRangeConstances("001","$openrange.all",1);
	
	
	@ContanceBy
	public final static OpenRangeConstances SIMI = new OpenRangeConstances("002","$openrange.simi",2);
	
	protected OpenRangeConstances(String id, String name, int index) {
		super(id, name, index);
	}

	public static List<OpenRangeConstances> all(){
        List<OpenRangeConstances> lst = new ArrayList<OpenRangeConstances>();
        Field[] fs = OpenRangeConstances.class.getDeclaredFields();
        for(Field f: fs){
        	// The exact type match skips fields of any other type; a failed read leaves tmp null
        	// and the field is dropped.
        	if(f.getType().equals(OpenRangeConstances.class)){
        		OpenRangeConstances tmp=null;
        		try {
        			tmp=(OpenRangeConstances)f.get(null);
        		}catch(Exception ex) {
				}
        		if(tmp!=null){
        			lst.add(tmp);
        		}
        	}
        }
        
        //按index排序
        Collections.sort(lst, new Comparator<OpenRangeConstances>() {  
        	@Override
			public int compare(OpenRangeConstances a,OpenRangeConstances b){
        		if(a !=null&&b!=null){
        			// ALL (1) sorts before SIMI (2), since 1 - 2 is negative.
        			return a.getIndex()-b.getIndex();
        		} else {
        			return 0;
        		}        			
        	}
        });  

		// A new list is built on each call, so callers may change it without affecting the
		// constants themselves.
		return lst;
	}
}
