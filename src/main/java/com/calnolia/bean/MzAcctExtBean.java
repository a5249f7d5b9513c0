package com.calnolia.bean;

import java.io.Serializable;

/**
 * Holds lat and lng as strings, so numeric use requires parsing.
 */
public class MzAcctExtBean implements Serializable {
    public String lat;
    public String lng;
}
