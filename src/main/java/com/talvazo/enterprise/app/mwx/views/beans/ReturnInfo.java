/*
 * Carries the outcome of an operation: a success flag and a message, plus two long values and an
 * error state that are stored and returned unchanged. The setters for success and msg return this,
 * so they can be chained.
 */
package com.talvazo.enterprise.app.mwx.views.beans;

import com.talvazo.enterprise.app.mwx.xutils.Escape;

public class ReturnInfo extends AbstractVo {

    private static final long serialVersionUID = 1L;

    private boolean success;

    private String msg;

    private long webstart;

    private long webend;

    private String errorstate;

    /**
     * Defaults to success with an empty message.
     */
    public ReturnInfo() {
        this.success = true;
        this.msg = "";
    }

    public ReturnInfo(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public ReturnInfo setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    /**
     * Each read passes the stored text through Escape.unescape, while setMsg stores its argument
     * exactly as given.
     */
    public String getMsg() {
        return Escape.unescape(msg);
    }

    public ReturnInfo setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public long getWebstart() {
        return webstart;
    }

    public void setWebstart(long webstart) {
        this.webstart = webstart;
    }

    public long getWebend() {
        return webend;
    }

    public void setWebend(long webend) {
        this.webend = webend;
    }

    public String getErrorstate() {
        return errorstate;
    }

    public void setErrorstate(String errorstate) {
        this.errorstate = errorstate;
    }

}
