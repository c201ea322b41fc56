package com.d.reader.audio;

/**
 * Type of a listener field ReaderState keeps but never sets; declares nothing.
 */
interface ResultListener {
}
