/*
 * Shared helpers. Action is the alias for a no-argument callback. The two finish transitions play
 * no enter animation and slide the leaving screen out. runInBackground runs a call on the io
 * scheduler and hands a non-null result to the main thread. No error consumer is given, so an
 * exception from the call never reaches onResult.
 */
package no.evralia.cardboard.utils

import android.app.Activity
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import no.evralia.parko.banenor.R

typealias Action = () -> Unit

fun applyFinishActivityTransitionSlidingOutFromTop(activity: Activity) = activity.overridePendingTransition(0, R.anim.slide_out_top)

fun applyFinishActivityTransitionSlidingOutFromLeft(activity: Activity) = activity.overridePendingTransition(0, R.anim.slide_out_left)

/** The result is dropped when the activity has been destroyed meanwhile. */
fun <T : Any> Activity.runInBackground(call: () -> T, onResult: (T) -> Unit): Disposable =
    Single.fromCallable(call).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe { result -> if (!isDestroyed) onResult(result) }
