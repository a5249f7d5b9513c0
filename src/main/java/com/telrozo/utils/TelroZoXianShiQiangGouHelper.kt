/*
 * Declares an empty object that holds no members and does nothing.
 */
package com.telrozo.utils

object TelroZoXianShiQiangGouHelper
