/*
 * Ordered list of readers to check, where each element is a one-entry map from reader type to its
 * number of one-second check ticks. The reader type saved in preferences comes first. Magnetic
 * (7), newland (5) and ISC (10) follow in that order, each added only if not already present. get
 * and contains are overridden to work on those entries, so callers see Map.Entry objects rather
 * than maps.
 */
package com.talvatia.sxf.device.util;

import android.content.Context;

import com.talvatia.sxf.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DeviceQueue extends ArrayList {
	/**
	 * Static, and refilled with the same three values on every construction.
	 */
	private static HashMap deviceSpec = new HashMap(3);
	@SuppressWarnings("unchecked")
	public DeviceQueue(Context context) {

		deviceSpec.put(DeviceController.DEVICE_MAGNETIC,7);
		deviceSpec.put(DeviceController.DEVICE_NEWLAND, 5);
		deviceSpec.put(DeviceController.DEVICE_ISC, 10);

		// Example: a saved "2" gives ISC=10, MAGNETIC=7, NEWLAND=5; an empty saved value gives
		// MAGNETIC=7, NEWLAND=5, ISC=10.
		if (!PreferenceUtils.getString2(context, "talvatia_checked_device_key").equals("")) {
			int deviceType = Integer.parseInt(PreferenceUtils.getString2(context, "talvatia_checked_device_key"));
			int times = (Integer) deviceSpec.get(deviceType);

			HashMap deviceHashMap = new HashMap(1);
			deviceHashMap.put(deviceType, times);
			add(deviceHashMap);

		}

		if (!contains(DeviceController.DEVICE_MAGNETIC)) {
			HashMap deviceHashMap = new HashMap();
			deviceHashMap.put(DeviceController.DEVICE_MAGNETIC, deviceSpec.get(DeviceController.DEVICE_MAGNETIC));
			add(deviceHashMap);
		}

		if (!contains(DeviceController.DEVICE_NEWLAND)) {
			HashMap deviceHashMap = new HashMap();
			deviceHashMap.put(DeviceController.DEVICE_NEWLAND, deviceSpec.get(DeviceController.DEVICE_NEWLAND));
			add(deviceHashMap);
		}

		if (!contains(DeviceController.DEVICE_ISC)) {
			HashMap deviceHashMap = new HashMap();
			deviceHashMap.put(DeviceController.DEVICE_ISC, deviceSpec.get(DeviceController.DEVICE_ISC));
			add(deviceHashMap);
		}
	}

	@SuppressWarnings("rawtypes")
	public Map.Entry getEntry(int index) {
		HashMap deviceHashMap = (HashMap) super.get(index);
		Set set = deviceHashMap.entrySet();

		Iterator it = set.iterator();
		if (it.hasNext()) {
			return (Map.Entry) it.next();
		} else {
			return null;
		}
	}

	@SuppressWarnings({ "rawtypes", "unused" })
	public boolean contains(Object object) {

		boolean b = false;
		for (int i = 0; i < size(); i++) {
			Map.Entry entry = getEntry(i);
			if (entry.getKey().equals(object)) {
				b = true;
				break;
			}
		}

		return b;
	}

	public Object get(int index) {
		return getEntry(index);
	}

}
