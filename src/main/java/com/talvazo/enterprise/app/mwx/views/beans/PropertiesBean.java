package com.talvazo.enterprise.app.mwx.views.beans;

/**
 * One field error of ErrorBean: the field name and its message.
 */
public class PropertiesBean extends AbstractVo {

    private static final long serialVersionUID = 1L;

    private String name;

    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
