// Stand-in for the app's API server: its in-memory state, seeded from stubs/server/data/seed.json.
package us.calravo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class State {
    static final String[] PROFILE_ATTRIBUTES = {"bio", "company", "email", "facebook-username", "first-name",
            "instagram-username", "last-name", "linkedin-username", "location", "mobile", "phone",
            "pinterest-username", "spotify-url", "title", "twitter-username", "website-url", "whats-app"};
    private static final SecureRandom RANDOM = new SecureRandom();

    static final class Email {
        String address;
        boolean confirmed;

        Email(String address, boolean confirmed) {
            this.address = address;
            this.confirmed = confirmed;
        }
    }

    static final class Account {
        String id;
        String profileId;
        String firstName;
        String lastName;
        String password;
        String facebookId;
        boolean acceptedTerms = true;
        final List<Email> emails = new ArrayList<>();

        String primaryEmail() {
            return emails.get(0).address;
        }

        Email email(String address) {
            for (Email email : emails) {
                if (email.address.equalsIgnoreCase(address)) return email;
            }
            return null;
        }
    }

    static final class Page {
        String id;
        String slug;
    }

    static final class Yapp {
        String id;
        String name;
        String access;
        String color;
        String timezone;
        long version;
        String closedTitle;
        String closedMessage;
        List<String> tokens;
        List<String> allowedEmails;
        List<String> bannedEmails;
        List<String> editors;
        List<String> fonts;
        final List<Page> pages = new ArrayList<>();
    }

    static final class Installation {
        String yappId;
        long version = 1;
        String subscribedAt;
        boolean editPermission;
        String notificationMode = "all";
        String myPostsNotificationMode = "all";
    }

    static final class Media {
        String id;
        String type;
        String ownerId;
        String state;
        String uploadToken;
        String name;
        String contentType;
        String masterId;
        String originalUrl;
        String yappId;
        Integer width;
        Integer height;
        List<String> contexts = new ArrayList<>();
        byte[] bytes;
    }

    static final class Profile {
        String id;
        String accountId;
        String imageId;
        final Map<String, String> attributes = new LinkedHashMap<>();
    }

    static final class Notice {
        String id;
        String yappId;
        String pageId;
        String postId;
        String message;
    }

    final Path dataDir;
    String jwtSecret;
    String uploadSecret;
    String oauthRedirectUri;
    final Map<String, String> ssoDomains = new HashMap<>();
    final Set<String> invalidClientIds = new HashSet<>();
    final List<Account> accounts = new ArrayList<>();
    final Map<String, JsonObject> facebookTokens = new HashMap<>();
    final Map<String, Yapp> yapps = new LinkedHashMap<>();
    final Map<String, Notice> notices = new HashMap<>();
    final Map<String, Profile> profiles = new HashMap<>();
    final Map<String, Media> media = new HashMap<>();
    /** principal ("user:<id>", "client:<clientId>", "device:<id>") -> yapp id -> installation */
    final Map<String, Map<String, Installation>> installations = new HashMap<>();
    final List<JsonArray> analytics = new ArrayList<>();
    final Map<String, String> pushRegistrations = new LinkedHashMap<>();
    final Map<String, byte[]> logcat = new HashMap<>();
    final List<String> outbox = new ArrayList<>();
    final Set<String> revokedTokenIds = new HashSet<>();
    final Map<String, String> oauthCodes = new HashMap<>();
    private int nextId = 5000;

    State(Path dataDir) {
        this.dataDir = dataDir;
        load();
    }

    /** Forgets everything and loads the seed again. */
    void load() {
        for (Map<?, ?> map : List.of(ssoDomains, facebookTokens, yapps, notices, profiles, media, installations, pushRegistrations, logcat, oauthCodes)) {
            map.clear();
        }
        for (java.util.Collection<?> collection : List.of(invalidClientIds, accounts, analytics, outbox, revokedTokenIds)) {
            collection.clear();
        }
        nextId = 5000;
        JsonObject seed;
        try {
            seed = JsonParser.parseString(Files.readString(dataDir.resolve("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the stub server seed in " + dataDir.toAbsolutePath(), e);
        }
        jwtSecret = Json.str(seed, "jwtSecret");
        uploadSecret = Json.str(seed, "uploadSecret");
        oauthRedirectUri = Json.str(seed, "oauthRedirectUri");
        invalidClientIds.addAll(Json.strings(seed, "invalidClientIds"));
        Json.objAt(seed, "ssoDomains").entrySet().forEach(e -> ssoDomains.put(e.getKey().toLowerCase(Locale.ROOT), e.getValue().getAsString()));
        Json.objAt(seed, "facebook").entrySet().forEach(e -> facebookTokens.put(e.getKey(), e.getValue().getAsJsonObject()));

        for (JsonElement element : seed.getAsJsonArray("yapps")) {
            JsonObject y = element.getAsJsonObject();
            Yapp yapp = new Yapp();
            yapp.id = Json.str(y, "id");
            yapp.name = Json.str(y, "name");
            yapp.access = Json.str(y, "access");
            yapp.color = Json.str(y, "color");
            yapp.timezone = Json.str(y, "timezone");
            yapp.version = y.get("version").getAsLong();
            yapp.tokens = Json.strings(y, "tokens");
            yapp.allowedEmails = Json.strings(y, "allowedEmails");
            yapp.bannedEmails = Json.strings(y, "bannedEmails");
            yapp.editors = Json.strings(y, "editors");
            yapp.fonts = Json.strings(y, "fonts");
            JsonObject closed = Json.objAt(y, "closed");
            yapp.closedTitle = Json.str(closed, "title");
            yapp.closedMessage = Json.str(closed, "message");
            for (JsonElement p : y.getAsJsonArray("pages")) {
                Page page = new Page();
                page.id = Json.str(p.getAsJsonObject(), "id");
                page.slug = Json.str(p.getAsJsonObject(), "slug");
                yapp.pages.add(page);
            }
            yapps.put(yapp.id, yapp);
        }

        for (JsonElement element : seed.getAsJsonArray("accounts")) {
            JsonObject a = element.getAsJsonObject();
            Account account = new Account();
            account.id = Json.str(a, "id");
            account.profileId = Json.str(a, "profileId");
            account.firstName = Json.str(a, "firstName");
            account.lastName = Json.str(a, "lastName");
            account.password = Json.str(a, "password");
            account.facebookId = Json.str(a, "facebookId");
            for (JsonElement e : a.getAsJsonArray("emails")) {
                JsonObject email = e.getAsJsonObject();
                account.emails.add(new Email(Json.str(email, "email"), Json.bool(email, "confirmed", false)));
            }
            accounts.add(account);
            Profile profile = newProfile(account);
            JsonObject attributes = Json.objAt(a, "profile");
            if (attributes != null) attributes.entrySet().forEach(e -> profile.attributes.put(e.getKey(), e.getValue().getAsString()));
            String imageFile = Json.str(a, "profileImage");
            if (imageFile != null) {
                Media image = new Media();
                image.id = "img-" + account.profileId;
                image.type = "images";
                image.ownerId = account.id;
                image.name = imageFile;
                image.state = "ready";
                image.masterId = image.id;
                image.contexts.add("profile");
                image.contentType = "image/png";
                try {
                    image.bytes = Files.readAllBytes(dataDir.resolve("assets").resolve(imageFile));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                MediaRoutes.measure(image);
                media.put(image.id, image);
                profile.imageId = image.id;
            }
            for (String yappId : Json.strings(a, "installed")) {
                install(userPrincipal(account), yapps.get(yappId), account);
            }
        }

        for (JsonElement element : seed.getAsJsonArray("pushNotifications")) {
            JsonObject n = element.getAsJsonObject();
            Notice notice = new Notice();
            notice.id = Json.str(n, "id");
            notice.yappId = Json.str(n, "yapp");
            notice.pageId = Json.str(n, "page");
            notice.postId = Json.str(n, "post");
            notice.message = Json.str(n, "message");
            notices.put(notice.id, notice);
        }
    }

    static String userPrincipal(Account account) {
        return "user:" + account.id;
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    static String randomToken() {
        byte[] bytes = new byte[18];
        RANDOM.nextBytes(bytes);
        return java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    Account accountByEmail(String address) {
        if (address == null) return null;
        for (Account account : accounts) {
            if (account.email(address) != null) return account;
        }
        return null;
    }

    Account accountById(String id) {
        for (Account account : accounts) {
            if (account.id.equals(id)) return account;
        }
        return null;
    }

    Account accountByFacebookId(String facebookId) {
        for (Account account : accounts) {
            if (facebookId != null && facebookId.equals(account.facebookId)) return account;
        }
        return null;
    }

    /** The organisation whose single sign-on manages this email's domain, or null. */
    String ssoOrganization(String address) {
        int at = address == null ? -1 : address.lastIndexOf('@');
        return at < 0 ? null : ssoDomains.get(address.substring(at + 1).toLowerCase(Locale.ROOT));
    }

    Account createAccount(String fullName, String address, String password, boolean confirmed) {
        Account account = new Account();
        account.id = newId();
        account.profileId = newId();
        String[] names = fullName.trim().split("\\s+", 2);
        account.firstName = names[0];
        account.lastName = names.length > 1 ? names[1] : null;
        account.password = password;
        account.emails.add(new Email(address, confirmed));
        accounts.add(account);
        Profile profile = newProfile(account);
        profile.attributes.put("email", address);
        if (!confirmed) outbox.add("confirm:" + address);
        return account;
    }

    private Profile newProfile(Account account) {
        Profile profile = new Profile();
        profile.id = account.profileId;
        profile.accountId = account.id;
        profile.attributes.put("first-name", account.firstName);
        profile.attributes.put("last-name", account.lastName);
        profiles.put(profile.id, profile);
        return profile;
    }

    Yapp yappByToken(String token) {
        for (Yapp yapp : yapps.values()) {
            for (String t : yapp.tokens) {
                if (t.equalsIgnoreCase(token)) return yapp;
            }
        }
        return null;
    }

    Map<String, Installation> installationsOf(String principal) {
        return installations.computeIfAbsent(principal, p -> new LinkedHashMap<>());
    }

    Installation install(String principal, Yapp yapp, Account user) {
        Installation installation = new Installation();
        installation.yappId = yapp.id;
        installation.subscribedAt = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
        if (user != null) {
            for (Email email : user.emails) {
                if (email.confirmed && containsIgnoreCase(yapp.editors, email.address)) installation.editPermission = true;
            }
        }
        installationsOf(principal).put(yapp.id, installation);
        return installation;
    }

    /** Hands an anonymous client's installations to the user who signs in on it. */
    void moveInstallations(String from, String to) {
        if (from == null || from.equals(to) || !installations.containsKey(from)) return;
        Map<String, Installation> target = installationsOf(to);
        installations.remove(from).forEach(target::putIfAbsent);
    }

    String issueOauthCode(String email) {
        String code = randomToken();
        oauthCodes.put(code, email);
        return code;
    }

    static boolean containsIgnoreCase(List<String> list, String value) {
        for (String item : list) {
            if (item.equalsIgnoreCase(value)) return true;
        }
        return false;
    }
}
