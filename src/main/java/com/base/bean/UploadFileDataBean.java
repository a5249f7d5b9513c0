/*
 * Upload result carrying the path of the stored file.
 */
package com.base.bean;

import java.io.Serializable;

public class UploadFileDataBean implements Serializable {
    public String path;
}
