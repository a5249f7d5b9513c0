/*
 * A callback that receives one result object, whose type is bounded by IBaseModel.
 */
package com.http;

public interface INetListener<T extends IBaseModel> {
    void onResult(T t);
}
