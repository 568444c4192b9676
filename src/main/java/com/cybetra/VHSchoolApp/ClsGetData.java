/*
 * Posts form fields to a URL and returns the response body as text, or the failure string on any
 * error; subclasses change that string in an instance initializer.
 */
package com.cybetra.VHSchoolApp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ClsGetData {
    /**
     * What sendPostRequest returns on any failure; empty here, so callers cannot tell an error
     * from an empty reply.
     */
    String failure = "";

    public String sendPostRequest(String requestURL, HashMap<String, String> postDataParams) {
        try {
            StringBuilder result = new StringBuilder();
            for (Map.Entry<String, String> entry : postDataParams.entrySet()) {
                if (result.length() > 0) result.append("&");
                // Keys and values are URL-encoded and joined with &, e.g. {a=x y, b=1} becomes
                // "a=x+y&b=1" in the map's own order; a null value makes encode throw, which
                // returns failure.
                result.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(requestURL).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream os = conn.getOutputStream();
            os.write(result.toString().getBytes("UTF-8"));
            os.close();
            // An HTTP error status makes getInputStream throw, so that too returns failure.
            return read(conn.getInputStream());
        } catch (Exception e) {
            return failure;
        }
    }

    static String read(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = is.read(buffer)) != -1; ) out.write(buffer, 0, n);
        is.close();
        // Decoding once after all bytes are read keeps a multi-byte character split across two
        // 4096-byte reads intact.
        return out.toString("UTF-8");
    }
}
