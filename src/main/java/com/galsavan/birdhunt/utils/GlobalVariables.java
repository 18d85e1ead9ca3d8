/*
 * Compile-time switches read by the CommonTools log helpers; both are true, so debug and exception
 * messages are logged.
 */
package com.galsavan.birdhunt.utils;

public interface GlobalVariables {


    boolean IS_SHOW_LOG = true;
    boolean IS_SHOW_EXCEPTION_LOG = true;
}
