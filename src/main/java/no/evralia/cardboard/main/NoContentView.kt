package no.evralia.cardboard.main

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** Stands where a list has nothing to show; its text says why. */
class NoContentView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs)
