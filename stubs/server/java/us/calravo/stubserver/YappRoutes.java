// Stand-in for the app's API server: yapps, installations (delta, install by token, uninstall), push notifications and yapp assets.
package us.calravo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import us.calravo.stubserver.ApiServer.Call;
import us.calravo.stubserver.ApiServer.Failure;
import us.calravo.stubserver.ApiServer.Reply;

final class YappRoutes {
    private final ApiServer server;
    private final State state;

    YappRoutes(ApiServer server, State state) {
        this.server = server;
        this.state = state;
        server.api("POST", "/installations/delta", this::delta);
        server.api("POST", "/installations", this::createInstallation);
        server.api("GET", "/installations/([^/]+)", this::getInstallation);
        server.api("DELETE", "/installations/([^/]+)", this::deleteInstallation);
        server.api("GET", "/yapps/([^/]+)", this::getYapp);
        server.api("GET", "/push-notifications/([^/]+)", this::getPushNotification);
        server.on("GET", "/assets/([^/]+)/(\\d+)/([A-Za-z0-9_-][A-Za-z0-9._-]*)", this::asset);
    }

    /**
     * POST /installations/delta {"yapps":[id,version,...],"installations":[id,version,...]}: compares the
     * caller's copies with the server's; 204 when nothing differs.
     */
    private Reply delta(Call call) throws Failure {
        JsonObject body = call.json();
        Map<String, Long> clientYapps = pairs(body, "yapps");
        Map<String, Long> clientInstallations = pairs(body, "installations");
        Map<String, State.Installation> mine = state.installationsOf(call.principal);
        List<String> add = new ArrayList<>();
        List<String> remove = new ArrayList<>();
        List<String> updatedYapps = new ArrayList<>();
        List<String> updatedInstallations = new ArrayList<>();
        for (String yappId : mine.keySet()) {
            if (!clientYapps.containsKey(yappId)) add.add(yappId);
        }
        clientYapps.forEach((yappId, version) -> {
            if (!mine.containsKey(yappId)) remove.add(yappId);
            else if (state.yapps.get(yappId).version != version) updatedYapps.add(yappId);
        });
        clientInstallations.forEach((yappId, version) -> {
            State.Installation installation = mine.get(yappId);
            if (installation != null && clientYapps.containsKey(yappId) && installation.version != version) updatedInstallations.add(yappId);
        });
        if (add.isEmpty() && remove.isEmpty() && updatedYapps.isEmpty() && updatedInstallations.isEmpty()) return Reply.empty(204);
        return Reply.jsonApi(200, Json.obj("meta", Json.obj("add", add, "remove", remove,
                "update", Json.obj("yapps", updatedYapps, "installations", updatedInstallations))));
    }

    private static Map<String, Long> pairs(JsonObject body, String key) throws Failure {
        Map<String, Long> out = new LinkedHashMap<>();
        JsonArray flat = body.has(key) && body.get(key).isJsonArray() ? body.getAsJsonArray(key) : new JsonArray();
        try {
            for (int i = 0; i + 1 < flat.size(); i += 2) out.put(flat.get(i).getAsString(), flat.get(i + 1).getAsLong());
        } catch (RuntimeException e) {
            throw new Failure(422, Failure.errors(422, "Unprocessable Entity", key + " must alternate ids and versions"));
        }
        if (flat.size() % 2 != 0) throw new Failure(422, Failure.errors(422, "Unprocessable Entity", key + " must alternate ids and versions"));
        return out;
    }

    /** POST /installations by yapp token; private, members-only, banned and closed yapps are refused. */
    private Reply createInstallation(Call call) throws Failure {
        JsonObject body = call.json();
        String token = Json.str(Json.objAt(body, "data", "relationships", "yapp-token", "data"), "id");
        String email = Json.str(Json.objAt(body, "meta"), "email");
        State.Yapp yapp = token == null ? null : state.yappByToken(token);
        if (yapp == null) throw new Failure(404, Failure.errors(404, "Not Found", "No yapp has this token"));
        if (yapp.closedMessage != null) {
            throw new Failure(410, Json.obj("errors", Json.arr(List.of(Json.obj("status", "410", "title", "Gone",
                    "meta", Json.obj("error_user_title", yapp.closedTitle, "error_user_message", yapp.closedMessage))))));
        }
        State.Account user = call.user;
        if (!"public".equals(yapp.access)) refuseIfBlocked(yapp, user, email, token);

        State.Installation existing = state.installationsOf(call.principal).get(yapp.id);
        if (existing != null) return Reply.jsonApi(200, installationJson(existing));
        return Reply.jsonApi(201, installationJson(state.install(call.principal, yapp, user)));
    }

    private void refuseIfBlocked(State.Yapp yapp, State.Account user, String email, String token) throws Failure {
        boolean membersOnly = "authenticated".equals(yapp.access);
        if (user == null) {
            boolean canAccess = email != null && (membersOnly || State.containsIgnoreCase(yapp.allowedEmails, email));
            throw privateApp(yapp, membersOnly, canAccess, email != null && state.accountByEmail(email) != null, null, false);
        }
        for (State.Email own : user.emails) {
            if (State.containsIgnoreCase(yapp.bannedEmails, own.address)) throw privateApp(yapp, true, false, true, null, true);
        }
        if (membersOnly) return;
        String unconfirmed = null;
        for (State.Email own : user.emails) {
            if (State.containsIgnoreCase(yapp.allowedEmails, own.address)) {
                if (own.confirmed) return;
                unconfirmed = own.address;
            }
        }
        throw privateApp(yapp, false, unconfirmed != null, true, unconfirmed, false);
    }

    private static Failure privateApp(State.Yapp yapp, boolean authenticationRequired, boolean emailCanAccessApp,
                                      boolean emailHasAccount, String emailRequiringConfirmation, boolean userIsBanned) {
        return new Failure(422, Json.obj("errors", Json.arr(List.of(Json.obj("status", "422",
                "title", userIsBanned ? "Banned" : authenticationRequired ? "Authentication required" : "Private app",
                "meta", Json.obj("authentication_required", authenticationRequired,
                        "private_app_name", yapp.name,
                        "email_requiring_confirmation", emailRequiringConfirmation,
                        "email_can_access_app", emailCanAccessApp,
                        "email_has_account", emailHasAccount,
                        "user_is_banned", userIsBanned))))));
    }

    private Reply getInstallation(Call call) throws Failure {
        return Reply.jsonApi(200, installationJson(ownInstallation(call)));
    }

    private Reply deleteInstallation(Call call) throws Failure {
        state.installationsOf(call.principal).remove(ownInstallation(call).yappId);
        return Reply.empty(204);
    }

    private State.Installation ownInstallation(Call call) throws Failure {
        State.Installation installation = state.installationsOf(call.principal).get(call.group(1));
        if (installation == null) throw new Failure(404, Failure.errors(404, "Not Found", "This yapp is not installed"));
        return installation;
    }

    private static JsonObject installationJson(State.Installation installation) {
        return Json.obj("data", Json.obj("id", installation.yappId, "type", "installations",
                "meta", Json.obj("version", installation.version),
                "attributes", Json.obj("edit-permission", installation.editPermission,
                        "notification-mode", installation.notificationMode,
                        "my-posts-notification-mode", installation.myPostsNotificationMode,
                        "subscribed-at", installation.subscribedAt),
                "relationships", Json.obj("yapp", Json.obj("data", Json.obj("type", "yapps", "id", installation.yappId)))));
    }

    /** GET /yapps/{id}; a yapp that is not public is shown only to those who installed it. */
    private Reply getYapp(Call call) throws Failure {
        State.Yapp yapp = state.yapps.get(call.group(1));
        if (yapp == null || !"public".equals(yapp.access) && !state.installationsOf(call.principal).containsKey(yapp.id)) {
            throw new Failure(404, Failure.errors(404, "Not Found", "No such yapp"));
        }
        String assets = server.baseUrl() + "/assets/" + yapp.id + "/" + yapp.version + "/";
        List<String> fonts = new ArrayList<>();
        for (String font : yapp.fonts) fonts.add(assets + font);
        List<JsonObject> included = new ArrayList<>();
        List<JsonObject> pageRefs = new ArrayList<>();
        included.add(Json.obj("id", "theme-" + yapp.id, "type", "themes", "attributes", Json.obj(
                "swatch-color", yapp.color,
                "mobile-css-urls", Json.obj("hd", List.of(assets + "theme.css")),
                "fonts", Json.obj("woff", fonts))));
        for (State.Page page : yapp.pages) {
            pageRefs.add(Json.obj("type", "pages", "id", page.id));
            included.add(pageJson(page));
        }
        String token = yapp.tokens.get(0);
        return Reply.jsonApi(200, Json.obj(
                "data", Json.obj("id", yapp.id, "type", "yapps",
                        "meta", Json.obj("version", yapp.version),
                        "attributes", Json.obj("name", yapp.name,
                                "splash-image-url", assets + "splash.png",
                                "thumb-image-url", assets + "thumb-" + yapp.id + ".png",
                                "share-url", server.baseUrl() + "/" + token,
                                "yapp-token-id", token,
                                "timezone", yapp.timezone),
                        "relationships", Json.obj("theme", Json.obj("data", Json.obj("type", "themes", "id", "theme-" + yapp.id)),
                                "pages", Json.obj("data", pageRefs))),
                "meta", Json.obj("blueprint-uri", assets + "blueprint.json", "localization-uri", assets + "localization.json"),
                "included", included));
    }

    private static JsonObject pageJson(State.Page page) {
        return Json.obj("id", page.id, "type", "pages", "attributes", Json.obj("slug", page.slug));
    }

    /** GET /push-notifications/{id}?include=page,model,post. */
    private Reply getPushNotification(Call call) throws Failure {
        State.Notice notice = state.notices.get(call.group(1));
        State.Yapp yapp = notice == null ? null : state.yapps.get(notice.yappId);
        if (yapp == null) throw new Failure(404, Failure.errors(404, "Not Found", "No such push notification"));
        List<JsonObject> included = new ArrayList<>();
        for (State.Page page : yapp.pages) {
            if (page.id.equals(notice.pageId)) included.add(pageJson(page));
        }
        JsonObject post = null;
        if (notice.postId != null) {
            post = Json.obj("type", "posts", "id", notice.postId);
            included.add(Json.obj("type", "posts", "id", notice.postId, "attributes", Json.obj("body", notice.message)));
        }
        return Reply.jsonApi(200, Json.obj("data", Json.obj("id", notice.id, "type", "push-notifications",
                        "attributes", Json.obj("message", notice.message),
                        "relationships", Json.obj(
                                "yapp", Json.obj("data", Json.obj("type", "yapps", "id", yapp.id)),
                                "page", Json.obj("data", Json.obj("type", "pages", "id", notice.pageId)),
                                "model", Json.obj("data", null),
                                "post", Json.obj("data", post))),
                "included", included));
    }

    /**
     * GET /assets/{yappId}/{version}/{file}: the placeholder asset files in the data folder; fonts.css, a theme's font
     * stylesheet, is built from the font file.
     */
    private Reply asset(Call call) throws Failure {
        String name = call.group(3);
        boolean fonts = name.equals("fonts.css");
        Path file = state.dataDir.resolve("assets").resolve(fonts ? "DejaVuSansMono-Oblique.ttf" : name);
        if (!state.yapps.containsKey(call.group(1)) || !Files.isRegularFile(file)) {
            throw new Failure(404, Failure.errors(404, "Not Found", "No such asset"));
        }
        String type = name.endsWith(".json") ? "application/json; charset=utf-8"
                : name.endsWith(".css") ? "text/css; charset=utf-8"
                : name.endsWith(".png") ? "image/png"
                : name.endsWith(".ttf") ? "font/ttf" : "application/octet-stream";
        try {
            byte[] bytes = Files.readAllBytes(file);
            if (fonts) {
                bytes = ("@font-face { font-family: \"YappFont\"; src: url(\"data:font/ttf;base64,"
                        + Base64.getEncoder().encodeToString(bytes) + "\") format(\"truetype\"); }\n").getBytes(StandardCharsets.UTF_8);
            }
            return new Reply(200, type, bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
