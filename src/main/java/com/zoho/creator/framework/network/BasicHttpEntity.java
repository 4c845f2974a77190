package com.zoho.creator.framework.network;

import java.io.InputStream;

/**
 * The body of a response as read from a connection: its stream and the length, encoding and type
 * the server gave for it. The stream may be null when an error status came with no body.
 */
public class BasicHttpEntity {

	private InputStream content;
	private long contentLength = -1;
	private String contentEncoding;
	private String contentType;

	public BasicHttpEntity() {
	}

	public InputStream getContent() {
		return content;
	}

	public void setContent(InputStream content) {
		this.content = content;
	}

	public void setContentLength(long contentLength) {
		this.contentLength = contentLength;
	}

	public void setContentEncoding(String contentEncoding) {
		this.contentEncoding = contentEncoding;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
}
