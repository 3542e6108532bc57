package us.calravo.android.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Simple POJO to model the results of a delta request.
 *
 * The delta request results in a series of "commands" telling the client what to do with the
 * installed Yapps.
 *
 * Simply, each result (the lists of strings representing "ids," below, will be either yapps
 * or installations, depending on the context) is one of:
 *
 * <ul>
 *   <li>add - add a Yapp or Installation to the store</li>
 *   <li>remove - remove a Yapp or Installation from the store</li>
 *   <li>update - indicates that either a Yapp or an Installation should be updated in the store</li>
 * </ul>
 */
public class DeltaResult {

  public ArrayList<String> additions = new ArrayList<String>();
  public ArrayList<String> removals = new ArrayList<String>();
  public ArrayList<String> installationUpdates = new ArrayList<String>();
  public ArrayList<String> yappUpdates = new ArrayList<String>();

  public boolean hasChanges;

  /**
   * A missing "add" or "remove" array just leaves its list empty, and a missing "update" object
   * leaves both update lists empty.
   */
  public DeltaResult(JSONObject apiDeltaResult) {

    this.addJsonArrayContentsToArrayList(apiDeltaResult.optJSONArray("add"), this.additions);
    this.addJsonArrayContentsToArrayList(apiDeltaResult.optJSONArray("remove"), this.removals);
    JSONObject update = apiDeltaResult.optJSONObject("update");
    if(update != null) {
      this.addJsonArrayContentsToArrayList(update.optJSONArray("yapps"),
        this.yappUpdates);
      this.addJsonArrayContentsToArrayList(update.optJSONArray("installations"),
        this.installationUpdates);
    }

    // hasChanges is true if any of the four lists got at least one id, e.g. one removal and
    // nothing else.
    this.hasChanges = !this.additions.isEmpty() ||
      !this.removals.isEmpty() ||
      !this.yappUpdates.isEmpty() ||
      !this.installationUpdates.isEmpty();
  }

  private void addJsonArrayContentsToArrayList(JSONArray jsonArray, ArrayList<String> arrayList) {
    if(jsonArray != null) {
      for(int i = 0; i < jsonArray.length(); i++) {
        // optString turns a non-string element into its string form and gives "" for JSON null, so
        // ids are never null.
        arrayList.add(jsonArray.optString(i));
      }
    }
  }
}
