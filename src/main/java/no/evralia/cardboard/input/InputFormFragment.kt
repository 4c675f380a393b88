/*
 * Builds an entry form at runtime from an InputFormDefinition held in the fragment arguments. It
 * creates one EditText per field definition and can add a consent checkbox and a terms link.
 * Definitions and their EditTexts are kept as pairs in fields, and inputForm reads the current
 * texts from those pairs. The host activity is cast to InputFormChangeListener when the form is
 * populated, to DatePickerListener when a date is picked and to InputFormHandler when a valid form
 * is submitted, so it must implement each one it reaches. The activity controls the submit button,
 * the progress indicator and the availability messages through the public methods.
 */
package no.evralia.cardboard.input

import android.app.DatePickerDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import java.util.Calendar
import no.evralia.cardboard.input.field.ConsentFormDefinition
import no.evralia.cardboard.input.field.InputFieldDefinition
import no.evralia.cardboard.input.field.InputFieldDefinition.Companion.TYPE_DATE
import no.evralia.cardboard.input.field.InputFieldDefinition.Companion.TYPE_VEHICLE
import no.evralia.cardboard.main.product.purchase.ProductPurchaseActivity
import no.evralia.cardboard.permit.domain.Availability
import no.evralia.cardboard.view.datepicker.DatePickerListener
import no.evralia.parko.banenor.R

class InputFormFragment : Fragment(R.layout.input_form) {
    private val definition by lazy { requireArguments().getSerializable(KEY_DEFINITION) as InputFormDefinition }
    private val consent by lazy { requireArguments().getSerializable(KEY_CONSENT) as ConsentFormDefinition? }
    /**
     * Pairs are kept in definition order and are the only link between a definition and the widget
     * that holds its value.
     */
    private val fields = mutableListOf<Pair<InputFieldDefinition, EditText>>()
    private var consentBox: CheckBox? = null
    /**
     * Null when the host is not a ProductPurchaseActivity, and then the button methods below do
     * nothing.
     */
    private val submitButton get() = (activity as? ProductPurchaseActivity)?.getSubmitButton()

    /**
     * Returns vehicle-type fields copied with their current text as fieldValue. getInstance
     * accepts this same shape as vehicleDefs.
     */
    val vehicleFieldDefinition: ArrayList<InputFieldDefinition>?
        get() = fields.filter { it.first.type == TYPE_VEHICLE }.mapTo(ArrayList()) { (def, field) -> def.copy(fieldValue = field.text.toString()) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.input_form_title).text = definition.descriptionTitle
        view.findViewById<TextView>(R.id.input_form_description).text = definition.description
        @Suppress("UNCHECKED_CAST")
        val vehicles = requireArguments().getSerializable(KEY_VEHICLES) as ArrayList<InputFieldDefinition>?
        fields.clear()
        val container = view.findViewById<LinearLayout>(R.id.input_form_fields)
        for (fieldDefinition in definition.fieldDefinitions) {
            // A vehicle entry with the same fieldName replaces the form's own definition,
            // including its label, type and value, so a saved value shows up prefilled.
            val def = vehicles?.find { it.fieldName == fieldDefinition.fieldName } ?: fieldDefinition
            val field = EditText(context).apply { hint = def.label; setText(def.fieldValue) }
            // Date fields cannot be typed into: focus is turned off and a click opens the date
            // picker.
            if (def.type == TYPE_DATE) {
                field.isFocusable = false
                field.setOnClickListener { pickDate(def, field) }
            }
            container.addView(field)
            fields += def to field
        }
        // consentBox stays null when there is no consent definition, and onSubmitClicked relies on
        // that.
        consent?.let {
            consentBox = view.findViewById<CheckBox>(R.id.input_form_consent).apply { text = it.text; visibility = View.VISIBLE }
        }
        definition.termsUrl?.let { url ->
            view.findViewById<View>(R.id.input_form_terms).apply {
                visibility = View.VISIBLE
                setOnClickListener { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
            }
        }
        (activity as InputFormChangeListener).onInputFormPopulated(inputForm())
    }

    /**
     * associate keeps the last value when two definitions share a fieldName.
     */
    private fun inputForm() = InputForm(fields.associate { (def, field) -> def.fieldName to field.text.toString() })

    private fun pickDate(def: InputFieldDefinition, field: EditText) {
        // The picker opens at today's date.
        val now = Calendar.getInstance()
        DatePickerDialog(requireContext(), { _, year, month, day ->
            field.setText("%04d-%02d-%02d".format(year, month + 1, day))
            (activity as DatePickerListener).onDatePickerUpdate(inputForm(), def)
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show()
    }

    fun onSubmitClicked() {
        var valid = true
        // Every field is checked without stopping early, so all blank fields show their error at
        // once.
        for ((_, field) in fields) {
            if (field.text.isBlank()) {
                field.error = getString(R.string.field_required)
                valid = false
            }
        }
        consentBox?.let {
            // consent is non-null here because consentBox is only created from it.
            if (consent!!.required && !it.isChecked) {
                it.error = getString(R.string.consent_required)
                valid = false
            }
        }
        // The handler is called only when every field is filled and any required consent is
        // ticked.
        if (valid) {
            (activity as InputFormHandler).onValidFormSubmitted(inputForm())
        }
    }

    fun showProgress() {
        view?.findViewById<View>(R.id.input_form_progress)?.visibility = View.VISIBLE
    }

    fun hideProgress() {
        view?.findViewById<View>(R.id.input_form_progress)?.visibility = View.GONE
    }

    fun enableSubmitButton() {
        submitButton?.isEnabled = true
    }

    fun disableSubmitButton() {
        submitButton?.isEnabled = false
    }

    fun setHasMultiplePaymentOptions(hasMultiplePaymentOptions: Boolean) {
        // With several payment options the button reads continue; otherwise it shows the
        // definition's submit text.
        submitButton?.text = if (hasMultiplePaymentOptions) getString(R.string.action_button_text_continue) else definition.submitText
    }

    fun updateAvailabilityOnDatePicker(availability: Availability?) {
        // Only the first date field is considered; if there is none, the call does nothing.
        val dateField = fields.find { it.first.type == TYPE_DATE }?.second ?: return
        // A null availability counts as available and clears the error.
        val unavailable = availability?.available == false
        dateField.error = if (unavailable) availability!!.message else null
        // The button is only ever disabled here; turning it back on is left to enableSubmitButton.
        if (unavailable) {
            disableSubmitButton()
        }
    }

    companion object {
        private const val KEY_DEFINITION = "KEY_DEFINITION"
        private const val KEY_VEHICLES = "KEY_VEHICLES"
        private const val KEY_CONSENT = "KEY_CONSENT"

        /**
         * Arguments go into a Bundle so they survive fragment recreation; vehicleDefs and consent
         * may be null.
         */
        fun getInstance(definition: InputFormDefinition, vehicleDefs: ArrayList<InputFieldDefinition>?, consent: ConsentFormDefinition?) =
            InputFormFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(KEY_DEFINITION, definition)
                    putSerializable(KEY_VEHICLES, vehicleDefs)
                    putSerializable(KEY_CONSENT, consent)
                }
            }
    }
}
