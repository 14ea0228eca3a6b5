/*
 * Runs the checkout processing screen. It reads an optional payment type from the launching
 * intent, passes it to ProcessingViewModel, and from then on reacts to what the view model
 * publishes. Checkout states switch the visible views and set the activity result. Products fill
 * the review list. Errors show a dialog that cancels and closes the screen. A challenge URL opens
 * a separate challenge screen. Once the result is shown, the continue button opens the referral
 * screen, runs an in-app review flow, or finishes.
 */
package co.belvirex.app.checkout.modules.processing

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.checkout.R
import co.belvirex.app.checkout.databinding.ActivityProcessingBinding
import co.belvirex.app.checkout.modules.dialogs.reviews.InAppReviewsManager
import co.belvirex.app.checkout.utils.adapters.ReviewProductsAdapter
import co.belvirex.app.checkout.utils.enums.CheckoutState
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.modules.base.BaseActivity
import co.belvirex.app.utils.extensions.setDefaultRippleTint
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.navigation.ReferralNavigatorInterface
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commonui.enums.AddressableActivities
import co.belvirex.commonui.enums.PaymentType

class ProcessingActivity : BaseActivity() {

    companion object {
        /**
         * Request code that tags the challenge screen started in nextActionObserver.
         */
        private const val CHALLENGE_REQUEST_CODE = 1063
    }

    /**
     * Created lazily on first use in onCreate. ViewModelProvider scopes it to this activity, so it
     * survives configuration changes.
     */
    private val viewModel: ProcessingViewModel by lazy { ViewModelProvider(this).get(ProcessingViewModel::class.java) }
    private val referralNavigator: ReferralNavigatorInterface by lazy {
        BelvirexBaseApplication.instance.referralFeature.referralNavigator
    }

    private lateinit var binding: ActivityProcessingBinding
    /**
     * Stays null until setupView runs. productsObserver uses a safe call, so products that arrive
     * without an adapter are ignored instead of crashing.
     */
    private var adapter: ReviewProductsAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProcessingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The safe cast gives null when the extra is missing or is not a PaymentType, so setup
        // must accept null.
        viewModel.setup(intent.getSerializableExtra("paymentType") as? PaymentType)

        setupObservers()
        setupView()
        setupClicks()
    }

    private fun setupView() {
        adapter = ReviewProductsAdapter(Glide.with(this))
        binding.productsRecyclerView.adapter = adapter

        binding.continueButton.setDefaultRippleTint()
    }

    private fun setupClicks() {
        binding.continueButton.setSafeOnClickListener {
            // Read once so that the logged value and the branch taken below always agree.
            val canShowReviewDialog = viewModel.shouldShowReviewDialog()
            viewModel.logInAppReviewPrompted(canShowReviewDialog)

            // Branches are tried in order. When contact sharing applies, the referral screen opens
            // even if a review could be shown, and this activity is not finished in that branch.
            when {
                viewModel.shouldAutoPresentContactSharing() ->
                    referralNavigator.navigateToReferralActivity(this)

                // Both callbacks finish, so the screen closes whether the review flow succeeds or
                // fails.
                canShowReviewDialog -> InAppReviewsManager(this).requestReviewFlow(
                    this,
                    { finish() },
                    { finish() },
                )

                else -> finish()
            }
        }
    }

    private fun setupObservers() {
        setupObserver(viewModel.errorLiveEvent to ::errorObserver)
        setupObserver(viewModel.userErrorLiveEvent to ::userErrorObserver)
        setupObserver(viewModel.productsLiveData to ::productsObserver)
        setupObserver(viewModel.checkoutStateLiveData to ::checkoutStateObserver)
        setupObserver(viewModel.showSecurePaymentChallengeLiveData to ::nextActionObserver)
    }

    /**
     * The dialog's dismiss action closes the screen as cancelled.
     */
    fun errorObserver(messageResource: Int) {
        DialogHelper.showErrorDialog(this, messageResource) { finishWithError() }
    }

    fun userErrorObserver(message: String) {
        DialogHelper.showErrorDialog(this, message) { finishWithError() }
    }

    /**
     * The last setResult before finish wins, so this replaces any RESULT_OK that COMPLETE or
     * OUT_OF_STOCK set earlier.
     */
    fun finishWithError() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    fun productsObserver(products: MutableList<CartItem>) {
        adapter?.setProducts(products)
    }

    /**
     * Each handled state sets the visibility of every view, so moving between states leaves
     * nothing stale. PROCESSING hides the continue button, so the user cannot leave until an
     * outcome arrives. COMPLETE and OUT_OF_STOCK both report RESULT_OK and differ only in icon,
     * texts and button label. Any other state leaves the screen as it is.
     */
    fun checkoutStateObserver(state: CheckoutState) {
        when (state) {
            CheckoutState.PROCESSING -> {
                binding.processingIcon.gone()
                binding.productsRecyclerView.gone()
                binding.progressBar.visible()
                binding.processingTitle.text = getString(R.string.processing_title)
                binding.processingSubtitle.text = getString(R.string.processing_subtitle)
                binding.continueButton.gone()
            }

            CheckoutState.COMPLETE -> {
                binding.processingIcon.visible()
                binding.productsRecyclerView.visible()
                binding.progressBar.gone()
                binding.processingIcon.setImageResource(co.belvirex.app.checkout.R.drawable.ic_check)
                binding.processingTitle.text = getString(R.string.success_title)
                binding.processingSubtitle.text = getString(R.string.success_subtitle)
                binding.continueButton.setText(R.string.continue_shopping_button_title)
                binding.continueButton.visible()
                setResult(Activity.RESULT_OK)
            }

            CheckoutState.OUT_OF_STOCK -> {
                binding.processingIcon.visible()
                binding.productsRecyclerView.visible()
                binding.progressBar.gone()
                binding.processingIcon.setImageResource(co.belvirex.app.checkout.R.drawable.ic_warning)
                binding.processingTitle.text = getString(R.string.out_of_stock_title)
                binding.processingSubtitle.text = getString(R.string.out_of_stock_subtitle)
                binding.continueButton.setText(R.string.view_available_products_button_title)
                binding.continueButton.visible()
                setResult(Activity.RESULT_OK)
            }

            else -> {
                // Do nothing
            }
        }
    }

    /**
     * Builds the challenge screen's intent for this app's package through AddressableActivities,
     * passes the URL and a localized title as extras, and starts it for a result with a scene
     * transition.
     */
    fun nextActionObserver(nextActionUrl: String) {
        val title = getString(R.string.next_action_title)
        val packageName = this.packageName ?: return
        val activity = AddressableActivities.CHECKOUT_CHALLENGE_ACTIVITY
        val intent = activity.getIntentFor(packageName)
        intent.putExtra("url", nextActionUrl)
        intent.putExtra("title", title)
        startActivityForResult(
            intent,
            CHALLENGE_REQUEST_CODE,
            ActivityOptions.makeSceneTransitionAnimation(this).toBundle(),
        )
    }
}
