/*
 * Base for fragments that let the user choose a media item and report it to a
 * MediaChooser.MediaChooserListener. Subclasses end with finish(uri) or cancel(). Each of these
 * first notifies the listener and then commits a transaction that removes this fragment from the
 * activity. onCreateView returns null, so the fragment has no UI of its own.
 */
package us.calravo.android.ui.mediachooser

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import us.calravo.android.services.MediaChooser

abstract class BaseMediaChooserFragment constructor(
    private val mediaChooserListener: MediaChooser.MediaChooserListener,
) : Fragment() {

    protected fun getOutputDirectory(): File {
        // Uses a "YappMedia" folder under the first external media directory, creating it if
        // needed. It falls back to the app's filesDir when there is no such directory or the
        // folder does not exist after mkdirs.
        val mediaDir = activity!!.externalMediaDirs.firstOrNull()?.let {
            File(it, "YappMedia").apply { mkdirs() }
        }
        return mediaDir?.takeIf { it.exists() } ?: activity!!.filesDir
    }

    /**
     * The pattern gives zero-padded, hyphen-separated 24-hour fields. The fixed English locale
     * keeps the output independent of the device locale.
     */
    protected fun timeString(): String =
        SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.ENGLISH).format(
            Calendar.getInstance().time
        )

    protected fun cancel() {
        mediaChooserListener.onCancel()

        // Fragment cleanup
        activity!!.supportFragmentManager.beginTransaction().run {
            remove(this@BaseMediaChooserFragment)
            commit()
        }
    }

    protected fun finish(uri: Uri) {
        mediaChooserListener.onChoose(uri)

        // Fragment cleanup
        activity!!.supportFragmentManager.beginTransaction().run {
            remove(this@BaseMediaChooserFragment)
            commit()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return null
    }
}
