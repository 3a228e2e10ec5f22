/*
 * Base for service classes, holding the caller's Context and the application singleton fetched
 * when the service is built.
 */
package com.talvazo.enterprise.app.mwx.buz;

import android.content.Context;

import com.talvazo.enterprise.app.mwx.BaseApplication;

public class AbstractService {

	protected Context context;
	protected BaseApplication app;
	public AbstractService(Context context) {
		super();
		this.context = context;
		app = BaseApplication.getInstance();
	}
	
}
