/*
 * Shows a purchase form for one product variant and buys it with a chosen payment option. The
 * variant is found either by the variant id of a beacon event or by a path passed in the launching
 * intent. onCreate reads the extras and fetches product, variant and category on an IO thread; on
 * success configureViews builds the form fragment and the continue button, and loads payment
 * options. Date changes ask the view model for order info, whose availability LiveData is
 * forwarded to the form. A valid submit opens the payment-option helper with request code 101, and
 * its result starts the permit acquisition that ends in a receipt dialog or a result intent.
 */
package no.evralia.cardboard.main.product.purchase

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.tortevio.aquarius.utils.StringUtils
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Date
import no.evralia.cardboard.R
import no.evralia.cardboard.beacon.BeaconNotificationManager
import no.evralia.cardboard.beacon.configureBeaconWelcomeMessage
import no.evralia.cardboard.beacon.domain.BeaconEvent
import no.evralia.cardboard.firebaseanalytics.AnalyticsTimestampStore
import no.evralia.cardboard.firebaseanalytics.FbAnalytics
import no.evralia.cardboard.input.InputForm
import no.evralia.cardboard.input.InputFormChangeListener
import no.evralia.cardboard.input.InputFormDefinition
import no.evralia.cardboard.input.InputFormFragment
import no.evralia.cardboard.input.InputFormHandler
import no.evralia.cardboard.input.field.ConsentFormDefinition
import no.evralia.cardboard.input.field.InputFieldDefinition
import no.evralia.cardboard.main.MainActivity
import no.evralia.cardboard.main.parking.Parking
import no.evralia.cardboard.main.parking.start.ParkingBundleManager
import no.evralia.cardboard.main.parking.start.price.CurrencyDecimalMode
import no.evralia.cardboard.main.parking.start.price.CurrencyFormatter
import no.evralia.cardboard.main.payment.PaymentOption
import no.evralia.cardboard.main.payment.PaymentOptionBundleManager
import no.evralia.cardboard.main.payment.PaymentOptionSelectionFacade
import no.evralia.cardboard.main.payment.PaymentOptionSelectionHelperActivity
import no.evralia.cardboard.main.payment.comm.PaymentOptionsFacade
import no.evralia.cardboard.main.product.Product
import no.evralia.cardboard.main.product.comm.ProductFacade
import no.evralia.cardboard.main.product.comm.ProductVariantFacade
import no.evralia.cardboard.main.product.permit.AcquiredPermit
import no.evralia.cardboard.main.product.permit.PermitBundleManager
import no.evralia.cardboard.main.product.permit.PermitProduct
import no.evralia.cardboard.main.product.permit.ProductVariant
import no.evralia.cardboard.permit.domain.Availability
import no.evralia.cardboard.permit.domain.PermitCategory
import no.evralia.cardboard.utils.Action
import no.evralia.cardboard.utils.applyFinishActivityTransitionSlidingOutFromLeft
import no.evralia.cardboard.utils.applyFinishActivityTransitionSlidingOutFromTop
import no.evralia.cardboard.utils.error.ErrorHandler
import no.evralia.cardboard.utils.messages.DialogFactory
import no.evralia.cardboard.view.ParkoAppBar
import no.evralia.cardboard.view.action_button.ActionContentContainer
import no.evralia.cardboard.view.action_button.ParkoFloatingActionButton
import no.evralia.cardboard.view.action_button.ParkoRoundedActionButton
import no.evralia.cardboard.view.datepicker.DatePickerListener

/**
 * Implements the form handler, date picker and form change listener interfaces, so
 * onValidFormSubmitted, onDatePickerUpdate and onInputFormPopulated below are the form's callbacks
 * into this activity.
 */
class ProductPurchaseActivity : AppCompatActivity(), InputFormHandler, DatePickerListener, InputFormChangeListener {
    /**
     * Set only in addVariantDetailsFragment, after product details have loaded; hideProgress,
     * handleAvailability and onSaveInstanceState check isInitialized because they can run before
     * that.
     */
    private lateinit var variantDetailsFragment: InputFormFragment

    /**
     * The session start is stamped only for beacon launches in setFieldsFromExtras, and is read
     * and cleared in doAnalyticsOperations.
     */
    private val timestampStore by lazy { AnalyticsTimestampStore(this) }
    private val paymentOptionSelectionFacade by lazy { PaymentOptionSelectionFacade(PaymentOptionsFacade(this)) }

    // need to retain reference for activity result
    private var inputForm: InputForm? = null
    /**
     * These three are assigned together in onProductDetailsFetched and must not be read before a
     * successful fetch.
     */
    private lateinit var permitCategory: PermitCategory
    private lateinit var selectedProductVariant: ProductVariant
    private lateinit var permitProduct: PermitProduct

    /**
     * Holds the detail and payment-option subscriptions; it is disposed in onDestroy, and a
     * disposed CompositeDisposable disposes anything added to it later at once.
     */
    private val compositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * Non-null only when restored from saved state; otherwise null is passed on to
     * InputFormFragment.getInstance.
     */
    private var vehicleDef: ArrayList<InputFieldDefinition>? = null
    private var selectedProductVariantPath: String? = null
    private var beaconEvent: BeaconEvent? = null
    /**
     * True only when a beacon event came in the extras; it picks the close or back button and the
     * finish transition.
     */
    private var fromMain: Boolean = false
    private var beaconEventProductVariantId: String? = null
    private var purchaseTriggerEvent: String? = null
    /**
     * Kept apart from compositeDisposable so a new purchase can dispose the previous acquisition
     * alone.
     */
    private var acquirePermitDisposable: Disposable? = null

    private val continueButton by lazy { ParkoRoundedActionButton(this) }

    private val errorHandler by lazy { ErrorHandler(this) }
    private val productFacade by lazy { ProductFacade(this) }
    private lateinit var viewModel: ProductPurchaseViewModel

    /**
     * Null until the background fetch in fetchPaymentOptionForPermitProduct delivers a list.
     */
    private var paymentOptionForPermitProduct: List<PaymentOption>? = null
    private var hasMultiplePaymentOptions: Boolean = false

    /**
     * configureViewModel runs first so the availability observer exists before any request, and
     * setFieldsFromExtras must precede addBackAction because fromMain chooses the button's text
     * and icon.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.product_purchase)

        window.setBackgroundDrawableResource(R.color.white)

        configureViewModel()

        setFieldsFromExtras()
        addBackAction()

        // A beacon launch never reads the path extra, so a beacon event without a productVariantId
        // falls through to finishWithErrorMessage.
        if(hasProductVariantId()) {
            fetchDetailsById(savedInstanceState)
        }else if(hasPath()) {
            fetchDetailsByPath(savedInstanceState)
        }else {
            finishWithErrorMessage()
        }
    }

    private fun configureViewModel() {
        // ViewModelProvider hands back the same view model across configuration changes, so the
        // factory's productFacade is only used on first creation.
        viewModel = ViewModelProvider(this, ProductPurchaseViewModel.Factory(productFacade)).get(ProductPurchaseViewModel::class.java)
        viewModel.availability.observe(this, Observer { availability: Availability? ->
            handleAvailability(availability)
        })
    }

    private fun setFieldsFromExtras() {
        if (intent != null && intent.extras != null) {
            // getSerializable returns null when the extra is absent, which sends the launch down
            // the path branch.
            beaconEvent = intent.extras?.getSerializable(EXTRA_ENTERED_BEACON_ZONE) as BeaconEvent?
            if(beaconEvent != null) {
                fromMain = true
                beaconEventProductVariantId = beaconEvent!!.productVariantId
                purchaseTriggerEvent = intent.extras?.getString(EXTRA_PURCHASE_TRIGGER_EVENT)
                timestampStore.setSessionStartedNow()
            }else {
                selectedProductVariantPath = intent.extras?.getString(EXTRA_PRODUCT_VARIANT_PATH)
            }
        }
    }

    private fun addBackAction() {

        val closeOrBackButton = ParkoFloatingActionButton(this)
        closeOrBackButton.text = getString(if (fromMain) R.string.close else R.string.back)
        closeOrBackButton.setImageDrawable(ContextCompat.getDrawable(this, if (fromMain) R.drawable.ic_btn_close else R.drawable.ic_btn_back))

        // Routed through onBackPressed so a beacon launch goes back to MainActivity instead of the
        // previous screen.
        closeOrBackButton.setClickListener { onBackPressed() }

        findViewById<ActionContentContainer>(R.id.actionContentContainer).addOrUpdateFloatingAction(closeOrBackButton)
    }

    private fun hasProductVariantId(): Boolean {
       return beaconEventProductVariantId != null
    }

    private fun hasPath(): Boolean {
       return selectedProductVariantPath != null
    }

    /**
     * Called only from onProductDetailsFetched after a successful fetch; the loading screen stays
     * visible until then.
     */
    private fun configureViews(savedInstanceState: Bundle?) {
        findViewById<LinearLayout>(R.id.loading_screen).visibility = View.GONE
        configureToolbar()

        extractVehicleDefs(savedInstanceState)
        addVariantDetailsFragment()
        addContinueAction()

        FbAnalytics.logShowProductForm(this)
        // onProductDetailsFetched calls this again right after configureViews, so each load
        // requests the options twice and the later result overwrites the list.
        fetchPaymentOptionForPermitProduct()
    }

    private fun fetchPaymentOptionForPermitProduct() {
        // Skipped until details have loaded and permitProduct is set.
        if (this::permitProduct.isInitialized) {
            // observeOn before map moves the facade call onto the IO scheduler; the second
            // observeOn brings the result back to the main thread for the fragment.
            val fetchPaymentOption = Observable.just(true).observeOn(Schedulers.io())
                    .map { paymentOptionSelectionFacade.paymentOptions }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ paymentOptions -> paymentOptionForPermitProduct = paymentOptions
                        setHasMultiplePaymentOptions()
                    }, { e -> onError(e) })

            compositeDisposable.add(fetchPaymentOption)
        }
    }

    /**
     * On failure the retry action calls this method again with the same saved state, so a retried
     * load rebuilds the views the same way.
     */
    private fun fetchDetailsById(savedInstanceState: Bundle?) {
        beaconEventProductVariantId?.let {variantId ->
            val facade = ProductVariantFacade(this)
            val fetch = Single.fromCallable {
                facade.fetchProductDetailsForVariant(variantId)
            }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { permitAndVariant -> onProductDetailsFetched(permitAndVariant, savedInstanceState) },
                            { e -> onLoadingProductError(e) {fetchDetailsById(savedInstanceState)} }
                    )

            compositeDisposable.add(fetch)
        }
    }

    /**
     * Same flow as fetchDetailsById, but the facade looks the variant up from the path extra.
     */
    private fun fetchDetailsByPath(savedInstanceState: Bundle?) {
        selectedProductVariantPath?.let {
            val facade = ProductVariantFacade(this)
            val fetch = Single.fromCallable {
                facade.fetchProductDetailsFromPath(it)
            }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { permitAndVariant -> onProductDetailsFetched(permitAndVariant, savedInstanceState) },
                            { e -> onLoadingProductError(e) {fetchDetailsByPath(savedInstanceState)} }
                    )

            compositeDisposable.add(fetch)
        }
    }

    /**
     * Fills permitProduct, selectedProductVariant and permitCategory before configureViews, which
     * reads all three; a null triple ends the screen with a toast.
     */
    private fun onProductDetailsFetched(triple: Triple<PermitProduct, ProductVariant, PermitCategory>?, savedInstanceState: Bundle?) {
        if (triple != null) {
            permitProduct = triple.first
            selectedProductVariant = triple.second
            permitCategory = triple.third
            configureViews(savedInstanceState)
            if (isBeaconAssistedPurchase()) {
                configureBeaconWelcomeMessage(this)
            }
            fetchPaymentOptionForPermitProduct()
        }else {
            finishWithErrorMessage()
        }
    }

    /**
     * finish is overridden below, so this also applies the slide-out transition chosen by
     * fromMain.
     */
    private fun finishWithErrorMessage() {
        Toast.makeText(this, "Failed to find product!", Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * The error handler gets finish as its give-up callback and the caller's retry action;
     * hideProgress skips the fragment when it hasn't been created yet.
     */
    private fun onLoadingProductError(e: Throwable, action: Action) {
        errorHandler.handleLoadingPermitPageError(e, { finish() }, action)
        hideProgress()
    }

    private fun configureToolbar() {
        // Keeps the layout's default title when the category has no start action text.
        if (!permitCategory.startActionText.isNullOrEmpty()) {
            val toolbar: ParkoAppBar = findViewById(R.id.toolbar)
            toolbar.setToolbarTitle(permitCategory.startActionText)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun extractVehicleDefs(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // Restores the value written in onSaveInstanceState under the same key.
            vehicleDef = savedInstanceState.getSerializable(EXTRA_VEHICLE_DEFINITIONS) as ArrayList<InputFieldDefinition>?
        }
    }

    /**
     * After recreation the framework may already have put a fragment in the container; that old
     * fragment is removed and replaced by the freshly built one.
     */
    private fun addVariantDetailsFragment() {
        variantDetailsFragment = createVariantDetailsFragment()
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        val oldProductFragment = fragmentManager.findFragmentById(R.id.product_purchase_variant_details_fragment_container)

        if (variantDetailsFragment == oldProductFragment) {
            return  // fragment is already in this state
        }
        if (oldProductFragment != null) {
            transaction.remove(oldProductFragment) // remove old fragment, replaced by new
        }
        transaction.add(R.id.product_purchase_variant_details_fragment_container, variantDetailsFragment)
        transaction.commit()
    }

    private fun createVariantDetailsFragment(): InputFormFragment {

        // The form is built from the variant's field definitions and price plus any restored
        // vehicle definitions.
        val definition: InputFormDefinition = createInputFormDefinition()
        val consentFormDefinition = createConsentFormDefinition()
        return InputFormFragment.getInstance(definition, vehicleDef, consentFormDefinition)
    }

    private fun createInputFormDefinition(): InputFormDefinition {
        val definition = InputFormDefinition()
        definition.descriptionTitle = permitProduct.name
        definition.submitText = permitCategory.aquireActionText
        definition.description = buildDescription(selectedProductVariant)
        definition.fieldDefinitions = selectedProductVariant.inputFieldDefinitions
        definition.priceCents = selectedProductVariant.priceCents
        definition.termsUrl = selectedProductVariant.termsUrl
        return definition
    }

    private fun createConsentFormDefinition(): ConsentFormDefinition? {
        val locationServiceConsentText = productFacade.locationServiceConfirmation
        // Returns null, so no consent part is shown, when shouldShowConsent rejects this category
        // type.
        return if (ConsentFormDefinition.shouldShowConsent(this, permitCategory.type))
            ConsentFormDefinition(locationServiceConsentText, productFacade.requireLocationForPermitUnlock())
        else
            null
    }

    /**
     * Joins the parts that are present: scope, then the price on the next line, then a blank line
     * and the description. For scope "Zone A", 2500 cents and a description, the result is "Zone
     * A", a newline, the formatted price, two newlines, then the description; with blank scope and
     * zero price it is just the description.
     */
    private fun buildDescription(variant: ProductVariant): String {
        var description = ""
        if (!variant.scope.isNullOrBlank()) {
            description += variant.scope
        }
        // Free variants show no price line at all.
        if (variant.priceCents > 0) {
            if (description.isNotBlank()) {
                description += "\n"
            }
            description += CurrencyFormatter().formatCents(variant.priceCents, CurrencyDecimalMode.IF_NEEDED)
        }
        if (!variant.description.isNullOrBlank()) {
            if (description.isNotBlank()) {
                description += "\n\n"
            }
            description += variant.description
        }

        return description
    }

    /**
     * True only when the variant has a start_date field with a non-empty preset value, which is
     * what makes an availability lookup possible on form population.
     */
    private fun shouldUpdateProductInfo(variant: ProductVariant): Boolean {
        val fieldWithDefaultDate = variant.inputFieldDefinitions.firstOrNull { it.fieldName == "start_date" }
        val defaultDate = fieldWithDefaultDate?.fieldValue
        return !defaultDate.isNullOrEmpty()
    }

    private fun addContinueAction() {

        // The text is computed once here; setHasMultiplePaymentOptions does not touch this button,
        // so it reflects only what was known when the views were built.
        continueButton.text = getVariantDetailsSubmitButtonText()
        // Submit goes through the fragment, which validates and then calls onValidFormSubmitted.
        continueButton.setClickListener { variantDetailsFragment.onSubmitClicked() }

        findViewById<ActionContentContainer>(R.id.actionContentContainer).addRoundedActionButton(continueButton)
    }

    fun getSubmitButton(): ParkoRoundedActionButton {
        return continueButton
    }

    private fun setHasMultiplePaymentOptions() {
        // Null or a single option gives false; any other size gives true, so 2 options yield true
        // and an empty list also yields true.
        hasMultiplePaymentOptions = !(paymentOptionForPermitProduct == null || paymentOptionForPermitProduct!!.size == 1)
        variantDetailsFragment.setHasMultiplePaymentOptions(hasMultiplePaymentOptions)
    }

    private fun getVariantDetailsSubmitButtonText(): String {
        return if (hasMultiplePaymentOptions)
            getString(R.string.action_button_text_continue)
        else
            permitCategory.aquireActionText
    }

    /**
     * A beacon-started purchase has no screen of this app to return to, so back opens MainActivity
     * and closes this one.
     */
    override fun onBackPressed() {
        if (isBeaconAssistedPurchase()) {
            startMainActivity()
            finish()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The transition is applied after super.finish so it replaces the default exit animation;
     * finishWithResultOk applies the top transition once more after calling this.
     */
    override fun finish() {
        super.finish()
        if (fromMain) {
            applyFinishActivityTransitionSlidingOutFromTop(this)
        } else {
            applyFinishActivityTransitionSlidingOutFromLeft(this)
        }
    }

    private fun startMainActivity() {
        startActivity(MainActivity.createLaunchIntent(this))
    }

    /**
     * Only a change of the start_date field triggers an availability lookup.
     */
    override fun onDatePickerUpdate(inputForm: InputForm, formFieldDefinition: InputFieldDefinition) {
        if (formFieldDefinition.fieldName == "start_date") {
            updateOrderInfo(inputForm)
        }
    }

    /**
     * Progress stays visible until the view model publishes availability, which handleAvailability
     * receives and hides it.
     */
    private fun updateOrderInfo(form: InputForm) {
        showProgress()
        viewModel.fetchOrderInfo(selectedProductVariant.id, form)
    }

    private fun handleAvailability(availability: Availability?) {
        hideProgress()
        // delegate to fragment that manages enabling and disabling of form; after recreation a
        // retained value can arrive before the form exists, and the new form fetches its own
        if (this::variantDetailsFragment.isInitialized) {
            variantDetailsFragment.updateAvailabilityOnDatePicker(availability)
        }
    }

    override fun onInputFormPopulated(inputForm: InputForm) {
        // this is called only on populated form, if there's no date to check quota availabilities don't do anything
        if(this::selectedProductVariant.isInitialized) {
            if (shouldUpdateProductInfo(selectedProductVariant)) {
                updateOrderInfo(inputForm)
            }
        }
    }

    /**
     * The payment option is chosen in a separate activity, and the purchase continues in
     * onActivityResult.
     */
    override fun onValidFormSubmitted(inputForm: InputForm) {
        this.inputForm = inputForm
        showProgress()
        // A zero price gives isCharged false, for example 0 cents; any positive price gives true.
        val isCharged = selectedProductVariant.priceCents > 0
        val fetchPaymentOption = Observable.just(true).observeOn(Schedulers.io())
                .map { PaymentOptionSelectionHelperActivity.createLaunchIntent(this, isCharged) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        // 101: payment option selection request
                        { intent -> startActivityForResult(intent, 101) },
                        { e -> onError(e)
                            hideProgress()}
                )

        compositeDisposable.add(fetchPaymentOption)
    }

    /**
     * Other request codes are ignored; a cancelled or data-less result only re-enables the form.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        if (requestCode == 101) {
            if (resultCode == RESULT_OK && intent != null) {
                val paymentOption = PaymentOptionBundleManager.extractPaymentOption(intent.extras)
                executeProductPurchase(selectedProductVariant, inputForm, paymentOption)
            } else {
                hideProgress()
            }
        }
    }

    /**
     * The previous acquisition is disposed first so only the latest purchase attempt delivers a
     * result.
     */
    private fun executeProductPurchase(variant: ProductVariant, form: InputForm?, paymentOption: PaymentOption?) {
        disposePermitDisposable()
        acquirePermit(variant, form, paymentOption)
    }

    /**
     * Unlike hideProgress this does not check initialization; its callers all run after the form
     * exists.
     */
    private fun showProgress() {
        variantDetailsFragment.showProgress()
        variantDetailsFragment.disableSubmitButton()
    }

    private fun hideProgress() {
        if (this::variantDetailsFragment.isInitialized) {
            variantDetailsFragment.hideProgress()
            variantDetailsFragment.enableSubmitButton()
        }
    }

    /**
     * productFacade.acquirePermit runs on the IO scheduler, and the outcome is handled on the main
     * thread.
     */
    private fun acquirePermit(variant: ProductVariant, form: InputForm?, paymentOption: PaymentOption?) {
        // An empty Maybe is routed to onSuccess(null): analytics are logged, the notification
        // is cancelled and submit is enabled again, but the activity stays open.
        acquirePermitDisposable = Maybe.fromCallable {
            productFacade.acquirePermit(variant, form, paymentOption)
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { product: Product -> onSuccess(product, variant) },
                        { e: Throwable -> onError(e) },
                        { onSuccess(null, variant) }
                )
    }

    /**
     * The reference is not cleared, and disposing an already disposed subscription does nothing,
     * so repeated calls are harmless.
     */
    private fun disposePermitDisposable() {
        if (acquirePermitDisposable != null) {
            acquirePermitDisposable!!.dispose()
        }
    }

    private fun disposeIntentDisposable() {
        compositeDisposable.dispose()
    }

    /**
     * Re-enables the form before handing the error on, so the user can submit again.
     */
    private fun onError(e: Throwable) {
        hideProgress()
        errorHandler.handleError(e as Exception?)
    }

    /**
     * Analytics and beacon notification cancellation run for every completion, even an empty one.
     * A permit with a receipt that has both a title and a message gets a confirmation dialog
     * first; a permit without one, or a parking product, finishes straight away with a result.
     */
    private fun onSuccess(product: Product?, variant: ProductVariant) {
        doAnalyticsOperations(variant)
        BeaconNotificationManager.cancelNotificationAndBroadcastIntent(this, variant.id)
        if (product == null) {
            hideProgress()
            return
        }
        if (product.isPermitProduct()) {
            val permit = product.permit!!
            if (permit.permitReceipt != null && !permit.permitReceipt?.permitReceiptMessage.isNullOrEmpty()
                    && StringUtils.notEmpty(permit.permitReceipt.permitReceiptTitle)
            ) {
                showPermitPurchaseConfirmationDialog(permit)
            } else {
                finishWithResultOk(permit)
            }
        } else if (product.isParkingProduct()) {
            finishWithResultOk(product.parking)
        }
    }

    private fun doAnalyticsOperations(variant: ProductVariant) {
        // Integer division truncates: a session started 90500 ms ago yields 90 seconds. The price
        // is reported in whole units, so 2550 cents becomes 25.5.
        val elapsedSeconds: Int = ((Date().time - timestampStore.sessionStartedTimestamp) / 1000).toInt()
        FbAnalytics.logDoPurchaseProduct(this, variant.priceCents / 100.0, elapsedSeconds)
        if (isBeaconAssistedPurchase()) {
            FbAnalytics.logBeaconAssistedPurchase(this, beaconEvent?.beaconId, permitProduct.name, variant.scope, elapsedSeconds, purchaseTriggerEvent)
        }
        // Cleared so a later session does not reuse this start time.
        timestampStore.clear()
    }

    private fun isBeaconAssistedPurchase() = (beaconEvent != null)

    private fun showPermitPurchaseConfirmationDialog(permit: AcquiredPermit) {
        val permitReceipt = permit.permitReceipt
        // The dialog cannot be cancelled, so its button is the only way out and always finishes
        // with the permit result.
        DialogFactory.createSimpleDialog(this, permitReceipt.permitReceiptTitle,
                permitReceipt.permitReceiptMessage) { _, _ -> finishWithResultOk(permit) }
                .setCancelable(false).show()
    }

    private fun finishWithResultOk(permit: AcquiredPermit?) {
        // The permit inside the acquired permit is packed into the result intent by
        // PermitBundleManager.
        val intent = PermitBundleManager.createResultIntent(permit?.permit)
        setResult(RESULT_OK, intent)
        finish()
        applyFinishActivityTransitionSlidingOutFromTop(this)
    }

    private fun finishWithResultOk(parking: Parking?) {
        // Parking results are packed by ParkingBundleManager for the caller.
        val intent = ParkingBundleManager.createResultIntent(parking)
        setResult(RESULT_OK, intent)
        finish()
        applyFinishActivityTransitionSlidingOutFromTop(this)
    }

    /**
     * The vehicle field definitions are written before super so extractVehicleDefs can restore
     * them when the activity is recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if (this::variantDetailsFragment.isInitialized) {
            outState.putSerializable(EXTRA_VEHICLE_DEFINITIONS, variantDetailsFragment.vehicleFieldDefinition)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * Disposing both keeps background results from reaching this activity after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposePermitDisposable()
        disposeIntentDisposable()
    }

    companion object {

        /**
         * These keys are private, so callers build launch intents only through the factory methods
         * below.
         */
        private const val EXTRA_PRODUCT_VARIANT_PATH = "EXTRA_PRODUCT_VARIANT_PATH"
        private const val EXTRA_ENTERED_BEACON_ZONE = "EXTRA_ENTERED_BEACON_ZONE"
        private const val EXTRA_VEHICLE_DEFINITIONS = "EXTRA_VEHICLE_DEFINITIONS"
        private const val EXTRA_PURCHASE_TRIGGER_EVENT = "EXTRA_PURCHASE_TRIGGER_EVENT"

        /**
         * A null event leaves beaconEvent null, and since no path extra is set either, onCreate
         * ends with finishWithErrorMessage.
         */
        fun createLaunchIntentFromBeaconZone(context: Context?, event: BeaconEvent?, purchaseTriggerEvent: String?): Intent {
            val intent = Intent(context, ProductPurchaseActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable(EXTRA_ENTERED_BEACON_ZONE, event)
            bundle.putString(EXTRA_PURCHASE_TRIGGER_EVENT, purchaseTriggerEvent)
            intent.putExtras(bundle)
            return intent
        }

        /**
         * A null path fails the same way, as hasPath then returns false.
         */
        fun createLaunchIntentWithPath(context: Context?, productVariantPath: String?): Intent {
            val intent = Intent(context, ProductPurchaseActivity::class.java)
            val bundle = Bundle()
            bundle.putString(EXTRA_PRODUCT_VARIANT_PATH, productVariantPath)
            intent.putExtras(bundle)
            return intent
        }
    }
}
