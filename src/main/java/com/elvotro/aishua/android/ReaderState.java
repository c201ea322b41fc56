/*
 * Declares four constant reader states that carry no data or behaviour of their own.
 */
package com.elvotro.aishua.android;

public enum ReaderState {

    STATE_IDLE,

    STATE_WAITING_FOR_DEVICE,

    STATE_RECORDING,

    STATE_DECODING

}
