/*
 * Test helpers that clear state left in the cart and checkout repository objects between tests.
 * For every LiveData field of each repository, a value that was posted but never delivered is
 * delivered at once, and any queued copy of the post is removed from the main handler. The cart is
 * then cleared with a shop configuration in place, the looper is idled so the clear's posts
 * arrive, and the earlier shop, null included, is put back.
 */
package co.belvirex.app

import android.os.Handler
import android.os.Looper
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.lifecycle.LiveData
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.checkout.CheckoutRepository
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.commerce.BelvirexShop
import org.robolectric.Shadows.shadowOf

/**
 * Delivers the values that the cart and checkout repositories posted after an earlier test's looper went, then
 * empties the cart. The repositories are objects, so their LiveData outlive each test's looper, and a post left
 * pending keeps every later post of its LiveData from arriving.
 */
fun emptyTheCartOfEarlierTests() {
    val shop = BelvirexConfiguration.shop
    // A USD shop is set only when none exists, and only while the cart is cleared.
    BelvirexConfiguration.shop = shop ?: BelvirexShop(BelvirexShop.DefaultCountry("USD", "US"))
    listOf(CartRepository, CheckoutRepository).forEach { repository ->
        repository.javaClass.declaredFields.forEach { field ->
            field.isAccessible = true
            (field.get(repository) as? LiveData<*>)?.let(::deliverPendingPost)
        }
    }
    CartRepository.clear()
    // Delivers the values that the clear posted.
    shadowOf(Looper.getMainLooper()).idle()
    BelvirexConfiguration.shop = shop
}

private fun deliverPendingPost(liveData: LiveData<*>) {
    val field = { name: String -> LiveData::class.java.getDeclaredField(name).apply { isAccessible = true } }
    // The post runnable is a single object owned by each LiveData, so removeCallbacks can find a
    // queued copy of it.
    val post = field("mPostValueRunnable").get(liveData) as Runnable
    // The check and the run hold LiveData's data lock, the same lock postValue takes when it
    // stores a pending value.
    synchronized(field("mDataLock").get(liveData)!!) {
        // NOT_SET means nothing is pending; any other value was posted but not yet delivered.
        if (field("mPendingData").get(liveData) !== field("NOT_SET").get(null)) {
            post.run()
            // A copy of the post that is still queued would deliver the empty marker.
            mainHandler()?.removeCallbacks(post)
        }
    }
}

/** The handler that LiveData posts its values with (none until a value was posted). */
private fun mainHandler(): Handler? {
    // Reads, through reflection, the main handler of the default executor held by the
    // ArchTaskExecutor singleton; it is null until a value has been posted.
    val executor = ArchTaskExecutor::class.java.getDeclaredField("mDefaultTaskExecutor").apply { isAccessible = true }.get(ArchTaskExecutor.getInstance())
    return executor.javaClass.getDeclaredField("mMainHandler").apply { isAccessible = true }.get(executor) as Handler?
}
