package com.fenvaro.photos.gallery.startup

import android.app.Application
import android.content.Context

import androidx.startup.Initializer

import com.fenvaro.photos.gallery.CGallery
import com.fenvaro.photos.gallery.common.util.StartupUtils

/**
 * App Startup initializer with no dependencies. It always returns the singleton. The singleton is
 * initialized only when shouldInit allows, using the application context cast to Application.
 */
class CGalleryInitializer : Initializer<CGallery> {
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return ArrayList()
    }

    override fun create(context: Context): CGallery {
        if (StartupUtils.shouldInit(context)) {
            val applicationContext = context.applicationContext
            CGallery.getInstance().initialize(applicationContext as Application)
        }
        return CGallery.getInstance()
    }
}
