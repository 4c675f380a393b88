/*
 * Callback for a date picker update, naming the form and the field definition it concerns.
 */
package no.evralia.cardboard.view.datepicker

import no.evralia.cardboard.input.InputForm
import no.evralia.cardboard.input.field.InputFieldDefinition

interface DatePickerListener {
    fun onDatePickerUpdate(inputForm: InputForm, formFieldDefinition: InputFieldDefinition)
}
