package com.talvazo.enterprise.console.buz.core.data;

import java.io.Serializable;

/**
 * An image stored on the server, as json {"thumbnailImagePath":"..."} inside a rich article
 * item's linkurl.
 */
public class ProductImage implements Serializable {
	private static final long serialVersionUID = 1L;

	private String thumbnailImagePath;

	public String getThumbnailImagePath() {
		return thumbnailImagePath;
	}

	public void setThumbnailImagePath(String thumbnailImagePath) {
		this.thumbnailImagePath = thumbnailImagePath;
	}
}
