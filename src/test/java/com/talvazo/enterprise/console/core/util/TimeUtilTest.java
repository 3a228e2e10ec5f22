/*
 * Checks TimeUtil's age from a birth time and its chat-time text for past and current times.
 */
package com.talvazo.enterprise.console.core.util;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

public class TimeUtilTest
{
    @Test
    public void ageCountsOnlyBirthdaysAlreadyReached()
    {
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.YEAR, -20);
        assertEquals(20, TimeUtil.getAge(birthday.getTimeInMillis()));
        // One day short of twenty years, the birthday is not reached, so age is 19.
        birthday.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(19, TimeUtil.getAge(birthday.getTimeInMillis()));
    }

    @Test
    public void aChatTimeOfAnEarlierMonthShowsItsFullDate()
    {
        Calendar yearAgo = Calendar.getInstance();
        yearAgo.add(Calendar.YEAR, -1);
        long t = yearAgo.getTimeInMillis();
        // A year-old time shows getTime's full text; the current time shows the fixed prefix plus
        // hour and minute.
        assertEquals(TimeUtil.getTime(t), TimeUtil.getChatTime(t));
        assertEquals("今天 " + TimeUtil.getHourAndMin(System.currentTimeMillis()),
                TimeUtil.getChatTime(System.currentTimeMillis()));
    }
}
