/*
 * Builds the installment line shown under a price. The price is split into equal parts, rounded to
 * cents and formatted as currency, then placed with the part count and the payment method into a
 * string resource.
 */
package co.belvirex.app.utils.repositories.installmentpayments

import co.belvirex.app.R
import co.belvirex.app.utils.extensions.asCurrency
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.commonui.enums.PaymentType
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Pay-in-four offers: the price split in [INSTALLMENTS] and the provider's logo.
 */
object InstallmentPaymentRepository : InstallmentPaymentRepositoryInterface {

    /**
     * This value serves as both the count shown in the text and the divisor, so the two always
     * agree.
     */
    private const val INSTALLMENTS = 4

    /**
     * Prices show in the shop's own currency, so the offer shows when the block allows it for the
     * default currency.
     */
    override fun shouldShowInstallmentPay(showWhenDefaultCurrencySelected: Boolean): Boolean =
        showWhenDefaultCurrencySelected

    /**
     * Only the payment method that equals one PaymentType's value gets a logo resource; every
     * other method yields null.
     */
    override fun getInstallmentProviderLogo(paymentMethod: String): Int? =
        if (paymentMethod == PaymentType.AFTER_PAY.paymentMethod) R.drawable.ic_afterpay_logo else null

    /**
     * Passing a scale means divide never throws on a quotient that does not terminate. Worked
     * example: 10.10 / 4 = 2.525, which HALF_UP at two places makes 2.53; 100.01 / 4 = 25.0025
     * becomes 25.00.
     */
    override fun getInstallmentProviderText(price: BigDecimal, paymentType: PaymentType): String? =
        ResourceRepository.getString(
            R.string.pdp_installment_payment_text,
            INSTALLMENTS,
            price.divide(BigDecimal(INSTALLMENTS), 2, RoundingMode.HALF_UP).asCurrency(),
            paymentType.paymentMethod
        )
}
