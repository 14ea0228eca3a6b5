/*
 * Inflates the activity's layout through ActivitySmsOptInBinding, then gives the fragment host
 * inside it the SMS opt-in navigation graph, whose start page and actions drive the screens from
 * there.
 */
package co.belvirex.app.smsoptin

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import co.belvirex.app.modules.base.BaseActivity
import co.belvirex.app.smsoptin.databinding.ActivitySmsOptInBinding

/**
 * Hosts the SMS opt-in page and, for a country that is not listed, the apology page. Started for
 * a result: RESULT_OK with [UNSUPPORTED_COUNTRY_MESSAGE] when the shopper's country is not listed
 * and no apology page is set up.
 */
class SmsOptInActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivitySmsOptInBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Found by the binding's view id, so the container must already hold a NavHostFragment
        // once setContentView returns, or the cast throws.
        val navHostFragment = supportFragmentManager.findFragmentById(binding.smsOptInNavHost.id) as NavHostFragment
        navHostFragment.navController.setGraph(R.navigation.nav_graph_sms_opt_in)
    }

    companion object {
        const val UNSUPPORTED_COUNTRY_MESSAGE = "unsupported_country_message"
    }
}
