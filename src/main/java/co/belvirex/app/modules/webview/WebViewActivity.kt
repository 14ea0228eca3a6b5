/*
 * Hosts a WebViewFragment for the URL in its intent, under a toolbar. The page-title extra fills
 * the toolbar. When that extra is null or empty, the fragment is created with showPageTitle set,
 * and titles passed to updatePageTitle replace the toolbar text.
 */
package co.belvirex.app.modules.webview

import android.os.Bundle
import androidx.fragment.app.commit
import co.belvirex.app.R
import co.belvirex.app.databinding.ActivityWebviewBinding
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.commonandroid.setupToolbar
import co.belvirex.commonui.listeners.UpdatePageTitleListener

/**
 * Shows one web page in a WebViewFragment. The toolbar shows the given page title, or, when none
 * is given, the title of the page on screen.
 */
class WebViewActivity : BaseToolbarActivity(), UpdatePageTitleListener {

    companion object {
        const val URL_KEY = "url"
        const val PAGE_TITLE_KEY = "pageTitle"
    }

    private lateinit var binding: ActivityWebviewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val pageTitle = intent.getStringExtra(PAGE_TITLE_KEY)
        setupToolbar(binding.toolbar, pageTitle.orEmpty())

        // A fragment restored with the activity keeps its page; only a new screen adds one.
        if (savedInstanceState == null) {
            // A missing URL extra becomes an empty string and is passed to the fragment as is.
            val url = intent.getStringExtra(URL_KEY).orEmpty()
            supportFragmentManager.commit {
                replace(R.id.webViewContainer, WebViewFragment.newInstance(url, showPageTitle = pageTitle.isNullOrEmpty()))
            }
        }
    }

    override fun updatePageTitle(title: String?) {
        // The call is skipped when there is no action bar; a null title leaves the title empty.
        supportActionBar?.title = title
    }
}
