// Stand-in for LightCompressor: the quality asked of a compression (not applied: nothing is transcoded here).
package com.abedelazizshe.lightcompressorlibrary

enum class VideoQuality {
    /**
     * Only HIGH exists here; LightCompressor also offers other quality levels.
     */
    HIGH
}
