/*
 * Declares an abstract DeviceFactory subtype that adds no members of its own.
 */
package com.dorroro.device3;

import com.dorroro.core.DeviceFactory;

public abstract class AbstractFactory
  extends DeviceFactory
{}
