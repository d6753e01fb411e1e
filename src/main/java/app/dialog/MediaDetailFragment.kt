/*
 * Dialog fragment that shows details of one MediaItem passed in its arguments under the key
 * "media_item". newInstance packs the item, and onCreateView inflates the detail layout and binds
 * the lateinit views that onViewCreated then fills, so those fields are unusable before
 * onCreateView. Every item gets name, time, size and path. Images add EXIF device, focal length
 * and aperture, and videos add duration, with optional rows revealed only when a value exists.
 * onStart centres and sizes the window.
 */
package app.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.exifinterface.media.ExifInterface
import util.DisplayUtils
import app.gallery.utils.StringUtils
import app.gallery.utils.TimeFormatter
import app.resource3.DimenResources
import app.resource3.LayoutIds
import app.resource3.StringIds
import app.resource3.ViewIds
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import java.io.File

class MediaDetailFragment : DialogFragment() {

    private lateinit var name: AppCompatTextView
    private lateinit var time: AppCompatTextView
    private lateinit var location: AppCompatTextView
    private lateinit var resolution: AppCompatTextView
    private lateinit var size: AppCompatTextView
    private lateinit var path: AppCompatTextView
    private lateinit var device: AppCompatTextView
    private lateinit var focalLength: AppCompatTextView
    private lateinit var aperture: AppCompatTextView
    private lateinit var duration: AppCompatTextView

    private lateinit var resolutionLayout: LinearLayout
    private lateinit var deviceLayout: LinearLayout
    private lateinit var locationLayout: LinearLayout
    private lateinit var focalLengthLayout: LinearLayout
    private lateinit var apertureLayout: LinearLayout
    private lateinit var durationLayout: LinearLayout

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view: View = View.inflate(getContext(), LayoutIds.dialog_media_detail, container)
        name = view.findViewById(ViewIds.name)!!
        time = view.findViewById(ViewIds.time)!!
        location = view.findViewById(ViewIds.location)!!
        resolution = view.findViewById(ViewIds.resolution)!!
        duration = view.findViewById(ViewIds.duration)!!
        size = view.findViewById(ViewIds.size)!!
        path = view.findViewById(ViewIds.path)!!
        device = view.findViewById(ViewIds.device)!!
        focalLength = view.findViewById(ViewIds.focal_length)!!
        aperture = view.findViewById(ViewIds.aperture)!!
        resolutionLayout = view.findViewById(ViewIds.resolution_layout)!!
        deviceLayout = view.findViewById(ViewIds.device_layout)!!
        locationLayout = view.findViewById(ViewIds.location_layout)!!
        focalLengthLayout = view.findViewById(ViewIds.focal_length_layout)!!
        apertureLayout = view.findViewById(ViewIds.aperture_layout)!!
        durationLayout = view.findViewById(ViewIds.duration_layout)!!
        return view
    }

    override fun onStart() {
        super.onStart()
        // The window is centred and given fixed detail dimensions. The size step is skipped when
        // getContext() yields null.
        getDialog()?.window?.setGravity(Gravity.CENTER)
        val context = getContext()
        if (context != null) {
            getDialog()?.window?.setLayout(
                context.resources.getDimensionPixelSize(DimenResources.dialog_detail_width),
                context.resources.getDimensionPixelSize(DimenResources.dialog_detail_height)
            )
        }
        getDialog()?.window?.decorView?.setBackgroundResource(0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Together with the decor background cleared in onStart, this leaves only the inflated
        // layout drawing a background.
        getDialog()?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        val arguments = getArguments()
        if (arguments != null) {
            val mediaItem = arguments.getParcelable<MediaItem>("media_item")
            if (mediaItem != null) {
                // A missing real path ends setup silently, leaving every view as inflated.
                val path = mediaItem.getRealPath() ?: return

                // Existence checks and EXIF reads use getRealPath, while the size fallback and the
                // displayed path below use getPath.
                val realFile = File(path)
                // A file missing from disk shows a toast and calls dismiss() before returning. The
                // return happens even when getContext() is null.
                if (!realFile.exists()) {
                    val context = getContext()
                    if (context != null) {
                        Toast.makeText(context, StringIds.disk_io_error, Toast.LENGTH_SHORT).show()
                        dismiss()
                    }
                    return
                }

                name.text = realFile.name
                time.text = TimeFormatter.formatDateTime(mediaItem.getTimestamp())
                // Image resolution such as width 4000 and height 3000 reads "4000 x 3000"; if
                // either is 0 the row is hidden, otherwise its visibility stays as inflated.
                if (mediaItem is ImageItem) {
                    if (mediaItem.getWidth() != 0 && mediaItem.getHeight() != 0) {
                        resolution.text = (mediaItem.getWidth()).toString() + " x " + (mediaItem.getHeight())
                    } else {
                        resolutionLayout.visibility = View.GONE
                    }

                    // EXIF is read only when hasContent accepts the MIME type, and each of the
                    // three rows below becomes visible only if its tag yields a value.
                    if (StringUtils.hasContent(mediaItem.getMimeType())) {
                        val exif = ExifInterface(path)
                        val make = exif.getAttribute(ExifInterface.TAG_MAKE)
                        val model = exif.getAttribute(ExifInterface.TAG_MODEL)
                        if (make != null && model != null) {
                            val buffer = StringBuilder()
                            buffer.append(make).append(" ").append(model)
                            deviceLayout.visibility = View.VISIBLE
                            device.text = buffer.toString()
                        }

                        // A focal length of 0.0, also the default when the tag is absent, is
                        // treated as missing; 4.25 shows as "4.25mm".
                        if (exif.getAttributeDouble(ExifInterface.TAG_FOCAL_LENGTH, 0.0) != 0.0) {
                            val buffer = StringBuilder()
                            buffer.append(exif.getAttributeDouble(ExifInterface.TAG_FOCAL_LENGTH, 0.0)).append("mm")
                            focalLengthLayout.visibility = View.VISIBLE
                            focalLength.text = buffer.toString()
                        }

                        // The raw F-number string is prefixed, so "1.8" shows as "f/1.8".
                        val fNumber = exif.getAttribute(ExifInterface.TAG_F_NUMBER)
                        if (fNumber != null) {
                            val buffer = StringBuilder()
                            buffer.append("f/").append(fNumber)
                            apertureLayout.visibility = View.VISIBLE
                            aperture.text = buffer.toString()
                        }
                    }
                } else if (mediaItem is VideoItem) {
                    // Videos prefer getResolution's string, then width x height, else hide the
                    // row; the duration row is shown for every video.
                    if (mediaItem.getResolution() != null) {
                        resolution.text = mediaItem.getResolution().toString()
                        resolutionLayout.visibility = View.VISIBLE
                    } else if (mediaItem.getWidth() != 0 && mediaItem.getHeight() != 0) {
                        resolution.text = (mediaItem.getWidth()).toString() + " x " + (mediaItem.getHeight())
                        resolutionLayout.visibility = View.VISIBLE
                    } else {
                        resolutionLayout.visibility = View.GONE
                    }
                    durationLayout.visibility = View.VISIBLE
                    duration.text = TimeFormatter.formatDuration(mediaItem.getDuration())
                }

                // A negative size is replaced by File.length of getPath, which is 0 for a file
                // that does not exist.
                var fileSize = mediaItem.getSize()
                if (fileSize < 0 && mediaItem.getPath() != null) {
                    val file = File(mediaItem.getPath()!!)
                    fileSize = file.length()
                }
                size.text = DisplayUtils.formatFileSize(fileSize)

                // Encrypted items show a fixed string resource in place of their path.
                if (mediaItem.isEncrypted()) {
                    this.path.setText(StringIds.cgallery_encrypted)
                } else {
                    this.path.text = mediaItem.getPath()
                }

                // Parts are joined with ", " and one leading separator is stripped, so a missing
                // street with city Lyon and country France gives "Lyon, France"; a missing middle
                // part is simply skipped.
                if (mediaItem.getLocation() != null) {
                    val builder = StringBuilder()
                    if (mediaItem.getStreet() != null) builder.append(mediaItem.getStreet())
                    if (mediaItem.getCity() != null) builder.append(", ").append(mediaItem.getCity())
                    if (mediaItem.getProvince() != null) builder.append(", ").append(mediaItem.getProvince())
                    if (mediaItem.getCountry() != null) builder.append(", ").append(mediaItem.getCountry())
                    locationLayout.visibility = View.VISIBLE
                    location.text = builder.toString().removePrefix(", ")
                }
            }
        }
    }

    companion object factory {
        /**
         * Stores the item under the same key onViewCreated reads; if arguments or the item are
         * absent there, nothing is filled in.
         */
        fun newInstance(mediaItem: MediaItem): MediaDetailFragment {
            val args = Bundle()
            args.putParcelable("media_item", mediaItem)
            val fragment = MediaDetailFragment()
            fragment.setArguments(args)
            return fragment
        }
    }

}
