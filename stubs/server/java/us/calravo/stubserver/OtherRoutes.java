// Stand-in for the app's API server: push registration, analytics, and logcat freeze reports with their signed form-upload target.
package us.calravo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import us.calravo.stubserver.ApiServer.Call;
import us.calravo.stubserver.ApiServer.Failure;
import us.calravo.stubserver.ApiServer.Reply;

final class OtherRoutes {
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern DISPOSITION_NAME = Pattern.compile("name=\"([^\"]*)\"");

    private final ApiServer server;
    private final State state;

    OtherRoutes(ApiServer server, State state) {
        this.server = server;
        this.state = state;
        server.api("POST", "/push_registration", this::pushRegistration);
        server.api("POST", "/analytics\\.json", this::analytics);
        server.api("POST", "/freeze_reports/logcat/([A-Za-z0-9_-]+)\\.json", this::freezeReport);
        server.on("POST", "/freeze-uploads", this::formUpload);
    }

    /** POST /push_registration, form-encoded registration_id: the caller's device token for pushes. */
    private Reply pushRegistration(Call call) throws Failure {
        String contentType = String.valueOf(call.header("Content-Type"));
        String id = contentType.startsWith("application/x-www-form-urlencoded")
                ? Call.form(new String(call.body, StandardCharsets.UTF_8)).get("registration_id")
                : Json.str(call.json(), "registration_id");
        if (id == null || id.isBlank()) throw new Failure(422, Json.obj("errors", Json.obj("registration_id", List.of("can't be blank"))));
        state.pushRegistrations.put(call.principal, id);
        return Reply.empty(204);
    }

    /** POST /analytics.json {"events":[["record",name,{...},sec],["identify",userId,sec]]}. */
    private Reply analytics(Call call) throws Failure {
        JsonElement events = call.json().get("events");
        if (events == null || !events.isJsonArray()) throw new Failure(422, Json.obj("errors", Json.obj("events", List.of("must be a list"))));
        for (JsonElement event : events.getAsJsonArray()) {
            JsonArray fields = event.isJsonArray() ? event.getAsJsonArray() : null;
            String kind = fields == null || fields.isEmpty() || !fields.get(0).isJsonPrimitive() ? null : fields.get(0).getAsString();
            boolean valid = "record".equals(kind) && fields.size() == 4 || "identify".equals(kind) && fields.size() == 3;
            if (!valid) throw new Failure(422, Json.obj("errors", Json.obj("events", List.of("has an unknown event: " + event))));
        }
        events.getAsJsonArray().forEach(e -> state.analytics.add(e.getAsJsonArray()));
        return Reply.empty(204);
    }

    static String logcatKey(String freezeReportId) {
        return "freeze_reports/" + freezeReportId + "/logcat.txt";
    }

    /** POST /freeze_reports/logcat/{id}.json: a signed policy for posting the log file to the form target. */
    private Reply freezeReport(Call call) {
        String key = logcatKey(call.group(1));
        JsonObject policy = Json.obj("expiration", Instant.now().plus(1, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS).toString(),
                "conditions", List.of(Map.of("key", key), Map.of("acl", "public-read"), Map.of("Content-Type", "text/plain")));
        String encodedPolicy = Base64.getEncoder().encodeToString(Json.bytes(policy));
        return Reply.json(200, Json.obj("signature", sign(encodedPolicy), "key", key, "policy", encodedPolicy,
                "mime", "text/plain", "url", server.baseUrl() + "/freeze-uploads"));
    }

    /** The form target: a multipart POST whose fields match the signed policy stores the file; 204. */
    private Reply formUpload(Call call) throws Failure {
        Matcher boundary = BOUNDARY.matcher(String.valueOf(call.header("Content-Type")));
        if (!boundary.find()) throw denied(400, "Expected multipart/form-data");
        Map<String, String> fields = new HashMap<>();
        byte[] file = parseMultipart(call.body, boundary.group(1), fields);
        String policy = fields.get("policy");
        String signature = fields.get("signature");
        // Only the presence of AWSAccessKeyId is checked, so any value passes here, whereas Amazon
        // S3 rejects an access key id it does not know; the signature check itself follows S3's
        // form posts, a Base64 HMAC-SHA1 of the encoded policy.
        if (policy == null || signature == null || fields.get("AWSAccessKeyId") == null
                || !MessageDigest.isEqual(sign(policy).getBytes(StandardCharsets.UTF_8), signature.getBytes(StandardCharsets.UTF_8))) {
            throw denied(403, "The signature does not match the policy");
        }
        JsonObject document = JsonParser.parseString(new String(Base64.getDecoder().decode(policy), StandardCharsets.UTF_8)).getAsJsonObject();
        if (Instant.parse(Json.str(document, "expiration")).isBefore(Instant.now())) throw denied(403, "The policy has expired");
        // Each condition is read as a one-entry object whose value must equal the form field
        // exactly; S3 also accepts array conditions such as starts-with and content-length-range,
        // and it rejects form fields that no condition covers, which this loop lets through.
        for (JsonElement condition : document.getAsJsonArray("conditions")) {
            for (Map.Entry<String, JsonElement> entry : condition.getAsJsonObject().entrySet()) {
                if (!entry.getValue().getAsString().equals(fields.get(entry.getKey()))) throw denied(403, "Field " + entry.getKey() + " breaks the policy");
            }
        }
        if (file == null) throw denied(400, "No file");
        state.logcat.put(fields.get("key"), file);
        return Reply.empty(204);
    }

    private String sign(String encodedPolicy) {
        return Base64.getEncoder().encodeToString(AuthRoutes.hmac("HmacSHA1", state.uploadSecret, encodedPolicy));
    }

    private static Failure denied(int status, String message) {
        // Refusals come back as plain text here, where S3 answers with an XML error document.
        return new Failure(new Reply(status, "text/plain; charset=utf-8", message.getBytes(StandardCharsets.UTF_8)));
    }

    /** Puts the text fields in {@code fields} and returns the bytes of the part named "file". */
    private static byte[] parseMultipart(byte[] body, String boundary, Map<String, String> fields) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] file = null;
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delimiter, start);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
            Matcher name = DISPOSITION_NAME.matcher(headers);
            if (name.find()) {
                if (name.group(1).equals("file")) file = content;
                else fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
        return file;
    }

    private static int indexOf(byte[] haystack, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= haystack.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (haystack[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
