/*
 * Static factory for services; the private constructor blocks instantiation, and each call builds
 * a new UserService for the given context.
 */
package com.talvazo.enterprise.app.mwx.buz;

import android.content.Context;

import com.talvazo.enterprise.app.mwx.buz.impl.UserService;

public class ServiceFacade {
	private ServiceFacade() {
	}
	
	/**使用此方法获取userservice对象
	 * @param context
	 * @return
	 */
	public static UserService generateUserService(Context context){
		return new UserService(context);
	}

}
