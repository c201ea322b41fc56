/*
 * Recognises phone models by name. The HTC check treats each entry as a regular expression that
 * must match the whole name, while the Xiaomi check accepts any name containing an entry. A null
 * name throws.
 */
package com.elvotro.aishua.android;

public class DeviceModels {
    
    public static String[] htcModels = new String[]{"HTC ONE X"};
    
    public static String[] xiaomiModels = new String[]{"XIAOMI MI 2"};
    
    public static boolean isHtcModel(String modelName) {
        for (String htcModel : htcModels) {
            // Because matches requires the entire name, "HTC ONE XL" fails this check, while
            // "XIAOMI MI 2S" passes the contains check below.
            if (modelName.matches(htcModel)) {
                return true;
            }
        }
        return false;
    }
    
    public static boolean isXiaomiModel(String modelName) {
        for (String xiaomiModel : xiaomiModels) {
            if (modelName.contains(xiaomiModel)) {
                return true;
            }
        }
        return false;
    }

}
