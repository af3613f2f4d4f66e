/*
 * Declares an empty class with no members, state or behavior.
 */
package com.gartevik.ecomic.framework.memory

class MemoryMonitor
