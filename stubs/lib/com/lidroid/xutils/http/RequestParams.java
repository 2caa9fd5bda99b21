/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), written for this project: the body of a POST, as a
 * url-encoded form, a multipart form when files or streams are added, or an entity given as is.
 */
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Only body parameters exist here; xUtils's RequestParams also carries headers and query-string
 * parameters.
 */
public class RequestParams {

    private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
    private final List<Part> parts = new ArrayList<Part>();
    private HttpEntity bodyEntity;
    private String contentType;

    public void addBodyParameter(String key, String value) {
        bodyParams.add(new BasicNameValuePair(key, value));
    }

    public void addBodyParameter(String key, File file) {
        addBodyParameter(key, file, "application/octet-stream");
    }

    public void addBodyParameter(String key, File file, String mimeType) {
        parts.add(new Part(key, file, null, file.length(), file.getName(), mimeType));
    }

    public void addBodyParameter(String key, InputStream stream, long length) {
        addBodyParameter(key, stream, length, key);
    }

    public void addBodyParameter(String key, InputStream stream, long length, String fileName) {
        parts.add(new Part(key, null, stream, length, fileName, "application/octet-stream"));
    }

    /** Sent instead of the parameters. */
    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    /** Sent as the request's Content-Type header, over the entity's own. */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }

    /** Builds the body; files are read, and the streams given read up to their length, here. */
    public HttpEntity getEntity() throws IOException {
        if (bodyEntity != null) {
            return bodyEntity;
        }
        if (parts.isEmpty()) {
            return new UrlEncodedFormEntity(bodyParams, "UTF-8");
        }
        String boundary = "----RequestParams" + System.nanoTime();
        // The whole multipart body is built in memory before sending, whereas xUtils's
        // MultipartEntity streams files and streams as it writes.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (NameValuePair param : bodyParams) {
            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getName()
                    + "\"\r\n\r\n" + param.getValue() + "\r\n");
        }
        for (Part part : parts) {
            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.key
                    + "\"; filename=\"" + part.fileName + "\"\r\nContent-Type: " + part.mimeType + "\r\n\r\n");
            InputStream in = part.file != null ? new FileInputStream(part.file) : part.stream;
            try {
                byte[] buffer = new byte[8192];
                int n;
                for (long left = part.length; left > 0
                        && (n = in.read(buffer, 0, (int) Math.min(buffer.length, left))) != -1; left -= n) {
                    out.write(buffer, 0, n);
                }
            } finally {
                if (part.file != null) {
                    in.close();
                }
            }
            write(out, "\r\n");
        }
        write(out, "--" + boundary + "--\r\n");
        ByteArrayEntity entity = new ByteArrayEntity(out.toByteArray());
        entity.setContentType("multipart/form-data; boundary=" + boundary);
        return entity;
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes("UTF-8"));
    }

    /** A file or stream field of a multipart body. */
    private static class Part {
        final String key;
        final File file;
        final InputStream stream;
        final long length;
        final String fileName;
        final String mimeType;

        Part(String key, File file, InputStream stream, long length, String fileName, String mimeType) {
            this.key = key;
            this.file = file;
            this.stream = stream;
            this.length = length;
            this.fileName = fileName;
            this.mimeType = mimeType;
        }
    }
}
