/*
 * Builds the referral screen: inflates its layout, installs the modal toolbar and title, loads the
 * referral navigation graph into the nav host, and creates the view model.
 */
package co.belvirex.app.referral

import android.content.Intent
import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import co.belvirex.app.modules.base.BaseModalActivity
import co.belvirex.app.referral.databinding.ActivityReferralBinding
import co.belvirex.utilities.annotations.DoNotRename

/**
 * Hosts contact sharing: the offer with its invite and contacts buttons, then the contacts to send
 * the invite to. A sign-in or share started from there (request code 44) fetches the offer again.
 */
@DoNotRename
class ReferralActivity : BaseModalActivity() {

    /**
     * Lazy, so the view model exists only from its first use; the bare reference at the end of
     * onCreate forces that use, which starts its offer fetch with the screen.
     */
    private val viewModel by lazy { createViewModel<ReferralViewModel>() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityReferralBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupModalToolbar(binding.toolbar)
        supportActionBar?.setTitle(R.string.referral_title)
        // The graph is set here in code, so the nav host shows the graph's start destination only
        // after setGraph runs.
        val navHostFragment = supportFragmentManager.findFragmentById(binding.referralNavHost.id) as NavHostFragment
        navHostFragment.navController.setGraph(R.navigation.nav_graph_referral)
        viewModel
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code refetches, so a cancelled sign-in also reloads the offer.
        if (requestCode == REQUEST_CODE) viewModel.loadOffer()
    }

    companion object {
        const val REQUEST_CODE = 44
    }
}
