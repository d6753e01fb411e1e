/*
 * Shows a full-width, bottom-aligned dialog for editing the label of one MediaItem. newInstance
 * stores the item in the arguments, onCreate reads it back, and onViewCreated prefills any
 * existing label and raises the keyboard. Text past 100 characters is still accepted;
 * afterTextChanged only shows a limit toast. Confirming dismisses the dialog, saves the trimmed
 * text through the activity-scoped GalleryViewModel, and then passes the same label to the
 * listener if one was set.
 */
package com.fenvaro.photos.gallery.common.lib.ui.detail

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel
import com.fenvaro.photos.gallery.data.bean.MediaItem
import app.gallery.resources.GalleryStringIds
import app.gallery.resources.LayoutIds
import app.gallery.resources.ViewIds

class AddLabelFragment: DialogFragment(), View.OnClickListener, TextWatcher {

    /**
     * Read from the arguments in onCreate. If the fragment was not built with newInstance, this
     * stays null, so nothing is prefilled or saved.
     */
    private var mediaItem: MediaItem? = null
    /**
     * Assigned in onCreateView; onViewCreated and onClick need it to be set first.
     */
    private lateinit var inputText: AppCompatEditText

    /**
     * Scoped to the host activity, so it is the same instance as any other fragment of that
     * activity obtains the same way.
     */
    private val viewModel: GalleryViewModel by activityViewModels()
    /**
     * Set through setOnLabelConfirmListener and held only by this instance, not in the arguments.
     */
    private var listener: LabelConfirmListener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(LayoutIds.cgallery_add_label_layout, container, false)
        inputText = rootView.findViewById<AppCompatEditText>(ViewIds.detail_add_label_input)!!
        inputText.addTextChangedListener(this)
        rootView.findViewById<AppCompatImageView>(ViewIds.detail_add_label_cancel)!!.setOnClickListener(this)
        rootView.findViewById<AppCompatImageView>(ViewIds.detail_add_label_confirm)!!.setOnClickListener(this)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        inputText.requestFocus()
        val manager = inputText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Show the keyboard once the input has been laid out
        inputText.post { showKeyboard(manager, this@AddLabelFragment) }

        // onCreate has already filled mediaItem by this point. The cursor is placed after the last
        // character, so a label "trip" puts it at 4.
        mediaItem?.let {
            if(!TextUtils.isEmpty(it.label)) {
                inputText.setText(it.label)
                inputText.setSelection(it.label!!.length)
            }
        }
    }

    companion object {
        /**
         * Lives in the companion, so the fragment whose input receives the keyboard is passed in
         * explicitly.
         */
        private fun showKeyboard(
            inputMethodManager: InputMethodManager,
            dialog: AddLabelFragment
        ) {
            inputMethodManager.showSoftInput(dialog.inputText, InputMethodManager.SHOW_IMPLICIT)
        }

        /**
         * The key "args-items" must match the one onCreate reads.
         */
        fun newInstance(mediaItem: MediaItem): AddLabelFragment {
            val args = Bundle().apply {
                putParcelable("args-items", mediaItem)
            }
            return AddLabelFragment().apply {
                arguments = args
            }
        }
    }


    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Only warns and never trims or blocks input, so the toast appears again on every change while
     * the text is 100 or more characters long.
     */
    override fun afterTextChanged(s: Editable?) {
        context?.let { context ->
            s?.let {
                if (it.length >= 100) {
                    Toast.makeText(
                        context, GalleryStringIds.cgallery_add_label_limit,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            ViewIds.detail_add_label_cancel -> {
                dismiss()
            }
            ViewIds.detail_add_label_confirm -> {
                // The dialog closes first, and saving follows only when an item was passed in. The
                // text is trimmed, so " Beach " is saved as "Beach", and input of only spaces goes
                // on as an empty string.
                dismiss()
                mediaItem?.let { item ->
                    inputText.text?.let { text ->
                        val label = text.toString().trim()
                        viewModel.addLabel(item, label).also {
                            listener?.onLabelConfirmed(label)
                        }
                    }
                }
            }
            else -> {}
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs once the dialog exists, making its window transparent, full width and pinned to the
        // bottom.
        setupWindowLayout()
    }

    private fun setupWindowLayout() {
        dialog?.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes?.gravity = Gravity.BOTTOM
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mediaItem = it.getParcelable("args-items")
        }

    }

    fun setOnLabelConfirmListener(listener: LabelConfirmListener) {
        this.listener = listener
    }

    interface LabelConfirmListener {
        fun onLabelConfirmed(label: String)
    }

}
