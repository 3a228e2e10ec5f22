/*
 * Checks that GuiJsonUtil.convert reads 24-hour date strings into Date and Timestamp and a digit
 * string into a byte, and that jsonToJavaLst gives elements of the asked number class.
 */
package com.talvazo.enterprise.console.buz.core.util;

import org.junit.Test;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;

public class GuiJsonUtilTest
{
    @Test
    public void convertsNoonAndAfternoonTimesAndBytes() throws Exception
    {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 12:30 and 15:00 would be misread by a 12-hour pattern.
        assertEquals(f.parse("2024-03-05 12:30:00"), GuiJsonUtil.convert("2024-03-05 12:30:00", Date.class));
        assertEquals(new Timestamp(f.parse("2024-03-05 15:00:00").getTime()),
                GuiJsonUtil.convert("2024-03-05 15:00:00", Timestamp.class));
        assertEquals(Byte.valueOf((byte) 7), GuiJsonUtil.convert("7", byte.class));
    }

    @Test
    public void numberListsComeAsTheAskedType()
    {
        // List equality uses element equals, so Integer 1 would not match Long 1.
        assertEquals(Arrays.asList(1L, 2L), GuiJsonUtil.jsonToJavaLst("[1,2]", Long.class));
        assertEquals(Arrays.asList(1.5, 2.0), GuiJsonUtil.jsonToJavaLst("[1.5,2]", Double.class));
    }
}
