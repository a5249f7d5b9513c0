/*
 * Upload response holding a status code, a message and the upload result.
 */
package com.base.bean;

import java.io.Serializable;

public class UploadFileBean implements Serializable {
    public String code;
    public String msg;
    public UploadFileDataBean data;
}
