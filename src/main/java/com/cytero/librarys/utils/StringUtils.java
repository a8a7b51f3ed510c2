/*
 * isEmpty is true for null or zero-length text; a string of spaces counts as content.
 */
package com.cytero.librarys.utils;

public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
