/*
 * Shows one ServiceMessage as a card. The init block inflates the card layout into this
 * FrameLayout, binds the lateinit views with ButterKnife, then fills in the title, body and action
 * label. The action opens the message URL with an ACTION_VIEW intent, and closing removes the card
 * from its parent.
 */
package no.evralia.cardboard.main.servicemessage.card

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import butterknife.ButterKnife
import no.evralia.cardboard.main.servicemessage.ServiceMessage
import no.evralia.cardboard.view.ProgressButtonRounded
import no.evralia.parko.banenor.R

class ServiceMessageCardView(context: Context, private val message: ServiceMessage) : FrameLayout(context) {
    lateinit var serviceMessageContainer: RelativeLayout
    lateinit var contentWrapper: LinearLayout
    lateinit var titleView: TextView
    lateinit var descriptionView: TextView
    lateinit var actionButton: ProgressButtonRounded
    lateinit var closeButton: ProgressButtonRounded

    init {
        View.inflate(context, R.layout.service_message_card, this)
        // Binding has to follow inflation and come before the text assignments, because a lateinit
        // view throws if it is read before it is bound.
        ButterKnife.bind(this)
        titleView.text = message.title
        descriptionView.text = message.body
        actionButton.text = message.actionText
    }

    fun executeServiceMessageAction() = context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(message.url)))

    /**
     * Assumes the card is attached: parent is cast to ViewGroup, and the cast throws when there is
     * no parent.
     */
    fun removeServiceMessageCard() = (parent as ViewGroup).removeView(this)
}
