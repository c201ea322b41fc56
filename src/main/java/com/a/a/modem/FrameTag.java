/*
 * Marker interface with no methods, used only as the type of EncodedFrame.tag.
 */
package com.a.a.modem;

public interface FrameTag{
}
