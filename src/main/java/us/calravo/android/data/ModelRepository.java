package us.calravo.android.data;

import java.util.List;

import us.calravo.android.models.Installation;
import us.calravo.android.models.Yapp;

/**
 * Interface that defines functions for interacting with data storage for models
 */

public interface ModelRepository {

    /**
     * Add yapp model to repository.
     *
     * @param yappModel model to add
     */
    void addYappModel(Yapp yappModel);

    /**
     * Remove yapp from repository.
     *
     * @param yappId id of yapp to remove
     */
    void removeYappById(String yappId);

    /**
     * Get yapp from repository, if it has been added with addYappModel() and not yet removed.
     *
     * @param yappId id of yapp to retrieve
     */
    Yapp getYappById(String yappId);

    /**
     * Get list of current yapps, if they have been added with addYappModel() and not yet removed.
     *
     */
    List<Yapp> getYapps();

    /**
     * Add installation model to repository.
     *
     * @param installationModel model to add
     */
    void addInstallationModel(Installation installationModel);

    /**
     * Remove installation from repository.
     *
     * @param installationId id of installation to remove
     */
    void removeInstallationById(String installationId);

    /**
     * Get installation from repository, if it has been added with addInstallationModel() and not yet removed.
     *
     * @param installationId id of installation to retrieve
     */
    Installation getInstallationById(String installationId);
}
