package com.cognizant.trumobi.appintegration.clientsdk.connectors;

import org.apache.http.auth.AuthScheme;
import org.apache.http.auth.AuthSchemeFactory;
import org.apache.http.impl.auth.NTLMScheme;
import org.apache.http.params.HttpParams;

/**
 * Factory for NTLM authentication schemes.
 *
 */
public class NTLMSchemeFactory implements AuthSchemeFactory {

    public NTLMSchemeFactory() {
        super();
    }

    /**
     * The params argument is ignored. Each call returns a new scheme, so no two connections share
     * NTLM handshake state.
     */
    public AuthScheme newInstance(final HttpParams params) {
        return new NTLMScheme(new JCIFSEngine());
    }

}
