/*
 * Static fields that any class can read once start-up has set them; until then the strings are
 * null and SmIdint is 0.
 */
package com.dortavex.scrameBall;

/**
 * The JAD properties that ScrameBall.readConfig reads at start.
 */
public class ConfigValue {

    public static String AppVer;
    public static String VenderName;
    public static String AppNAme;
    public static String SmId;
    public static int SmIdint;
    public static String OnOffPath;
    public static String isOFi;
    public static String Zid;
    public static String innerID;
    public static String WwwPath;
}
