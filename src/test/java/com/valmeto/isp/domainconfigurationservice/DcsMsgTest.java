/*
 * Tests DcsMsg message codes. getText and getInfaMessage must fill the bundle text's placeholders
 * from their arguments, and an exception built from a code must carry the same text. Every code
 * must have bundle text under a key equal to its enum name, and a null code must be refused.
 */
package com.valmeto.isp.domainconfigurationservice;

import com.valmeto.isp.domainconfigurationservice.exceptions.ObjectNotFoundException;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DcsMsgTest {

    @Test
    void formatsTheBundleTextWithItsArguments() {
        assertEquals("The object x of type Grid does not exist.",
                DcsMsg.getText(DcsMsg.DOMAIN_OBJECT_NE_name_type, "x", "Grid"));
        // With no arguments the placeholders {0} and {1} stay in the text unchanged.
        assertEquals("The object {0} of type {1} does not exist.", DcsMsg.getText(DcsMsg.DOMAIN_OBJECT_NE_name_type));
        assertEquals("The folder /a is not empty.", DcsMsg.FOLDER_NOT_EMPTY_path.getInfaMessage("/a").getText());
        assertEquals("The folder /a is not empty.",
                new ObjectNotFoundException(DcsMsg.FOLDER_NOT_EMPTY_path, "/a").getMessage());
    }

    @Test
    void everyCodeHasABundleText() {
        for (DcsMsg msg : DcsMsg.values()) {
            // The constant's name is the failure message, so a failing run names the code that has
            // no text.
            assertTrue(DcsMsg.isAvailable(msg), msg.name());
            assertEquals(msg.name(), msg.getMsgKey());
        }
    }

    @Test
    void aNullMessageEnumIsTheCoreIllegalArgument() {
        // The core library's IllegalArgumentException is meant, not java.lang's, hence the full
        // class name.
        assertThrows(com.valmeto.core.exception.IllegalArgumentException.class,
                () -> new ObjectNotFoundException(null, "x"));
    }
}
