/*
 * Checks ConvertUtil.convert on a noon and an afternoon time and on a byte asked for by its
 * primitive class.
 */
package com.talvazo.enterprise.console.core.util;

import org.junit.Test;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;

public class ConvertUtilTest
{
    @Test
    public void convertsNoonAndAfternoonTimesAndBytes() throws Exception
    {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        assertEquals(f.parse("2024-03-05 12:30:00"), ConvertUtil.convert("2024-03-05 12:30:00", Date.class));
        assertEquals(new Timestamp(f.parse("2024-03-05 15:00:00").getTime()),
                ConvertUtil.convert("2024-03-05 15:00:00", Timestamp.class));
        // Byte.TYPE is byte.class; the result comes boxed.
        assertEquals(Byte.valueOf((byte) 7), ConvertUtil.convert("7", Byte.TYPE));
    }
}
