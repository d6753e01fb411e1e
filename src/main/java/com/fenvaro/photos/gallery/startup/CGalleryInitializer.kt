/*
 * A Jetpack Startup initializer with no dependencies. It initializes the SimpleGallery singleton
 * with the Application only when StartupUtils.shouldInit allows it, and returns the singleton
 * either way.
 */
package com.fenvaro.photos.gallery.startup

import android.app.Application
import android.content.Context

import androidx.startup.Initializer

import com.fenvaro.photos.gallery.simple.SimpleGallery
import com.fenvaro.photos.gallery.common.util.StartupUtils

class CGalleryInitializer : Initializer<SimpleGallery> {
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return ArrayList()
    }

    override fun create(context: Context): SimpleGallery {
        if (StartupUtils.shouldInit(context)) {
            val applicationContext = context.applicationContext
            SimpleGallery.getInstance().initialize(applicationContext as Application)
        }
        return SimpleGallery.getInstance()
    }
}
