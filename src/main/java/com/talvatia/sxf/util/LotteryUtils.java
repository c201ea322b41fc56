/*
 * Static helpers for a lottery client that turn game, play and status codes into display labels,
 * count bet combinations, draw random ball numbers, render draw numbers as colored HTML and format
 * timestamps as text. It also ticks check boxes from saved selections. The class keeps
 * process-wide state in static fields (a user id and name, an enabled flag, an options list and an
 * order list); each setter replaces a field and the matching getter reads it back. findValueByKey
 * and findItemByKey search the order list, so setOrderItems must run before them or they return
 * null. Game codes are matched case-insensitively in getPlayTypeName, formatNumbersHtml and
 * getGameName, and an unknown game code gives an empty string or null rather than an exception.
 */
package com.talvatia.sxf.util;

import android.text.Html;
import android.text.Spanned;
import android.widget.CheckBox;

import com.talvatia.sxf.model.LotteryRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Every member is static, so the class is used without instances and all callers in the process
 * share one copy of the stored user, flag and list state.
 */
public class LotteryUtils {
    
    /**
     * Starts as an empty string, so getUserId returns "" rather than null until setUserId runs;
     * the same holds for userName with setUserName.
     */
    private static String userId = "";
    private static String userName = "";
    /**
     * Defaults to true and changes only through setEnabled; within this class it is read only by
     * isEnabled.
     */
    private static boolean enabled = true;

    /**
     * Stays null until setOptions is called, and getOptions hands back whatever reference was
     * stored, null included.
     */
    private static List options;
    /**
     * Each element is cast to LotteryRecord by findValueByKey and findItemByKey, so a list holding
     * any other type makes those lookups throw ClassCastException when they reach that element.
     */
    private static List orderItems;


    public static String getUserId() {
        return userId;
    }


    /**
     * Counts ordered pairs drawn from total items as (total - 1) * total, returned as a string;
     * for example total 5 gives 4 * 5 = "20". Total 0 or 1 gives "0", and the int product wraps
     * once it passes Integer.MAX_VALUE.
     */
    public static String countPairs(int total) {
        return (total - 1) * total + "";
    }


    /**
     * Multiplies the three factors in int arithmetic and returns the decimal string, so 2, 3 and 4
     * give "24"; a product above Integer.MAX_VALUE wraps rather than failing.
     */
    public static String productOfThree(int x, int y, int z) {
        return (x * y * z) + "";
    }


    /**
     * Maps a game code, a sub-status code and a play code to a play label by first turning kjlx
     * into an internal int, then switching on that int and, for some games, on sczt, and finally
     * on wfid. Any combination not listed leaves the result as the empty string, which is what
     * callers get for unknown input, not null.
     */
    public static String getPlayTypeName(String kjlx, String sczt, String wfid) {
        // Stays 0 when kjlx matches none of the three codes below, and no case of the outer switch
        // is 0, so the method then returns "".
        int kjlxINT = 0;
        // The empty default is the value returned whenever no inner case assigns a label.
        String kjlxMC = "";

        // 彩种代码转为内部类型
        if (kjlx.toLowerCase().equals("ssq")) {
            kjlxINT = 31;
        } else if (kjlx.toLowerCase().equals("dlt")) {
            // The "dlt" code is mapped to 1, so its labels come from the case 1 table further
            // down, while "ssq" uses case 31 and "3d" uses case 32.
            kjlxINT = 1;
        } else if (kjlx.toLowerCase().equals("3d")) {
            kjlxINT = 32;
        }

        // Both strings are parsed before any lookup, even when kjlx is unknown, so a null or
        // non-numeric sczt or wfid throws NumberFormatException instead of returning "".
        int scztINT = Integer.parseInt(sczt);
        int wfidINT = Integer.parseInt(wfid);

        // The outer switch picks a per-game table; tables for cases 7, 8 and 9 add a second level
        // keyed on sczt before reading wfid.
        switch (kjlxINT) {
            // Besides the three direct codes 101, 102 and 105, this table accepts 201 and 202,
            // whose labels name a separate pick from the 12-number pool.
            case 1:
                // 大乐透
                switch (wfidINT) {
                    case 101:
                        kjlxMC = "直选单式";
                        break;
                    case 102:
                        kjlxMC = "直选复式";
                        break;
                    case 105:
                        kjlxMC = "直选胆拖";
                        break;
                    case 201:
                        kjlxMC = "12选2单式";
                        break;
                    case 202:
                        kjlxMC = "12选2复式";
                        break;
                    default:
                        break;
                }
                break;

            // Codes in this table share their last two digits with others (101 and 102 for single
            // and compound, 104 and 804 for sum bets), but the label depends only on the exact
            // wfid value.
            case 2:
                switch (wfidINT) {
                    case 101:
                        kjlxMC = "直选单式";
                        break;
                    case 102:
                        kjlxMC = "直选复式";
                        break;
                    case 104:
                        kjlxMC = "直选和值";
                        break;
                    case 106:
                        kjlxMC = "直选组合";
                        break;
                    case 202:
                        kjlxMC = "组选3复式";
                        break;
                    case 302:
                        kjlxMC = "组选6复式";
                        break;
                    case 804:
                        kjlxMC = "组选和值";
                        break;
                }
                break;
            // Cases 3 through 6 hold the same two entries, 101 and 102; any other wfid in these
            // games returns "".
            case 3:
                switch (wfidINT) {
                    case 101:
                        kjlxMC = "直选单式";
                        break;
                    case 102:
                        kjlxMC = "直选复式";
                        break;
                    default:
                        break;
                }
                break;
            case 4:
                switch (wfidINT) {
                    case 101:
                        kjlxMC = "直选单式";
                        break;
                    case 102:
                        kjlxMC = "直选复式";
                        break;
                    default:
                        break;
                }
                break;
            case 5:
                switch (wfidINT) {
                    case 101:
                        kjlxMC = "直选单式";
                        break;
                    case 102:
                        kjlxMC = "直选复式";
                        break;
                }

                break;
            case 6:
                switch (wfidINT) {
                    case 101:
                        kjlxMC = "直选单式";
                        break;
                    case 102:
                        kjlxMC = "直选复式";
                        break;
                }

                break;
            // The labels in the sczt tables follow the wfid digits: the leading digit goes before
            // 串 and the rest after it, so 304 gives "3串4" and 620 gives "6串20". The code 100 is
            // the one exception and yields "单关". An sczt value other than 71 to 74 leaves the
            // result empty.
            case 7:
                // Here sczt, not wfid, chooses the sub-table; wfid is only read after one of the
                // four sczt cases matches.
                switch (scztINT) {
                    case 71:
                        switch (wfidINT) {
                            case 201:
                                kjlxMC = "2串1";
                                break;
                            case 301:
                                kjlxMC = "3串1";
                                break;
                            case 303:
                                kjlxMC = "3串3";
                                break;
                            case 304:
                                kjlxMC = "3串4";
                                break;
                            case 401:
                                kjlxMC = "4串1";
                                break;
                            case 404:
                                kjlxMC = "4串4";
                                break;
                            case 405:
                                kjlxMC = "4串5";
                                break;
                            case 406:
                                kjlxMC = "4串6";
                                break;
                            case 411:
                                kjlxMC = "4串11";
                                break;
                            case 501:
                                kjlxMC = "5串1";
                                break;
                            case 505:
                                kjlxMC = "5串5";
                                break;
                            case 506:
                                kjlxMC = "5串6";
                                break;
                            case 510:
                                kjlxMC = "5串10";
                                break;
                            case 516:
                                kjlxMC = "5串16";
                                break;
                            case 520:
                                kjlxMC = "5串20";
                                break;
                            case 526:
                                kjlxMC = "5串26";
                                break;
                            case 601:
                                kjlxMC = "6串1";
                                break;
                            case 606:
                                kjlxMC = "6串6";
                                break;
                            case 607:
                                kjlxMC = "6串7";
                                break;
                            case 615:
                                kjlxMC = "6串15";
                                break;
                            case 620:
                                kjlxMC = "6串20";
                                break;
                            case 622:
                                kjlxMC = "6串22";
                                break;
                            case 635:
                                kjlxMC = "6串35";
                                break;
                            case 642:
                                kjlxMC = "6串42";
                                break;
                            case 650:
                                kjlxMC = "6串50";
                                break;
                            case 657:
                                kjlxMC = "6串57";
                                break;

                            // Code 100 has no 串 in its label, unlike every other entry in this
                            // table.
                            case 100:

                                kjlxMC = "单关";
                                break;
                        }

                        break;

                    // The table for sczt 72 lists the same wfid codes and labels as sczt 71, so a
                    // change to one usually has to be repeated in the other.
                    case 72:
                        switch (wfidINT) {
                            case 201:
                                kjlxMC = "2串1";
                                break;
                            case 301:
                                kjlxMC = "3串1";
                                break;
                            case 303:
                                kjlxMC = "3串3";
                                break;
                            case 304:
                                kjlxMC = "3串4";
                                break;
                            case 401:
                                kjlxMC = "4串1";
                                break;
                            case 404:
                                kjlxMC = "4串4";
                                break;
                            case 405:
                                kjlxMC = "4串5";
                                break;
                            case 406:
                                kjlxMC = "4串6";
                                break;
                            case 411:
                                kjlxMC = "4串11";
                                break;
                            case 501:
                                kjlxMC = "5串1";
                                break;
                            case 505:
                                kjlxMC = "5串5";
                                break;
                            case 506:
                                kjlxMC = "5串6";
                                break;
                            case 510:
                                kjlxMC = "5串10";
                                break;
                            case 516:
                                kjlxMC = "5串16";
                                break;
                            case 520:
                                kjlxMC = "5串20";
                                break;
                            case 526:
                                kjlxMC = "5串26";
                                break;
                            case 601:
                                kjlxMC = "6串1";
                                break;
                            case 606:
                                kjlxMC = "6串6";
                                break;
                            case 607:
                                kjlxMC = "6串7";
                                break;
                            case 615:
                                kjlxMC = "6串15";
                                break;
                            case 620:
                                kjlxMC = "6串20";
                                break;
                            case 622:
                                kjlxMC = "6串22";
                                break;
                            case 635:
                                kjlxMC = "6串35";
                                break;
                            case 642:
                                kjlxMC = "6串42";
                                break;
                            case 650:
                                kjlxMC = "6串50";
                                break;
                            case 657:
                                kjlxMC = "6串57";
                                break;
                            case 100:
                                kjlxMC = "单关";
                                break;
                        }
                        break;
                    // sczt 73 and 74 accept only 100 and the three-number codes 201 to 304; a
                    // four- to six-number wfid such as 401 returns "" here even though sczt 71
                    // maps it.
                    case 73:
                        switch (wfidINT) {
                            case 201:
                                kjlxMC = "2串1";
                                break;
                            case 301:
                                kjlxMC = "3串1";
                                break;
                            case 303:
                                kjlxMC = "3串3";
                                break;
                            case 304:
                                kjlxMC = "3串4";
                                break;
                            case 100:
                                kjlxMC = "单关";
                                break;
                        }
                        break;
                    case 74:
                        switch (wfidINT) {
                            case 201:
                                kjlxMC = "2串1";
                                break;
                            case 301:
                                kjlxMC = "3串1";
                                break;
                            case 303:
                                kjlxMC = "3串3";
                                break;
                            case 304:
                                kjlxMC = "3串4";
                                break;
                            case 100:
                                kjlxMC = "单关";
                                break;
                        }
                        break;

                }
                break;
            // Case 8 repeats the case 7 code set and extends it to seven- and eight-number groups,
            // again split by sczt into four tables.
            case 8:
                switch (scztINT) {
                    case 81:
                        switch (wfidINT) {
                            case 201:
                                kjlxMC = "2串1";
                                break;
                            case 301:
                                kjlxMC = "3串1";
                                break;
                            case 303:
                                kjlxMC = "3串3";
                                break;
                            case 304:
                                kjlxMC = "3串4";
                                break;
                            case 401:
                                kjlxMC = "4串1";
                                break;
                            case 404:
                                kjlxMC = "4串4";
                                break;
                            case 405:
                                kjlxMC = "4串5";
                                break;
                            case 406:
                                kjlxMC = "4串6";
                                break;
                            case 411:
                                kjlxMC = "4串11";
                                break;
                            case 501:
                                kjlxMC = "5串1";
                                break;
                            case 505:
                                kjlxMC = "5串5";
                                break;
                            case 506:
                                kjlxMC = "5串6";
                                break;
                            case 510:
                                kjlxMC = "5串10";
                                break;
                            case 516:
                                kjlxMC = "5串16";
                                break;
                            case 520:
                                kjlxMC = "5串20";
                                break;
                            case 526:
                                kjlxMC = "5串26";
                                break;
                            case 601:
                                kjlxMC = "6串1";
                                break;
                            case 606:
                                kjlxMC = "6串6";
                                break;
                            case 607:
                                kjlxMC = "6串7";
                                break;
                            case 615:
                                kjlxMC = "6串15";
                                break;
                            case 620:
                                kjlxMC = "6串20";
                                break;
                            case 622:
                                kjlxMC = "6串22";
                                break;
                            case 635:
                                kjlxMC = "6串35";
                                break;
                            case 642:
                                kjlxMC = "6串42";
                                break;
                            case 650:
                                kjlxMC = "6串50";
                                break;
                            case 657:
                                kjlxMC = "6串57";
                                break;
                            case 701:
                                kjlxMC = "7串1";
                                break;
                            case 707:
                                kjlxMC = "7串7";
                                break;
                            case 708:
                                kjlxMC = "7串8";
                                break;
                            case 721:
                                kjlxMC = "7串21";
                                break;
                            case 735:
                                kjlxMC = "7串35";
                                break;
                            case 801:
                                kjlxMC = "8串1";
                                break;
                            case 808:
                                kjlxMC = "8串8";
                                break;
                            case 809:
                                kjlxMC = "8串9";
                                break;
                            case 828:
                                kjlxMC = "8串28";
                                break;
                            case 856:
                                kjlxMC = "8串56";
                                break;
                            case 870:
                                kjlxMC = "8串70";
                                break;
                            // These two codes have four digits; the first digit still goes before
                            // 串 and the remaining three after it, giving "7串120" and "8串247".
                            case 7120:
                                kjlxMC = "7串120";
                                break;
                            case 8247:
                                kjlxMC = "8串247";
                                break;
                            case 100:
                                kjlxMC = "单关";
                                break;
                        }
                        break;
                    case 82:
                        switch (wfidINT) {
                            case 201:
                                kjlxMC = "2串1";
                                break;
                            case 301:
                                kjlxMC = "3串1";
                                break;
                            case 303:
                                kjlxMC = "3串3";
                                break;
                            case 304:
                                kjlxMC = "3串4";
                                break;
                            case 401:
                                kjlxMC = "4串1";
                                break;
                            case 404:
                                kjlxMC = "4串4";
                                break;
                            case 405:
                                kjlxMC = "4串5";
                                break;
                            case 406:
                                kjlxMC = "4串6";
                                break;
                            case 411:
                                kjlxMC = "4串11";
                                break;
                            case 501:
                                kjlxMC = "5串1";
                                break;
                            case 505:
                                kjlxMC = "5串5";
                                break;
                            case 506:
                                kjlxMC = "5串6";
                                break;
                            case 510:
                                kjlxMC = "5串10";
                                break;
                            case 516:
                                kjlxMC = "5串16";
                                break;
                            case 520:
                                kjlxMC = "5串20";
                                break;
                            case 526:
                                kjlxMC = "5串26";
                                break;
                            case 601:
                                kjlxMC = "6串1";
                                break;
                            case 606:
                                kjlxMC = "6串6";
                                break;
                            case 607:
                                kjlxMC = "6串7";
                                break;
                            case 615:
                                kjlxMC = "6串15";
                                break;
                            case 620:
                                kjlxMC = "6串20";
                                break;
                            case 622:
                                kjlxMC = "6串22";
                                break;
                            case 635:
                                kjlxMC = "6串35";
                                break;
                            case 642:
                                kjlxMC = "6串42";
                                break;
                            case 650:
                                kjlxMC = "6串50";
                                break;
                            case 657:
                                kjlxMC = "6串57";
                                break;
                            case 701:
                                kjlxMC = "7串1";
                                break;
                            case 707:
                                kjlxMC = "7串7";
                                break;
                            case 708:
                                kjlxMC = "7串8";
                                break;
                            case 721:
                                kjlxMC = "7串21";
                                break;
                            case 735:
                                kjlxMC = "7串35";
                                break;
                            case 801:
                                kjlxMC = "8串1";
                                break;
                            case 808:
                                kjlxMC = "8串8";
                                break;
                            case 809:
                                kjlxMC = "8串9";
                                break;
                            case 828:
                                kjlxMC = "8串28";
                                break;
                            case 856:
                                kjlxMC = "8串56";
                                break;
                            case 870:
                                kjlxMC = "8串70";
                                break;
                            case 7120:
                                kjlxMC = "7串120";
                                break;
                            case 8247:
                                kjlxMC = "8串247";
                                break;
                            case 100:
                                kjlxMC = "单关";
                                break;
                        }
                        break;
                    // sczt 83 is the short table, matching only 100 and the codes 201 to 304,
                    // while 81, 82 and 84 share the long list.
                    case 83:
                        switch (wfidINT) {
                            case 201:
                                kjlxMC = "2串1";
                                break;
                            case 301:
                                kjlxMC = "3串1";
                                break;
                            case 303:
                                kjlxMC = "3串3";
                                break;
                            case 304:
                                kjlxMC = "3串4";
                                break;
                            case 100:
                                kjlxMC = "单关";
                                break;
                        }
                        break;
                    // This table repeats the sczt 81 and 82 entries code for code.
                    case 84:
                        switch (wfidINT) {
                            case 201:
                                kjlxMC = "2串1";
                                break;
                            case 301:
                                kjlxMC = "3串1";
                                break;
                            case 303:
                                kjlxMC = "3串3";
                                break;
                            case 304:
                                kjlxMC = "3串4";
                                break;
                            case 401:
                                kjlxMC = "4串1";
                                break;
                            case 404:
                                kjlxMC = "4串4";
                                break;
                            case 405:
                                kjlxMC = "4串5";
                                break;
                            case 406:
                                kjlxMC = "4串6";
                                break;
                            case 411:
                                kjlxMC = "4串11";
                                break;
                            case 501:
                                kjlxMC = "5串1";
                                break;
                            case 505:
                                kjlxMC = "5串5";
                                break;
                            case 506:
                                kjlxMC = "5串6";
                                break;
                            case 510:
                                kjlxMC = "5串10";
                                break;
                            case 516:
                                kjlxMC = "5串16";
                                break;
                            case 520:
                                kjlxMC = "5串20";
                                break;
                            case 526:
                                kjlxMC = "5串26";
                                break;
                            case 601:
                                kjlxMC = "6串1";
                                break;
                            case 606:
                                kjlxMC = "6串6";
                                break;
                            case 607:
                                kjlxMC = "6串7";
                                break;
                            case 615:
                                kjlxMC = "6串15";
                                break;
                            case 620:
                                kjlxMC = "6串20";
                                break;
                            case 622:
                                kjlxMC = "6串22";
                                break;
                            case 635:
                                kjlxMC = "6串35";
                                break;
                            case 642:
                                kjlxMC = "6串42";
                                break;
                            case 650:
                                kjlxMC = "6串50";
                                break;
                            case 657:
                                kjlxMC = "6串57";
                                break;
                            case 701:
                                kjlxMC = "7串1";
                                break;
                            case 707:
                                kjlxMC = "7串7";
                                break;
                            case 708:
                                kjlxMC = "7串8";
                                break;
                            case 721:
                                kjlxMC = "7串21";
                                break;
                            case 735:
                                kjlxMC = "7串35";
                                break;
                            case 801:
                                kjlxMC = "8串1";
                                break;
                            case 808:
                                kjlxMC = "8串8";
                                break;
                            case 809:
                                kjlxMC = "8串9";
                                break;
                            case 828:
                                kjlxMC = "8串28";
                                break;
                            case 856:
                                kjlxMC = "8串56";
                                break;
                            case 870:
                                kjlxMC = "8串70";
                                break;
                            case 7120:
                                kjlxMC = "7串120";
                                break;
                            case 8247:
                                kjlxMC = "8串247";
                                break;
                            case 100:
                                kjlxMC = "单关";
                                break;
                        }
                        break;
                }
                break;
            // Case 9 uses a different set from cases 7 and 8: groups such as 3串7, 4串15, 5串31 and
            // 6串63 appear, and codes like 303 or 404 are absent, so they return "" under sczt 91
            // to 95.
            case 9:
                switch (scztINT) {
                    case 91:
                        switch (wfidINT) {
                            case 201:
                                kjlxMC = "2串1";
                                break;
                            case 301:
                                kjlxMC = "3串1";
                                break;
                            case 304:
                                kjlxMC = "3串4";
                                break;
                            case 307:
                                kjlxMC = "3串7";
                                break;
                            case 401:
                                kjlxMC = "4串1";
                                break;
                            case 405:
                                kjlxMC = "4串5";
                                break;
                            case 411:
                                kjlxMC = "4串11";
                                break;
                            case 415:
                                kjlxMC = "4串15";
                                break;
                            case 501:
                                kjlxMC = "5串1";
                                break;
                            case 506:
                                kjlxMC = "5串6";
                                break;
                            case 516:
                                kjlxMC = "5串16";
                                break;
                            case 526:
                                kjlxMC = "5串26";
                                break;
                            case 531:
                                kjlxMC = "5串31";
                                break;
                            case 601:
                                kjlxMC = "6串1";
                                break;
                            case 607:
                                kjlxMC = "6串7";
                                break;
                            case 622:
                                kjlxMC = "6串22";
                                break;
                            case 642:
                                kjlxMC = "6串42";
                                break;
                            case 657:
                                kjlxMC = "6串57";
                                break;
                            case 663:
                                kjlxMC = "6串63";
                                break;
                            case 701:
                                kjlxMC = "7串1";
                                break;
                            case 801:
                                kjlxMC = "8串1";
                                break;
                            case 901:
                                kjlxMC = "9串1";
                                break;
                            // Within this table 101 means "10串1", and 111 to 151 follow the same
                            // two-digit-count reading, so a three-digit wfid can read either way
                            // depending on the game; elsewhere 101 maps to a single-entry label.
                            case 101:
                                kjlxMC = "10串1";
                                break;
                            case 111:
                                kjlxMC = "11串1";
                                break;
                            case 121:
                                kjlxMC = "12串1";
                                break;
                            case 131:
                                kjlxMC = "13串1";
                                break;
                            case 141:
                                kjlxMC = "14串1";
                                break;
                            case 151:
                                kjlxMC = "15串1";
                                break;
                            // 203 breaks the single-digit pattern the other way, giving "2串3"
                            // rather than a two-number group with a three-digit tail.
                            case 203:
                                kjlxMC = "2串3";
                                break;
                            case 100:
                                kjlxMC = "单关";
                                break;
                        }
                        break;
                    // sczt 92, 93 and 95 hold the sczt 91 entries minus the 7 to 15 number groups,
                    // so 701 or 901 under these returns "".
                    case 92:
                        switch (wfidINT) {
                            case 201:
                                kjlxMC = "2串1";
                                break;
                            case 301:
                                kjlxMC = "3串1";
                                break;
                            case 304:
                                kjlxMC = "3串4";
                                break;
                            case 307:
                                kjlxMC = "3串7";
                                break;
                            case 401:
                                kjlxMC = "4串1";
                                break;
                            case 405:
                                kjlxMC = "4串5";
                                break;
                            case 411:
                                kjlxMC = "4串11";
                                break;
                            case 415:
                                kjlxMC = "4串15";
                                break;
                            case 501:
                                kjlxMC = "5串1";
                                break;
                            case 506:
                                kjlxMC = "5串6";
                                break;
                            case 516:
                                kjlxMC = "5串16";
                                break;
                            case 526:
                                kjlxMC = "5串26";
                                break;
                            case 531:
                                kjlxMC = "5串31";
                                break;
                            case 601:
                                kjlxMC = "6串1";
                                break;
                            case 607:
                                kjlxMC = "6串7";
                                break;
                            case 622:
                                kjlxMC = "6串22";
                                break;
                            case 642:
                                kjlxMC = "6串42";
                                break;
                            case 657:
                                kjlxMC = "6串57";
                                break;
                            case 663:
                                kjlxMC = "6串63";
                                break;
                            case 203:
                                kjlxMC = "2串3";
                                break;
                            case 100:
                                kjlxMC = "单关";
                                break;
                        }
                        break;
                    case 93:
                        switch (wfidINT) {
                            case 201:
                                kjlxMC = "2串1";
                                break;
                            case 301:
                                kjlxMC = "3串1";
                                break;
                            case 304:
                                kjlxMC = "3串4";
                                break;
                            case 307:
                                kjlxMC = "3串7";
                                break;
                            case 401:
                                kjlxMC = "4串1";
                                break;
                            case 405:
                                kjlxMC = "4串5";
                                break;
                            case 411:
                                kjlxMC = "4串11";
                                break;
                            case 415:
                                kjlxMC = "4串15";
                                break;
                            case 501:
                                kjlxMC = "5串1";
                                break;
                            case 506:
                                kjlxMC = "5串6";
                                break;
                            case 516:
                                kjlxMC = "5串16";
                                break;
                            case 526:
                                kjlxMC = "5串26";
                                break;
                            case 531:
                                kjlxMC = "5串31";
                                break;
                            case 601:
                                kjlxMC = "6串1";
                                break;
                            case 607:
                                kjlxMC = "6串7";
                                break;
                            case 622:
                                kjlxMC = "6串22";
                                break;
                            case 642:
                                kjlxMC = "6串42";
                                break;
                            case 657:
                                kjlxMC = "6串57";
                                break;
                            case 663:
                                kjlxMC = "6串63";
                                break;
                            case 203:
                                kjlxMC = "2串3";
                                break;
                            case 100:
                                kjlxMC = "单关";
                                break;
                        }
                        break;
                    // sczt 94 is the smallest case 9 table: only 100, 201, 203, 301, 304 and 307
                    // have labels.
                    case 94:
                        switch (wfidINT) {
                            case 201:
                                kjlxMC = "2串1";
                                break;
                            case 301:
                                kjlxMC = "3串1";
                                break;
                            case 304:
                                kjlxMC = "3串4";
                                break;
                            case 307:
                                kjlxMC = "3串7";
                                break;
                            case 203:
                                kjlxMC = "2串3";
                                break;
                            case 100:
                                kjlxMC = "单关";
                                break;
                        }
                        break;
                    case 95:
                        switch (wfidINT) {
                            case 201:
                                kjlxMC = "2串1";
                                break;
                            case 301:
                                kjlxMC = "3串1";
                                break;
                            case 304:
                                kjlxMC = "3串4";
                                break;
                            case 307:
                                kjlxMC = "3串7";
                                break;
                            case 401:
                                kjlxMC = "4串1";
                                break;
                            case 405:
                                kjlxMC = "4串5";
                                break;
                            case 411:
                                kjlxMC = "4串11";
                                break;
                            case 415:
                                kjlxMC = "4串15";
                                break;
                            case 501:
                                kjlxMC = "5串1";
                                break;
                            case 506:
                                kjlxMC = "5串6";
                                break;
                            case 516:
                                kjlxMC = "5串16";
                                break;
                            case 526:
                                kjlxMC = "5串26";
                                break;
                            case 531:
                                kjlxMC = "5串31";
                                break;
                            case 601:
                                kjlxMC = "6串1";
                                break;
                            case 607:
                                kjlxMC = "6串7";
                                break;
                            case 622:
                                kjlxMC = "6串22";
                                break;
                            case 642:
                                kjlxMC = "6串42";
                                break;
                            case 657:
                                kjlxMC = "6串57";
                                break;
                            case 663:
                                kjlxMC = "6串63";
                                break;
                            case 203:
                                kjlxMC = "2串3";
                                break;
                            case 100:
                                kjlxMC = "单关";
                                break;
                        }
                        break;
                }
                break;
            // Case 15 maps only 101 and 102; other codes fall out of the inner switch with the
            // result still empty.
            case 15:
                switch (wfidINT) {
                    case 101:
                        kjlxMC = "直选单式";
                        break;
                    case 102:
                        kjlxMC = "直选复式";
                        break;
                }

                break;
            // 1 falls through to 101 because it has no statements or break of its own, so both
            // codes produce the same label.
            case 17:
                switch (wfidINT) {
                    case 1:
                    case 101:
                        kjlxMC = "直选单式";
                        break;
                    case 102:
                        kjlxMC = "直选复式";
                        break;
                }

                break;

            // This is the table reached for "ssq", since the mapping above sets kjlxINT to 31 for
            // that code.
            case 31:
                switch (wfidINT) {
                    case 101:
                        kjlxMC = "直选单式";
                        break;
                    case 102:
                        kjlxMC = "直选复式";
                        break;
                    case 105:
                        kjlxMC = "直选胆拖";
                        break;
                }

                break;
            // This is the "3d" table; its labels for 202 and 302 differ in wording from the case 2
            // table, and it adds the sum codes 204 and 304 plus 801.
            case 32:
                switch (wfidINT) {
                    case 101:
                        kjlxMC = "直选单式";
                        break;
                    case 102:
                        kjlxMC = "直选复式";
                        break;
                    case 104:
                        kjlxMC = "直选和值";
                        break;
                    case 202:
                        kjlxMC = "组三复式";
                        break;
                    case 204:
                        kjlxMC = "组三和值";
                        break;
                    case 302:
                        kjlxMC = "组六复式";
                        break;
                    case 304:
                        kjlxMC = "组六和值";
                        break;
                    case 801:
                        kjlxMC = "组选单式";
                        break;
                }

                break;
            // Only the single and compound codes 101 and 102 are mapped for this game.
            case 33:
                switch (wfidINT) {
                    case 101:
                        kjlxMC = "七乐彩单式";
                        break;
                    case 102:
                        kjlxMC = "七乐彩复式";
                        break;
                }

                break;
            // In this table the last digit of wfid selects the bet form: 1 gives a 单式 label, 2 a
            // 复式 label and 5 a 胆拖 label, while the leading digits pick the selection, so 302 gives
            // "任选三复式" and 1105 gives "前三组选胆拖".
            case 41:
                switch (wfidINT) {
                    case 101:
                        kjlxMC = "前一单式";
                        break;
                    case 102:
                        kjlxMC = "前一复式";
                        break;
                    case 201:
                        kjlxMC = "任选二单式";
                        break;
                    case 202:
                        kjlxMC = "任选二复式";
                        break;
                    case 205:
                        kjlxMC = "任选二胆拖";
                        break;
                    case 301:
                        kjlxMC = "任选三单式";
                        break;
                    case 302:
                        kjlxMC = "任选三复式";
                        break;
                    case 305:
                        kjlxMC = "任选三胆拖";
                        break;
                    case 401:
                        kjlxMC = "任选四单式";
                        break;
                    case 402:
                        kjlxMC = "任选四复式";
                        break;
                    case 405:
                        kjlxMC = "任选四胆拖";
                        break;
                    case 501:
                        kjlxMC = "任选五单式";
                        break;
                    case 502:
                        kjlxMC = "任选五复式";
                        break;
                    case 505:
                        kjlxMC = "任选五胆拖";
                        break;
                    case 601:
                        kjlxMC = "任选六单式";
                        break;
                    case 602:
                        kjlxMC = "任选六复式";
                        break;
                    case 605:
                        kjlxMC = "任选六胆拖";
                        break;
                    case 701:
                        kjlxMC = "任选七单式";
                        break;
                    case 702:
                        kjlxMC = "任选七复式";
                        break;
                    case 705:
                        kjlxMC = "任选七胆拖";
                        break;
                    case 801:
                        kjlxMC = "任选八单式";
                        break;
                    case 802:
                        kjlxMC = "任选八复式";
                        break;
                    case 805:
                        kjlxMC = "任选八胆拖";
                        break;
                    case 901:
                        kjlxMC = "前二组选单式";
                        break;
                    case 902:
                        kjlxMC = "前二组选复式";
                        break;
                    case 905:
                        kjlxMC = "前二组选胆拖";
                        break;
                    case 1001:
                        kjlxMC = "前二直选单式";
                        break;
                    case 1002:
                        kjlxMC = "前二直选定位复式";
                        break;
                    case 1101:
                        kjlxMC = "前三组选单式";
                        break;
                    case 1102:
                        kjlxMC = "前三组选复式";
                        break;
                    case 1105:
                        kjlxMC = "前三组选胆拖";
                        break;
                    case 1201:
                        kjlxMC = "前三直选单式";
                        break;
                    case 1202:
                        kjlxMC = "前三直选定位复式";
                        break;
                }

                break;
            // Codes here group by their hundreds digit (1xx one-star, 2xx two-star, up to 5xx
            // five-star), with 6xx and 701 for the remaining types; the tens digit separates
            // direct from group variants, as in 202 versus 212.
            case 42:
                switch (wfidINT) {
                    case 101:
                        kjlxMC = "单式一星";
                        break;
                    case 102:
                        kjlxMC = "一星直选复式";
                        break;
                    case 201:
                        kjlxMC = "单式二星";
                        break;
                    case 202:
                        kjlxMC = "二星直选复式";
                        break;
                    case 204:
                        kjlxMC = "二星直选和值（二星包点）";
                        break;
                    case 211:
                        kjlxMC = "单式二星组选";
                        break;
                    case 212:
                        kjlxMC = "二星组选复式";
                        break;
                    case 214:
                        kjlxMC = "二星组选和值(二星组选包点)";
                        break;
                    case 301:
                        kjlxMC = "单式三星";
                        break;
                    case 302:
                        kjlxMC = "三星直选复式";
                        break;
                    case 311:
                        kjlxMC = "单式三星组选";
                        break;
                    case 332:
                        kjlxMC = "三星组三复式";
                        break;
                    case 362:
                        kjlxMC = "三星组六复式";
                        break;
                    case 401:
                        kjlxMC = "单式四星";
                        break;
                    case 402:
                        kjlxMC = "四星直选复式";
                        break;
                    case 501:
                        kjlxMC = "单式五星";
                        break;
                    case 502:
                        kjlxMC = "五星直选复式";
                        break;
                    case 511:
                        kjlxMC = "五星通选";
                        break;
                    case 601:
                        kjlxMC = "任选一";
                        break;
                    case 611:
                        kjlxMC = "任选二";
                        break;
                    case 701:
                        kjlxMC = "大小单双";
                        break;
                }

                break;
            // Case 10000 maps only 101 and 102, like the other two-entry tables.
            case 10000:
                switch (wfidINT) {
                    case 101:
                        kjlxMC = "直选单式";
                        break;
                    case 102:
                        kjlxMC = "直选复式";
                        break;
                }


                break;
        }

        // Reached for every path that did not throw; the value is "" unless some inner case
        // assigned a label.
        return kjlxMC;
    }


    /**
     * Draws count distinct values in 1 to origin with the two-digit padding enabled; it shares all
     * the preconditions of the three-argument version.
     */
    public static List randomNumbers(int origin, int count) {
        return randomNumbers(origin, count, true);
    }


    /**
     * Returns count distinct random values from 1 to origin as strings, in the order they were
     * drawn rather than sorted. When isI is true, single-digit values get a leading zero; when
     * false, plain decimal strings are returned.
     */
    public static List randomNumbers(int origin, int count, boolean isI) {
        // Holds the drawn Integers so later draws can be checked against them for repeats.
        List randomNumbers = new ArrayList();
        // Built only after the draw loop finishes, from randomNumbers, and is the list the caller
        // receives.
        List formateNumbers = new ArrayList();
        // A new Random is made on every call, so results are not reproducible between calls and no
        // seed is shared.
        Random random = new Random();

        // The loop ends only once count distinct values are collected, so count must not exceed
        // origin or it never returns. origin must be positive, since nextInt throws for 0 or
        // less. The body runs once before the size check, so count 0 can still return one number.
        do {
            // origin is the highest ball: values run from 1 to origin inclusive.
            int i = random.nextInt(origin) + 1;
            boolean isExist = false;
            // Each new draw is compared against every value kept so far, so a call costs on the
            // order of count squared comparisons plus the repeat draws.
            for (Iterator iterator =
                    randomNumbers.iterator(); iterator.hasNext(); ) {
                Integer number = (Integer) iterator.next();
                // number is an Integer and i an int, so != unboxes number and compares values; two
                // Integer objects compared this way would be compared by reference instead.
                if (number != i) {
                    //非同数
                } else {
                    //已经包含同数
                    isExist = true;
                    break;
                }
            }

            // A repeated value is simply dropped and the loop draws again, so as count approaches
            // origin the last few values can take many draws to find.
            if (!isExist) {
                // For example, origin 33 with count 6 gives six distinct values from 1 to 33.
                if (i != 0 && i != 0) {
                    randomNumbers.add(i);
                }
            }
        } while (randomNumbers.size() < count);

        // The cast lets the enhanced for loop read Integers from the raw list; every element was
        // added as an autoboxed int, so the cast holds.
        for (Integer number : (List<Integer>) randomNumbers) {
            if (isI) {
                // A one-character string means a value from 1 to 9, so 7 becomes "07" while 12
                // stays "12"; values are never 0, so "00" cannot occur.
                if (number.toString().length() == 1) {
                    //如果数字是1位的增加1个0补位
                    formateNumbers.add("0" + number.toString());
                } else {
                    formateNumbers.add(number.toString());
                }
            } else {
                formateNumbers.add(number.toString());
            }
        }
        return formateNumbers;
    }


    /**
     * Replaces the shared user id for every caller in the process; passing null makes getUserId
     * return null instead of the initial empty string.
     */
    public static void setUserId(String userId) {
        LotteryUtils.userId = userId;
    }


    /**
     * Stores the given list reference itself, so later changes the caller makes to that list are
     * seen by findValueByKey, findItemByKey and getOrderItems.
     */
    public static void setOrderItems(List orderItems) {
        LotteryUtils.orderItems = orderItems;
    }


    /**
     * Multiplies the number of 5-item selections from range1 by the number of 2-item selections
     * from range2 and returns it as a string. For example range1 35 and range2 12 gives
     * 34*35*33*32*31 = 38955840, divided by 120 is 324632, times 11*12 = 132 is 42851424, divided
     * by 2 is 21425712.
     */
    public static String countCombinationPairs(int range1, int range2) {
        // Evaluation runs left to right, so the five-factor product is divided by 120 before being
        // multiplied by the range2 term, and the final division by 2 comes last. The product stays
        // within int for range1 up to 75; larger values, or a large final product, wrap silently.
        int pairs =
            (range1 - 1) * range1 * (range1 - 2) * (range1 - 3) * (range1 - 4) /
            120 * ((range2 - 1) * range2) / 2;
        return pairs + "";
    }


    /**
     * Updates the shared flag that isEnabled reports; nothing else in this class consults it.
     */
    public static void setEnabled(boolean enabled) {
        LotteryUtils.enabled = enabled;
    }


    /**
     * Computes the number of 6-item selections from range, multiplied by fold, in int arithmetic.
     * For example range 7 and fold 1 gives 6*7*5*4*3*2*1 = 5040, divided by 720 is 7.
     */
    public static int countCombinationsOfSix(int range, int fold) {
        // fold is multiplied in before the division by 720, so the full seven-factor product must
        // fit in an int; with fold 1 that holds up to range 38, and a larger fold lowers the
        // limit. Any range below 6 makes a factor zero and returns 0.
        int combinations =
            (range - 1) * range * (range - 2) * (range - 3) * (range - 4) *
            (range - 5) * fold / 720;

        return combinations;
    }


    /**
     * Returns the number of 3-item selections from total as a string: for example total 5 gives
     * 4*5*3 = 60, divided by 6 is "10". Totals 0, 1 and 2 give "0".
     */
    public static String countTriples(int total) {
        return ((total - 1) * total * (total - 2) / 6) + "";
    }


    /**
     * Replaces the shared user name; getUserName then returns exactly the value passed, null
     * included.
     */
    public static void setUserName(String userName) {
        LotteryUtils.userName = userName;
    }


    /**
     * Stores the caller's list reference as is, with no copy, so later edits to that list show
     * through getOptions.
     */
    public static void setOptions(List options) {
        LotteryUtils.options = options;
    }


    /**
     * Returns the batch code of the first order item whose lottery number equals pKey, or null
     * when pKey fails InputValidator.isNotEmpty, the order list is unset or empty, or no item
     * matches.
     */
    public static String findValueByKey(String pKey) {
        String value = null;

        // The null and size checks stop the loop from running when setOrderItems has not been
        // called or was given an empty list.
        if (InputValidator.isNotEmpty(pKey) && orderItems != null &&
            orderItems.size() > 0) {

            for (int i = 0; i < orderItems.size(); i++) {

                // Calls equals on each item's lottery number with pKey as the argument, so an item
                // whose getLotteryNo returns null throws NullPointerException when the scan
                // reaches it.
                if (((LotteryRecord) orderItems.get(i)).getLotteryNo().equals(pKey)) {

                    // Stops at the first match, so when several items share a lottery number the
                    // earliest one in the list decides the result.
                    value = ((LotteryRecord) orderItems.get(i)).getBatchCode();
                    break;
                }
            }
        }
        return value;
    }


    /**
     * Hands back the stored reference, so callers can change the list that the lookups search.
     */
    public static List getOrderItems() {
        return orderItems;
    }


    /**
     * Builds a Spanned from numbers by wrapping each one in a font tag whose color depends on the
     * game code and the number's position. Games other than the three recognised codes return
     * null, and isForPrint only changes the output for "3d".
     */
    public static Spanned formatNumbersHtml(String kjlx, String numbers,
                                            boolean isForPrint) {
        Spanned html = null;
        // Turning "|" into "," lets one split handle both separators, so "01,02|03" and "01,02,03"
        // give the same three parts.
        String newNumbers = numbers.replace("|", ",");
        String kaijianghaoma = "";
        String[] haoma = newNumbers.split(",");
        // kjlx is lowercased once here so the checks below are case-insensitive; a null kjlx or
        // numbers throws NullPointerException before any check.
        kjlx = kjlx.toLowerCase();
        if (kjlx.equals("ssq")) {
            for (int i = 0; i < haoma.length; i++) {
                // Every number but the last gets #BF0303 and the last gets #3769CF; with a single
                // number, that one number takes #3769CF.
                if (i != haoma.length - 1) {
                    kaijianghaoma +=
                            "   <font color='#BF0303'>" + haoma[i] + "</font> ";
                } else {
                    kaijianghaoma +=
                            "   <font color='#3769CF'>" + haoma[i] + "</font> ";
                }
            }
            html = Html.fromHtml(kaijianghaoma);
        } else if (kjlx.equals("dlt")) {
            for (int i = 0; i < haoma.length; i++) {
                // i > length - 3 selects the final two positions, so seven numbers give indices 0
                // to 4 in #BF0303 and 5 and 6 in #3769CF. With two or fewer numbers every one
                // takes #3769CF.
                if (i > haoma.length - 3) {
                    kaijianghaoma +=
                            "  <font color='#3769CF'>" + haoma[i] + "</font> ";
                } else {
                    kaijianghaoma +=
                            "   <font color='#BF0303'>" + haoma[i] + "</font> ";
                }
            }
            html = Html.fromHtml(kaijianghaoma);
        } else if (kjlx.equals("3d")) {
            // Every number gets the same color, regardless of how many parts the split produced.
            for (int i = 0; i < haoma.length; i++) {
                //三个红号
                kaijianghaoma +=
                        "  <font color='#BF0303'>" + haoma[i] + "</font> ";
            }

            // Only this branch reads isForPrint, wrapping the whole string in bold when it is
            // true.
            html = Html.fromHtml((isForPrint) ? "<b>" + kaijianghaoma + "</b>" :
                                 kaijianghaoma);
        }
        // null for an unrecognised code, so callers that set the result on a view must handle that
        // case.
        return html;
    }


    /**
     * Maps the three recognised game codes, matched case-insensitively, to their display names;
     * any other code returns null, and a null kjlx throws NullPointerException.
     */
    public static String getGameName(String kjlx) {
        String kjlxMC = null;
        kjlx = kjlx.toLowerCase();
        if (kjlx.equals("ssq")) {
            kjlxMC = "双色球";
        } else if (kjlx.equals("dlt")) {
            kjlxMC = "大乐透";
        } else if (kjlx.equals("3d")) {
            kjlxMC = "福彩 3D";
        }
        return kjlxMC;
    }


    /**
     * Maps the draw status codes "0" to "3" to labels; null is treated as an empty string, so it
     * and any other value fall through to the shared "未知状态" label.
     */
    public static String getDrawStatusText(String kjzt) {
        if (kjzt == null) {
            kjzt = "";
        }
        if (kjzt.equals("0")) {
            return "正在算奖";
        } else if (kjzt.equals("1")) {
            return "已中奖";
        } else if (kjzt.equals("2")) {
            return "未中奖";
        } else if (kjzt.equals("3")) {
            return "未开奖";
        }
        return "未知状态";
    }


    /**
     * Maps payment status codes "0" to "6" to labels, with null and every unlisted code returning
     * "未知状态" after the null is turned into an empty string.
     */
    public static String getPaymentStatusText(String zfzt) {
        if (zfzt == null) {
            zfzt = "";
        }
        if (zfzt.equals("0")) {
            return "未支付";
        } else if (zfzt.equals("1")) {
            return "未支付(已过期)";
        } else if (zfzt.equals("2")) {
            return "出票中";
        } else if (zfzt.equals("3")) {
            return "出票成功";
        } else if (zfzt.equals("4")) {
            return "出票失败";
        } else if (zfzt.equals("5")) {
            return "部分出票成功";
        } else if (zfzt.equals("6")) {
            return "投注失败";
        }
        return "未知状态";
    }


    /**
     * Maps ticket status codes "0" to "2" to labels, using the same null handling and fallback
     * label as the other status methods.
     */
    public static String getTicketStatusText(String cpzt) {
        if (cpzt == null) {
            cpzt = "";
        }
        if (cpzt.equals("0")) {
            return "出票中";
        } else if (cpzt.equals("1")) {
            return "出票成功";
        } else if (cpzt.equals("2")) {
            return "出票失败";
        }
        return "未知状态";
    }


    /**
     * Maps prize status codes "0" to "2" to labels; null and any unlisted code give "未知状态".
     */
    public static String getPrizeStatusText(String fszt) {
        if (fszt == null) {
            fszt = "";
        }
        if (fszt.equals("0")) {
            return "未返奖";
        } else if (fszt.equals("1")) {
            return "已返奖";
        } else if (fszt.equals("2")) {
            return "返奖失败";
        }
        return "未知状态";
    }


    /**
     * Reports the flag last set by setEnabled, or true if it was never called.
     */
    public static boolean isEnabled() {
        return enabled;
    }


    /**
     * Splits on commas and wraps the array with Arrays.asList, so the list is fixed-size: add and
     * remove throw UnsupportedOperationException, while set writes through to the array. Trailing
     * empty parts are dropped by split, and an empty source gives a one-element list holding "".
     */
    public static List splitToList(String source) {
        String[] strings = source.split(",");
        return Arrays.asList(strings);
    }


    /**
     * Keeps only the first eight characters of a 14-character timestamp and joins them as 4-2-2
     * with hyphens, so "12345678901234" becomes "1234-56-78". Input failing
     * InputValidator.isNotEmpty or not exactly 14 characters long returns "", and the characters
     * are not checked to be digits.
     */
    public static String formatDate(String yyyyMMddHHmmss) {
        String formatted = "";
        if (InputValidator.isNotEmpty(yyyyMMddHHmmss) &&
            yyyyMMddHHmmss.length() == 14) {
            StringBuilder builder = new StringBuilder();
            builder.append(yyyyMMddHHmmss.substring(0, 4));
            builder.append("-");
            builder.append(yyyyMMddHHmmss.substring(4, 6));
            builder.append("-");
            builder.append(yyyyMMddHHmmss.substring(6, 8));
            formatted = builder.toString();
        }
        return formatted;
    }


    /**
     * Uses the same 14-character rule as formatDate and adds the last six characters as two-digit
     * groups after a space, so "12345678901234" becomes "1234-56-78 90:12:34"; any other length
     * returns "".
     */
    public static String formatDateTime(String yyyyMMddHHmmss) {
        String formatted = "";
        if (InputValidator.isNotEmpty(yyyyMMddHHmmss) &&
            yyyyMMddHHmmss.length() == 14) {
            StringBuilder builder = new StringBuilder();
            builder.append(yyyyMMddHHmmss.substring(0, 4));
            builder.append("-");
            builder.append(yyyyMMddHHmmss.substring(4, 6));
            builder.append("-");
            builder.append(yyyyMMddHHmmss.substring(6, 8));
            builder.append(" ");
            builder.append(yyyyMMddHHmmss.substring(8, 10));
            builder.append(":");
            builder.append(yyyyMMddHHmmss.substring(10, 12));
            builder.append(":");
            builder.append(yyyyMMddHHmmss.substring(12, 14));
            formatted = builder.toString();
        }
        return formatted;
    }


    /**
     * Ticks the check boxes named by selectedItems, each a numeric string; ignoreIndex true means
     * the strings are zero-based indexes, false means one-based positions. Boxes not named are
     * left as they are, never unticked.
     */
    public static void checkItems(CheckBox[] checkBoxes, List selectedItems,
                                  boolean ignoreIndex) {
        // With ignoreIndex false, 1 is subtracted, so "3" ticks checkBoxes[2]; with ignoreIndex
        // true, "3" ticks checkBoxes[3].
        int baseDigit = ignoreIndex ? 0 : 1;
        for (int i = 0; i < selectedItems.size(); i++) {
            // The cast and parse mean every element must be a String holding an integer; otherwise
            // ClassCastException or NumberFormatException stops the loop partway, with earlier
            // boxes already ticked.
            int index = Integer.parseInt((String) selectedItems.get(i)) - baseDigit;
            // Skips negative indexes, such as "0" in one-based mode, but an index at or past
            // checkBoxes.length throws ArrayIndexOutOfBoundsException.
            if (index >= 0) {
                checkBoxes[index].setChecked(true);
            }
        }
    }


    /**
     * Returns the first order item whose lottery number equals pKey, using the same guards and
     * scan as findValueByKey, or null when none matches or the order list is unset.
     */
    public static LotteryRecord findItemByKey(String pKey) {
        LotteryRecord item = null;
        if (InputValidator.isNotEmpty(pKey) && orderItems != null &&
            orderItems.size() > 0) {
            for (int i = 0; i < orderItems.size(); i++) {
                if (((LotteryRecord) orderItems.get(i)).getLotteryNo().equals(pKey)) {
                    item = (LotteryRecord) orderItems.get(i);
                    break;
                }
            }
        }
        return item;
    }


    /**
     * Returns the reference given to setOptions, or null if it was never called.
     */
    public static List getOptions() {
        return options;
    }


    /**
     * Treats every selected string as a zero-based index, since it passes ignoreIndex as true.
     */
    public static void checkItems(CheckBox[] checkBoxes, List selectedItems) {
        checkItems(checkBoxes, selectedItems, true);
    }


    /**
     * Returns the stored name, which is "" until setUserName runs.
     */
    public static String getUserName() {
        return userName;
    }
}
