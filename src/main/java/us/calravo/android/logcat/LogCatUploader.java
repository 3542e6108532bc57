package us.calravo.android.logcat;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

import us.calravo.android.R;
import us.calravo.android.util.App;
import us.calravo.android.util.LogCat;

/**
 * Uploads LogCat to AWS S3 Service.
 */
public class LogCatUploader {
    private static final char[] CRLF = new char[]{'\r', '\n'};
    /**
     * Must never appear inside any form value or the log contents, or the multipart body would be
     * split at that point.
     */
    private static final String BOUNDARY = "Boundary+0xAbCdEfGbOuNdArY";
    Context context;

    public LogCatUploader(Context context) {
        this.context = context;
    }


    /**
     * Uploads Logcat for the passed freeze report to AWS
     *
     * @param freezeReportId the id of the freeze report for which the logcat is being uploaded
     * @throws IOException
     * @throws JSONException
     * @throws InterruptedException
     */
    public void upload(String freezeReportId) throws IOException, JSONException, InterruptedException {
        // First request asks the app's API for a signed upload form; the freeze report id becomes
        // part of the path, so it is used as given without encoding.
        String urlString = "https://" + context.getString(R.string.api_domain) + "/api/mobile/v7/freeze_reports/logcat/" + freezeReportId + ".json";
        URL url = new URL(urlString);

        HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
        JSONObject uploadForm;
        try {
            urlConnection.setRequestMethod("POST");
            // The connection is closed before parsing the fields, so a missing key below throws
            // JSONException after the network call is already released.
            uploadForm = readJsonResponse(urlConnection);
        } finally {
            urlConnection.disconnect();
        }
        String signature = uploadForm.getString("signature");
        String key = uploadForm.getString("key");
        String policy = uploadForm.getString("policy");
        String mime = uploadForm.getString("mime");
        String uploadUrl = uploadForm.getString("url");

        // Second request posts the actual logs to the URL the API returned, using the signed
        // policy and signature.
        sendLogs(signature, key, policy, mime, uploadUrl);
    }

    private void sendLogs(String signature, String key, String policy, String mime, String uploadUrl) throws IOException, InterruptedException {
        URL url = new URL(uploadUrl);
        // A HashMap gives no field order, so the form fields go out in an arbitrary order before
        // the file part.
        Map<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("acl", "public-read");
        params.put("AWSAccessKeyId", context.getString(R.string.logcat_aws_key));
        params.put("policy", policy);
        params.put("signature", signature);
        params.put("Content-Type", mime);

        StringBuilder sb = new StringBuilder();
        appendParamsPart(sb, params);
        // The file part must come last in the header bytes, after all form fields, so the log
        // stream can follow it directly.
        appendFileInfo(sb, "filename", mime);
        // Uses the platform default charset; header and tail are built fully in memory while the
        // log contents stream between them.
        byte[] headerBytes = sb.toString().getBytes();
        // Reuses the builder for the closing boundary so the tail is encoded separately from the
        // header.
        sb.setLength(0);
        appendFileTail(sb);

        byte[] tailBytes = sb.toString().getBytes();

        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("content-type", "multipart/form-data; boundary=" + BOUNDARY);

            writeRequestBody(conn, headerBytes, LogCat.getLogCatInputStream(), tailBytes);
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Append "fields" of the provided map as multipart POST params.
     *
     * @param result the string builder to which to append
     * @param params the params to encode
     */
    private void appendParamsPart(StringBuilder result, Map<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Each field is "--BOUNDARY", a Content-Disposition line, a blank line, then the
            // value, each line ending in CRLF.
            result.append("--").append(BOUNDARY).append(CRLF)
                    .append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append(
                    "\"")
                    .append(CRLF).append(CRLF).append(entry.getValue()).append(CRLF);
        }
    }

    /**
     * Makes the headers that signify the start of the "file" posted using multipart POST "fields"
     *
     * @param result   The StringBuilder to which to append the headers
     * @param filePath appended to the file name in the headers
     * @param mime     the content type of the file
     */
    private void appendFileInfo(StringBuilder result, String filePath, String mime) {
        // The posted file name is "logs.txt" with filePath appended, e.g. "filename" gives
        // "logs.txtfilename".
        result.append("--").append(BOUNDARY).append(CRLF)
                .append("Content-Disposition: form-data; name=\"file\"; filename=\"logs.txt").append(filePath).append("\"").append(
                CRLF);
        result.append("Content-Type: ").append(mime).append(CRLF);
        // The blank line ends the part headers; the file bytes written next start the part body.
        result.append(CRLF);
    }

    /**
     * Builds up the tail of the multipart POST
     */
    private void appendFileTail(StringBuilder result) {
        // Leading CRLF ends the file body; the boundary followed by "--" closes the whole
        // multipart message.
        result.append(CRLF).append("--").append(BOUNDARY).append("--").append(CRLF);
    }


    /**
     * Reads the entire body of a connection as a JSON object.
     *
     * @param conn The connection to read.
     * @return The entire Response body as a JSONObject.
     * @throws IOException
     * @throws JSONException
     */
    private static JSONObject readJsonResponse(HttpURLConnection conn) throws IOException, JSONException {
        BufferedReader rd = new BufferedReader(
                new InputStreamReader(conn.getInputStream(), "UTF8"));
        try {
            StringBuilder result = new StringBuilder();
            String line = null;
            // readLine strips line breaks, which is harmless for JSON since they are only
            // whitespace there.
            while ((line = rd.readLine()) != null) {
                result.append(line);
            }
            return new JSONObject(result.toString());
        } finally {
            rd.close();
        }
    }


    /**
     * Reads the HTTP response body as a String
     *
     * @param conn the connection from which to read
     * @return the response body
     * @throws IOException
     */
    private static String readResponse(HttpURLConnection conn) throws IOException {
        BufferedReader rd = new BufferedReader(
                new InputStreamReader(conn.getInputStream(), "UTF8"));
        try {
            StringBuilder result = new StringBuilder();
            String line = null;
            while ((line = rd.readLine()) != null) {
                result.append(line);
            }
            return result.toString();
        } finally {
            rd.close();
        }
    }

    private void writeRequestBody(HttpURLConnection conn, byte[] headerBytes, InputStream logcat, byte[] tailBytes) throws IOException, InterruptedException {
        OutputStream ostream = conn.getOutputStream();

        try {
            ostream.write(headerBytes);

            writeFile(logcat, ostream);
            ostream.write(tailBytes);
        } finally {
            ostream.close();
        }

        // Reading the response code happens after the output stream is closed, which is when the
        // request is actually sent.
        int responseCode = conn.getResponseCode();
        App.i("Got response uploading logcat to aws: " + responseCode);
        // Only 204 counts as success; any other code is logged with the body, and upload() still
        // returns normally.
        if (responseCode != 204) {
            Timber.w("Logcat upload failed:");
            Timber.w(readResponse(conn));
        }
    }

    private void writeFile(InputStream fstream, OutputStream ostream) throws IOException, InterruptedException {
        byte[] buffer = new byte[4096];
        int numRead;
        try {
            // A read of 0 or -1 both end the loop; checking interruption per 4096-byte chunk lets
            // a cancelled thread stop a long upload.
            while ((numRead = fstream.read(buffer)) > 0) {
                if (Thread.interrupted()) {
                    throw new InterruptedException();
                }

                ostream.write(buffer, 0, numRead);
            }
        } finally {
            // The log stream is closed here even on interruption, so callers never close it
            // themselves.
            fstream.close();
        }
    }
}
