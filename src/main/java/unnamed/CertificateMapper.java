package unnamed;

import java.security.cert.X509Certificate;

/**
 * Implementations may return the given certificate unchanged or a modified copy of it.
 */
public interface CertificateMapper {
    /**
     * Map server certificate.
     * @param serverX509Cert The server certificate
     * @return the server certificate just as it is or mapped/modified version of it
     */
    X509Certificate map(X509Certificate serverX509Cert);
}
