// Stand-in for the app's API server: profiles, image and video records, and the upload targets their upload-url points at.
package us.calravo.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import us.calravo.stubserver.ApiServer.Call;
import us.calravo.stubserver.ApiServer.Failure;
import us.calravo.stubserver.ApiServer.Reply;

final class MediaRoutes {
    /** Size variants of an image: attribute prefix and the box its longer side fits. */
    private static final Object[][] VARIANTS = {{"large", 1200}, {"list", 600}, {"thumb", 150}, {"list-thumb", 80}};

    private final ApiServer server;
    private final State state;

    MediaRoutes(ApiServer server, State state) {
        this.server = server;
        this.state = state;
        server.api("GET", "/profiles/([^/]+)", this::getProfile);
        server.api("PUT", "/profiles/([^/]+)", this::updateProfile);
        server.api("POST", "/images", this::createImage);
        server.api("POST", "/videos", this::createVideo);
        server.on("PUT", "/uploads/(images|videos)/([^/]+)", this::upload);
        server.on("GET", "/uploads/images/([^/]+)", this::download);
    }

    private Reply getProfile(Call call) throws Failure {
        return Reply.jsonApi(200, profileJson(profile(call)));
    }

    /** PUT /profiles/{id}: the owner changes attributes and the image relationship. */
    private Reply updateProfile(Call call) throws Failure {
        State.Profile profile = profile(call);
        if (!profile.accountId.equals(call.user().id)) throw new Failure(403, Failure.errors(403, "Forbidden", "This is not your profile"));
        JsonObject data = Json.objAt(call.json(), "data");
        if (data == null || !"profiles".equals(Json.str(data, "type"))) throw unprocessable("/data", "must be a profiles resource");
        JsonObject attributes = Json.objAt(data, "attributes");
        if (attributes != null) {
            for (String name : State.PROFILE_ATTRIBUTES) {
                if (attributes.has(name)) profile.attributes.put(name, Json.str(attributes, name));
            }
        }
        JsonObject image = Json.objAt(data, "relationships", "image");
        if (image != null) {
            JsonObject ref = Json.objAt(image, "data");
            State.Media media = ref == null ? null : state.media.get(Json.str(ref, "id"));
            if (ref != null && (media == null || !"images".equals(media.type) || !"ready".equals(media.state))) {
                throw unprocessable("/data/relationships/image", "must be an uploaded image");
            }
            profile.imageId = media == null ? null : media.id;
        }
        return Reply.jsonApi(200, profileJson(profile));
    }

    private State.Profile profile(Call call) throws Failure {
        State.Profile profile = state.profiles.get(call.group(1));
        if (profile == null) throw new Failure(404, Failure.errors(404, "Not Found", "No such profile"));
        return profile;
    }

    private JsonObject profileJson(State.Profile profile) {
        State.Media image = profile.imageId == null ? null : state.media.get(profile.imageId);
        List<JsonObject> included = new ArrayList<>();
        if (image != null) included.add(imageJson(image));
        JsonObject attributes = new JsonObject();
        for (String name : State.PROFILE_ATTRIBUTES) attributes.add(name, Json.of(profile.attributes.get(name)));
        return Json.obj("data", Json.obj("id", profile.id, "type", "profiles", "attributes", attributes,
                        "relationships", Json.obj("image", Json.obj("data", image == null ? null : Json.obj("type", "images", "id", image.id)))),
                "included", included);
    }

    /**
     * POST /images: without original-url the record awaits its upload; with the url of an uploaded
     * image it is ready at once and serves that upload.
     */
    private Reply createImage(Call call) throws Failure {
        State.Account user = call.user();
        JsonObject data = Json.objAt(call.json(), "data");
        if (data == null || !"images".equals(Json.str(data, "type"))) throw unprocessable("/data", "must be an images resource");
        State.Media image = newMedia(data, "images", user);
        JsonObject attributes = Json.objAt(data, "attributes");
        image.name = Json.str(attributes, "name");
        image.contexts = Json.strings(attributes, "contexts");
        String originalUrl = Json.str(attributes, "original-url");
        if (originalUrl == null) {
            image.state = "awaiting_upload";
            image.masterId = image.id;
        } else {
            State.Media source = uploadAt(originalUrl);
            if (originalUrl.startsWith(server.baseUrl() + "/uploads/") && (source == null || !"ready".equals(source.state))) {
                throw unprocessable("/data/attributes/original-url", "has not been uploaded");
            }
            image.state = "ready";
            image.uploadToken = null;
            image.masterId = source == null ? null : source.id;
            image.originalUrl = originalUrl;
            image.width = integer(attributes, "original-width", source == null ? null : source.width);
            image.height = integer(attributes, "original-height", source == null ? null : source.height);
        }
        state.media.put(image.id, image);
        return Reply.jsonApi(201, Json.obj("data", imageJson(image)));
    }

    /** POST /videos: a record in the given yapp awaiting its upload. */
    private Reply createVideo(Call call) throws Failure {
        State.Account user = call.user();
        JsonObject data = Json.objAt(call.json(), "data");
        if (data == null || !"videos".equals(Json.str(data, "type"))) throw unprocessable("/data", "must be a videos resource");
        String yappId = Json.str(Json.objAt(data, "relationships", "yapp", "data"), "id");
        if (yappId == null || !state.yapps.containsKey(yappId)) throw unprocessable("/data/relationships/yapp", "must exist");
        State.Media video = newMedia(data, "videos", user);
        video.yappId = yappId;
        video.state = "awaiting_upload";
        state.media.put(video.id, video);
        return Reply.jsonApi(201, Json.obj("data", videoJson(video)));
    }

    /** A new record; an id that the same owner already made gives that record again, ready for a new upload. */
    private State.Media newMedia(JsonObject data, String type, State.Account owner) throws Failure {
        String id = Json.str(data, "id") != null ? Json.str(data, "id") : UUID.randomUUID().toString();
        State.Media taken = state.media.get(id);
        if (taken != null && !(taken.type.equals(type) && taken.ownerId.equals(owner.id))) throw unprocessable("/data/id", "has already been taken");
        State.Media media = new State.Media();
        media.id = id;
        media.type = type;
        media.ownerId = owner.id;
        media.uploadToken = State.randomToken();
        return media;
    }

    /** PUT {upload-url}: stores the bytes and moves the record to its uploaded state. */
    private Reply upload(Call call) throws Failure {
        State.Media media = state.media.get(call.group(2));
        if (media == null || !media.type.equals(call.group(1))) throw new Failure(404, Failure.errors(404, "Not Found", "No such upload"));
        if (!media.uploadToken.equals(call.query("token"))) throw new Failure(403, Failure.errors(403, "Forbidden", "Bad upload token"));
        media.bytes = call.body;
        media.contentType = call.header("Content-Type");
        if (media.type.equals("images")) {
            media.state = "ready";
            measure(media);
        } else {
            media.state = "preparing";
        }
        return Reply.empty(200);
    }

    /** GET on an upload (and so on an image's urls and master path): the stored bytes. */
    private Reply download(Call call) throws Failure {
        State.Media media = state.media.get(call.group(1));
        if (media == null || media.bytes == null) throw new Failure(404, Failure.errors(404, "Not Found", "Nothing uploaded here"));
        return new Reply(200, media.contentType != null ? media.contentType : "application/octet-stream", media.bytes);
    }

    /** Reads the width and height of uploaded image bytes, when they are an image. */
    static void measure(State.Media media) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(media.bytes));
            if (image != null) {
                media.width = image.getWidth();
                media.height = image.getHeight();
            }
        } catch (IOException e) {
            // not an image: no size
        }
    }

    private JsonObject imageJson(State.Media image) {
        JsonObject attributes = Json.obj("name", image.name, "contexts", image.contexts, "state", image.state,
                "upload-url", uploadUrl(image), "master-path", image.masterId != null ? "uploads/images/" + image.masterId
                        : java.net.URI.create(image.originalUrl).getPath().replaceFirst("^/", ""));
        if ("ready".equals(image.state)) {
            attributes.addProperty("original-url", originalUrl(image));
            attributes.add("original-width", Json.of(image.width));
            attributes.add("original-height", Json.of(image.height));
            for (Object[] variant : VARIANTS) {
                int box = (Integer) variant[1];
                int[] size = fit(image, box);
                attributes.addProperty(variant[0] + "-url", variantUrl(server, image, box));
                attributes.add(variant[0] + "-width", Json.of(size == null ? null : size[0]));
                attributes.add(variant[0] + "-height", Json.of(size == null ? null : size[1]));
            }
        }
        return Json.obj("id", image.id, "type", "images", "attributes", attributes);
    }

    private JsonObject videoJson(State.Media video) {
        return Json.obj("id", video.id, "type", "videos",
                "attributes", Json.obj("state", video.state, "upload-url", uploadUrl(video), "error", null),
                "relationships", Json.obj("yapp", Json.obj("data", Json.obj("type", "yapps", "id", video.yappId))));
    }

    private String uploadUrl(State.Media media) {
        return media.uploadToken == null ? null : server.baseUrl() + "/uploads/" + media.type + "/" + media.id + "?token=" + media.uploadToken;
    }

    private String originalUrl(State.Media image) {
        return image.originalUrl != null ? image.originalUrl : image.masterId == null ? null : baseUploadUrl(server, image.masterId);
    }

    private static String baseUploadUrl(ApiServer server, String id) {
        return server.baseUrl() + "/uploads/images/" + id;
    }

    /** The url of a size variant: the master upload, asked for at that size. */
    static String variantUrl(ApiServer server, State.Media image, int box) {
        String base = image.masterId != null ? baseUploadUrl(server, image.masterId) : image.originalUrl;
        int[] size = fit(image, box);
        return size == null ? base : base + (base.contains("?") ? "&" : "?") + "w=" + size[0] + "&h=" + size[1];
    }

    private static int[] fit(State.Media image, int box) {
        if (image.width == null || image.height == null || image.width <= 0 || image.height <= 0) return null;
        double scale = Math.min(1.0, (double) box / Math.max(image.width, image.height));
        return new int[]{Math.max(1, (int) Math.round(image.width * scale)), Math.max(1, (int) Math.round(image.height * scale))};
    }

    /** The image record whose upload this url (query aside) names, or null. */
    private State.Media uploadAt(String url) {
        String prefix = server.baseUrl() + "/uploads/images/";
        if (!url.startsWith(prefix)) return null;
        return state.media.get(url.substring(prefix.length()).split("\\?")[0]);
    }

    private static Integer integer(JsonObject attributes, String key, Integer fallback) {
        JsonElement value = attributes == null ? null : attributes.get(key);
        return value != null && value.isJsonPrimitive() ? Integer.valueOf(value.getAsInt()) : fallback;
    }

    private static Failure unprocessable(String pointer, String detail) {
        return new Failure(422, Json.obj("errors", Json.arr(List.of(Json.obj("status", "422", "title", "Unprocessable Entity",
                "detail", detail, "source", Map.of("pointer", pointer))))));
    }
}
