/*
 * Checks certification names by code: 1 and 8 have names, while 0, 9 and −1 all fall back to the
 * unknown label, so names exist only for codes 1 through 8.
 */
package com.example.infoxmed_android.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CertificationUtilsTest {
    @Test
    public void namesEachCodeAndUnknownOutsideOneToEight() {
        assertEquals("医生", CertificationUtils.getCertificationName(1));
        assertEquals("企业", CertificationUtils.getCertificationName(8));
        assertEquals("未知", CertificationUtils.getCertificationName(0));
        assertEquals("未知", CertificationUtils.getCertificationName(9));
        assertEquals("未知", CertificationUtils.getCertificationName(-1));
    }
}
