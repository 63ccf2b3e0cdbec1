/*
 * Exercises one generic set type and a group of static overloads through JUnit assertions alone.
 * The set tests drive add, remove, contains, size, clear, iteration and addAll, and compare
 * contents through a HashSet copy. The overload tests check single and empty results, repeated
 * keys, inputs on both sides of thirty-two entries, refusal of put, and the exact message for
 * arrays of unequal length. Each test builds its own instances, so no state passes between tests.
 */
package com.google.android.gms.common.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;

public class CollectionHelpersTest {

    @Test
    public void setAddsRemovesAndIterates() {
        a_2<String> set = new a_2<>();
        assertTrue(set.add("x"));
        assertTrue(set.add("y"));
        // A second add of an equal element must return false and leave the size at two.
        assertFalse(set.add("x"));
        assertEquals(2, set.size());
        assertTrue(set.contains("y"));
        // Copying into a HashSet makes the comparison ignore iteration order, which these tests
        // never pin down.
        assertEquals(new HashSet<>(Arrays.asList("x", "y")), new HashSet<>(set));

        assertTrue(set.remove("x"));
        assertFalse(set.remove("x"));
        assertFalse(set.contains("x"));
        assertEquals(1, set.size());

        set.clear();
        assertEquals(0, set.size());
        assertFalse(set.iterator().hasNext());
    }

    @Test
    public void setAddAllMergesAndTellsWhetherItGrew() {
        a_2<String> set = new a_2<>();
        set.add("x");
        a_2<String> other = new a_2<>();
        other.add("x");
        // Merging a collection whose only element is already present must return false, the sign
        // that nothing changed.
        assertFalse(set.addAll(other));
        other.add("y");
        assertTrue(set.addAll(other));
        assertEquals(new HashSet<>(Arrays.asList("x", "y")), new HashSet<>(set));

        // addAll is also checked with a plain List, not only with another instance of the same
        // type; only "z" is new here, so the size goes from 2 to 3.
        assertTrue(set.addAll(Arrays.asList("y", "z")));
        assertEquals(3, set.size());
        assertTrue(set.contains("z"));
    }

    @Test
    public void buildersGiveSingleAndEmptyResults() {
        assertEquals(Collections.singletonList("x"), d.a("x"));
        assertTrue(d.a().isEmpty());
        assertEquals(Collections.singletonMap("k", 1), d.a("k", 1));
        assertTrue(d.a(new String[0], new Integer[0]).isEmpty());
        assertEquals(Collections.singletonMap("k", 1), d.a(new String[] {"k"}, new Integer[] {1}));
    }

    @Test
    public void buildersMapKeysToValuesOnBothSidesOfThirtyTwo() {
        // The key "a" appears at positions 0 and 2, and the later value wins: the result holds a=3
        // and b=2, so its size is two.
        Map<String, Integer> small = d.a(new String[] {"a", "b", "a"}, new Integer[] {1, 2, 3});
        assertEquals(2, small.size());
        assertEquals(Integer.valueOf(3), small.get("a"));
        assertEquals(Integer.valueOf(2), small.get("b"));
        assertUnmodifiable(small);

        // Forty entries lie above the thirty-two boundary named in the test, so the same lookups
        // and the refusal of put are checked there too.
        String[] keys = new String[40];
        Integer[] values = new Integer[40];
        for (int i = 0; i < 40; i++) {
            keys[i] = "k" + i;
            values[i] = i;
        }
        Map<String, Integer> large = d.a(keys, values);
        assertEquals(40, large.size());
        assertEquals(Integer.valueOf(39), large.get("k39"));
        assertUnmodifiable(large);
    }

    @Test
    public void buildersRefuseArraysOfUnequalLength() {
        try {
            d.a(new String[] {"a", "b"}, new Integer[] {1});
            fail();
        } catch (IllegalArgumentException e) {
            // The message gives the key length first, then the value length: two keys and one
            // value give "2 != 1".
            assertEquals("Key and values array lengths not equal: 2 != 1", e.getMessage());
        }
    }

    /**
     * Passes only when put throws UnsupportedOperationException; a put that succeeds reaches
     * fail() and the test fails.
     */
    private static void assertUnmodifiable(Map<String, Integer> map) {
        try {
            map.put("new", 0);
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }
}
