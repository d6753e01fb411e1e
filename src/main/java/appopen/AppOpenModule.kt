/*
 * Builds a FeatureRegistry holding one AppOpenAdsRule under its rule id 500 in holders.
 * getRuleFactory().create() registers the rule before returning the registry.
 */
package appopen

import app.gallery.provider.BaseProvider
import app.gallery.provider.FeatureRegistry

class AppOpenModule : FeatureRegistry() {
    fun registerRule() {
        AppOpenAdsRule().run {
            holders[getRuleId()] = this
        }
    }

    class AppOpenRuleFactory {
        fun create(): BaseProvider {
            val feature = AppOpenModule()
            feature.registerRule()
            return feature
        }
    }

    companion object {
        fun getRuleFactory(): AppOpenRuleFactory = AppOpenRuleFactory()
    }
}
