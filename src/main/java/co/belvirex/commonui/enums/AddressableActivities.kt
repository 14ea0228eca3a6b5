/*
 * Maps each launchable screen to a class name written relative to an app package, so an Intent can
 * be built from a string rather than a class reference. Every name starts with a dot and omits the
 * package. Callers pick a constant and pass the package to getIntentFor, which hands both strings
 * to IntentProvider; how they are joined is decided there.
 */
package co.belvirex.commonui.enums

import android.content.Intent

import co.belvirex.utilities.helpers.IntentProvider

/***
 * This class should be used instead of Activity::class.java
 * when launching activities.
 */
enum class AddressableActivities(val className: String){
    /**
     * These names are plain strings, so moving or renaming an activity is not caught at compile
     * time, and the matching entry must be edited by hand.
     */
    ADD_FAVORITE_TO_CART_ACTIVITY(".cart.modules.addfavoritetocart.AddFavoriteToCartActivity"),
    BILLING_ADDRESS_ACTIVITY(".address.modules.billing.BillingAddressActivity"),
    CART_ACTIVITY(".cart.modules.cart.CartActivity"),
    CHECKOUT_ACTIVITY(".checkout.modules.checkout.CheckoutActivity"),
    CHECKOUT_CHALLENGE_ACTIVITY(".checkout.modules.checkoutchallenge.SecurePaymentChallengeActivity"),
    CREATE_SUBSCRIPTION_ADDRESS_ACTIVITY(".address.modules.subscription.create.CreateSubscriptionAddressActivity"),
    EDIT_SUBSCRIPTION_ADDRESS_ACTIVITY(".address.modules.subscription.edit.EditSubscriptionAddressActivity"),
    FULL_IMAGE_ACTIVITY(".productdetails.modules.fullimage.FullImageActivity"),
    FULL_IMAGE_SHARED_ACTIVITY(".productdetails.modules.fullimage.FullImageSharedActivity"),
    MAIN_ACTIVITY(".MainActivity"),
    MY_LOYALTY_REWARDS_ACTIVITY(".loyalty.modules.myrewards.MyRewardsActivity"),
    MY_ORDERS_ACTIVITY(".order.MyOrdersActivity"),
    ONBOARDING_ACTIVITY(".onboarding.OnboardingActivity"),
    PHOTO_SEARCH_RESULTS_ACTIVITY(".search.modules.photosearch.PhotoSearchResultsActivity"),
    PRODUCT_DESCRIPTION_ACTIVITY(".productdetails.modules.description.ProductDescriptionActivity"),
    PRODUCT_DETAILS_ACTIVITY(".productdetails.modules.details.ProductDetailsActivity"),
    PRODUCTS_LIST_ACTIVITY(".search.modules.productsList.ProductsListActivity"),
    REFERRAL_ACTIVITY(".referral.ReferralActivity"),
    REVIEWS_ACTIVITY(".productdetails.modules.reviews.ReviewsActivity"),
    SEARCH_ACTIVITY(".search.modules.search.SearchActivity"),
    SHIPPING_ADDRESS_ACTIVITY(".address.modules.shipping.ShippingAddressActivity"),
    SMS_OPT_IN_ACTIVITY(".smsoptin.SmsOptInActivity"),
    STORE_LOCATOR_ACTIVITY(".storeLocator.modules.StoreLocatorActivity"),
    SUBSCRIPTIONS_ACTIVITY(".subscriptions.modules.subscriptions.SubscriptionsActivity"),
    UGC_ACTIVITY(".ugc.ui.UGCActivity"),
    USER_AUTHENTICATION_ACTIVITY(".account.modules.userauthentication.UserAuthenticationActivity"),
    VIDEO_PLAYER_ACTIVITY(".productdetails.modules.videoplayer.VideoPlayerActivity"),
    WEBVIEW_ACTIVITY(".modules.webview.WebViewActivity"),
    WEB_CHECKOUT_ACTIVITY(".checkout.modules.webcheckout.WebCheckoutActivity"),
    WISHLISTS_ACTIVITY(".wishlists.WishlistsActivity"),
    WRITE_REVIEW_ACTIVITY(".productdetails.modules.writereview.WriteReviewActivity"),
    /**
     * The semicolon after the last entry is required because the enum body with getIntentFor
     * follows.
     */
    YOUTUBE_PLAYER_ACTIVITY(".productdetails.modules.videoplayer.YoutubePlayerActivity");

    /**
     * Takes the package at call time, so the same entry can target whichever application package
     * the caller supplies. The class name is not checked here before the Intent is returned.
     */
    fun getIntentFor(packageName: String): Intent {
        return IntentProvider.getIntentFor(packageName, className)
    }
}
