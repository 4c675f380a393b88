/*
 * Chooses a payment option for a purchase and returns it as the activity result. Launches that are
 * not charged finish at once with no option. Otherwise the options are fetched. If there is
 * exactly one, it is returned without asking. Any other count shows one button per option plus one
 * to add a method, which opens a dialog of payment methods and registers the chosen one as a new
 * option.
 */
package no.evralia.cardboard.main.payment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import no.evralia.cardboard.comm.ParkoRequestResponse
import no.evralia.cardboard.comm.ParkoRequestResponse.Companion.dataOrNull
import no.evralia.cardboard.main.payment.comm.PaymentOptionsFacade
import no.evralia.cardboard.utils.error.ErrorHandler
import no.evralia.cardboard.utils.runInBackground
import no.evralia.cardboard.view.BottomSheetListDialogFragment
import no.evralia.parko.banenor.R

class PaymentOptionSelectionHelperActivity : AppCompatActivity(), BottomSheetListDialogFragment.DialogCallback<PaymentMethod> {
    private val facade by lazy { PaymentOptionsFacade(this) }
    private val optionList by lazy { LinearLayout(this).apply { orientation = LinearLayout.VERTICAL } }
    private var paymentOptions: List<PaymentOption> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extra defaults to true, so a launch without it is treated as charged.
        if (!intent.getBooleanExtra(EXTRA_IS_CHARGED, true)) {
            // Returns before setContentView, so nothing is shown.
            return finishWithOption(null)
        }
        setContentView(optionList)
        runInBackground({ PaymentOptionSelectionFacade(facade).paymentOptions }) { options ->
            paymentOptions = options
            // A failed fetch gives an empty list, which shows only the add button.
            if (options.size == 1) finishWithOption(options[0]) else showOptions()
        }
    }

    private fun showOptions() {
        for (option in paymentOptions) {
            optionList.addView(Button(this).apply { text = option.name; setOnClickListener { finishWithOption(option) } })
        }
        optionList.addView(Button(this).apply { setText(R.string.add_payment_dialog_add_method); setOnClickListener { showPaymentMethods() } })
    }

    private fun showPaymentMethods() {
        runInBackground({ facade.fetchPaymentMethods() }) { methods ->
            PaymentMethodSelectDialogFragment.newInstance(ArrayList(methods.dataOrNull() ?: emptyList()), ArrayList(paymentOptions), this)
                .show(supportFragmentManager, null)
        }
    }

    override fun onBottomDialogItemClicked(item: PaymentMethod) {
        runInBackground({ facade.registerPaymentOption(item) }) { response ->
            response.dataOrNull()?.let { finishWithOption(it) } ?: ErrorHandler(this).handleError((response as ParkoRequestResponse.Error).exception)
        }
    }

    /**
     * Closing the dialog leaves the option list as it is.
     */
    override fun onBottomDialogClose() {
    }

    private fun finishWithOption(paymentOption: PaymentOption?) {
        // RESULT_OK is set even when the option is null, so callers must check the option itself.
        setResult(RESULT_OK, PaymentOptionBundleManager.createResultIntent(paymentOption))
        finish()
    }

    companion object {
        private const val EXTRA_IS_CHARGED = "EXTRA_IS_CHARGED"

        fun createLaunchIntent(context: Context, isCharged: Boolean): Intent =
            Intent(context, PaymentOptionSelectionHelperActivity::class.java).putExtra(EXTRA_IS_CHARGED, isCharged)
    }
}
