// Stand-in for the app's API server: sign-in, sign-up, sessions (JWTs), passwords, the user and emails.
package us.calravo.stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import us.calravo.stubserver.ApiServer.Call;
import us.calravo.stubserver.ApiServer.Failure;
import us.calravo.stubserver.ApiServer.Reply;

final class AuthRoutes {
    static final String NO_FACEBOOK_ACCOUNT = "There is no Yapp account associated with this Facebook account";
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Base64.Encoder B64URL = Base64.getUrlEncoder().withoutPadding();

    private final ApiServer server;
    private final State state;

    AuthRoutes(ApiServer server, State state) {
        this.server = server;
        this.state = state;
        server.api("GET", "/auth/configurations/(.+)\\.json", this::configuration);
        server.api("POST", "/auth/session\\.json", this::signIn);
        server.api("DELETE", "/auth/session\\.json", this::signOut);
        server.api("POST", "/auth/account\\.json", this::signUp);
        server.api("POST", "/auth/account/password/reset\\.json", this::resetPassword);
        server.api("PUT", "/auth/account/password\\.json", this::changePassword);
        server.api("GET", "/user\\.json", call -> Reply.json(200, userJson(state, server, call.user())));
        server.api("PUT", "/user\\.json", this::updateUser);
        server.api("POST", "/emails", this::addEmail);
        server.api("DELETE", "/emails/([^/]+)", this::removeEmail);
        server.api("PUT", "/emails/([^/]+)/resend_confirmation\\.json", this::resendConfirmation);
        server.on("GET", "/oauth/authorize", this::authorize);
    }

    /** GET /auth/configurations/{base64 email}.json: password, or oauth for a single-sign-on domain. */
    private Reply configuration(Call call) throws Failure {
        String email;
        try {
            email = new String(Base64.getDecoder().decode(call.group(1)), StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            throw new Failure(400, Failure.errors(400, "Bad Request", "The email is not Base64"));
        }
        if (!EMAIL.matcher(email).matches()) throw new Failure(422, Failure.errors(422, "Unprocessable Entity", "The email is invalid"));
        String organization = state.ssoOrganization(email);
        JsonObject attributes;
        if (organization != null) {
            State.Account account = state.accountByEmail(email);
            attributes = Json.obj("method", "oauth",
                    "url", server.baseUrl() + "/oauth/authorize?email=" + encode(email) + "&redirect_uri=" + encode(state.oauthRedirectUri),
                    "needs-terms-acceptance", account == null || !account.acceptedTerms,
                    "organization", organization);
        } else {
            attributes = Json.obj("method", "password", "needs-terms-acceptance", false);
        }
        return Reply.json(200, Json.obj("data", Json.obj("type", "auth-configurations", "id", call.group(1), "attributes", attributes)));
    }

    /** The single-sign-on page: signs the email in at once and redirects with a one-time code. */
    private Reply authorize(Call call) throws Failure {
        String email = call.query("email");
        String redirect = call.query("redirect_uri") != null ? call.query("redirect_uri") : state.oauthRedirectUri;
        if (state.ssoOrganization(email) == null) throw new Failure(400, Failure.errors(400, "Bad Request", "No single sign-on for this email"));
        String location = redirect + (redirect.contains("?") ? "&" : "?") + "code=" + state.issueOauthCode(email);
        return new Reply(302, "text/html", ("<a href=\"" + location + "\">Continue</a>").getBytes(StandardCharsets.UTF_8))
                .header("Location", location);
    }

    /** POST /auth/session.json with {"yapp":{email,password}}, {"facebook":{access_token}} or {"oauth":{code,service}}. */
    private Reply signIn(Call call) throws Failure {
        JsonObject body = call.json();
        State.Account account;
        if (body.has("yapp")) {
            JsonObject yapp = Json.objAt(body, "yapp");
            String email = Json.str(yapp, "email");
            account = state.accountByEmail(email);
            if (account == null || account.password == null || !account.password.equals(Json.str(yapp, "password"))) {
                throw new Failure(401, Json.obj("errors", "Invalid email or password"));
            }
        } else if (body.has("facebook")) {
            JsonObject profile = facebookProfile(Json.objAt(body, "facebook"));
            account = state.accountByFacebookId(Json.str(profile, "id"));
            if (account == null) throw new Failure(401, Json.obj("errors", NO_FACEBOOK_ACCOUNT));
        } else if (body.has("oauth")) {
            JsonObject oauth = Json.objAt(body, "oauth");
            String email = state.oauthCodes.remove(String.valueOf(Json.str(oauth, "code")));
            if (!"workos".equals(Json.str(oauth, "service")) || email == null) {
                throw new Failure(401, Json.obj("errors", "Invalid OAuth code"));
            }
            account = state.accountByEmail(email);
            if (account == null) account = state.createAccount(email.substring(0, email.indexOf('@')), email, null, true);
            account.acceptedTerms = true;
        } else {
            throw new Failure(422, Failure.errors(422, "Unprocessable Entity", "Give yapp, facebook or oauth credentials"));
        }
        return session(call, account, 200);
    }

    /** POST /auth/account.json with {"yapp":{full_name,email,password,accept_terms_and_privacy}} or {"facebook":{...}}. */
    private Reply signUp(Call call) throws Failure {
        JsonObject body = call.json();
        Map<String, List<String>> errors = new LinkedHashMap<>();
        if (body.has("facebook")) {
            JsonObject facebook = Json.objAt(body, "facebook");
            JsonObject profile = facebookProfile(facebook);
            State.Account linked = state.accountByFacebookId(Json.str(profile, "id"));
            if (linked != null) return session(call, linked, 200);
            String email = Json.str(profile, "email");
            if (state.accountByEmail(email) != null) addError(errors, "email", "has already been taken");
            if (!Json.bool(facebook, "accept_terms_and_privacy", true)) addError(errors, "accept_terms_and_privacy", "must be accepted");
            if (!errors.isEmpty()) throw new Failure(422, Json.obj("user", Json.obj("errors", errors)));
            State.Account account = state.createAccount(Json.str(profile, "name"), email, null, true);
            account.facebookId = Json.str(profile, "id");
            return session(call, account, 201);
        }
        JsonObject yapp = Json.objAt(body, "yapp");
        String fullName = Json.str(yapp, "full_name");
        String email = Json.str(yapp, "email");
        String password = Json.str(yapp, "password");
        if (fullName == null || fullName.isBlank()) addError(errors, "full_name", "can't be blank");
        if (email == null || !EMAIL.matcher(email).matches()) addError(errors, "email", "is invalid");
        else if (state.accountByEmail(email) != null) addError(errors, "email", "has already been taken");
        else if (state.ssoOrganization(email) != null) addError(errors, "email", "signs in with single sign-on");
        if (password == null || password.length() < 8) addError(errors, "password", "is too short (minimum is 8 characters)");
        if (!Json.bool(yapp, "accept_terms_and_privacy", false)) addError(errors, "accept_terms_and_privacy", "must be accepted");
        if (!errors.isEmpty()) throw new Failure(422, Json.obj("user", Json.obj("errors", errors)));
        return session(call, state.createAccount(fullName, email, password, false), 201);
    }

    /** DELETE /auth/session.json: revokes the token the call carries. */
    private Reply signOut(Call call) throws Failure {
        call.user();
        state.revokedTokenIds.add(tokenId(call.token));
        return Reply.empty(204);
    }

    private Reply resetPassword(Call call) throws Failure {
        String email = Json.str(call.json(), "email");
        String organization = state.ssoOrganization(email);
        if (organization != null) {
            throw new Failure(422, Json.obj("errors", Json.arr(List.of(Json.obj("code", "sso",
                    "detail", "Your account is managed by " + organization + ". Sign in with single sign-on instead.")))));
        }
        if (state.accountByEmail(email) == null) {
            throw new Failure(422, Json.obj("errors", Json.arr(List.of(Json.obj("code", "not_found", "detail", "No account uses this email")))));
        }
        state.outbox.add("reset:" + email);
        return Reply.empty(204);
    }

    /** PUT /auth/account/password.json {password:{password,password_confirmation,old_password?}}. */
    private Reply changePassword(Call call) throws Failure {
        State.Account account = call.user();
        JsonObject password = Json.objAt(call.json(), "password");
        String newPassword = Json.str(password, "password");
        Map<String, List<String>> errors = new LinkedHashMap<>();
        if (account.password != null && !account.password.equals(Json.str(password, "old_password"))) addError(errors, "old_password", "is incorrect");
        if (newPassword == null || newPassword.length() < 8) addError(errors, "password", "is too short (minimum is 8 characters)");
        if (newPassword == null || !newPassword.equals(Json.str(password, "password_confirmation"))) addError(errors, "password_confirmation", "doesn't match Password");
        if (!errors.isEmpty()) throw new Failure(422, Json.obj("errors", errors));
        account.password = newPassword;
        return Reply.empty(204);
    }

    private Reply updateUser(Call call) throws Failure {
        State.Account account = call.user();
        JsonObject body = call.json();
        if (body.has("first_name")) account.firstName = Json.str(body, "first_name");
        if (body.has("last_name")) account.lastName = Json.str(body, "last_name");
        return Reply.json(200, userJson(state, server, account));
    }

    /** POST /emails {"email":{"email"}}: adds an unconfirmed email and mails its confirmation. */
    private Reply addEmail(Call call) throws Failure {
        State.Account account = call.user();
        String email = Json.str(Json.objAt(call.json(), "email"), "email");
        Map<String, List<String>> errors = new LinkedHashMap<>();
        if (email == null || !EMAIL.matcher(email).matches()) addError(errors, "email", "is invalid");
        else if (state.accountByEmail(email) != null) addError(errors, "email", "has already been taken");
        if (!errors.isEmpty()) throw new Failure(422, Json.obj("errors", errors));
        account.emails.add(new State.Email(email, false));
        state.outbox.add("confirm:" + email);
        return Reply.json(201, Json.obj("email", Json.obj("email", email, "confirmed", false)));
    }

    private Reply removeEmail(Call call) throws Failure {
        State.Account account = call.user();
        State.Email email = ownEmail(account, call.group(1));
        if (email == account.emails.get(0)) {
            throw new Failure(422, Json.obj("errors", Json.obj("email", Json.arr(List.of("is your primary email")))));
        }
        account.emails.remove(email);
        return Reply.empty(204);
    }

    private Reply resendConfirmation(Call call) throws Failure {
        State.Email email = ownEmail(call.user(), call.group(1));
        if (email.confirmed) throw new Failure(422, Json.obj("errors", Json.obj("email", Json.arr(List.of("is already confirmed")))));
        state.outbox.add("confirm:" + email.address);
        return Reply.empty(204);
    }

    private static State.Email ownEmail(State.Account account, String address) throws Failure {
        State.Email email = account.email(address);
        if (email == null) throw new Failure(404, Failure.errors(404, "Not Found", "No such email on this account"));
        return email;
    }

    private JsonObject facebookProfile(JsonObject facebook) throws Failure {
        JsonObject profile = state.facebookTokens.get(String.valueOf(Json.str(facebook, "access_token")));
        if (profile == null) throw new Failure(401, Json.obj("errors", "Invalid Facebook access token"));
        return profile;
    }

    /** Signs the account in: its body, a Bearer JWT, and the calling client's installations handed over. */
    private Reply session(Call call, State.Account account, int status) {
        state.moveInstallations(call.principal, State.userPrincipal(account));
        return Reply.json(status, userJson(state, server, account)).header("Authorization", "Bearer " + issueToken(account));
    }

    static JsonObject userJson(State state, ApiServer server, State.Account account) {
        State.Profile profile = state.profiles.get(account.profileId);
        State.Media image = profile == null || profile.imageId == null ? null : state.media.get(profile.imageId);
        List<JsonObject> emails = new ArrayList<>();
        for (State.Email email : account.emails) emails.add(Json.obj("email", email.address, "confirmed", email.confirmed));
        return Json.obj("user", Json.obj(
                "userId", account.id,
                "defaultProfileId", account.profileId,
                "firstName", account.firstName,
                "lastName", account.lastName,
                "email", account.primaryEmail(),
                "profileImageUrl", image == null ? null : MediaRoutes.variantUrl(server, image, 150),
                "hasPassword", account.password != null),
                "emails", emails);
    }

    // ---- JWT (HS256) ----

    private String issueToken(State.Account account) {
        JsonObject claim = Json.obj("user_id", account.id);
        String organization = state.ssoOrganization(account.primaryEmail());
        if (organization != null && account.password == null) claim.add("sso", Json.obj("org", organization));
        JsonObject payload = Json.obj("sub", account.id, "jti", State.randomToken(), "iat", Instant.now().getEpochSecond(), "yapp", claim);
        String unsigned = B64URL.encodeToString(Json.bytes(Json.obj("alg", "HS256", "typ", "JWT"))) + "." + B64URL.encodeToString(Json.bytes(payload));
        return unsigned + "." + B64URL.encodeToString(hmac("HmacSHA256", state.jwtSecret, unsigned));
    }

    /** The account a token was issued to, or null if it is forged, malformed or revoked. */
    static State.Account accountForToken(State state, String token) {
        String[] parts = token.split("\\.");
        if (parts.length != 3) return null;
        byte[] expected = hmac("HmacSHA256", state.jwtSecret, parts[0] + "." + parts[1]);
        try {
            if (!MessageDigest.isEqual(expected, Base64.getUrlDecoder().decode(parts[2]))) return null;
            JsonObject payload = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            if (state.revokedTokenIds.contains(Json.str(payload, "jti"))) return null;
            return state.accountById(Json.str(payload, "sub"));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String tokenId(String token) {
        JsonObject payload = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(token.split("\\.")[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        return Json.str(payload, "jti");
    }

    static byte[] hmac(String algorithm, String secret, String text) {
        try {
            Mac mac = Mac.getInstance(algorithm);
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), algorithm));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void addError(Map<String, List<String>> errors, String field, String message) {
        errors.computeIfAbsent(field, f -> new ArrayList<>()).add(message);
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
