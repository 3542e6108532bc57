/*
 * Read-only settings the API client needs: version, host, path prefix, tenant and User-Agent text.
 */
package us.calravo.android.api;

public interface ApiClientConfiguration {
  String getClientVersion();

  String getApiDomain();

  String getBasePath();

  String getTenant();

  String getUserAgentString();
}
