/*
 * Parcelable string map that carries the payment request between screens. Its LinkedHashMap keeps
 * insertion order, so getKeys and the parcel follow the order in which values were put.
 * SxfBundleCreator reads a parcel back into a new bundle's entries.
 */
package com.talvatia.sxf.activity.pay;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class SxfBundle implements Parcelable {

    /**
     * Package-visible so SxfBundleCreator can read into it directly; getMap returns this live map.
     */
    LinkedHashMap entries = new LinkedHashMap();

    /**
     * 获得指定key的值。
     * @param key
     * @return
     */
    public String getValue(String key) {
        return (String) entries.get(key);
    }

    public Set getKeys() {
        return entries.keySet();
    }

    public void putValue(String key, String valueString) {
        entries.put(key, valueString);
    }

    /**
     * 返回entries。
     * @return
     */
    public Map getMap() {
        return entries;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int parcelableFlags) {
        p.writeMap(entries);
    }

	public static final Parcelable.Creator CREATOR = new SxfBundleCreator();

}
