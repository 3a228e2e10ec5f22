/*
 * Declares four constants whose names are $-prefixed keys and looks them up by id or by name. Each
 * lookup scans the static fields typed as this class and returns the first match, or null when
 * none matches.
 */
package com.talvazo.enterprise.console.pub.constants;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

import java.lang.reflect.Field;

public class VarInfoConstances extends AbstractConstance {

	/**
	 * US_ADD, US_REPORT and US_REGISTER share id "10", so only their names and indexes tell them
	 * apart; byName is the lookup that separates them.
	 */
	@ContanceBy
	public final static VarInfoConstances US_ADD = new VarInfoConstances("10","$us_add",1);
	
	@ContanceBy
	public final static VarInfoConstances US_REPORT = new VarInfoConstances("10","$us_report",2);
	
	@ContanceBy
	public final static VarInfoConstances US_REGISTER = new VarInfoConstances("10","$us_register",3);
	
	@ContanceBy
	public final static VarInfoConstances US_RECOMMEND = new VarInfoConstances("20","$us_recommend",4);
	
	protected VarInfoConstances(String id, String name, int index) {
		super(id, name, index);
	}
	
	public static VarInfoConstances byId(String id) {
		Field[] fs = VarInfoConstances.class.getDeclaredFields();
        for(Field f: fs){
        	if(f.getType().equals(VarInfoConstances.class)){
        		VarInfoConstances tmp=null;
        		try {
        			tmp=(VarInfoConstances)f.get(null);
        		}catch(Exception ex) {
				}
        		// No sort is applied, so among fields that share an id, the one returned follows
        		// getDeclaredFields order, which is unspecified.
        		if(tmp.getId().equals(id)){
        			return tmp;
        		}
        	}
        }
        return null;
	}
	
	public static VarInfoConstances byName(String name) {
		Field[] fs = VarInfoConstances.class.getDeclaredFields();
        for(Field f: fs){
        	if(f.getType().equals(VarInfoConstances.class)){
        		VarInfoConstances tmp=null;
        		try {
        			tmp=(VarInfoConstances)f.get(null);
        		}catch(Exception ex) {
				}
        		// Names are distinct here, so byName("$us_recommend") returns US_RECOMMEND.
        		if(tmp.getName().equals(name)){
        			return tmp;
        		}
        	}
        }
        return null;
	}
	
}
