/*
 * Parses a Volley string response, first inflating the body when the server marks it as
 * gzip-encoded and otherwise acting as a plain string request. parseNetworkResponse calls gunzip
 * only in that case and turns a failed inflation into a ParseError. It then decodes the bytes with
 * the charset named in the response headers and keeps Volley's cache headers.
 */
package com.sysazo.lib.webview;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;

class GzipStringRequest extends StringRequest {

	public GzipStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	/**
	 * Inflates the whole body into memory in 1024-byte chunks. Any IOException, such as data that
	 * is not valid gzip, yields null instead of being thrown.
	 */
	private static byte[] gunzip(byte[] gzip) {
		try {
			GZIPInputStream inputStream = new GZIPInputStream(new BufferedInputStream(new ByteArrayInputStream(gzip)));
			try {
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int currentBytes;
				while ((currentBytes = inputStream.read(buffer)) != -1) {
					outputStream.write(buffer, 0, currentBytes);
				}
				byte[] returnBytes = outputStream.toByteArray();
				outputStream.close();
				return returnBytes;
			} finally {
				inputStream.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		byte[] data = response.data;
		// TextUtils.equals treats a missing header as no match, so only the exact value gzip
		// triggers inflation.
		if (TextUtils.equals("gzip", response.headers.get("Content-Encoding"))) {
			data = gunzip(data);
			if (data == null) {
				return Response.error(new ParseError(response));
			}
		}
		String parsed;
		try {
			parsed = new String(data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			parsed = null;
		}
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}
}
