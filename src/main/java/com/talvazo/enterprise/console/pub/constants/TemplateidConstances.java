/*
 * Declares four template constants, DEF and XIANGCE1 to XIANGCE3, with ids "001" to "004". all()
 * returns them by reflection, sorted by index.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TemplateidConstances extends AbstractConstance {

	
	/**
	 * DEF has index 1, so it heads the list returned by all().
	 */
	@ContanceBy
	public final static TemplateidConstances DEF = new TemplateidConstances("001","$template.def",1);
	
	@ContanceBy
	public final static TemplateidConstances XIANGCE1 = new TemplateidConstances("002","$template.xiangce1",2);
	
	@ContanceBy
	public final static TemplateidConstances XIANGCE2 = new TemplateidConstances("003","$template.xiangce2",3);
	
	@ContanceBy
	public final static TemplateidConstances XIANGCE3 = new TemplateidConstances("004","$template.xiangce3",4);
	
	protected TemplateidConstances(String id, String name, int index) {
		super(id, name, index);
	}

	public static List<TemplateidConstances> all(){
        List<TemplateidConstances> lst = new ArrayList<TemplateidConstances>();
        Field[] fs = TemplateidConstances.class.getDeclaredFields();
        for(Field f: fs){
        	// Only fields typed exactly as this class qualify; getDeclaredFields has no set order,
        	// so the final order comes from the sort.
        	if(f.getType().equals(TemplateidConstances.class)){
        		TemplateidConstances tmp=null;
        		try {
        			// The field is static, so the receiver is null; a failed read leaves tmp null
        			// and that field is skipped.
        			tmp=(TemplateidConstances)f.get(null);
        		}catch(Exception ex) {
				}
        		if(tmp!=null){
        			lst.add(tmp);
        		}
        	}
        }
        
        //按index排序
        Collections.sort(lst, new Comparator<TemplateidConstances>() {  
        	@Override
			public int compare(TemplateidConstances a,TemplateidConstances b){
        		if(a !=null&&b!=null){
        			// For example, XIANGCE3 (4) against XIANGCE1 (2) yields 2, so XIANGCE1 sorts
        			// earlier.
        			return a.getIndex()-b.getIndex();
        		} else {
        			return 0;
        		}        			
        	}
        });  

		return lst;
	}
}
