package com.brivaro.doorbell.tools;

/**
 * Marker interface
 */
public interface ToolMarker {
}
