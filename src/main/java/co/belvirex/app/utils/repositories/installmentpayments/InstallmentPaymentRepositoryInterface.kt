/*
 * Lets price views ask whether to show an installment offer, and get its logo and text, without
 * depending on the implementation behind it.
 */
package co.belvirex.app.utils.repositories.installmentpayments

import co.belvirex.commonui.enums.PaymentType
import java.math.BigDecimal

interface InstallmentPaymentRepositoryInterface {
    fun shouldShowInstallmentPay(showWhenDefaultCurrencySelected: Boolean): Boolean
    fun getInstallmentProviderLogo(paymentMethod: String): Int?
    fun getInstallmentProviderText(price: BigDecimal, paymentType: PaymentType): String?
}
