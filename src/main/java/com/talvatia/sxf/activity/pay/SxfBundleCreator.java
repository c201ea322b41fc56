/*
 * Rebuilds an SxfBundle by reading the parcel's map into a new bundle's entries; both
 * Parcelable.Creator methods delegate to the typed helpers.
 */
package com.talvatia.sxf.activity.pay;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;

class SxfBundleCreator implements Parcelable.Creator {
    public SxfBundle readBundle(Parcel p) {
        SxfBundle bundle = new SxfBundle();
        
        // Reads the pairs in the order writeToParcel wrote them into the new LinkedHashMap.
        p.readMap(bundle.entries, LinkedHashMap.class.getClassLoader());
        return bundle;
    }

    public SxfBundle[] newBundleArray(int size) {
        return null;
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return readBundle(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newBundleArray(size);
    }
}
