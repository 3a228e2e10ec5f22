/*
 * Collects action errors, warnings, messages and per-field errors, and flattens them into text
 * with CRLF line ends. toErrors joins errors, warnings and field errors, while toMessges joins
 * only the plain messages. Any list left null is skipped, so a bean with no lists set yields an
 * empty string.
 */
package com.talvazo.enterprise.app.mwx.views.beans;

import java.util.List;

public class ErrorBean extends AbstractVo {

    private static final long serialVersionUID = 1L;

    private List<String> actionErrors;

    private List<String> actionWarns;

    private List<String> actionMessages;

    /**
     * Field errors are name/value pairs, printed by toErrors as name:value.
     */
    private List<PropertiesBean> fieldErrors;

    public List<String> getActionErrors() {
        return actionErrors;
    }

    public void setActionErrors(List<String> actionErrors) {
        this.actionErrors = actionErrors;
    }

    public List<String> getActionWarns() {
        return actionWarns;
    }

    public void setActionWarns(List<String> actionWarns) {
        this.actionWarns = actionWarns;
    }

    public List<String> getActionMessages() {
        return actionMessages;
    }

    public void setActionMessages(List<String> actionMessages) {
        this.actionMessages = actionMessages;
    }

    public List<PropertiesBean> getFieldErrors() {
        return fieldErrors;
    }

    public void setFieldErrors(List<PropertiesBean> fieldErrors) {
        this.fieldErrors = fieldErrors;
    }

    /**
     * Order is errors, then warnings, then field errors, and every entry ends with \r\n, including
     * the last; e.g. errors ["a"] plus a field error with name x and value y give "a\r\nx:y\r\n".
     */
    public String toErrors() {
        StringBuffer buf = new StringBuffer();
        if (actionErrors != null) {
            for (String message : actionErrors) {
                buf.append(message).append("\r\n");
            }
        }

        if (actionWarns != null) {
            for (String message : actionWarns) {
                buf.append(message).append("\r\n");
            }
        }

        if (fieldErrors != null) {

            for (PropertiesBean error : fieldErrors) {
                buf.append(error.getName()).append(":").append(error.getValue()).append("\r\n");
            }
        }
        return buf.toString();
    }

    /**
     * Only actionMessages is read here, so errors and warnings never appear in this output; each
     * message ends with \r\n.
     */
    public String toMessges() {
        StringBuffer buf = new StringBuffer();
        if (actionMessages != null) {
            for (String message : actionMessages) {
                buf.append(message).append("\r\n");
            }
        }
        return buf.toString();
    }
}
