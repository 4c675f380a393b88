/*
 * A notice for a card: a title, a body, an action label and the URL that the action opens.
 */
package no.evralia.cardboard.main.servicemessage

data class ServiceMessage(val title: String, val body: String, val actionText: String, val url: String)
