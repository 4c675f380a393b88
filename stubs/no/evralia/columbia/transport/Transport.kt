// Stand-in for the maker's transport library: the base of every server response and its result codes.
package no.evralia.columbia.transport

open class TBaseResponse(val resultCode: TResultCode)

enum class TResultCode { SUCCESS, NOT_FOUND, INVALID_INPUT, NO_PAYMENT_OPTION, ALREADY_REGISTERED, DATE_PASSED, SOLD_OUT }
