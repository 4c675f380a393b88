/*
 * Types shared by the input form screen: the submitted values, the host callbacks for submission
 * and population, and a serializable description of the form.
 */
package no.evralia.cardboard.input

import java.io.Serializable
import no.evralia.cardboard.input.field.InputFieldDefinition

/**
 * Maps each field name to its entered text, as InputFormFragment builds it.
 */
class InputForm(val values: Map<String, String>)

interface InputFormHandler {
    fun onValidFormSubmitted(inputForm: InputForm)
}

interface InputFormChangeListener {
    fun onInputFormPopulated(inputForm: InputForm)
}

/**
 * Serializable, so InputFormFragment can keep it in its fragment arguments.
 */
class InputFormDefinition : Serializable {
    var descriptionTitle: String? = null
    var submitText: String? = null
    var description: String? = null
    var fieldDefinitions: List<InputFieldDefinition> = emptyList()
    var priceCents = 0
    var termsUrl: String? = null
}
