/*
 * Serializable holder for one file's description: a remote directory and file name, plus the
 * content either as in-memory bytes or as a local path, and an offset. Nothing here reads the
 * fields, so callers decide which of them are filled.
 */
package com.talvazo.enterprise.console.buz.core.data;

import java.io.Serializable;

public class ProductFile implements Serializable {
	private static final long serialVersionUID = 1L;

	private String remoteDir;

	private String filename;

	private byte[] localBytes;

	private String localFilePath;

	/**
	 * Boxed, so a caller may also store null; the value stays -1 until setOffset is called.
	 */
	private Long offset = -1L;

	public String getRemoteDir() {
		return remoteDir;
	}

	public void setRemoteDir(String remoteDir) {
		this.remoteDir = remoteDir;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public byte[] getLocalBytes() {
		return localBytes;
	}

	public void setLocalBytes(byte[] localBytes) {
		this.localBytes = localBytes;
	}

	public Long getOffset() {
		return offset;
	}

	public void setOffset(Long offset) {
		this.offset = offset;
	}

	public String getLocalFilePath() {
		return localFilePath;
	}

	public void setLocalFilePath(String localFilePath) {
		this.localFilePath = localFilePath;
	}
}
