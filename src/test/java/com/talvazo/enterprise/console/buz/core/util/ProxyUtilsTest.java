/*
 * Checks that ProxyUtils.copy moves values by field name between unrelated classes, including an
 * inherited field and array, enum and generic List fields.
 */
package com.talvazo.enterprise.console.buz.core.util;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class ProxyUtilsTest
{
    public static class Source
    {
        /**
         * Target has no extra field, so copy must skip it.
         */
        String extra = "only here";
        String name = "Ann";
        Long count = 3L;
        int[] ids = {4, 5};
        TimeUnit unit = TimeUnit.SECONDS;
        List<Long> tags = Arrays.asList(6L, 7L);
    }

    public static class Base
    {
        /**
         * name is declared in Base, so copy must also look at the target's superclass fields.
         */
        String name;
    }

    public static class Target extends Base
    {
        Long count;
        int[] ids;
        TimeUnit unit;
        List<Long> tags;
    }

    @Test
    public void copiesEveryFieldTheTargetHasWhateverItsType()
    {
        Target t = new Target();
        ProxyUtils.copy(new Source(), t);
        assertEquals("Ann", t.name);
        assertEquals(Long.valueOf(3), t.count);
        // assertArrayEquals compares contents, so a copied or shared array both pass.
        assertArrayEquals(new int[] {4, 5}, t.ids);
        assertEquals(TimeUnit.SECONDS, t.unit);
        assertEquals(Arrays.asList(6L, 7L), t.tags);
    }
}
