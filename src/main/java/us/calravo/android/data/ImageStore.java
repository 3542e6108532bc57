package us.calravo.android.data;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import java9.util.concurrent.CompletableFuture;
import java9.util.concurrent.CompletionStage;
import java9.util.function.Function;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;

import timber.log.Timber;

import us.calravo.android.api.ImageApiGateway;
import us.calravo.android.cache.ImageCache;
import us.calravo.android.models.Image;
import us.calravo.android.services.NamedImgConfig;

/**
 * Store of Image records. These represent the cacheable (and not) resources associated with an
 * Image object. Actually downloading and caching these resource should be handled by other classes.
 */
@Singleton
public class ImageStore {

  // ----------------------------------------------------------------
  // Fields
  // ----------------------------------------------------------------

  private final ImageApiGateway imageApiGateway;
  /**
   * Serializer and record cache hold the persisted copy; the images map is the in-memory index
   * keyed by image id.
   */
  private final JSONAPISerializer jsonApiSerializer;
  private JSONAPIRecordCache jsonapiRecordCache;
  private ImageCache imageCache;
  private final NamedImgConfig namedImgConfig;

  private Map<String, Image> images;

  // ----------------------------------------------------------------
  // Constructor / Initialization
  // ----------------------------------------------------------------

  @Inject
  public ImageStore(JSONAPISerializer jsonApiSerializer,
                    ImageApiGateway imageApiGateway,
                    JSONAPIRecordCache jsonapiRecordCache,
                    ImageCache imageCache,
                    NamedImgConfig namedImgConfig) {

    this.jsonApiSerializer = jsonApiSerializer;
    this.imageApiGateway = imageApiGateway;
    this.jsonapiRecordCache = jsonapiRecordCache;
    this.imageCache = imageCache;
    this.namedImgConfig = namedImgConfig;
    this.images = new HashMap<String, Image>();
  }

  /**
   * Dagger calls this method after construction; it fills the map from cache, so lookups right
   * after creation see all stored images.
   */
  @Inject
  public void initialize() {
    // load every image record from the record cache and make sure its resources are cached
    for(String serializedImage : this.jsonapiRecordCache.getRecordsOfType(null, "image")) {
      try {
        // An entry that fails to deserialize is logged and skipped, so one bad record does not
        // stop the rest loading.
        Image image = (Image)jsonApiSerializer.deserializeFromOrbitRecord(serializedImage);
        this.images.put(image.getId(), image);
        ensureCached(image);
      } catch (IOException e) {
        Timber.w(e, "Error deserializing image from json in jsonApiRecordCache");
      }
    }
  }

  // ----------------------------------------------------------------
  // Getters
  // ----------------------------------------------------------------

  public Image getImageById(String imageId) {

    if(imageId == null) {
      return null;
    }

    return this.images.get(imageId);
  }

  /**
   * Remove an image from the data store.
   *
   * @param imageId image id to remove
   */
  public void removeModel(String imageId) {
    if(imageId == null) {
      return;
    }

    // Removes the image both from persistent storage and from memory so it is not reloaded later
    // by initialize().
    this.jsonapiRecordCache.removeRecord(null, "image", imageId);
    this.images.remove(imageId);
  }

  // ------------------------------------------------------------
  // Load and Save

  public Image load(String imageJSON) throws IOException {
    return this.load((Image)jsonApiSerializer.deserializeFromJSONAPI(imageJSON));
  }

  /**
   * Loads a new Image into this store.
   *
   * The Image remains in memory and in storage within the app after this.
   *
   * @param incomingImage new image to load
   * @return new or updated image
   */
  public Image load(Image incomingImage) {

    // The record is stored before the map is touched, so storage always holds the newest incoming
    // data.
    jsonapiRecordCache.setRecord(null, "image", incomingImage.getId(),
        jsonApiSerializer.serializeFromModelToOrbitRecord(incomingImage));

    Image existingImage = this.getImageById(incomingImage.getId());

    // if the image isn't already loaded, add it and ensure that it is cached.
    if(existingImage == null) {
      this.images.put(incomingImage.getId(), incomingImage);
      ensureCached(incomingImage);
      return incomingImage;
    }
    // if the image is already loaded, update it with data from the incoming image
    else {
      // The existing object is updated in place rather than replaced, so callers holding it see
      // the new properties.
      existingImage.applyPropertiesFrom(incomingImage);
      ensureCached(existingImage);
      return existingImage;
    }
  }

  /**
   * Download, cache, and store any resources we will need to access on this device
   *
   * @param image image to cache
   */
  private void ensureCached(Image image) {
    // Null contexts are treated as none; each context is cached separately and a failure in one is
    // logged without stopping the rest.
    for(String context : image.getContexts() == null ? new String[0] : image.getContexts()) {
      try {
        URL imgUrl = this.namedImgConfig.getURL(image, context);
        this.imageCache.ensureCached(imgUrl);
      } catch (IOException e) {
        Timber.w(e);
      } catch (JSONException e) {
        Timber.w(e);
      }
    }

  }

  // ------------------------------------------------------------
  // Create Action

  /**
   * Create a new image through the API and load it into this store.
   *
   * @param imageData the JSON:API document of the new image
   * @return the newly loaded image
   */
  public CompletableFuture<Image> createImage(String imageData) {

    // A deserialization failure becomes a failed future instead of an exception thrown inside
    // thenCompose.
    return this.imageApiGateway.createImage(imageData).thenCompose(new Function<String, CompletionStage<Image>>() {
      @Override
      public CompletionStage<Image> apply(String imageJSON) {
        try {
          Image newImage = load(imageJSON);
          return CompletableFuture.completedFuture(newImage);
        }
        catch(IOException e) {
          return CompletableFuture.failedFuture(e);
        }
      }
    });
  }

  // ------------------------------------------------------------
  // Resource Access

  public boolean isCached(Image image, String namedConfigKey) throws IOException, JSONException {
    URL imgUrl = this.namedImgConfig.getURL(image, namedConfigKey);
    return this.imageCache.contains(imgUrl.toString());
  }

  /**
   * Linear scan returning the first match; an image whose master path is null throws
   * NullPointerException here.
   */
  public Image getImageByMasterPath(String masterImage) {
    for(Image image : this.images.values()) {
      if(image.getMasterPath().equals(masterImage)) {
        return image;
      }
    }

    return null;
  }

  /**
   * Open up a resource.
   *
   * @param image image object to access data about
   * @param namedConfigKey key for resource
   * @return a buffered input stream
   */
  public InputStream openBufferedStream(Image image, String namedConfigKey) throws IOException, JSONException {
    URL imgUrl = this.namedImgConfig.getURL(image, namedConfigKey);
    return this.imageCache.openBufferedStream(imgUrl.toString());
  }
}
