package tabsetup

/** Told when the home pager's pages exist, so the host can build the tabs for them. */
interface TabSetupListener {
    fun onSetupTabs()
}
