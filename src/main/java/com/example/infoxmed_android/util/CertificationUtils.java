/*
 * Maps a certification type code to its label: codes 1 to 8 index the array, and every other code,
 * including 0 and negatives, returns "未知".
 */
package com.example.infoxmed_android.util;

public class CertificationUtils {

    private static final String[] CERTIFICATION_TYPES = {"", "医生", "药师", "护士", "技师", "研究院", "数学"
            ,"学生","企业"};

    public static String getCertificationName(int certificationType) {
        if (certificationType >= 1 && certificationType < CERTIFICATION_TYPES.length) {
            return CERTIFICATION_TYPES[certificationType];
        } else {
            return "未知";
        }
    }
}
