/*
 * Extension helpers for activities. setImmersiveMode lays content out behind the system bars and
 * sets their icon style and colors. Two helpers add or replace a fragment through the addFragment
 * extension, and setSystemBarBlackMode paints both bars black or in the theme color. In
 * setImmersiveMode, Int.MAX_VALUE in a color parameter means the theme's systemBarBg color should
 * be used.
 */
@file:JvmName("AppCompatActivityKt")

package com.fenvaro.photos.gallery.simple.ext

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import extensions.addFragment
import app.resource3.AttrResources
import utils.DisplayUtils

fun AppCompatActivity.setImmersiveMode(
    isLightModeStatusBar: Boolean,
    statusBarColor: Int = Int.MAX_VALUE,
    fullScreen: Boolean = false,
    isLightModeNavigationBar: Boolean = isLightModeStatusBar,
    navigationBarColor: Int = Int.MAX_VALUE
) {
    window.apply {
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
    }
    val decorView = window.decorView
    var systemUiFlags = decorView.systemUiVisibility
    systemUiFlags = systemUiFlags or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    // With fullScreen false, content is also laid out behind the navigation bar; with true, only
    // the status-bar layout flag applies.
    if (!fullScreen) {
        systemUiFlags = systemUiFlags or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
    }
    systemUiFlags = systemUiFlags or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    // isLightModeStatusBar true clears the light-status-bar bit and false sets it. On API 26 and
    // above the navigation bar follows the same rule, and its flag defaults to the status bar's
    // choice.
    systemUiFlags =
        if (isLightModeStatusBar) {
            systemUiFlags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        } else {
            systemUiFlags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        systemUiFlags =
            if (isLightModeNavigationBar) {
                systemUiFlags and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
            } else {
                systemUiFlags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            }
    }
    decorView.systemUiVisibility = systemUiFlags

    window.addFlags(Integer.MIN_VALUE)
    val resourceColor = DisplayUtils.getAttrColor(this, AttrResources.systemBarBg)
    // Example: setImmersiveMode(true, Color.RED) keeps red for the status bar. Because
    // navigationBarColor keeps its Int.MAX_VALUE default, the navigation bar gets the theme's
    // systemBarBg color.
    val finalStatusBarColor =
        if (statusBarColor == Int.MAX_VALUE) resourceColor else statusBarColor
    val finalNavigationBarColor =
        if (navigationBarColor == Int.MAX_VALUE) resourceColor else navigationBarColor
    window.navigationBarColor = finalNavigationBarColor
    window.statusBarColor = finalStatusBarColor

    // On API 28 and above this lets content extend into the cutout on the short edges. Assigning
    // the attributes back to the window is what applies the change.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        val lp = window.attributes
        lp.layoutInDisplayCutoutMode =
            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        window.attributes = lp
    }
}

/**
 * 添加Fragment
 */
fun AppCompatActivity.addFragmentInActivity(
    fragment: Fragment,
    @IdRes layoutId: Int,
    fragmentTag: String?,
    addToBackStack: Boolean = true,
    allowLoss: Boolean = true
) {
    val fragmentManager = supportFragmentManager

    fragmentManager.addFragment(allowLoss) {
        add(layoutId, fragment, fragmentTag)
        if (addToBackStack) {
            addToBackStack(null)
        }
    }
}
/**
 * 替换Fragment
 */
fun AppCompatActivity.replaceFragmentInActivity(
    fragment: Fragment,
    @IdRes layoutId: Int,
    fragmentTag: String?,
    addToBackStack: Boolean = true,
    allowLoss: Boolean = true
) {
    val fragmentManager = supportFragmentManager

    // Same as addFragmentInActivity, except that replace removes the fragments already in
    // layoutId's container before adding this one.
    fragmentManager.addFragment(allowLoss) {
        replace(layoutId, fragment, fragmentTag)
        if (addToBackStack) {
            addToBackStack(null)
        }
    }
}

/**
 * 系统栏黑色模式：dark 或 index 为 0 时状态栏与导航栏为黑色，否则取主题的系统栏颜色
 */
fun Activity.setSystemBarBlackMode(dark: Boolean, index: Int = Int.MAX_VALUE) {
    // index defaults to Int.MAX_VALUE, so callers that omit it get black only when dark is true.
    // Unlike setImmersiveMode, no icon-style flags are changed.
    val color = if (dark || index == 0) Color.BLACK else DisplayUtils.getAttrColor(this, AttrResources.systemBarBg)
    window.statusBarColor = color
    window.navigationBarColor = color
}
