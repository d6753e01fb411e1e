/*
 * Runs a photo search screen with two states: a suggestion view listing year and locality entries
 * from HomeViewModel, and a results view filled after the user submits a query from the keyboard.
 * Results arrive through viewModel.searchResultLiveData. The observer refills the row list, counts
 * and sorts the matching media, publishes up to eight preview items through SearchLiveData and
 * swaps in a SearchResultItemsFragment. Tapping a suggestion, a result row or the more button puts
 * a SearchResult into SearchLiveData.selectedResult() and opens SearchResultDetailFragment in the
 * activity. Back handling unwinds detail first, then results, then leaves. Query, detail flag,
 * opened result and row position survive recreation through the saved-state bundle.
 */
package com.fenvaro.photos.gallery.common.ui.search

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.photos.gallery.common.R
import com.fenvaro.photos.gallery.common.event.MemoryUpdatedEvent
import com.fenvaro.photos.gallery.common.extension.replaceFragment
import com.fenvaro.photos.gallery.common.listener.OnItemClickListener
import com.fenvaro.photos.gallery.common.utils.StatusBarHelper
import theme.ThemeHelper
import com.fenvaro.photos.gallery.common.viewmodel.HomeViewModel
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.SearchResult
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Collections

class SearchFragment : Fragment(), View.OnClickListener {
    private val viewModel: HomeViewModel by activityViewModels()
    lateinit var searchEdt: EditText
    lateinit var rvBeforeSearchTime: RecyclerView
    lateinit var rvBeforeSearchLocation: RecyclerView
    lateinit var rvTimeSearchResult: RecyclerView
    lateinit var beforeSearchLayout: LinearLayout
    lateinit var searchResultLayout: LinearLayout
    lateinit var hasResultLayout: LinearLayout
    lateinit var tvSearchCount: AppCompatTextView
    lateinit var btnMore: AppCompatTextView
    lateinit var noResultLayout: RelativeLayout
    lateinit var clearBtn: ImageButton
    lateinit var timeTitle: AppCompatTextView
    lateinit var locationTitle: AppCompatTextView
    /**
     * Set to true by showDetailFragment and cleared by back handling. While true, the results
     * observer leaves the child results fragment in place and back pops the detail instead of
     * resetting the query.
     */
    private var detailShown: Boolean = false
    /**
     * Holds the result opened from a suggestion or from the more button; row taps leave it null.
     * While it is non-null, the year and locality observers re-publish the fresh entry that
     * matches it.
     */
    var showDetailSearchResult: SearchResult? = null
    /**
     * Holds the submitted query, trimmed when set from the keyboard. An empty value means the
     * suggestion view is current; onResume and memory events rerun the search only when it is
     * non-empty.
     */
    var searchText: String = ""
    /**
     * Index into searchResults of the last tapped row, or -1 when none. After a re-search it is
     * used to find the row with the same time.
     */
    var timeSelectPosition: Int = -1
    /**
     * These three lists are handed to the adapters once. The observers clear and refill them in
     * place, so the adapters keep seeing the same instances.
     */
    private val beforeSearchTimeResults = mutableListOf<SearchResult>()
    private val beforeSearchLocationResults = mutableListOf<SearchResult>()
    private val searchResults = mutableListOf<SearchResult>()

    companion object {
        // Sets no arguments, so the arguments later passed to the child fragments are whatever the
        // caller attaches afterwards, possibly null.
        fun newInstance(): SearchFragment {
            val fragment = SearchFragment()
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The keys must match onSaveInstanceState. A missing query restores as "" and a missing
        // position as -1, which are the same values as a fresh start.
        savedInstanceState?.apply {
            showDetailSearchResult = getParcelable("key-show-detail-search-result")
            searchText = getString("key-search-text", "")
            detailShown = getBoolean("key-detail-show")
            timeSelectPosition = getInt("key-time-select-position", -1)
        }
        // The callback is registered against this fragment's lifecycle and is enabled from the
        // start, so it handles back before the activity does.
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // If results are showing and no detail is open, back returns to the
                    // suggestions and wipes the query without leaving the screen.
                    if (searchResultLayout.isVisible && !detailShown) {
                        beforeSearchLayout.isVisible = true
                        searchResultLayout.isVisible = false
                        searchEdt.text.clear()
                        searchText = ""
                        searchEdt.clearFocus()
                    } else if (detailShown) {
                        detailShown = false
                        showDetailSearchResult = null
                        timeSelectPosition = -1
                        activity?.supportFragmentManager?.popBackStack()
                    } else {
                        // The callback must be disabled first. The activity's onBackPressed
                        // dispatches through the same dispatcher and would otherwise land here
                        // again in a loop. It stays disabled afterwards.
                        isEnabled = false
                        activity?.onBackPressed()
                    }
                }
            })

        activity?.also {
            val themeHelper = ThemeHelper.getInstance(it)

            // Clears the translucent bars before StatusBarHelper applies a solid status bar
            // colour, which is picked by the theme's dark mode.
            it.window.apply {
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
            StatusBarHelper.setColor(
                it, ContextCompat.getColor(
                    it,
                    if (themeHelper.isDark()) R.color.cgallery_zoom_statusbar_color else R.color.cgallery_white_status
                )
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Each lateinit view field is bound here. onViewCreated and the back callback dereference
        // them, so they must not run before this method.
        val view: View = inflater.inflate(R.layout.fragment_search, container, false)
        searchEdt = view.findViewById(R.id.edt_search)
        val themeHelper = ThemeHelper.getInstance(searchEdt.context)
        val isDark = themeHelper.isDark()
        view.setBackgroundResource(if (isDark) R.color.dark_fragment_search_bg else R.color.fragment_search_bg)
        view.findViewById<LinearLayout>(R.id.search_bar)
            .setBackgroundResource(if (isDark) R.color.dark_toolbar_color else R.color.toolbar_color)
        val drawable = ContextCompat.getDrawable(
            searchEdt.context,
            if (isDark) R.drawable.ic_photos_search_dark else R.drawable.ic_photos_search
        )
        drawable?.apply {
            // setCompoundDrawables draws nothing for a drawable without bounds, so the intrinsic
            // minimum size is applied first.
            setBounds(0, 0, minimumWidth, minimumHeight)
        }
        searchEdt.setCompoundDrawables(drawable, null, null, null)

        view.findViewById<AppCompatImageView>(R.id.cgallery_no_photos_image)
            .setImageResource(if (isDark) R.mipmap.none_image_dark else R.mipmap.none_image)

        searchEdt.setTextColor(
            ContextCompat.getColor(
                view.context,
                if (isDark) R.color.dark_fragment_search_input_text else R.color.fragment_search_input_text
            )
        )
        searchEdt.setHintTextColor(
            ContextCompat.getColor(
                view.context,
                if (isDark) R.color.dark_search_text else R.color.search_text
            )
        )
        view.findViewById<LinearLayout>(R.id.search_edit_layout)
            .setBackgroundResource(if (isDark) R.drawable.cgallery_bg_search_normal_dark else R.drawable.cgallery_bg_search_normal)
        rvBeforeSearchTime = view.findViewById(R.id.rv_before_search_time)
        rvBeforeSearchLocation = view.findViewById(R.id.rv_before_search_location)
        beforeSearchLayout = view.findViewById(R.id.before_search_layout)
        searchResultLayout = view.findViewById(R.id.search_result_layout)
        rvTimeSearchResult = view.findViewById(R.id.rv_time_search_result)
        tvSearchCount = view.findViewById(R.id.tv_result_count)
        btnMore = view.findViewById(R.id.btn_more)
        hasResultLayout = view.findViewById(R.id.has_result_layout)
        noResultLayout = view.findViewById(R.id.cgallery_no_photos_layout)
        timeTitle = view.findViewById(R.id.tv_title_time)
        locationTitle = view.findViewById(R.id.tv_title_location)

        // One title colour is resolved once and shared by the time title, the location title and
        // the result count.
        val titleColor = ContextCompat.getColor(
            view.context,
            if (isDark) R.color.dark_search_text_title else R.color.search_text_title
        )

        timeTitle.setTextColor(
            titleColor
        )
        locationTitle.setTextColor(
            titleColor
        )
        tvSearchCount.setTextColor(
            titleColor
        )

        view.findViewById<ImageButton>(R.id.btn_back).apply {
            setOnClickListener(this@SearchFragment)
            setImageResource(if (isDark) R.mipmap.common_btn_back_black_dark else R.mipmap.common_btn_back_black)
        }

        clearBtn = view.findViewById(R.id.btn_clear_search)
        clearBtn.setImageResource(if (isDark) R.drawable.search_ic_cancel_dark else R.drawable.search_ic_cancel)
        // The back and more buttons get their listener here, and the clear button gets it in
        // onViewCreated. onClick tells them apart by view id.
        btnMore.setOnClickListener(this)

        val drawable1 = ContextCompat.getDrawable(
            view.context,
            if (isDark) R.drawable.search_ic_return_dark else R.drawable.search_ic_return
        )
        drawable1?.apply {
            setBounds(0, 0, minimumWidth, minimumHeight)
        }
        // Places the arrow icon at the end (right) side of the more button, with the same bounds
        // handling as the search icon.
        btnMore.setCompoundDrawables(null, null, drawable1, null)
        btnMore.setTextColor(
            ContextCompat.getColor(
                btnMore.context,
                if (isDark) R.color.dark_cgallery_album_adapter_count_color else R.color.cgallery_album_adapter_count_color
            )
        )
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call at the end of onViewCreated, so each view lifetime
        // registers exactly once.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Covers both returning to the screen and restoration. A restored non-empty query is
        // searched again and the results view is forced visible.
        if (!TextUtils.isEmpty(searchText)) {
            viewModel.search(searchText.trim())
            beforeSearchLayout.isVisible = false
            searchResultLayout.isVisible = true
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored only when present. On restore, the missing key makes getParcelable yield null,
        // the same as "nothing opened".
        showDetailSearchResult?.let {
            outState.putParcelable("key-show-detail-search-result", it)
        }
        outState.putString("key-search-text", searchText)
        outState.putBoolean("key-detail-show", detailShown)
        outState.putInt("key-time-select-position", timeSelectPosition)
    }

    /**
     * Delivered on the main thread because it touches view-model calls that feed LiveData
     * observers bound to views. It reloads both suggestion lists and reruns any current query.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdatedEvent(event: MemoryUpdatedEvent) {
        viewModel.getSearchYearData()
        viewModel.getSearchLocalityData()
        if (!TextUtils.isEmpty(searchText)) {
            viewModel.search(searchText)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        clearBtn.setOnClickListener(this)

        searchEdt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The clear button is visible exactly while the field holds at least one
                // character.
                clearBtn.isVisible = !TextUtils.isEmpty(s)
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        // Only the keyboard's search action is consumed; any other action returns false so the
        // default handling still runs.
        searchEdt.setOnEditorActionListener { v: TextView?, actionId: Int, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (v != null) {
                    if (!TextUtils.isEmpty(v.text)) {
                        searchText = v.text.toString().trim()
                        viewModel.search(v.text.toString().trim())
                        hideSoftInput()
                        beforeSearchLayout.isVisible = false
                        searchResultLayout.isVisible = true
                    } else {
                        // Submitting an empty field keeps focus and the keyboard up instead of
                        // switching views.
                        showSoftInput()
                    }
                }
                return@setOnEditorActionListener true
            }
            false
        }

        setupBeforeSearchLists()
        rvTimeSearchResult.layoutManager = LinearLayoutManager(context)
        rvTimeSearchResult.setHasFixedSize(true)
        val timeResultAdapter =
            TimeSearchResultAdapter(searchResults, object : OnItemClickListener {
                // A row tap records its index and publishes that row directly, leaving
                // showDetailSearchResult null. That null is how the results observer later
                // recognises this path.
                override fun onItemClick(view: View, position: Int) {
                    timeSelectPosition = position
                    SearchLiveData.selectedResult().value = searchResults[position]
                    showDetailFragment()
                }
            })
        rvTimeSearchResult.adapter = timeResultAdapter

        viewModel.searchResultLiveData.observe(viewLifecycleOwner) { results ->
            var selectSearchResult: SearchResult? = null
            // Captures the previously selected row before the list is replaced, so it can be
            // matched by time afterwards. The size check skips an index that is stale, e.g. a
            // restored position while the list is still empty.
            if (timeSelectPosition != -1 && timeSelectPosition < searchResults.size) {
                selectSearchResult = searchResults[timeSelectPosition]
            }
            searchResults.clear()
            searchResults.addAll(results)
            timeResultAdapter.notifyDataSetChanged()

            if (results.isNotEmpty()) {
                hasResultLayout.isVisible = true
                noResultLayout.isVisible = false
                var searchCount = 0
                val searchResultList = mutableListOf<MediaItem>()
                // Counts only uncategorised results when any exist, otherwise all of them.
                // Example: A with no category and 3 items plus B with a category and 5 items gives
                // count 3; if both had categories, the count would be 8.
                results.forEach {
                    if (it.category == null) {
                        searchCount += it.data.size
                        searchResultList.addAll(it.data)
                    }
                }
                if (searchResultList.isEmpty()) {
                    results.forEach {
                        searchCount += it.data.size
                        searchResultList.addAll(it.data)
                    }
                }
                // Sorted in place by MediaItem.comparator. The same sorted list later becomes the
                // data of a rebuilt detail result.
                Collections.sort(searchResultList, MediaItem.comparator)
                tvSearchCount.text =
                    String.format(getString(R.string.search_item_count), searchCount)
                // Shows at most the first 8 sorted items. Example: 12 matches show count 12 and 8
                // previews. The subList is a view, so it is copied into its own list before
                // publishing.
                val resultList = if (searchResultList.size > 8) {
                    searchResultList.subList(0, 8)
                } else {
                    searchResultList
                }
                val seniorResultList = mutableListOf<MediaItem>()
                seniorResultList.addAll(resultList)
                SearchLiveData.previewItems().value = seniorResultList
                // A detail opened for a result whose key equals the current query is rebuilt from
                // the fresh results. It takes time, location and key from the first result and
                // carries every merged item, so an open detail picks up new data.
                if (showDetailSearchResult != null && TextUtils.equals(
                        showDetailSearchResult?.key, searchText
                    )
                ) {
                    showDetailSearchResult = SearchResult(
                        seniorTime = results[0].key,
                        seniorLocation = results[0].key,
                        key = results[0].key,
                        itemCount = searchResultList.size,
                        data = searchResultList
                    )
                    SearchLiveData.selectedResult().value = showDetailSearchResult
                }
                // For a detail opened from a result row (showDetailSearchResult null), this
                // re-selects the new row whose time equals the previously selected one. Nothing is
                // published when no row matches.
                if (detailShown && timeSelectPosition != -1 && showDetailSearchResult == null
                    && selectSearchResult != null
                ) {
                    for (result in results) {
                        if (selectSearchResult.time == result.time) {
                            SearchLiveData.selectedResult().value = result
                            break
                        }
                    }
                }
                // The child results fragment is replaced only while no detail is open, so an open
                // detail is not disturbed by re-searches.
                if (!detailShown) {
                    childFragmentManager.beginTransaction().apply {
                        replace(
                            R.id.item_search_result_container,
                            SearchResultItemsFragment.newInstance(arguments)
                        )
                    }.commit()
                }
            } else {
                // An empty result list swaps in the no-photos layout; the preview and the child
                // fragment keep their previous content.
                hasResultLayout.isVisible = false
                noResultLayout.isVisible = true
            }
        }
        // Suggestion loads and EventBus registration come after every observer is attached, so the
        // first emissions and events find the lists ready.
        viewModel.getSearchLocalityData()
        viewModel.getSearchYearData()
        EventBus.getDefault().register(this)
        showSoftInput()
    }

    private fun hideSoftInput() {
        context?.let {
            val imm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Hides the keyboard using the search field's window token. Without an attached
            // context it does nothing.
            imm.hideSoftInputFromWindow(searchEdt.windowToken, 0)
        }
    }

    private fun showSoftInput() {
        // Focus is requested before asking for the keyboard, since SHOW_IMPLICIT targets the
        // focused field.
        searchEdt.requestFocus()
        activity?.also {
            val imm: InputMethodManager =
                it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(searchEdt, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    private fun setupBeforeSearchLists() {
        rvBeforeSearchTime.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val timeAdapter =
            BeforeSearchTimeAdapter(beforeSearchTimeResults, object : OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // A suggestion tap stores the entry as showDetailSearchResult. Later year or
                    // locality emissions can then re-select its fresh copy.
                    showDetailSearchResult = beforeSearchTimeResults[position]
                    SearchLiveData.selectedResult().value = showDetailSearchResult
                    showDetailFragment()
                }
            })
        rvBeforeSearchTime.setHasFixedSize(true)
        rvBeforeSearchTime.addItemDecoration(SearchItemDecoration())
        rvBeforeSearchTime.adapter = timeAdapter

        rvBeforeSearchLocation.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val locationAdapter =
            BeforeSearchLocationAdapter(beforeSearchLocationResults, object : OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    showDetailSearchResult = beforeSearchLocationResults[position]
                    SearchLiveData.selectedResult().value = showDetailSearchResult
                    showDetailFragment()
                }
            })
        rvBeforeSearchLocation.setHasFixedSize(true)
        rvBeforeSearchLocation.addItemDecoration(SearchItemDecoration())
        rvBeforeSearchLocation.adapter = locationAdapter

        viewModel.searchYearLiveData.observe(viewLifecycleOwner) { searchResults ->
            beforeSearchTimeResults.clear()
            beforeSearchTimeResults.addAll(searchResults)
            // The title is only made visible here, never hidden. With a detail result stored, the
            // entry of equal year is re-published, and the loop stops at the first match.
            if (!beforeSearchTimeResults.isNullOrEmpty()) {
                timeTitle.isVisible = true
                if (showDetailSearchResult != null) {
                    for (result in beforeSearchTimeResults) {
                        if (result.year == showDetailSearchResult!!.year) {
                            SearchLiveData.selectedResult().value = result
                            break
                        }
                    }
                }
            }
            timeAdapter.notifyDataSetChanged()
        }
        viewModel.searchLocalityLiveData.observe(viewLifecycleOwner) { searchResults ->
            beforeSearchLocationResults.clear()
            beforeSearchLocationResults.addAll(searchResults)
            // Same as the year list, but matches on locality.
            if (!beforeSearchLocationResults.isNullOrEmpty()) {
                locationTitle.isVisible = true
                if (showDetailSearchResult != null) {
                    for (result in beforeSearchLocationResults) {
                        if (result.locality == showDetailSearchResult!!.locality) {
                            SearchLiveData.selectedResult().value = result
                            break
                        }
                    }
                }
            }
            locationAdapter.notifyDataSetChanged()
        }
    }

    override fun onClick(v: View?) {
        val viewId = v?.id
        if (viewId == R.id.btn_more) {
            // Merges items with the same uncategorised-first rule as the results observer, but
            // without sorting. The detail result takes time, location and key from the first
            // result.
            if (!searchResults.isNullOrEmpty()) {
                val dataSource = mutableListOf<MediaItem>()
                searchResults.forEach {
                    if (it.category == null) {
                        dataSource.addAll(it.data)
                    }
                }
                if (dataSource.isEmpty()) {
                    searchResults.forEach {
                        dataSource.addAll(it.data)
                    }
                }
                showDetailSearchResult = SearchResult(
                    seniorTime = searchResults[0].key,
                    seniorLocation = searchResults[0].key,
                    key = searchResults[0].key,
                    itemCount = dataSource.size,
                    data = dataSource
                )
                SearchLiveData.selectedResult().value = showDetailSearchResult
                showDetailFragment()
            }
        } else if (viewId == R.id.btn_back) {
            // The keyboard is hidden at once. The state change runs 300 ms later on
            // rvBeforeSearchTime's handler, using the same three branches as the back callback.
            hideSoftInput()
            rvBeforeSearchTime.postDelayed({
                if (searchResultLayout.isVisible && !detailShown) {
                    beforeSearchLayout.isVisible = true
                    searchResultLayout.isVisible = false
                    searchEdt.text.clear()
                    searchText = ""
                    searchEdt.clearFocus()
                } else if (detailShown) {
                    detailShown = false
                    showDetailSearchResult = null
                    timeSelectPosition = -1
                    activity?.supportFragmentManager?.popBackStack()
                } else {
                    // Unlike the back callback, this branch does not disable anything. The call
                    // reaches the enabled callback, which finds neither state, disables itself and
                    // re-dispatches.
                    activity?.onBackPressed()
                }
            }, 300)
        } else if (viewId == R.id.btn_clear_search) {
            // Clear resets the query and the opened result and refocuses the field. It returns to
            // the suggestions only from the plain results state; timeSelectPosition is left
            // unchanged.
            searchEdt.text.clear()
            searchText = ""
            showDetailSearchResult = null
            showSoftInput()
            if (searchResultLayout.isVisible && !detailShown) {
                beforeSearchLayout.isVisible = true
                searchResultLayout.isVisible = false
            }
        }
    }

    private fun showDetailFragment() {
        // The flag is set before the transaction so the results observer and back handling treat
        // the detail as open. The detail fragment is added only when the host is an
        // AppCompatActivity, tagged with its simple class name.
        detailShown = true
        hideSoftInput()
        activity?.also {
            if (it is AppCompatActivity) {
                it.replaceFragment(
                    SearchResultDetailFragment.newInstance(arguments),
                    R.id.child_fragment_container,
                    SearchResultDetailFragment::class.simpleName
                )
            }
        }
    }
}
