/*
 * Trims text with String.trim, which drops every leading and trailing character up to U+0020,
 * control characters included.
 */
package com.lorredex.push;

public final class StringUtil
{
    /**
     * The text without leading and trailing white space; null stays null.
     */
    public static String normalize(String text)
    {
        return text == null ? null : text.trim();
    }
}
