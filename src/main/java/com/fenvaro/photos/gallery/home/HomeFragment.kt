/*
 * Shows the same two-page photos and album pager, with a camera album as the second page and no
 * saved page index. The EventBus subscription lasts only from onResume to onPause, so events
 * posted while paused are not received. A private select-mode flag, set by SelectModeEvent, blocks
 * ViewPagerEnabledEvent from changing swiping during a selection. Actions and back presses go to
 * the selecting page, with the photos page checked first.
 */
package com.fenvaro.photos.gallery.home

import org.greenrobot.eventbus.EventBus

import android.os.Bundle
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
import com.fenvaro.photos.gallery.album.LibCameraAlbumFragment
import com.fenvaro.photos.gallery.common.lib.ui.album.BaseAlbumFragment
import com.fenvaro.photos.gallery.common.lib.ui.photos.PhotosFragment
import org.greenrobot.eventbus.Subscribe
import tabsetup.TabSetupListener
import org.greenrobot.eventbus.ThreadMode
import app.gallery.utils.ViewPagerHelper

class HomeFragment : Fragment() {
    lateinit var mViewPager : ViewPager2
    var callback: TabSetupListener? = null
    private lateinit var photosFragment: PhotosFragment
    private lateinit var albumFragment: BaseAlbumFragment
    /**
     * Read by onViewPagerEnabled to ignore pager toggles while selecting.
     */
    private var isSelectMode: Boolean = false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(LayoutRes.fragment_home, container, false)
        initViews(view)
        return view
    }

    override fun onResume() {
        super.onResume()
        // Paired with unregister in onPause, so handlers run only while the fragment is resumed.
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The bus registration happens in onResume, not here.
        callback?.onSetupTabs()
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
     * Returns true when a page's select-mode exit was requested, otherwise false to allow the
     * default back action.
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
        // Swiping is turned off for the length of a selection.
        mViewPager.isUserInputEnabled = !event.inSelectMode
        isSelectMode = event.inSelectMode
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onViewPagerEnabled(event: ViewPagerEnabledEvent) {
        // During a selection, ViewPagerEnabledEvent(enabled = true) is dropped, and swiping stays
        // off until a SelectModeEvent with inSelectMode = false arrives.
        if (isSelectMode){
            return
        }
        mViewPager.isUserInputEnabled = event.enabled
    }

    private fun initViews(view: View) {
        mViewPager = view.findViewById<ViewPager2>(IdRes.pager)!!
        ViewPagerHelper.setup(mViewPager)
        photosFragment = PhotosFragment.newInstance(arguments)
        albumFragment = LibCameraAlbumFragment.newInstance(arguments)
        val adapter = ScreenSlidePagerAdapter(childFragmentManager,lifecycle,
            listOf(photosFragment,albumFragment)
        )
        // With two pages and a limit of 1, both pages stay created.
        mViewPager.offscreenPageLimit = 1
        // No page index is restored, so the pager opens on page 0, the photos page.
        mViewPager.adapter = adapter
    }

    companion object {
        /**
         * The bundle becomes this fragment's arguments and is later handed to both child pages.
         */
        fun newInstance(arg: Bundle?): HomeFragment {
            val fragment = HomeFragment()
            fragment.arguments = arg
            return fragment
        }
    }
}
