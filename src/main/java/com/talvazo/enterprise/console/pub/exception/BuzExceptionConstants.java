/*
 * Catalogs business error codes as static instances, each with a numeric-string id, a $-prefixed
 * name key named after the constant, and an index. all() gathers them by reflection in
 * declared-field order without sorting. Both getById overloads scan that list for the first equal
 * id; the int overload first converts its argument to a string. Ids fall into groups by thousands
 * (1000s, 2000s, 3000s, 4000s and 5000), and indexes restart within each group, so the id, not the
 * index, is the key.
 */
package com.talvazo.enterprise.console.pub.exception;

import com.talvazo.enterprise.console.core.constance.core.annotation.ContanceBy;
import com.talvazo.enterprise.console.core.constance.core.base.AbstractConstance;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BuzExceptionConstants extends AbstractConstance  {
	
	/**
	 * This field is typed long, so all() never picks it up as a constant.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The constructor is protected, so instances come from the static fields below or from
	 * subclasses; all() only finds fields declared in this class.
	 */
	protected BuzExceptionConstants(String id, String name, int index) {
		super(id, name, index);
	}

	/**
	 * The 1000 group holds ids 1000 to 1007 plus 1010, with indexes 1 to 8; 1010 shares index 1
	 * with 1000.
	 */
	@ContanceBy
	public final static BuzExceptionConstants USER_PHONENUMBER_EXISTS_CODE =  new BuzExceptionConstants("1000","$USER_PHONENUMBER_EXISTS_CODE",1);
	
	@ContanceBy
	public final static BuzExceptionConstants USER_PHONENUMBER_NOEXISTS_CODE =  new BuzExceptionConstants("1010","$USER_PHONENUMBER_NOEXISTS_CODE",1);
	
	@ContanceBy
	public final static BuzExceptionConstants USER_PHONENUMBER_INVALID_CODE =  new BuzExceptionConstants("1001","$USER_PHONENUMBER_INVALID_CODE",2);
	
	@ContanceBy
	public final static BuzExceptionConstants USER_CHECKCODE_ERROR_CODE =  new BuzExceptionConstants("1002","$USER_CHECKCODE_ERROR_CODE",3);

	@ContanceBy
	public final static BuzExceptionConstants USER_FORBID_ERROR_CODE =  new BuzExceptionConstants("1003","$USER_FORBID_ERROR_CODE",4);
	
	@ContanceBy
	public final static BuzExceptionConstants USER_UNINIT_ERROR_CODE =  new BuzExceptionConstants("1004","$USER_UNINIT_ERROR_CODE",5);
	
	@ContanceBy
	public final static BuzExceptionConstants USER_PHONENUMBER_INVALID_PWD =  new BuzExceptionConstants("1005","$USER_PHONENUMBER_INVALID_PWD",6);
	
	@ContanceBy
	public final static BuzExceptionConstants USER_LOGINED_OTHER_DEVICE =  new BuzExceptionConstants("1006","$USER_LOGINED_OTHER_DEVICE",7);
	
	@ContanceBy
	public final static BuzExceptionConstants USER_LOGINED_TIMEOUT =  new BuzExceptionConstants("1007","$USER_LOGINED_TIMEOUT",8);
	
	/**
	 * The 2000 group restarts indexes at 1: ids 2000 to 2005 map to indexes 1 to 6.
	 */
	@ContanceBy
	public final static BuzExceptionConstants USER_FAV_NEWS_EXISTS_CODE =  new BuzExceptionConstants("2000","$USER_FAV_NEWS_EXISTS_CODE",1);
	
	@ContanceBy
	public final static BuzExceptionConstants USER_DING_NEWS_EXISTS_CODE =  new BuzExceptionConstants("2001","$USER_DING_NEWS_EXISTS_CODE",2);
	
	@ContanceBy
	public final static BuzExceptionConstants USER_CAI_NEWS_EXISTS_CODE =  new BuzExceptionConstants("2002","$USER_CAI_NEWS_EXISTS_CODE",3);
	
	@ContanceBy
	public final static BuzExceptionConstants SPINFO_EXISTS_CODE =  new BuzExceptionConstants("2003","$SPINFO_EXISTS_CODE",4);
	
	@ContanceBy
	public final static BuzExceptionConstants SPINFO_CHECKCODE_ERROR_CODE =  new BuzExceptionConstants("2004","$SPINFO_CHECKCODE_ERROR_CODE",5);
	
	@ContanceBy
	public final static BuzExceptionConstants REPORTINFO_USER_EXISTS =  new BuzExceptionConstants("2005","$REPORTINFO_USER_EXISTS",6);
	
	/**
	 * The 3000 group holds ids 3000 to 3015 with indexes 1 to 16, mixing BWBASE and FYBASE
	 * prefixes.
	 */
	@ContanceBy
	public final static BuzExceptionConstants BWBASE_CONTENT_REQUIRED =  new BuzExceptionConstants("3000","$BWBASE_CONTENT_REQUIRED",1);
	
	@ContanceBy
	public final static BuzExceptionConstants FYBASE_USER_OPEN_FY_EXISTS_CODE =  new BuzExceptionConstants("3001","$FYBASE_USER_OPEN_FY_EXISTS_CODE",2);
	
	@ContanceBy
	public final static BuzExceptionConstants FYBASE_USER_CREATE_FY_MAX_CODE =  new BuzExceptionConstants("3002","$FYBASE_USER_CREATE_FY_MAX_CODE",3);
	
	@ContanceBy
	public final static BuzExceptionConstants FYBASE_MEMBER_MORE_MAX_COUNT =  new BuzExceptionConstants("3003","$FYBASE_MEMBER_MORE_MAX_COUNT",4);
	
	@ContanceBy
	public final static BuzExceptionConstants FYBASE_SPACE_MORE_MAX_SIZE =  new BuzExceptionConstants("3004","$FYBASE_SPACE_MORE_MAX_SIZE",5);
	
	@ContanceBy
	public final static BuzExceptionConstants FYBASE_FRIEND_REQUEST_EXIT =  new BuzExceptionConstants("3005","$FYBASE_FRIEND_REQUEST_EXIT",6);
	
	@ContanceBy
	public final static BuzExceptionConstants FYBASE_TOFRIEND_REQUEST_EXIT =  new BuzExceptionConstants("3006","$FYBASE_TOFRIEND_REQUEST_EXIT",7);
	
	@ContanceBy
	public final static BuzExceptionConstants BWBASE_VOTE_ITEM_NOTFOUND =  new BuzExceptionConstants("3007","$BWBASE_VOTE_ITEM_NOTFOUND",8);
	
	@ContanceBy
	public final static BuzExceptionConstants BWBASE_VOTE_EXISTS =  new BuzExceptionConstants("3008","$BWBASE_VOTE_EXISTS",9);
	
	@ContanceBy
	public final static BuzExceptionConstants BWBASE_VOTE_EXPIRY =  new BuzExceptionConstants("3009","$BWBASE_VOTE_EXPIRY",10);
	
	@ContanceBy
	public final static BuzExceptionConstants BWBASE_ASK_HELP_EXISTS =  new BuzExceptionConstants("3010","$BWBASE_ASK_HELP_EXISTS",11);
	
	@ContanceBy
	public final static BuzExceptionConstants BWBASE_ACT_CANJIA_EXISTS =  new BuzExceptionConstants("3011","$BWBASE_ACT_CANJIA_EXISTS",12);
	
	@ContanceBy
	public final static BuzExceptionConstants BWBASE_ASK_EXPIRY =  new BuzExceptionConstants("3012","$BWBASE_ASK_EXPIRY",13);
	
	@ContanceBy
	public final static BuzExceptionConstants BWBASE_ACT_EXPIRY =  new BuzExceptionConstants("3013","$BWBASE_ACT_EXPIRY",14);
	
	@ContanceBy
	public final static BuzExceptionConstants BWBASE_USER_FAV_EXIT =  new BuzExceptionConstants("3014","$BWBASE_USER_FAV_EXIT",15);
	
	@ContanceBy
	public final static BuzExceptionConstants BWBASE_USER_PRAISE_EXIT =  new BuzExceptionConstants("3015","$BWBASE_USER_PRAISE_EXIT",16);
	
	/**
	 * The 4000 group holds ids 4000 to 4020 with indexes 1 to 21.
	 */
	@ContanceBy
	public final static BuzExceptionConstants BBS_QUAN_MEMBERCOUNT_OUT =  new BuzExceptionConstants("4000","$BBS_QUAN_MEMBERCOUNT_OUT",1);	
	
	@ContanceBy
	public final static BuzExceptionConstants BBS_QUAN_BLACKLIST =  new BuzExceptionConstants("4001","$BBS_QUAN_BLACKLIST",2);
	
	@ContanceBy
	public final static BuzExceptionConstants BBS_QUAN_USER_NOT_EXIT =  new BuzExceptionConstants("4002","$BBS_QUAN_USER_NOT_EXIT",3);
	
	@ContanceBy
	public final static BuzExceptionConstants BBS_QUAN_USER_OPT_TOO_MUCH =  new BuzExceptionConstants("4003","$BBS_QUAN_USER_OPT_TOO_MUCH",4);
	
	@ContanceBy
	public final static BuzExceptionConstants BBS_QUAN_USER_LIMIT =  new BuzExceptionConstants("4004","$BBS_QUAN_USER_LIMIT",5);

	@ContanceBy
	public final static BuzExceptionConstants BBS_QUAN_USER_PRAISE_EXIT =  new BuzExceptionConstants("4005","$BBS_QUAN_USER_PRAISE_EXIT",6);
	
	@ContanceBy
	public final static BuzExceptionConstants BBS_QUAN_USER_FAV_EXIT =  new BuzExceptionConstants("4006","$BBS_QUAN_USER_FAV_EXIT",7);
	
	@ContanceBy
	public final static BuzExceptionConstants BBS_QUAN_USER_CREATE_MAX_COUNT =  new BuzExceptionConstants("4007","$BBS_QUAN_USER_CREATE_MAX_COUNT",8);
	
	@ContanceBy
	public final static BuzExceptionConstants BBS_QUAN_TOPIC_TITLE_REQUIRED =  new BuzExceptionConstants("4008","$BBS_QUAN_TOPIC_TITLE_REQUIRED",9);
	
	@ContanceBy
	public final static BuzExceptionConstants BBS_QUAN_TOPIC_CONTENT_REQUIRED =  new BuzExceptionConstants("4009","$BBS_QUAN_TOPIC_CONTENT_REQUIRED",10);
	
	@ContanceBy
	public final static BuzExceptionConstants BBS_QUAN_TOPIC_REPLY_CONTENT_REQUIRED =  new BuzExceptionConstants("4010","$BBS_QUAN_TOPIC_REPLY_CONTENT_REQUIRED",11);
	
	@ContanceBy
	public final static BuzExceptionConstants BBS_QUAN_TOPIC_VOTE_ITEM_NOTFOUND =  new BuzExceptionConstants("4011","$BBS_QUAN_TOPIC_VOTE_ITEM_NOTFOUND",12);
	
	@ContanceBy
	public final static BuzExceptionConstants BBS_QUAN_TOPIC_VOTE_EXISTS =  new BuzExceptionConstants("4012","$BBS_QUAN_TOPIC_VOTE_EXISTS",13);
	
	@ContanceBy
	public final static BuzExceptionConstants BBS_QUAN_TOPIC_VOTE_EXPIRY =  new BuzExceptionConstants("4013","$BBS_QUAN_TOPIC_VOTE_EXPIRY",14);
	
	@ContanceBy
	public final static BuzExceptionConstants BBS_QUAN_TOPIC_FAV_EXISTS =  new BuzExceptionConstants("4014","$BBS_QUAN_TOPIC_FAV_EXISTS",15);
	
	@ContanceBy
	public final static BuzExceptionConstants BBS_QUAN_TOPIC_DEL_USER_NOAUTH =  new BuzExceptionConstants("4015","$BBS_QUAN_TOPIC_DEL_USER_NOAUTH",16);
	
	@ContanceBy
	public final static BuzExceptionConstants BBS_QUAN_TOPIC_DEL_APPLY =  new BuzExceptionConstants("4016","$BBS_QUAN_TOPIC_DEL_APPLY",17);
	
	@ContanceBy
	public final static BuzExceptionConstants BBS_QUAN_TOPIC_DEL_APPLY_EXISTS =  new BuzExceptionConstants("4017","$BBS_QUAN_TOPIC_DEL_APPLY_EXISTS",18);
	
	@ContanceBy
	public final static BuzExceptionConstants BBS_QUAN_TOPIC_REPLY_JY =  new BuzExceptionConstants("4018","$BBS_QUAN_TOPIC_REPLY_JY",19);
	
	@ContanceBy
	public final static BuzExceptionConstants BBS_QUAN_SEX_AUTH_INVALID =  new BuzExceptionConstants("4019","$BBS_QUAN_SEX_AUTH_INVALID",20);
	
	/**
	 * Though prefixed BW, this code sits in the 4000 group as id 4020, index 21.
	 */
	@ContanceBy
	public final static BuzExceptionConstants BW_ASK_SEND_INTERVAL_LIMIT =  new BuzExceptionConstants("4020","$BW_ASK_SEND_INTERVAL_LIMIT",21);
	
	
	/**
	 * This code is alone in the 5000 group, and its index is 50 rather than 1.
	 */
	@ContanceBy
	public final static BuzExceptionConstants APP_VERSION_OLDED =  new BuzExceptionConstants("5000","$APP_VERSION_OLDED",50);
	
	
	/**
	 * Builds a fresh list on each call; nothing is cached, so every lookup repeats the reflective
	 * scan.
	 */
	public static List<BuzExceptionConstants> all(){
        List<BuzExceptionConstants> lst = new ArrayList<BuzExceptionConstants>();
        // getDeclaredFields includes private fields and returns them in no specified order, so
        // this list has no guaranteed order.
        Field[] fs = BuzExceptionConstants.class.getDeclaredFields();
        for(Field f: fs){
        	// Exact type equality keeps only fields declared as this class, which excludes
        	// serialVersionUID and any field of another type.
        	if(f.getType().equals(BuzExceptionConstants.class)){
        		BuzExceptionConstants tmp=null;
        		try {
        			// The field is static, so the receiver is null; a failed read is swallowed and
        			// tmp stays null.
        			tmp=(BuzExceptionConstants)f.get(null);
        		}catch(Exception ex) {
				}
        		// Null results are skipped, so the lookups below never meet a null entry when they
        		// call getId.
        		if(tmp!=null){
        			lst.add(tmp);
        		}
        	}
        }
		// The list is returned unsorted. Indexes repeat across groups; for example, 1000, 1010,
		// 2000, 3000 and 4000 all have index 1.
		return lst;
	}
	
	/**
	 * Scans all() linearly for the first constant whose id equals the argument and returns null
	 * when none does, as with getById("9999").
	 */
	public static BuzExceptionConstants getById(String id){
		List<BuzExceptionConstants> lst = all();
        BuzExceptionConstants v;
        Iterator<BuzExceptionConstants> iterator = lst.iterator();
		while (iterator.hasNext()) {
			v= iterator.next();
        	// Ids are compared as exact strings, so " 1000" or "01000" will not match.
        	if (v.getId().equals(id)) {
				return v;			
        	}
		}
		return null;
	}
	
	/**
	 * Converts the number with String.valueOf and compares it as text, so getById(3002) looks for
	 * "3002" and returns FYBASE_USER_CREATE_FY_MAX_CODE.
	 */
	public static BuzExceptionConstants getById(int id){
		List<BuzExceptionConstants> lst = all();
        BuzExceptionConstants v;
        Iterator<BuzExceptionConstants> iterator = lst.iterator();
		while (iterator.hasNext()) {
			v= iterator.next();
        	// String.valueOf adds no leading zeros, and no id here has one, so every code is
        	// reachable through this overload; a negative number such as -1 becomes "-1" and
        	// matches nothing.
        	if (v.getId().equals(String.valueOf(id))) {
				return v;			
        	}
		}
		// Unknown codes fall through to null, so callers get null rather than an exception.
		return null;
	}
	
	
	

}
