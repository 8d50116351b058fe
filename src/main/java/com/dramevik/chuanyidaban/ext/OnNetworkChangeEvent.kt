/*
 * Event object whose only state is the mutable isConnected flag.
 */
package com.dramevik.chuanyidaban.ext

class OnNetworkChangeEvent(var isConnected: Boolean)
