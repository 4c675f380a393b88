/*
 * Keeps a purchase screen's availability check in a ViewModel, which outlives configuration
 * changes. fetchOrderInfo runs the facade call on the io scheduler and posts what dataOrNull
 * yields into availability. It posts null when the call throws, so observers also get null for
 * failures. Factory builds the ViewModel with a given ProductFacade.
 */
package no.evralia.cardboard.main.product.purchase

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import no.evralia.cardboard.comm.ParkoRequestResponse.Companion.dataOrNull
import no.evralia.cardboard.input.InputForm
import no.evralia.cardboard.main.product.comm.ProductFacade
import no.evralia.cardboard.permit.domain.Availability

class ProductPurchaseViewModel(private val productFacade: ProductFacade) : ViewModel() {
    val availability = MutableLiveData<Availability>()
    private val disposables = CompositeDisposable()

    fun fetchOrderInfo(variantId: String, form: InputForm) {
        // postValue is needed because both callbacks run on an io thread, since there is
        // subscribeOn and no observeOn; setValue would throw there.
        disposables.add(Single.fromCallable { productFacade.fetchOrderInfo(variantId, form) }
            .subscribeOn(Schedulers.io())
            .subscribe({ availability.postValue(it.dataOrNull()) }, { availability.postValue(null) }))
    }

    /**
     * Disposing on clear stops pending fetches from posting once the screen is gone.
     */
    override fun onCleared() = disposables.dispose()

    class Factory(private val productFacade: ProductFacade) : ViewModelProvider.Factory {
        // Whatever modelClass is requested, this factory returns a ProductPurchaseViewModel, hence
        // the unchecked cast.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = ProductPurchaseViewModel(productFacade) as T
    }
}
