// Stand-in for the maker's library com.wyt.app.lib: one stored file name returned by a photo upload.
package com.wyt.app.lib.bean;

public class UploadFileResponse extends BaseEntity {
    public String fileName;
}
