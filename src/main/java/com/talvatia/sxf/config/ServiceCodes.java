/*
 * Groups service code strings into public static arrays, one array per category.
 */
package com.talvatia.sxf.config;

public class ServiceCodes {
    /**
     * final fixes only the array reference; any element can still be reassigned through it.
     */
    public static final String[] aisServiceCodes = {
            "ais_a8"
    };
    public static final String[] quanfuServiceCodes = {
            "quanfu1","qf001"
    };
    public static final String[] s68ServiceCodes = {
        "s68","s67"
    };
    public static final String[] checkBrushServiceCodes = {
        "check","brush"
    };
    public static final String[] phoneServiceCodes = {
            "b05","b06","b08","b13","c04",
    };

    /**
     * Shares b05, b06, b08, b13 and c04 with phoneServiceCodes, so one code can belong to more
     * than one group.
     */
    public static final String[] giftServiceCodes = {
        "b05","b06","giftCardMng/doPay","b14","b13","b08","c04"
    };
    public static final String[] airServiceCodes = {
            "1055","1051","10CE","1075","1042","10B2","2106"
    };
}
