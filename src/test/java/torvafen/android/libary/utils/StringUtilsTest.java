/*
 * Checks the StringUtils and CheckUtil predicates and parsers for phone numbers, passwords,
 * symbols, numeric answers and emptiness of text, collections, maps and arrays, including their
 * null cases.
 */
package torvafen.android.libary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/** The checks behind registration, phone invites and reading ids out of server answers. */
public class StringUtilsTest {

    @Test
    public void phoneAndPasswordChecks() {
        assertTrue(StringUtils.isPhoneNumber("13812345678"));
        assertFalse(StringUtils.isPhoneNumber("1381234567"));
        // No trimming is done. An 11-digit number must start with 1, and 10 digits are rejected.
        assertFalse(StringUtils.isPhoneNumber(" 13812345678"));
        assertFalse(StringUtils.isPhoneNumber("23812345678"));
        assertFalse(StringUtils.isPhoneNumber(null));
        assertTrue(CheckUtil.isCellphone("15912345678"));
        // isCellphone also checks the prefix: 129 is rejected although it starts with 1.
        assertFalse(CheckUtil.isCellphone("12912345678"));
        assertTrue(StringUtils.isValidPassword("abc123"));
        // Six characters is the shortest accepted password, and a space makes a password invalid.
        assertFalse(StringUtils.isValidPassword("abc12"));
        assertFalse(StringUtils.isValidPassword("abc 123"));
        assertTrue(StringUtils.containsSymbols("小明!"));
        assertFalse(StringUtils.containsSymbols("小明"));
    }

    @Test
    public void idsAreReadFromPlainOrQuotedAnswers() {
        // Surrounding quotes are stripped. Text that is not numeric, and null, both give 0.
        assertEquals(123L, StringUtils.parseLong("\"123\""));
        assertEquals(0L, StringUtils.parseLong("abc"));
        assertEquals(0L, StringUtils.parseLong(null));
        // parseResult trims and returns a Long, but gives null for empty text or a JSON object.
        assertEquals(Long.valueOf(42), StringUtils.parseResult(" 42 "));
        assertNull(StringUtils.parseResult(""));
        assertNull(StringUtils.parseResult("{\"id\":1}"));
        assertEquals(7, CheckUtil.intValue("7"));
        assertEquals(0L, CheckUtil.longValue("x"));
    }

    @Test
    public void emptinessOfTextListsMapsAndArrays() {
        assertTrue(StringUtils.isEmpty((CharSequence) null));
        assertTrue(StringUtils.isEmpty(""));
        // isEmpty counts a space as content, while isBlank does not.
        assertFalse(StringUtils.isEmpty(" "));
        assertTrue(StringUtils.isBlank(" "));
        assertTrue(StringUtils.isEmpty(new ArrayList<String>()));
        assertFalse(StringUtils.isEmptyList(Collections.singletonList(1)));
        assertTrue(CheckUtil.isEmpty(new HashMap<String, String>()));
        assertTrue(CheckUtil.isEmpty(new int[0]));
        // Maps and arrays are judged by size; a plain object is not empty.
        assertFalse(CheckUtil.isEmpty(new Object()));
        // Two nulls are equal, but null and a string are not.
        assertTrue(StringUtils.isEqual(null, null));
        assertFalse(StringUtils.isEqual("a", null));
    }
}
