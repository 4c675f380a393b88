/*
 * Collects free-text feedback and sends it to the server. A tap on send checks the text, turns on
 * the button's loading state and runs FeedbackFacade in the background. The callback then either
 * passes an error to ErrorHandler or thanks the user and closes the screen.
 */
package no.evralia.cardboard.feedback

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import butterknife.ButterKnife
import butterknife.Unbinder
import no.evralia.cardboard.comm.ParkoRequestResponse
import no.evralia.cardboard.feedback.comm.FeedbackFacade
import no.evralia.cardboard.utils.error.ErrorHandler
import no.evralia.cardboard.utils.runInBackground
import no.evralia.cardboard.view.BorderlessProgressButton
import no.evralia.cardboard.view.ParkoAppBar
import no.evralia.parko.banenor.R

class SendFeedbackActivity : AppCompatActivity() {
    lateinit var toolbar: ParkoAppBar
    /**
     * Kept from the binding made in onCreate so that onDestroy can release it.
     */
    private lateinit var unbinder: Unbinder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.send_feedback)
        unbinder = ButterKnife.bind(this)
        toolbar.setToolbarTitle(getString(R.string.send_feedback))
        val textField = findViewById<EditText>(R.id.feedback_text)
        val sendButton = findViewById<BorderlessProgressButton>(R.id.feedback_send)
        sendButton.button.setText(R.string.send)
        sendButton.button.setOnClickListener {
            val text = textField.text.toString()
            // Text made only of whitespace counts as blank, so it is rejected with a field error
            // and nothing is sent.
            if (text.isBlank()) {
                textField.error = getString(R.string.field_required)
                return@setOnClickListener
            }
            sendButton.setLoading(true)
            // The first lambda makes the request and the second receives its response; loading is
            // switched off there on both outcomes.
            runInBackground({ FeedbackFacade(this).sendFeedback(text) }) { response ->
                sendButton.setLoading(false)
                // On error the screen stays open with the text intact, so the user can send again.
                if (response is ParkoRequestResponse.Error) {
                    ErrorHandler(this).handleError(response.exception)
                } else {
                    Toast.makeText(this, R.string.thanks_for_feedback, Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
        }
    }

    override fun onDestroy() {
        unbinder.unbind()
        super.onDestroy()
    }

    companion object {
        fun createLaunchIntent(context: Context) = Intent(context, SendFeedbackActivity::class.java)
    }
}
