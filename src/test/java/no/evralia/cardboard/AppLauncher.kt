/*
 * start launches MainActivity and prints its visible views, then those of the latest AlertDialog
 * if there is one. main runs only that test through JUnitCore, prints each failure trace, and
 * exits with 0 on success or 1 otherwise.
 */
package no.evralia.cardboard

import android.view.*
import android.widget.TextView
import kotlin.system.exitProcess
import no.evralia.cardboard.main.MainActivity
import org.junit.Test
import org.junit.runner.*

/** Starts the app from its launcher intent under Robolectric and prints the screen; see the README. */
class AppLauncher : AppTest() {
    @Test
    fun start() {
        val main = start(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName))
        print(main.window.decorView, "")
        dialog()?.let { print(it.window!!.decorView, "dialog: ") }
    }

    private fun print(view: View, indent: String) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.visibility != View.VISIBLE) return
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }
        // A view is printed only when it shows non-empty text or its class name starts with
        // no.evralia; its children are visited either way, two spaces deeper.
        if (text != null || view.javaClass.name.startsWith("no.evralia")) println("$indent${view.javaClass.simpleName} ${text ?: ""}")
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore().run(Request.method(AppLauncher::class.java, "start"))
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
