/*
 * Marker interface with no methods; AudioIO keeps a reference of this type.
 */
package com.prilero.palmpay.hwabstract;

public interface AudioEventListener {
}
