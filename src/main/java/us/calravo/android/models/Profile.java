/*
 * Models a profile as a JSON:API "profiles" resource that Moshi with the jsonapi2 adapter maps to
 * and from JSON, with hyphenated attribute names bound to fields through @Json. Two transient
 * fields sit outside serialization: a resolved Image held apart from the serialized image
 * relationship, and a change flag. Attribute copying, full-name building and image lookups work
 * only from fields, so getImage, getImageId and getThumbnailUrl return null until setImage or a
 * copy supplies the Image.
 */
package us.calravo.android.models;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;
import moe.banana.jsonapi2.ResourceIdentifier;

@SuppressWarnings("NullableProblems")
@JsonApi(type = "profiles")
public class Profile extends Resource {
    String bio;
    String company;
    String email;
    @Json(name = "facebook-username")
    String facebookUsername;
    @Json(name = "first-name")
    String firstName;
    @Json(name = "instagram-username")
    String instagramUsername;
    @Json(name = "last-name")
    String lastName;

    @Json(name = "linkedin-username")
    String linkedinUsername;
    String location;
    String mobile;
    String phone;

    @Json(name = "pinterest-username")
    String pinterestUsername;

    @Json(name = "spotify-url")
    String spotifyUrl;

    String title;

    @Json(name = "twitter-username")
    String twitterUsername;

    @Json(name = "website-url")
    String websiteUrl;

    @Json(name = "whats-app")
    String whatsApp;

    /**
     * Holds only the identifier of the linked image as parsed from JSON, not the Image itself; its
     * id can differ from the id of the Image held in imageModel.
     */
    @Json(name = "image")
    HasOne<Image> imageRelationship;

    /**
     * Transient, so Moshi neither reads nor writes it; it starts null after parsing and is filled
     * only through setImage or a copy.
     */
    private transient Image imageModel;
    /**
     * Also transient and starting false; nothing in this class sets it to true, so callers flip it
     * through setHasChanges.
     */
    private transient boolean hasChanges = false;

    // default constructor
    public Profile() {
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFacebookUsername() {
        return facebookUsername;
    }

    public void setFacebookUsername(String facebookUsername) {
        this.facebookUsername = facebookUsername;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getInstagramUsername() {
        return instagramUsername;
    }

    public void setInstagramUsername(String instagramUsername) {
        this.instagramUsername = instagramUsername;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLinkedinUsername() {
        return linkedinUsername;
    }

    public void setLinkedinUsername(String linkedinUsername) {
        this.linkedinUsername = linkedinUsername;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPinterestUsername() {
        return pinterestUsername;
    }

    public void setPinterestUsername(String pinterestUsername) {
        this.pinterestUsername = pinterestUsername;
    }

    public String getSpotifyUrl() {
        return spotifyUrl;
    }

    public void setSpotifyUrl(String spotifyUrl) {
        this.spotifyUrl = spotifyUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTwitterUsername() {
        return twitterUsername;
    }

    public void setTwitterUsername(String twitterUsername) {
        this.twitterUsername = twitterUsername;
    }

    public String getWebsiteUrl() {
        return websiteUrl;
    }

    public void setWebsiteUrl(String websiteUrl) {
        this.websiteUrl = websiteUrl;
    }

    public String getWhatsApp() {
        return whatsApp;
    }

    public void setWhatsApp(String whatsApp) {
        this.whatsApp = whatsApp;
    }

    public Image getImage() {
        return imageModel;
    }

    public void setImage(Image imageModel) {
        this.imageModel = imageModel;
    }

    public HasOne<Image> getImageRelationship() {
        return imageRelationship;
    }

    public void setImageRelationship(HasOne<Image> imageRelationship) {
        this.imageRelationship = imageRelationship;
    }

    /**
     * Applies the properties from the given Profile to this
     * Profile.  The relationships are not copied,
     * only attributes.
     *
     * @param other A Profile with properties to apply to this
     *              Profile.
     */
    public void applyPropertiesFrom(Profile other) {

        // Copies each of the seventeen attribute fields, nulls included, so a null in other clears
        // the value here; the id, imageRelationship, imageModel and change flag stay as they were.
        setFirstName(other.getFirstName());
        setLastName(other.getLastName());
        setBio(other.getBio());
        setCompany(other.getCompany());
        setEmail(other.getEmail());
        setFacebookUsername(other.getFacebookUsername());
        setInstagramUsername(other.getInstagramUsername());
        setLinkedinUsername(other.getLinkedinUsername());
        setLocation(other.getLocation());
        setMobile(other.getMobile());
        setPhone(other.getPhone());
        setPinterestUsername(other.getPinterestUsername());
        setSpotifyUrl(other.getSpotifyUrl());
        setTitle(other.getTitle());
        setTwitterUsername(other.getTwitterUsername());
        setWebsiteUrl(other.getWebsiteUrl());
        setWhatsApp(other.getWhatsApp());
    }


    /**
     * Applies the properties and relationships from the given Profile to this
     * Profile.
     *
     * @param other A Profile with properties to apply to this
     *              Profile.
     */
    public void applyPropertiesAndRelationshipsFrom(Profile other) {

        applyPropertiesFrom(other);
        // Adds only the transient Image, by reference, so both profiles then share one Image
        // object; imageRelationship is still not copied.
        setImage(other.getImage());
    }

    public boolean hasChanges() {
        return hasChanges;
    }

    public void setHasChanges(boolean hasChanges) {
        this.hasChanges = hasChanges;
    }

    /**
     * Trims each present name and adds a space only when both are non-null: "Ann" and " Lee " give
     * "Ann Lee", null and "Lee" give "Lee", both null give "". An empty first name with last name
     * "Lee" gives " Lee".
     */
    public String getFullName() {
        StringBuilder sb = new StringBuilder();

        String suppliedFirstName = getFirstName();
        String suppliedLastName = getLastName();

        if (suppliedFirstName != null) {
            sb.append(suppliedFirstName.trim());
        }

        if (suppliedFirstName != null && suppliedLastName != null) {
            sb.append(" ");
        }

        if (suppliedLastName != null) {
            sb.append(suppliedLastName.trim());
        }

        return sb.toString();
    }

    public String getImageId() {
        // Reads the transient Image, not the relationship, so this returns null until an Image is
        // set even when the parsed relationship names one.
        Image image = getImage();
        if (image != null) {
            return image.getId();
        }

        return null;
    }

    public String getThumbnailUrl() {
        // Same source as getImageId; null when no Image is set.
        Image image = getImage();
        if (image != null) {
            return image.getThumbUrl();
        }

        return null;
    }

    public Profile copy() {
        // The copy gets this id, all attributes and the same Image reference, but no
        // imageRelationship and a false change flag, so getImageIdFromImageRelationship on the
        // copy returns null.
        Profile newProfile = new Profile();
        newProfile.setId(getId());
        newProfile.applyPropertiesAndRelationshipsFrom(this);

        return newProfile;
    }

    /**
     * Returns the id of the {@link Image} associated to this Profile, read from the
     * image relationship.
     */
    public String getImageIdFromImageRelationship() {

        // Null-checks both the relationship and the identifier it wraps, so a profile parsed
        // without an image link returns null instead of throwing.
        HasOne<Image> rel = imageRelationship;
        if (rel == null) {
            return null;
        }

        ResourceIdentifier ri = rel.get();
        if (ri == null) {
            return null;
        }

        return ri.getId();
    }
}
