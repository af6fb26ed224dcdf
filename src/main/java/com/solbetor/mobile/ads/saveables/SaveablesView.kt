/*
 * The calls a presenter makes on the saveable screen: loading a URL with headers into its web
 * view, switching the menu item, save button, dropdown, progress and notification check, and
 * showing the remove and save dialogs.
 */
package com.solbetor.mobile.ads.saveables

import unnamed.AnalyticsSource

/** The saveable's screen as its presenter drives it (written from [SaveablesActivity]'s members). */
interface SaveablesView {
    fun getAnalyticsSource(): AnalyticsSource
    fun loadUrl(url: String, header: Map<String, String>)
    fun setTitle(title: String?)
    fun showWebView()
    fun hideMenuItem()
    fun showMenuItem()
    fun showSaveButton()
    fun hideSaveButton()
    fun showDropdown()
    fun hideDropdown()
    fun hideProgressBar()
    fun showLoading()
    fun checkNotifications()
    fun uncheckNotifications()
    fun showRemoveDialog(cardTitle: String?)
    fun showSaveDialog()
    fun checkWebViewLoaded()
    fun finish()
}
