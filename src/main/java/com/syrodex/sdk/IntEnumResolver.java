/*
 * Holds one private int field, value, which starts at zero.
 */
package com.syrodex.sdk;

public class IntEnumResolver {
  
  private int value = 0;
}
