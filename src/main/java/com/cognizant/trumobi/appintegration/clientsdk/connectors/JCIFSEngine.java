/*
 * Produces the two client-side NTLM messages that HttpClient asks for during NTLM authentication,
 * and leaves the encoding to jcifs. generateType1Msg opens the handshake. The server's challenge
 * from its reply is then passed to generateType3Msg, which answers it with the user's credentials.
 * Both methods return Base64 text.
 */
package com.cognizant.trumobi.appintegration.clientsdk.connectors;

import java.io.IOException;

import jcifs.ntlmssp.NtlmFlags;
import jcifs.ntlmssp.Type1Message;
import jcifs.ntlmssp.Type2Message;
import jcifs.ntlmssp.Type3Message;
import jcifs.util.Base64;

import org.apache.http.impl.auth.NTLMEngine;
import org.apache.http.impl.auth.NTLMEngineException;

/**
 * NTLM engine for HttpClient's NTLMScheme, building the NTLM messages with jcifs.
 */
public class JCIFSEngine implements NTLMEngine {

	/**
	 * Negotiates 56- and 128-bit keys, NTLM2 session security and always-sign, and asks the server
	 * to send back its target name.
	 */
	private static final int TYPE_1_FLAGS = NtlmFlags.NTLMSSP_NEGOTIATE_56
			| NtlmFlags.NTLMSSP_NEGOTIATE_128
			| NtlmFlags.NTLMSSP_NEGOTIATE_NTLM2
			| NtlmFlags.NTLMSSP_NEGOTIATE_ALWAYS_SIGN
			| NtlmFlags.NTLMSSP_REQUEST_TARGET;

	/**
	 * @return the Base64 negotiate message that opens the handshake
	 */
	public String generateType1Msg(String domain, String workstation) throws NTLMEngineException {
		Type1Message type1Message = new Type1Message(TYPE_1_FLAGS, domain, workstation);
		return Base64.encode(type1Message.toByteArray());
	}

	/**
	 * Answers the server's Base64 challenge with the Base64 authenticate message. The flags are
	 * the challenge's, without its target type bits.
	 */
	public String generateType3Msg(String username, String password, String domain,
			String workstation, String challenge) throws NTLMEngineException {
		Type2Message type2Message;
		try {
			// The challenge arrives Base64 encoded, so it is decoded before jcifs parses it.
			type2Message = new Type2Message(Base64.decode(challenge));
		} catch (IOException e) {
			// A challenge that cannot be parsed is wrapped as NTLMEngineException, the exception
			// the NTLMEngine interface declares.
			throw new NTLMEngineException("Invalid NTLM type 2 message", e);
		}
		int type3Flags = type2Message.getFlags()
				& ~(NtlmFlags.NTLMSSP_TARGET_TYPE_DOMAIN | NtlmFlags.NTLMSSP_TARGET_TYPE_SERVER);
		Type3Message type3Message = new Type3Message(type2Message, password, domain, username,
				workstation, type3Flags);
		// Encoded the same way as the negotiate message, so both steps of the handshake hand back
		// the same form.
		return Base64.encode(type3Message.toByteArray());
	}
}
