/*
 * Declares an empty class with no body, supertype or members.
 */
package com.fenviren.activity

class MyCouponDetailActivity
