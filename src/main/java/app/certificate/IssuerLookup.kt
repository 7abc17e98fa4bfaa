package app.certificate

import java.security.cert.X509Certificate

interface IssuerLookup {
    // The CA certificate that signed cert, or null when none is known.
    fun findIssuer(cert: X509Certificate): X509Certificate?
}
