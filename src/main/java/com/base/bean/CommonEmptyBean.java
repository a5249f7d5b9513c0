package com.base.bean;

import java.io.Serializable;

/**
 * Data type for responses whose data is not read.
 */
public class CommonEmptyBean implements Serializable {
}
