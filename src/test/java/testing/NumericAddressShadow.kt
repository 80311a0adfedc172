package testing

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.net.InetAddress

/**
 * Robolectric's own shadow takes any host name that resolves (localhost) for a numeric address,
 * which Android does not; the OSS SDK then refuses the replacement server's HTTPS upload domain.
 * This one parses literal addresses only, as Android does.
 */
@Implements(className = "libcore.net.InetAddressUtils", isInAndroidSdk = false)
class NumericAddressShadow {
    companion object {
        /**
         * Only strings of digits and dots, or strings with a colon, are parsed; a host name such
         * as localhost gives null, as does an unparsable literal.
         */
        @JvmStatic
        @Implementation
        fun parseNumericAddressNoThrow(address: String): InetAddress? =
            if (address.all { it.isDigit() || it == '.' } || ':' in address) runCatching { InetAddress.getByName(address) }.getOrNull() else null
    }
}
