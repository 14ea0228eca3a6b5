/*
 * Base class for the app's activities. It applies the configured font style to the theme and
 * colours the status bar from the merchant theme on creation. It hides the keyboard when the
 * activity pauses and keeps at most one loading dialog that subclasses can show and dismiss.
 * showErrorAndDismissObserver shows an error dialog whose callback finishes the activity.
 */
package co.belvirex.app.modules.base

import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.utils.dialogs.LoadingDialog
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.repositories.appstartup.AppStartUpRepositoryInterface
import co.belvirex.commonandroid.isDark
import co.belvirex.commonandroid.extensions.strings.asColor
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commonui.enums.CustomFontType
import co.belvirex.commonui.extensions.activity.hideKeyboard

abstract class BaseActivity : AppCompatActivity() {
    private var loadingDialog: LoadingDialog? = null
    open val appStartUpRepository: AppStartUpRepositoryInterface =
        BelvirexBaseApplication.instance.appStartUpRepository

    override fun getTheme(): Resources.Theme {
        val theme = super.getTheme()
        // Passing force as true lets the font style's attributes override the same attributes
        // already in the base theme; this is reapplied on each call.
        theme.applyStyle(CustomFontType.getFont(BelvirexConfiguration.getFontName()).styleRes, true)
        return theme
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setupStatusBar()
    }

    override fun onPause() {
        hideKeyboard()
        super.onPause()
    }

    fun showLoadingDialog(cancellable: Boolean = false, cancelCallback: ((Boolean) -> Unit)? = null) {
        // Any dialog still showing is dismissed before the reference is replaced, so a second call
        // does not leave the earlier dialog on screen with no handle to close it.
        loadingDialog?.dismiss()

        loadingDialog = LoadingDialog.show(this, null, cancellable, cancelCallback)
    }

    fun dismissLoadingDialog() {
        // The reference is kept after dismissing; a later showLoadingDialog dismisses it again
        // before replacing it.
        loadingDialog?.dismiss()
    }

    protected fun showErrorAndDismissObserver(@StringRes errorRes: Int) {
        DialogHelper.showErrorDialog(this, errorRes) { finish() }
    }

    private fun setupStatusBar() {
        // If any link in this chain is null, including an asColor result, nothing here runs and
        // the status bar keeps the colour the theme gives it.
        BelvirexConfiguration.app
            ?.settings
            ?.themeOptions
            ?.merchantThemePrimary
            ?.asColor
            ?.let {
                this.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = it
                // On a dark colour, clearing the flags keeps the status bar icons light; otherwise
                // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR switches them to dark so they stay visible.
                window.decorView.apply { if(it.isDark()) systemUiVisibility = 0 else systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR }
            }
    }
}
