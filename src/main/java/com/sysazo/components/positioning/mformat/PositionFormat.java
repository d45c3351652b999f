/*
 * Declares an empty public class that has no fields or methods of its own.
 */
package com.sysazo.components.positioning.mformat;

public class PositionFormat {
}
