/*
 * Text view with the two-argument constructor that XML inflation needs; it serves as the
 * empty-list message.
 */
package no.evralia.cardboard.main

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class NoContentView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs)
