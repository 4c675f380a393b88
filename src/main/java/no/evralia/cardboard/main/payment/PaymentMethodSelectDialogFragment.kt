/*
 * Bottom sheet listing payment methods to choose from, built from two lists that newInstance
 * stores in the fragment arguments. onViewCreated reads those lists, wires the close button to
 * dismiss the sheet and notify the listener, then fills the container with one inflated row per
 * method. Rows are ordered NOR_GO, VIPPS, CREDIT_CARD, then every other category. Clicking a row
 * reports that method to the listener and closes the sheet. Rows for methods that already have a
 * registered option and do not allow multiple are disabled.
 */
package no.evralia.cardboard.main.payment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import java.io.Serializable

import no.evralia.cardboard.view.BottomSheetListDialogFragment
import no.evralia.parko.banenor.R

class PaymentMethodSelectDialogFragment : BottomSheetListDialogFragment<PaymentMethod>() {
    private var paymentMethods: List<PaymentMethod> = arrayListOf()
    private var registeredPaymentOptions: List<PaymentOption> = arrayListOf()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.dialogListTitle).text = getString(R.string.add_payment_dialog_add_method)

        // Without arguments both lists stay empty, and the sheet shows only its title and close
        // button.
        arguments?.let {
            paymentMethods = it.getSerializable(KEY_ACCESSIBLE_PAYMENT_METHODS) as List<PaymentMethod>
            registeredPaymentOptions = it.getSerializable(KEY_ACTIVE_PAYMENT_OPTIONS) as List<PaymentOption>
        }
        view.findViewById<ImageView>(R.id.dialogListCloseButton).setOnClickListener {
            dismiss()
            listener.onBottomDialogClose()
        }

        addMethodViews()
    }

    private fun addMethodViews() {
        // Cleared first so that calling this again rebuilds the rows instead of appending
        // duplicates.
        requireView().findViewById<LinearLayout>(R.id.dialogListContainer).removeAllViews()

        // sortedBy is stable, so methods that share a rank keep their input order. For example,
        // [CREDIT_CARD, other, VIPPS] becomes [VIPPS, CREDIT_CARD, other].
        paymentMethods.sortedBy {
            when (it.category) {
                PaymentMethod.NOR_GO -> 0
                PaymentMethod.VIPPS -> 1
                PaymentMethod.CREDIT_CARD -> 2
                else -> Int.MAX_VALUE
            }
        }.forEachIndexed { i, method ->
            val methodView = View.inflate(context, R.layout.dialog_list_item, null)

            // Only the top row hides its separator, so no divider appears above the first item.
            if (i == 0) {
                methodView.findViewById<View>(R.id.dialogListSeparator).visibility = View.GONE
            }

            val titleText = methodView.findViewById<TextView>(R.id.dialogListItemNameText)
            titleText.text = method.methodName
            val icon = methodView.findViewById<ImageView>(R.id.dialogListItemIcon).apply {
                setImageDrawable(
                    PaymentUtils.getPaymentMethodIcon(requireContext(), method.category)
                )
            }
            methodView.setOnClickListener {
                listener.onBottomDialogItemClicked(method)
                dismiss()
            }

            // A disabled view does not run its click listener when tapped, so such a method cannot
            // be picked again.
            if (PaymentUtils.hasRegisteredOption(method, registeredPaymentOptions) && !method.allowMultiple) {
                titleText.isEnabled = false
                icon.isEnabled = false
                methodView.isEnabled = false
            }

            requireView().findViewById<LinearLayout>(R.id.dialogListContainer).addView(methodView)
        }
    }

    companion object {
        private const val KEY_ACCESSIBLE_PAYMENT_METHODS = "KEY_ACCESSIBLE_PAYMENT_METHODS"
        private const val KEY_ACTIVE_PAYMENT_OPTIONS = "KEY_ACTIVE_PAYMENT_OPTIONS"

        @JvmStatic
        fun newInstance(
            paymentMethods: List<PaymentMethod>,
            registeredPaymentOptions: List<PaymentOption>,
            listener: BottomSheetListDialogFragment.DialogCallback<PaymentMethod>
        ): PaymentMethodSelectDialogFragment =
            PaymentMethodSelectDialogFragment().apply {
                this.listener = listener
                arguments = Bundle().apply {
                    // The casts require lists that implement Serializable, such as ArrayList; any
                    // other list type throws ClassCastException here.
                    putSerializable(KEY_ACCESSIBLE_PAYMENT_METHODS, paymentMethods as Serializable)
                    putSerializable(KEY_ACTIVE_PAYMENT_OPTIONS, registeredPaymentOptions as Serializable)
                }
            }
    }
}
