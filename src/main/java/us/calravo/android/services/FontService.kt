/*
 * Keeps the current font scale, seeded from the application context's configuration and
 * overwritten whenever a new Configuration is passed to updateFontScale.
 */
package us.calravo.android.services

import android.content.Context
import android.content.res.Configuration

import javax.inject.Inject

import us.calravo.android.dagger.ForApplication

class FontService @Inject constructor(
    @ForApplication
    private val applicationContext: Context
) {
    var fontScale = applicationContext.resources.configuration.fontScale

    fun updateFontScale(configuration: Configuration) {
        fontScale = configuration.fontScale
    }
}
