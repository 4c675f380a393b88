/*
 * Formats cents as kroner. 2500 gives kr 25 with IF_NEEDED and kr 25,00 with ALWAYS; 2550 gives kr
 * 25,50 in both modes.
 */
package no.evralia.cardboard.main.parking.start.price

enum class CurrencyDecimalMode { IF_NEEDED, ALWAYS }

class CurrencyFormatter {
    fun formatCents(cents: Int, mode: CurrencyDecimalMode): String =
        if (mode == CurrencyDecimalMode.IF_NEEDED && cents % 100 == 0) "kr ${cents / 100}"
        else "kr %d,%02d".format(cents / 100, cents % 100)
}
