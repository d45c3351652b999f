/*
 * Holds three fixed int constants, each named after a string entry.
 */
package com.sysazo.local.bus.resources;

public final class StringResources
{
    public static final int common_brackets = 2131755208;
    public static final int app_name = 2131755078;
    public static final int notification_news_text = 2131755725;
}
