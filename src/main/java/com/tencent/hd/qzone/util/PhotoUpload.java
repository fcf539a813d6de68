/*
 * Writes a multipart/form-data body to a stream the caller supplies, one part per call. Each part
 * starts with "--" and the boundary, then a CRLF and a Content-Disposition line, optional filename
 * and Content-Type, a blank line, the body and a trailing CRLF. The caller writes the parts in
 * order, then calls finish once. This class flushes the stream but never closes it. The bytes sent
 * are reported to NetworkTrafficManager unless Http reports traffic-free: header text uses the
 * flag read at construction, and copied bodies read it again on each copy.
 */
package com.tencent.hd.qzone.util;

import android.content.Context;
import android.net.Uri;

import com.tencent.hd.qzone.network.http.Http;
import com.tencent.qqservice.sub.qzone.localCache.NetworkTrafficManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

public class PhotoUpload {
	private OutputStream output;
	private URLConnection connection;
	private String boundary;
	private boolean trafficFree = false;
	
	public PhotoUpload(OutputStream output,String boundary) {
		super();
		this.output = output;
		this.boundary = boundary;
		// The traffic-free state is read once here and applies to every header string this
		// instance writes.
		this.trafficFree = Http.isTrafficFree();		
	}
	
	/**
	 * Copies until read returns -1, then reports the total once after the loop, not per chunk.
	 * Locking on the input stream keeps two copies of the same stream from interleaving.
	 */
	private static void copyStream(InputStream inputStream,OutputStream outputStream) throws IOException {
		byte[] buffer = new byte[1024];
		int nLen = buffer.length;
		int nRead = 0;
		int totalWrite = 0;
		synchronized(inputStream) {
			boolean trafficfree = Http.isTrafficFree();
			while ((nRead = inputStream.read(buffer, 0, nLen)) >= 0) {
				outputStream.write(buffer, 0, nRead);
				totalWrite += nRead;
			}
			if(!trafficfree)
				NetworkTrafficManager.getInstance().saveTraffic(totalWrite, true, false);			
		}
		outputStream.flush();
		System.gc();
	}
	
	/**
	 * Emits the CRLF that ends the boundary line, followed by the part's name header. The closing
	 * quote goes through writeChar, so it is not counted as traffic.
	 */
	private void writeFormField(String key) throws IOException {
		writeCrlf();
		writeString("Content-Disposition: form-data; name=\"");
		writeString(key);
		writeChar('"');
	}
	
	private void writeBoundary() throws IOException {
		writeString("--");
		writeString(boundary);
	}	
	
	protected void writeCrlf() throws IOException {
		writeString("\r\n");
	}
	
	protected void writeChar(char c) throws IOException {
		output.write(c);
	}
	
	/**
	 * Traffic is recorded as str.length(), a char count, which matches the UTF-8 byte count only
	 * for ASCII text.
	 */
	protected void writeString(String str) throws IOException {
		output.write(str.getBytes("UTF-8"));
		if(!trafficFree)
			NetworkTrafficManager.getInstance().saveTraffic(str.length(), true, false);		
	}
	
	/**
	 * The filename sent is the full uri string, and the content type is always
	 * application/octet-stream. The input stream is closed even if copying fails.
	 */
	public void writeUriPart(String key,Uri uri,Context context) throws IOException {
		String mimeType = "application/octet-stream";
		writeBoundary();
		writeFormField(key);
		writeString("; filename=\"");
		writeString(uri.toString());
		writeChar('"');		
		writeCrlf();
		writeString("Content-Type: ");
		writeString(mimeType);
		writeCrlf();
		writeCrlf();
		InputStream inputStream = context.getContentResolver().openInputStream(uri);	
		try {
			copyStream(inputStream, output);
		} finally {
			inputStream.close();
		}
		writeCrlf();
	}
	
	public void writeFilePart(String key,File uploadFile,String fileName) throws IOException {
		writeBoundary();
		writeFormField(key);
		writeString("; filename=\"");
		writeString(fileName);
		writeChar('"');
		writeCrlf();
		writeString("Content-Type: ");
		// guessContentTypeFromName is static, so the call does not read the connection field's
		// value. Unknown extensions fall back to octet-stream.
		String type = connection.guessContentTypeFromName(uploadFile.getPath()); 
		if (type == null) type = "application/octet-stream"; 
		writeString(type); 
		writeCrlf(); 
		writeCrlf();
		InputStream inputStream = new FileInputStream(uploadFile);
		try {
			copyStream(inputStream, output);
		} finally {
			inputStream.close();
		}
		writeCrlf();
	}
	
	/**
	 * A text part carries no Content-Type header. Its value is written as UTF-8 right after the
	 * blank line.
	 */
	public void writeTextPart(String key , String textPart) throws IOException {
		writeBoundary();
		writeFormField(key);
		writeCrlf();
		writeCrlf();
		writeString(textPart);
		writeCrlf();		
	}
	
	/**
	 * The closing delimiter is "--" boundary "--" CRLF. Nothing should be written after it.
	 */
	public void finish() throws IOException {
		writeBoundary();
		writeString("--");
		writeCrlf();
		output.flush();
	}
}
