/*
 * Future-based contract for fetching a profile by user id and for replacing it with a JSON string.
 */
package us.calravo.android.api;

import java9.util.concurrent.CompletableFuture;

public interface ProfileApiGateway {
  CompletableFuture<String> getProfileById(String userId);
  CompletableFuture<String> updateProfile(String userId, String profile);
}
