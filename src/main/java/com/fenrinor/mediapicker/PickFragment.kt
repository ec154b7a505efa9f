/*
 * Starts the system camera or picker from a headless fragment and answers a PickCallback with
 * local paths. start() adds the fragment and calls launch() at once. The result comes back through
 * onRequestPermissionsResult or onActivityResult, and both end in done(), which removes the
 * fragment and then reports. The intent, callback and max fields are set only by start(), so every
 * handler checks them or reads their defaults.
 */
package com.fenrinor.mediapicker

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.io.File

/**
 * A fragment without view that opens the system camera or picker and answers with local file
 * paths: picked content is copied into the cache folder, a camera shot is saved there.
 */
class PickFragment : Fragment() {
    /**
     * Set by start() before launch(). A fragment that Android re-creates through its empty
     * constructor comes back without it, which is why the permission handler checks isInitialized.
     */
    private lateinit var intent: Intent
    private lateinit var callback: PickCallback
    /**
     * The cap on how many picked items are copied. The camera always passes 1.
     */
    private var max = 1

    private fun launch() {
        // Only the camera intent needs a runtime permission. The picker starts straight away.
        if (intent.action == MediaStore.ACTION_IMAGE_CAPTURE && ContextCompat.checkSelfPermission(
                requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST)
        } else {
            startActivityForResult(intent, REQUEST)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // An empty grantResults, as when the request is interrupted, counts as a refusal.
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED && ::intent.isInitialized) {
            startActivityForResult(intent, REQUEST)
        } else {
            done { it.onPermissonNotGet(Manifest.permission.CAMERA) }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A canceled activity and a missing result intent are both reported as a cancel.
        if (resultCode != Activity.RESULT_OK || data == null) {
            done { it.onCancel() }
            return
        }
        val paths = ArrayList<String>()
        // A camera intent without an output Uri returns a small Bitmap under the "data" extra. It
        // is saved as a JPEG in the cache folder, named by System.nanoTime().
        val shot = data.extras?.get("data") as? Bitmap
        if (shot != null) {
            val file = File(requireContext().cacheDir, "pick_${System.nanoTime()}.jpg")
            file.outputStream().use { shot.compress(Bitmap.CompressFormat.JPEG, 95, it) }
            paths.add(file.absolutePath)
        }
        val clip = data.clipData
        if (clip != null) {
            // For a multiple pick, clipData holds the items and only the first max are copied. For
            // example, five picked with max 3 gives three paths.
            for (i in 0 until minOf(clip.itemCount, max)) paths.add(copy(clip.getItemAt(i).uri))
        } else if (data.data != null) {
            paths.add(copy(data.data!!))
        }
        // A result that yields no paths is reported as a cancel, not as an empty success.
        done { if (paths.isEmpty()) it.onCancel() else it.onSuccess(paths) }
    }

    private fun copy(uri: Uri): String {
        val resolver = requireContext().contentResolver
        // The extension comes from the content's MIME type, for example video/mp4 gives mp4. It
        // falls back to jpg when the type is unknown.
        val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri)) ?: "jpg"
        val file = File(requireContext().cacheDir, "pick_${System.nanoTime()}.$ext")
        resolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        return file.absolutePath
    }

    private fun done(report: (PickCallback) -> Unit) {
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state.
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        if (::callback.isInitialized) report(callback)
    }

    companion object {
        /**
         * One code serves both the permission request and the activity start. The handlers above
         * do not compare it.
         */
        private const val REQUEST = 0x7069

        /** Takes one photo with the system camera. */
        fun camera(activity: FragmentActivity, callback: PickCallback) =
            start(activity, Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1, callback)

        /** Picks up to [max] files of the given mime types with the system picker. */
        fun pick(activity: FragmentActivity, mimeTypes: Array<String>, max: Int, callback: PickCallback) =
            start(activity, Intent(Intent.ACTION_GET_CONTENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType(if (mimeTypes.size == 1) mimeTypes[0] else "*/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1), max, callback)

        private fun start(activity: FragmentActivity, intent: Intent, max: Int, callback: PickCallback) {
            val fragment = PickFragment()
            fragment.intent = intent
            fragment.callback = callback
            fragment.max = max
            // commitNow attaches the fragment synchronously, so launch() can use requireContext()
            // and start activities right away.
            activity.supportFragmentManager.beginTransaction().add(fragment, "PickFragment").commitNowAllowingStateLoss()
            fragment.launch()
        }
    }
}
