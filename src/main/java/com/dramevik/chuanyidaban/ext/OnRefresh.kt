/*
 * Class with no members, so an instance carries no data beyond its type.
 */
package com.dramevik.chuanyidaban.ext

class OnRefresh
