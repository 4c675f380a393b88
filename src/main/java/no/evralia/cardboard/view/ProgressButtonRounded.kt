/*
 * An AppCompatButton subclass with no added behavior; its attrs constructor lets layout XML
 * inflate it.
 */
package no.evralia.cardboard.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class ProgressButtonRounded(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs)
