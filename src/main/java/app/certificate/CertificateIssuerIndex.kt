/*
 * Indexes CA certificates by subject name so an issuer can be looked up by a certificate's issuer
 * name and then confirmed by signature verification. Certificates sharing one subject stay
 * together in insertion order, and equality and hashing follow the index contents.
 */
package app.certificate

import java.security.cert.X509Certificate
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import javax.security.auth.x500.X500Principal

class CertificateIssuerIndex(vararg caCerts: X509Certificate) : IssuerLookup {
    @JvmField
    val issuersByPrincipal = LinkedHashMap<X500Principal, LinkedHashSet<X509Certificate>>()

    init {
        for (caCert in caCerts) {
            // The same certificate added twice is stored once, while different CAs with one
            // subject name are all kept.
            issuersByPrincipal.getOrPut(caCert.subjectX500Principal) { LinkedHashSet() }.add(caCert)
        }

    }

    // Returns the first CA with the cert's issuer name whose key verifies the cert's signature.
    override fun findIssuer(cert: X509Certificate): X509Certificate? =
        issuersByPrincipal[cert.issuerX500Principal]?.firstNotNullOfOrNull {
            // Any exception from verify skips this candidate, so the result is null when no
            // candidate verifies or no name matches.
            try {
                cert.verify(it.publicKey)
                it
            } catch (e: Exception) {
                null
            }
        }

    override fun equals(other: Any?): Boolean =
        other === this || other is CertificateIssuerIndex && other.issuersByPrincipal == issuersByPrincipal

    override fun hashCode() = issuersByPrincipal.hashCode()
}
