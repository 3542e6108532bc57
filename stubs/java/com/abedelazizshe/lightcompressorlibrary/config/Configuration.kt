// Stand-in for LightCompressor: the settings of a compression.
package com.abedelazizshe.lightcompressorlibrary.config

import com.abedelazizshe.lightcompressorlibrary.VideoQuality

/**
 * Only quality is kept; LightCompressor's Configuration takes further settings.
 */
class Configuration(val quality: VideoQuality)
