package com.talvazo.enterprise.console.buz.core.data;

import java.io.Serializable;

/**
 * Base of the server-side po classes: each one keeps a String id and a free String[] of extra
 * params. It declares no fields or getters of its own, so json of a po holds only the subclass's
 * properties.
 */
public abstract class AbstractPo implements Serializable {

	private static final long serialVersionUID = 1L;

	public AbstractPo() {
	}

	public abstract String getId();

	public abstract void setId(String id);

	public abstract String[] getParams();

	public abstract void setParams(String[] params);
}
