/*
 * Shows a two-page ViewPager2 with a photos page and an album page, and sends each select-mode
 * action or back press to whichever page is selecting, checking the photos page first. initViews
 * builds both pages from this fragment's arguments during onCreateView, so the dispatch methods
 * and event handlers need the view to exist. EventBus events for select mode and pager enabling
 * switch swiping on or off. The bus subscription lasts from onViewCreated to onDestroyView. The
 * selected page index is saved to PreferenceStore and restored the next time the view is created.
 */
package com.fenvaro.photos.gallery.home

import org.greenrobot.eventbus.EventBus

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.event.SelectModeEvent
import app.event.ViewPagerEnabledEvent
import app.gallery.res.IdRes
import app.gallery.res.LayoutRes
import app.gallery.view.ScreenSlidePagerAdapter
import app.prefs.PreferenceStore
import com.fenvaro.photos.gallery.album.LibFileManagerHomeAlbumFragment
import com.fenvaro.photos.gallery.common.lib.ui.album.BaseAlbumFragment
import com.fenvaro.photos.gallery.common.lib.ui.photos.PhotosFragment
import org.greenrobot.eventbus.Subscribe
import tabsetup.TabSetupListener
import org.greenrobot.eventbus.ThreadMode
import app.gallery.utils.ViewPagerHelper

class FileManagerHomeFragment : Fragment() {
    /**
     * Assigned in initViews; the bus handlers use it, and they are only registered after that.
     */
    lateinit var mViewPager: ViewPager2
    var callback: TabSetupListener? = null
    private lateinit var photosFragment: PhotosFragment
    private lateinit var albumFragment: BaseAlbumFragment
    /**
     * Holds inSelectMode from the latest SelectModeEvent; the dispatch methods ask the child pages
     * directly instead.
     */
    var isSelectMode: Boolean = false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(LayoutRes.fragment_home, container, false)
        initViews(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        callback?.onSetupTabs()
        // Paired with unregister in onDestroyView, so the subscription covers the life of the
        // view.
        EventBus.getDefault().register(this)

    }

    /**
     * 交给当前处于选择模式的照片页或相册页处理
     */
    fun dispatchPrimaryAction(){
        // If both pages report select mode, only the photos page is handled.
        if (photosFragment.isSelectModeActive()){
            photosFragment.clearSelectedItems()
        }else if (albumFragment.isSelectMode){
            albumFragment.clearSelection()
        }
    }

    fun dispatchSecondaryAction(){
        if (photosFragment.isSelectModeActive()){
            photosFragment.exitSelectModeDeferred()
        }else if (albumFragment.isSelectMode){
            albumFragment.postExitSelectMode()
        }
    }

    /**
     * Returns true when a page was in select mode and its exit was requested, and false to let the
     * caller do the default back action.
     */
    fun handleBackPressed():Boolean{
        if (photosFragment.isSelectModeActive()){
            photosFragment.exitSelectModeDeferred()
            return true
        }else if (albumFragment.isSelectMode){
            albumFragment.postExitSelectMode()
            return true
        }
        return false
    }

    fun dispatchToggleAction(){
        if (photosFragment.isSelectModeActive()){
            photosFragment.selectAll()
        }else if (albumFragment.isSelectMode){
            albumFragment.selectAllAlbums()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectModeChangeEvent(event: SelectModeEvent) {
        Log.e("HomeALbum","   "+event.inSelectMode)
        // Swiping is turned off while selecting, so the user stays on the page being selected.
        mViewPager.isUserInputEnabled = !event.inSelectMode
        isSelectMode = event.inSelectMode
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onViewPagerEnabled(event: ViewPagerEnabledEvent) {
        // This applies even in select mode, so enabled = true here turns swiping back on during a
        // selection.
        mViewPager.isUserInputEnabled = event.enabled
    }

    private fun initViews(view: View) {
        // The !! throws at once if the inflated layout has no pager.
        mViewPager = view.findViewById<ViewPager2>(IdRes.pager)!!
        ViewPagerHelper.setup(mViewPager)
        photosFragment = PhotosFragment.newInstance(arguments)
        albumFragment = LibFileManagerHomeAlbumFragment.newInstance(arguments)
        val adapter = ScreenSlidePagerAdapter(childFragmentManager,lifecycle, listOf(photosFragment,albumFragment))
        // With two pages and a limit of 1, the page not on screen is kept alongside the current
        // one.
        mViewPager.offscreenPageLimit = 1
        mViewPager.adapter = adapter

        val prefs = PreferenceStore.getInstance(view.context)
        // Set before the callback below is registered, so restoring is not written back; a saved
        // value of 1 opens the album page.
        mViewPager.currentItem = prefs.simpleCurrentUi
        mViewPager.registerOnPageChangeCallback(PageChangeListener(prefs))
    }

    class PageChangeListener(private val prefs: PreferenceStore) : ViewPager2.OnPageChangeCallback() {

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Stores the adapter index: 0 for photos, 1 for album.
            prefs.simpleCurrentUi = position
        }
    }

    companion object {
        /**
         * The bundle becomes this fragment's arguments and is later handed to both child pages.
         */
        fun newInstance(arg: Bundle?): FileManagerHomeFragment {
            val fragment = FileManagerHomeFragment()
            fragment.arguments = arg
            return fragment
        }
    }
}
