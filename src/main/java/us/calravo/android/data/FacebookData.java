package us.calravo.android.data;

import bolts.Continuation;
import bolts.Task;

import java.util.concurrent.Callable;

import javax.inject.Inject;

import org.json.JSONObject;

import us.calravo.android.api.YappApiClient;
import us.calravo.android.util.JSONHelper;

/**
 * FacebookData accesses api resources using credentials obtained via the Facebook SDK.
 */
public class FacebookData {

  private final YappApiClient yappApiClient;
  private final Session session;
  private final ProfileStore profileStore;

  @Inject
  FacebookData(YappApiClient yappApiClient,
               Session session,
               ProfileStore profileStore) {
    this.yappApiClient = yappApiClient;

    this.session = session;
    this.profileStore = profileStore;
  }

  /**
   * Pass facebook credentials to the api for processing
   *
   * @param accessToken facebook access token
   * @param expiresIn seconds until the access token expires
   * @return a Task.  If the Task result is ready, it will be a JSONObject envelope with a "user" key
   */
  private Task<JSONObject> handoffFacebookCredentials(final String accessToken, final String expiresIn) {
    // The empty background task exists only to hop onto a background thread before the blocking
    // API call.
    return Task.<String>callInBackground(new Callable<String>() {
      @Override
      public String call() throws Exception {
        return null;
      }
    }).continueWith(new Continuation<String, JSONObject>() {
      @Override
      public JSONObject then(Task<String> task) throws Exception {
        // The empty first task cannot fail, so continueWith always runs this; any exception from
        // the API call faults the returned Task.
        return yappApiClient.authSessionWithFacebookAccessToken(accessToken, expiresIn);
      }
    }, Task.BACKGROUND_EXECUTOR);
  }

  private Task<JSONObject> startAccountCreationTask(final String accessToken, final String expiresIn, final Boolean acceptedTermsAndPrivacy) {

    return Task.<String>callInBackground(new Callable<String>() {
      @Override
      public String call() throws Exception {
        return null;
      }
    }).continueWith(new Continuation<String, JSONObject>() {
      @Override
      public JSONObject then(Task<String> task) throws Exception {
        return yappApiClient.createAccountWithFacebookAccessToken(accessToken, expiresIn, acceptedTermsAndPrivacy);
      }
    }, Task.BACKGROUND_EXECUTOR);
  }

  /**
   * Caller must pass the API's envelope; a missing "user" or "userId" key throws JSONException,
   * faulting the Task before the session is saved.
   */
  private void processResponse(JSONObject result) throws Exception {

    if(result == null) {
      throw new Exception("Empty Response");
    }

    JSONObject userResult = result.getJSONObject("user");

    // User id and names must be set before save(), and the profile refresh runs after it.
    session.setUserId(userResult.getString("userId"));
    session.setFirstAndLastName(JSONHelper.getString(userResult, "firstName"), JSONHelper.getString(userResult, "lastName"));
    session.save();

    profileStore.refresh();
  }

  /**
   * Creates the local Yapp session given an established Facebook session / access token
   *
   * @param accessToken facebook access token
   * @param expiresIn seconds until the access token expires
   * @return a Task that completes once the session has been saved
   */
  public Task<Void> updateSessionWithFacebookToken(String accessToken, String expiresIn) {
    // onSuccess skips processResponse when the API call faulted or was cancelled, passing that
    // error on to the returned Task.
    return handoffFacebookCredentials(accessToken, expiresIn).onSuccess(new Continuation<JSONObject, Void>() {
      @Override
      public Void then(Task<JSONObject> task) throws Exception {
        processResponse(task.getResult());
        return null;
      }
    }, Task.BACKGROUND_EXECUTOR);
  }

  /**
   * Creates an account from a Facebook access token and stores the resulting session.
   *
   * @param accessToken facebook access token
   * @param expiresIn seconds until the access token expires
   * @param acceptedTermsAndPrivacy whether the user accepted the terms and privacy policy
   * @return a Task that completes once the session has been saved
   */
  public Task<Void> createAccountWithFacebookToken(String accessToken, String expiresIn, Boolean acceptedTermsAndPrivacy) {
    // Like the session path, a failed account creation carries its error through and
    // processResponse is skipped.
    return startAccountCreationTask(accessToken, expiresIn, acceptedTermsAndPrivacy).onSuccess(new Continuation<JSONObject, Void>() {
      @Override
      public Void then(Task<JSONObject> task) throws Exception {
        processResponse(task.getResult());
        return null;
      }
    }, Task.BACKGROUND_EXECUTOR);
  }
}
