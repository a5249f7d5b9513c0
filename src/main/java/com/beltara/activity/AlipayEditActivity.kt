/*
 * Declares an empty class with no supertype, body or members.
 */
package com.beltara.activity

class AlipayEditActivity
