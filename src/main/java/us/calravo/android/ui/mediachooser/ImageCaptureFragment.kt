/*
 * Captures one photo with the system camera and passes the resulting content URI to the media
 * chooser listener. When onStart finds no pending URI, it checks the camera permission. It then
 * either launches at once, shows a rationale dialog, or requests the permission through a launcher
 * registered in onAttach. launch creates a target file, wraps it in a FileProvider URI and starts
 * the TakePicture contract, and onCapture turns the Boolean result into finish or cancel. The
 * pending URI is saved in instance state, so a recreated fragment restores it in onCreate and does
 * not start a second capture.
 */
package us.calravo.android.ui.mediachooser

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import us.calravo.android.R
import us.calravo.android.services.MediaChooser
import java.io.File

class ImageCaptureFragment(private val mediaChooserListener: MediaChooser.MediaChooserListener) : BaseMediaChooserFragment(mediaChooserListener) {
    /**
     * Content URI of the file the camera writes into. A non-null value means a capture is already
     * under way.
     */
    var uri: Uri? = null
    lateinit var requestPermissionLauncher: ActivityResultLauncher<String>
    lateinit var captureImage: ActivityResultLauncher<Uri>

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both launchers are registered here, before the fragment is created, because registration
        // has to happen before the fragment reaches STARTED.
        requestPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission(), ::onPermissionRequestResult)
        captureImage = registerForActivityResult(ActivityResultContracts.TakePicture(), ::onCapture)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The URI is stored only while a capture is pending, so a restored bundle without the key
        // leaves uri null.
        uri?.let {
            outState.putParcelable(URI_KEY, it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // API 33 added the typed getParcelable overload, and older versions fall back to the
        // untyped one. On first creation the bundle is null, so uri stays null.
        uri = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            savedInstanceState?.getParcelable(URI_KEY, Uri::class.java)
        } else {
            savedInstanceState?.getParcelable<Uri>(URI_KEY)
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs again when the camera app returns, and after recreation; a set uri stops a
        // second launch in both cases.
        if(uri == null) {
            // We don't have a URI yet
            checkPermissionAndLaunch()
        }
    }

    protected fun checkPermissionAndLaunch() {
        val activity = getActivity() as AppCompatActivity
        // There are three outcomes: already granted launches, a rationale dialog lets the user
        // cancel or go on to the request, and otherwise the request is made directly.
        if(ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // Permission granted
            launch()
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
            // Explain to the user why the camera permission is needed,
            // with a "cancel" button that lets the user continue
            // without granting the permission.
            val builder = AlertDialog.Builder(getActivity())
            builder.setMessage(R.string.media_chooser_dialog_explain_camera)
            builder.setNegativeButton(R.string.cancel) { _, _ -> cancel()}
            builder.setPositiveButton(R.string.ok) { _, _ -> requestCameraPermission() }
            builder.show()
        } else {
            // Permission not granted.
            // Directly ask for the permission.
            requestCameraPermission()
        }
    }

    /**
     * The permission dialog reports here through requestPermissionLauncher; a denial ends the
     * chooser through cancel.
     */
    protected fun onPermissionRequestResult(isGranted: Boolean) {
        if(isGranted) {
            // Permission granted
            launch()
        } else {
            // Cancel
            cancel()
        }
    }

    private fun requestCameraPermission() {
        requestPermissionLauncher.launch(Manifest.permission.CAMERA)
    }

    fun launch() {
        val outputDirectory = getOutputDirectory()

        // Target file for the capture
        val newPhotoFile = File(outputDirectory, "yapp-image-" + timeString() + ".jpg")
        // uri is assigned before the capture starts, so onSaveInstanceState can keep it if the
        // activity is destroyed while the camera is open.
        uri = FileProvider.getUriForFile(activity!!, "us.calravo.fileprovider", newPhotoFile)

        activity!!.runOnUiThread {
            captureImage.launch(uri)
        }
    }

    private fun onCapture(captured: Boolean) {
        if(captured) {
            // uri!! depends on launch having set uri in this instance, or on onCreate having
            // restored it.
            finish(uri!!)
        } else {
            cancel()
        }
    }
}
