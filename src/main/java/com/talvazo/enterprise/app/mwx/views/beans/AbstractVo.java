/*
 * Base for serializable value objects that gives each subclass a reflective toString listing its
 * own declared fields, one line per field, with array elements expanded by index.
 */
package com.talvazo.enterprise.app.mwx.views.beans;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Field;

public abstract class AbstractVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Returns an empty string at this level; subclasses can override it.
     */
    public String nameBySort() {
        return "";
    }

    /**
     * Reads only the runtime class's own declared fields, so fields inherited from a superclass
     * are not listed, while static fields such as serialVersionUID are.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(getClass().getName() + "\n");
        String result = "";
        try {
            Field[] field = getClass().getDeclaredFields();
            for (int i = 0; i < field.length; i++) {
                Class<?> type = field[i].getType();
                field[i].setAccessible(true);
                if (type.isArray()) {
                    Object arr = field[i].get(this);
                    // A null array field adds no lines; e.g. an int[] field ids holding {4, 7}
                    // adds "property:ids[0]----value:4" and "property:ids[1]----value:7".
                    if (arr != null) {
                        for (int index = 0; index < Array.getLength(arr); index++) {
                            String name = field[i].getName();
                            buf.append("property:" + name + "[" + index + "]" + "----value:" + Array.get(arr, index) + "\n");
                        }
                    }
                } else {
                    buf.append("property:" + field[i].getName() + "----value:" + field[i].get(this) + "\n");
                }
            }
            // result is assigned only after the loop finishes, so any exception raised while
            // reading fields makes toString return an empty string instead of partial text.
            result = buf.toString();
        } catch (Exception e) {
        }

        return result;
    }
}
