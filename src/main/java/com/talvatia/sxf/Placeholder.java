/*
 * Declares an empty final class with no members or behavior.
 */
package com.talvatia.sxf;

public final class Placeholder {

}
