package com.RenteTix.netphone.http;

/**
 * The body of a server answer.
 */
public class Response {
	private String body;

	public Response(String body) {
		this.body = body;
	}

	public String asString() {
		return body;
	}

	/** The body's lines, one field a line. */
	public String[] asStringArray() {
		return body.split("\r?\n");
	}
}
