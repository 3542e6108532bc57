/*
 * Records a video with the camera and passes its content URI to the media chooser listener, using
 * the same lifecycle as the photo capture. Both CAMERA and RECORD_AUDIO are required. onStart
 * checks them when no URI is pending, shows one rationale dialog if either permission calls for
 * it, and otherwise requests both together. Once both are granted, launch creates an .mp4 target
 * file, exposes it as a FileProvider URI and starts the YappCaptureVideo contract. The contract's
 * Boolean result leads to finish or cancel. The pending URI survives recreation through the saved
 * instance state.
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

class VideoCaptureFragment(mediaChooserListener: MediaChooser.MediaChooserListener) : BaseMediaChooserFragment(mediaChooserListener) {
    var uri: Uri? = null
    /**
     * The launcher takes an array because both permissions are requested in one flow. The result
     * comes back as a map keyed by permission name.
     */
    lateinit var requestPermissionLauncher: ActivityResultLauncher<Array<String>>
    lateinit var captureVideo: ActivityResultLauncher<Uri>

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        uri?.let {
            outState.putParcelable(URI_KEY, it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        uri = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            savedInstanceState?.getParcelable(URI_KEY, Uri::class.java)
        } else {
            savedInstanceState?.getParcelable<Uri>(URI_KEY)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        requestPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), ::onPermissionRequestResult)
        // YappCaptureVideo takes the target URI, and its Boolean result is handled by onCapture in
        // the same way as the photo contract.
        captureVideo = registerForActivityResult(YappCaptureVideo(), ::onCapture)
    }

    override fun onStart() {
        super.onStart()
        if(uri == null) {
            // We don't have a URI yet
            checkPermissionAndLaunch()
        }
    }

    protected fun checkPermissionAndLaunch() {
        val activity = getActivity() as AppCompatActivity

        // Both permissions must already be granted to launch. If only one is granted, the code
        // falls through to the rationale or request branch, which asks for both again.
        if(ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            // Permission granted
            launch()
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)
                || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)) {
            // Explain to the user why the camera and audio permissions are needed,
            // with a "cancel" button that lets the user continue
            // without granting the permissions.
            val builder = AlertDialog.Builder(getActivity())
            // One dialog covers both permissions, and it is shown if either one calls for a
            // rationale.
            builder.setMessage(R.string.media_chooser_dialog_explain_camera_and_audio)
            builder.setNegativeButton(R.string.cancel) { _, _ -> cancel()}
            builder.setPositiveButton(R.string.ok) { _, _ -> requestCameraAndAudioPermissions() }
            builder.show()
        } else {
            // Permission not granted.
            // Directly ask for the permission.
            requestCameraAndAudioPermissions()
        }
    }

    protected fun onPermissionRequestResult(results: Map<String, Boolean>) {
        // A missing key yields null, which is not true, so any permission absent from the map
        // counts as denied. For example, {CAMERA=true} on its own leads to cancel.
        if(results[Manifest.permission.CAMERA] == true && results[Manifest.permission.RECORD_AUDIO] == true) {
            // Permission granted
            launch()
        } else {
            // Cancel
            cancel()
        }
    }

    private fun requestCameraAndAudioPermissions() {
        requestPermissionLauncher.launch(arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO))
    }

    fun launch() {
        val outputDirectory = getOutputDirectory()

        // Target file for the capture
        val newVideoFile = File(outputDirectory, "yapp-video-" + timeString() + ".mp4")
        // uri is set before the launch, so it is saved if the fragment is recreated while
        // recording and is available to onCapture.
        uri = FileProvider.getUriForFile(activity!!, "us.calravo.fileprovider", newVideoFile)

        activity!!.runOnUiThread {
            captureVideo.launch(uri)
        }
    }

    /**
     * uri!! depends on launch having set uri, either in this instance or by restoring it in
     * onCreate.
     */
    private fun onCapture(captured: Boolean) {
        if(captured) {
            finish(uri!!)
        } else {
            cancel()
        }
    }
}
