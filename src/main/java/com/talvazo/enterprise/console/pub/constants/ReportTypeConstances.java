/*
 * Declares the report type constants, here a single one, REPORTTYPE_ARTICLE with id "001". all()
 * gathers them by reflection in index order, and getById() looks one up by its string id.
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

public class ReportTypeConstances extends AbstractConstance {

	
	@ContanceBy
	public final static ReportTypeConstances REPORTTYPE_ARTICLE = new ReportTypeConstances("001","$reporttype.article",1);
	
	protected ReportTypeConstances(String id, String name, int index) {
		super(id, name, index);
	}

	public static List<ReportTypeConstances> all(){
        List<ReportTypeConstances> lst = new ArrayList<ReportTypeConstances>();
        // Declared fields come back in no set order; only those typed exactly as this class are
        // kept, and any that fail to read are dropped.
        Field[] fs = ReportTypeConstances.class.getDeclaredFields();
        for(Field f: fs){
        	if(f.getType().equals(ReportTypeConstances.class)){
        		ReportTypeConstances tmp=null;
        		try {
        			tmp=(ReportTypeConstances)f.get(null);
        		}catch(Exception ex) {
				}
        		if(tmp!=null){
        			lst.add(tmp);
        		}
        	}
        }
        
        //按index排序
        Collections.sort(lst, new Comparator<ReportTypeConstances>() {  
        	@Override
			public int compare(ReportTypeConstances a,ReportTypeConstances b){
        		if(a !=null&&b!=null){
        			// With a single constant the sort has nothing to reorder, but it keeps the
        			// result in index order if more constants are declared.
        			return a.getIndex()-b.getIndex();
        		} else {
        			return 0;
        		}        			
        	}
        });  

		return lst;
	}
	
	public static ReportTypeConstances getById(String id){
		List<ReportTypeConstances> lst = all();
        ReportTypeConstances v;
        Iterator<ReportTypeConstances> iterator = lst.iterator();
		while (iterator.hasNext()) {
			v= iterator.next();
        	// Ids are compared as strings, so "1" does not match "001"; when no id matches, null
        	// is returned.
        	if (v.getId().equals(id)) {
				return v;			
        	}
		}
		return null;
	}
}
