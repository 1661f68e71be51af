package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The patterns, the province codes and every message are hidden strings ("" today): the body pattern
 * matches only "", so each number of a valid length stops at the format check, and every answer is "".
 */
public class IdCardValidatorTest {

    @Test
    public void lengthAndFormatChecksRun() {
        assertEquals("", IdCardValidator.isValidIdCard("123"));
        assertEquals("", IdCardValidator.isValidIdCard("11010519491231002X"));
        assertEquals("", IdCardValidator.isValidIdCard("110105491231002"));
        assertFalse(IdCardValidator.isWellFormedIdBody("11010519491231002"));
        assertTrue(IdCardValidator.isValidBirthDate(""));
        assertEquals(1, IdCardValidator.getProvinceCodes().size());
    }
}
