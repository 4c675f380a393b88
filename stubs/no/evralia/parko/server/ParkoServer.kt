// Stand-in for the Parko server: an in-process replacement, one per app install, that works on its own small
// catalog of products, payment methods, zones and service messages.
package no.evralia.parko.server

import android.content.Context
import java.text.SimpleDateFormat
import java.util.*
import no.evralia.cardboard.input.field.InputFieldDefinition
import no.evralia.cardboard.input.field.InputFieldDefinition.Companion.TYPE_DATE
import no.evralia.cardboard.input.field.InputFieldDefinition.Companion.TYPE_TEXT
import no.evralia.cardboard.input.field.InputFieldDefinition.Companion.TYPE_VEHICLE
import no.evralia.cardboard.main.parking.Parking
import no.evralia.cardboard.main.parking.zone.ParkingZone
import no.evralia.cardboard.main.payment.*
import no.evralia.cardboard.main.product.Product
import no.evralia.cardboard.main.product.permit.*
import no.evralia.cardboard.main.servicemessage.ServiceMessage
import no.evralia.cardboard.permit.domain.*
import no.evralia.columbia.transport.*
import no.evralia.columbia.transport.TResultCode.*

class Reply<T>(code: TResultCode, val data: T? = null) : TBaseResponse(code)

class ParkoServer private constructor() {
    val requireLocationForPermitUnlock = true
    private val vehicle = InputFieldDefinition("licence_plate", "Licence plate", TYPE_VEHICLE)
    private val catalog = listOf(
        Triple(PermitProduct("Day permit"), ProductVariant("day", "/permits/day", 5000, "Zone A", "Valid all day",
            listOf(vehicle, InputFieldDefinition("start_date", "Start date", TYPE_DATE, today())), "https://parko.example/terms"),
            PermitCategory("Buy a day permit", "Buy permit", "permit")),
        Triple(PermitProduct("Station pass"), ProductVariant("station", "/permits/station", 0, "Station garage", null,
            listOf(InputFieldDefinition("name", "Name", TYPE_TEXT), vehicle), null),
            PermitCategory(null, "Unlock", PermitCategory.TYPE_LOCATION_UNLOCKED)),
        Triple(PermitProduct("Hourly parking"), ProductVariant("hourly", "/parking/hourly", 2550, "Zone B", "Per hour",
            listOf(vehicle), null), PermitCategory("Start parking", "Start", PARKING))
    )
    private val methods = listOf(PaymentMethod(PaymentMethod.CREDIT_CARD, "Credit card", true),
        PaymentMethod(PaymentMethod.VIPPS, "Vipps", false), PaymentMethod(PaymentMethod.NOR_GO, "NorGo", false))
    private val zones = listOf(ParkingZone("1001", "Central Station", listOf("P1 North", "P2 South"), 120),
        ParkingZone("1002", "Harbour", listOf("Pier 3"), 850), ParkingZone("2040", "Airport", listOf("P10", "P11", "P12"), 4200))
    private val options = mutableListOf<PaymentOption>()
    private val sold = mutableMapOf<String, Int>()
    private var serial = 0
    val feedback = mutableListOf<String>()

    fun variants() = Reply(SUCCESS, catalog)

    fun variantById(id: String) = found(catalog.find { it.second.id == id })

    fun variantByPath(path: String) = found(catalog.find { it.second.path == path })

    private fun <T> found(item: T?) = Reply(if (item == null) NOT_FOUND else SUCCESS, item)

    @Synchronized
    fun orderInfo(variantId: String, date: String?): Reply<Int> {
        val day = try { FORMAT.parse(date ?: "") } catch (e: Exception) { null } ?: return Reply(INVALID_INPUT)
        if (FORMAT.format(day) < today()) return Reply(DATE_PASSED)
        return Reply(SUCCESS, QUOTA - (sold["$variantId/$date"] ?: 0))
    }

    @Synchronized
    fun acquire(variantId: String, values: Map<String, String>, paymentOptionId: String?): Reply<Product> {
        val (product, variant, category) = catalog.find { it.second.id == variantId } ?: return Reply(NOT_FOUND)
        if (variant.inputFieldDefinitions.any { values[it.fieldName].isNullOrBlank() }) return Reply(INVALID_INPUT)
        if (variant.priceCents > 0 && options.none { it.id == paymentOptionId }) return Reply(NO_PAYMENT_OPTION)
        val date = values["start_date"]
        if (date != null) {
            val left = orderInfo(variantId, date)
            if (left.data == null) return Reply(left.resultCode)
            if (left.data < 1) return Reply(SOLD_OUT)
            sold["$variantId/$date"] = QUOTA - left.data + 1
        }
        val id = "${variantId.uppercase()}-${++serial}"
        val vehicles = values[vehicle.fieldName]
        if (category.type == PARKING) return Reply(SUCCESS, Product(parking = Parking(id, variant.scope, vehicles)))
        val receipt = PermitReceipt("Permit $id", "${product.name} for $vehicles" + (date?.let { " from $it" } ?: ""))
        return Reply(SUCCESS, Product(permit = AcquiredPermit(Permit(id, product.name, variantId, values), receipt)))
    }

    fun paymentOptions() = Reply(SUCCESS, options.toList())

    fun paymentMethods() = Reply(SUCCESS, methods)

    @Synchronized
    fun registerPaymentOption(category: String): Reply<PaymentOption> {
        val method = methods.find { it.category == category } ?: return Reply(NOT_FOUND)
        if (!method.allowMultiple && options.any { it.category == category }) return Reply(ALREADY_REGISTERED)
        return Reply(SUCCESS, PaymentOption("option-${++serial}", method.methodName, category).also { options += it })
    }

    fun zones() = Reply(SUCCESS, zones)

    fun serviceMessages() = Reply(SUCCESS, listOf(ServiceMessage("New zone at the airport",
        "Zone 2040 is open for parking from today.", "Read more", "https://parko.example/news/2040")))

    @Synchronized
    fun sendFeedback(text: String): Reply<Unit> {
        if (text.isBlank()) return Reply(INVALID_INPUT)
        feedback += text
        return Reply(SUCCESS, Unit)
    }

    companion object {
        private const val QUOTA = 2
        private const val PARKING = "parking"
        private val FORMAT = SimpleDateFormat("yyyy-MM-dd")
        private val servers = WeakHashMap<Context, ParkoServer>()

        private fun today() = FORMAT.format(Date())

        @JvmStatic
        @Synchronized
        fun of(context: Context): ParkoServer = servers.getOrPut(context.applicationContext) { ParkoServer() }
    }
}
