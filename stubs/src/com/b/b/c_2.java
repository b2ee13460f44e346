/*
 * Stand-in for the scenario type of an obfuscated analytics service, which can't be had here.
 */
package com.b.b;

public enum c_2 {
    E_UM_NORMAL
}
