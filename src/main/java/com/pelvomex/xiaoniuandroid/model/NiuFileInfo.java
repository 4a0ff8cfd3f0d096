/*
 * Describes one file waiting to be uploaded.
 */
package com.pelvomex.xiaoniuandroid.model;

/**
 * 附件：上传后其 fileID 放在 fieldName 之下
 */
public class NiuFileInfo {
	/**
	 * Key used in the parser's attachment map and in the request data.
	 */
	private final String fieldName;
	private final String path;
	/**
	 * Sent as "fileType" with the upload.
	 */
	private final int fileType;

	public NiuFileInfo(String fieldName, String path, int fileType) {
		this.fieldName = fieldName;
		this.path = path;
		this.fileType = fileType;
	}

	public String getFieldName() {
		return fieldName;
	}

	public String getPath() {
		return path;
	}

	public int getFileType() {
		return fileType;
	}
}
