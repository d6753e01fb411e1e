/*
 * Defines a BaseModule that holds four sub-modules under the keys 0 to 3, initializes the Appnext
 * SDK through initAppnext, and lists the two Appnext ad activities it uses. Instances come only
 * from ModuleFactory.create, because the constructor is private. create builds the module and
 * registers its sub-modules before returning it.
 */
package app.appnext

import android.app.Activity
import android.content.Context
import app.module.BaseModule
import app.module.Module
import com.appnext.ads.fullscreen.FullscreenActivity
import com.appnext.ads.interstitial.InterstitialActivity
import firstmodule.FirstModuleHolder
import secondmodule.SecondModuleHolder
import thirdmodule.ThirdModuleHolder
import fourthmodule.FourthModuleHolder

class AdsModule private constructor() : BaseModule() {

    override fun registerModules() {
        // Each holder's factory creates a new sub-module, stored under keys 0 to 3.
        modules.put(0, FirstModuleHolder.getFactory().create())
        modules.put(1, SecondModuleHolder.getFactory().create())
        modules.put(2, ThirdModuleHolder.getFactory().create())
        modules.put(3, FourthModuleHolder.getFactory().create())
    }

    override fun getId(): Int {
        return 4629
    }

    override fun onInit(context: Context) {
        context.initAppnext()
    }

    override fun getActivityClasses(): List<Class<out Activity>> {
        return listOf(
            InterstitialActivity::class.java,
            FullscreenActivity::class.java
        )
    }

    companion object {
        @JvmStatic
        fun getModuleFactory(): ModuleFactory {
            return ModuleFactory()
        }
    }


    class ModuleFactory {
        fun create(): Module {
            val module = AdsModule()
            module.registerModules()
            return module
        }
    }
}
