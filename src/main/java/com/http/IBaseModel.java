package com.http;

/**
 * Marker for the result envelopes handed to an INetListener.
 */
public interface IBaseModel {
}
