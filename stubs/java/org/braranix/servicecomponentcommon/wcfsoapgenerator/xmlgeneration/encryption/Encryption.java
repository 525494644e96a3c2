/*
 * Small replacement for the maker's portal client library (servicecomponentcommon), which can't be
 * had here. Own code written from the callers in this tree; only the members they call.
 */
package org.braranix.servicecomponentcommon.wcfsoapgenerator.xmlgeneration.encryption;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.xml.security.Init;
import org.apache.xml.security.c14n.Canonicalizer;
import org.apache.xml.security.exceptions.XMLSecurityException;
import org.apache.xml.security.signature.XMLSignature;
import org.apache.xml.security.transforms.Transforms;
import org.braranix.servicecomponentcommon.common.exception.ErrorGenerator;
import org.braranix.servicecomponentcommon.cryptography.Data;
import org.braranix.servicecomponentcommon.wcfsoapgenerator.xmlgeneration.DocumentParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The WS-Security steps WSRequestEnc runs on a request template (a SOAP 1.2 envelope whose
 * security header holds empty slots, see the element paths below):
 * <ol>
 * <li>generateMasterKey: a random 32-byte master key, RSA-OAEP encrypted to the service's
 * certificate into xenc:EncryptedKey, with the certificate's SHA-1 thumbprint as key identifier;</li>
 * <li>derive24ByteKey / derive32ByteKey: P_SHA-1 keys (WS-SecureConversation 2005/02) from the
 * master key and a fresh nonce, written into the wssc:DerivedKeyToken whose wssc:Length is 24 or 32;</li>
 * <li>updateUserNameTokenNode: user name, nonce, created and the password digest
 * Base64(SHA-1(nonce + created + password));</li>
 * <li>updateTimeStampNode: wsu:Created and wsu:Expires;</li>
 * <li>encryptInputXML: the body content, AES-256-CBC (IV first) with the 32-byte key;</li>
 * <li>updateSignatureNode: an XML signature (xmlsec; HMAC-SHA256 with the 24-byte key, exclusive
 * C14N, SHA-256 digests) over the timestamp, the user name token and the body;</li>
 * <li>encryptSignatureXML: the signature itself, AES-256-CBC with the 32-byte key.</li>
 * </ol>
 * Each returns a count of bytes made (0 or more) or a negative code.
 */
public class Encryption {

	public static final String WSU = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd";
	public static final String WSSE = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd";
	public static final String XENC = "http://www.w3.org/2001/04/xmlenc#";
	public static final String DS = "http://www.w3.org/2000/09/xmldsig#";
	public static final String AES256_CBC = "http://www.w3.org/2001/04/xmlenc#aes256-cbc";
	public static final String HMAC_SHA256 = "http://www.w3.org/2001/04/xmldsig-more#hmac-sha256";
	public static final String SHA256 = "http://www.w3.org/2001/04/xmlenc#sha256";
	/** The label of WS-SecureConversation's P_SHA-1 key derivation. */
	public static final String DERIVATION_LABEL = "WS-SecureConversationWS-SecureConversation";

	public static final int STATUS_MISSING_NODE = -4000;
	public static final int STATUS_INVALID_KEY = -4003;
	public static final int STATUS_CRYPTO_FAILURE = -4002;

	private static final String PACKAGE_NAME = "org.braranix.servicecomponentcommon.wcfsoapgenerator.xmlgeneration.encryption";
	private static final String CLASS_NAME = "Encryption";
	private static final Charset UTF8 = Charset.forName("UTF-8");

	private static final String ENCRYPTED_KEY = "//wsse:Security/xenc:EncryptedKey";
	private static final String TIMESTAMP = "//wsse:Security/wsu:Timestamp";
	private static final String USERNAME_TOKEN = "//wsse:Security/wsse:UsernameToken";
	private static final String BODY_CIPHER = "//soap:Body/xenc:EncryptedData/xenc:CipherData/xenc:CipherValue";
	private static final String SECURITY = "//wsse:Security";

	private final SecureRandom random = new SecureRandom();

	public int generateMasterKey(DocumentParser document, X509Certificate certificate, Data outMasterKey) {
		if (document == null || certificate == null || outMasterKey == null) {
			return STATUS_INVALID_KEY;
		}
		try {
			byte[] masterKey = new byte[32];
			random.nextBytes(masterKey);
			Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
			rsa.init(Cipher.ENCRYPT_MODE, certificate.getPublicKey());
			byte[] encryptedKey = rsa.doFinal(masterKey);
			byte[] thumbprint = MessageDigest.getInstance("SHA-1").digest(certificate.getEncoded());

			if (!document.setText(ENCRYPTED_KEY + "/xenc:CipherData/xenc:CipherValue", base64(encryptedKey))
					|| !document.setText(ENCRYPTED_KEY + "/ds:KeyInfo/wsse:SecurityTokenReference/wsse:KeyIdentifier",
							base64(thumbprint))) {
				return missing("generateMasterKey", ENCRYPTED_KEY);
			}
			outMasterKey.setData(masterKey);
			return masterKey.length;
		} catch (GeneralSecurityException e) {
			return failed("generateMasterKey", e);
		}
	}

	public int derive24ByteKey(DocumentParser document, Data masterKey, Data outKey) {
		return deriveKey(document, masterKey, outKey, 24);
	}

	public int derive32ByteKey(DocumentParser document, Data masterKey, Data outKey) {
		return deriveKey(document, masterKey, outKey, 32);
	}

	private int deriveKey(DocumentParser document, Data masterKey, Data outKey, int length) {
		if (masterKey == null || masterKey.getDataLength() == 0 || outKey == null) {
			return STATUS_INVALID_KEY;
		}
		try {
			byte[] nonce = new byte[16];
			random.nextBytes(nonce);
			String token = "//wsse:Security/wssc:DerivedKeyToken[wssc:Length='" + length + "']";
			if (!document.setText(token + "/wssc:Nonce", base64(nonce))) {
				return missing("derive" + length + "ByteKey", token);
			}
			outKey.setData(pSha1(masterKey.getData(), concat(DERIVATION_LABEL.getBytes(UTF8), nonce), length));
			return length;
		} catch (GeneralSecurityException e) {
			return failed("derive" + length + "ByteKey", e);
		}
	}

	/**
	 * P_SHA-1 of TLS (RFC 2246 5): HMAC-SHA1 chained over the seed, cut to length bytes.
	 */
	public static byte[] pSha1(byte[] secret, byte[] seed, int length) throws GeneralSecurityException {
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(secret, "HmacSHA1"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] a = seed;
		while (out.size() < length) {
			a = mac.doFinal(a);
			mac.update(a);
			byte[] block = mac.doFinal(seed);
			out.write(block, 0, block.length);
		}
		return Arrays.copyOf(out.toByteArray(), length);
	}

	public int updateUserNameTokenNode(DocumentParser document, Data key32, String userId, String password,
			String created) {
		if (userId == null || password == null || created == null) {
			return STATUS_INVALID_KEY;
		}
		try {
			byte[] nonce = new byte[16];
			random.nextBytes(nonce);
			MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
			sha1.update(nonce);
			sha1.update(created.getBytes(UTF8));
			sha1.update(password.getBytes(UTF8));
			String digest = base64(sha1.digest());
			if (!document.setText(USERNAME_TOKEN + "/wsse:Username", userId)
					|| !document.setText(USERNAME_TOKEN + "/wsse:Password", digest)
					|| !document.setText(USERNAME_TOKEN + "/wsse:Nonce", base64(nonce))
					|| !document.setText(USERNAME_TOKEN + "/wsu:Created", created)) {
				return missing("updateUserNameTokenNode", USERNAME_TOKEN);
			}
			return digest.length();
		} catch (GeneralSecurityException e) {
			return failed("updateUserNameTokenNode", e);
		}
	}

	public int updateTimeStampNode(DocumentParser document, String created, String expires) {
		if (created == null || expires == null) {
			return STATUS_INVALID_KEY;
		}
		if (!document.setText(TIMESTAMP + "/wsu:Created", created)
				|| !document.setText(TIMESTAMP + "/wsu:Expires", expires)) {
			return missing("updateTimeStampNode", TIMESTAMP);
		}
		return created.length() + expires.length();
	}

	public int encryptInputXML(DocumentParser document, Data key32, String inputXML) {
		if (key32 == null || key32.getDataLength() != 32 || inputXML == null) {
			return STATUS_INVALID_KEY;
		}
		try {
			byte[] cipherText = aesEncrypt(key32.getData(), inputXML.getBytes(UTF8));
			if (!document.setText(BODY_CIPHER, base64(cipherText))) {
				return missing("encryptInputXML", BODY_CIPHER);
			}
			return cipherText.length;
		} catch (GeneralSecurityException e) {
			return failed("encryptInputXML", e);
		}
	}

	public int updateSignatureNode(DocumentParser document, Data key32, Data key24) {
		if (key24 == null || key24.getDataLength() != 24) {
			return STATUS_INVALID_KEY;
		}
		Element security = document.selectElement(SECURITY);
		Element timestamp = document.selectElement(TIMESTAMP);
		Element usernameToken = document.selectElement(USERNAME_TOKEN);
		Element body = document.selectElement("/soap:Envelope/soap:Body");
		if (security == null || timestamp == null || usernameToken == null || body == null) {
			return missing("updateSignatureNode", SECURITY);
		}
		try {
			Init.init();
			Document doc = document.getDocument();
			XMLSignature signature = new XMLSignature(doc, null, HMAC_SHA256,
					Canonicalizer.ALGO_ID_C14N_EXCL_OMIT_COMMENTS);
			security.appendChild(signature.getElement());
			for (Element signed : new Element[] {timestamp, usernameToken, body}) {
				String id = signed.getAttributeNS(WSU, "Id");
				if (id.length() == 0) {
					return missing("updateSignatureNode", "wsu:Id of " + signed.getLocalName());
				}
				signed.setIdAttributeNS(WSU, "Id", true);
				Transforms transforms = new Transforms(doc);
				transforms.addTransform(Transforms.TRANSFORM_C14N_EXCL_OMIT_COMMENTS);
				signature.addDocument("#" + id, transforms, SHA256);
			}
			Element tokenReference = doc.createElementNS(WSSE, "wsse:SecurityTokenReference");
			Element reference = doc.createElementNS(WSSE, "wsse:Reference");
			reference.setAttributeNS(null, "URI", "#" + derivedKeyId(document, 24));
			tokenReference.appendChild(reference);
			signature.getKeyInfo().addUnknownElement(tokenReference);
			signature.sign(new SecretKeySpec(key24.getData(), "HmacSHA256"));
			return signature.getSignatureValue().length;
		} catch (XMLSecurityException e) {
			return failed("updateSignatureNode", e);
		}
	}

	public int encryptSignatureXML(DocumentParser document, Data key32) {
		if (key32 == null || key32.getDataLength() != 32) {
			return STATUS_INVALID_KEY;
		}
		Element signature = document.selectElement(SECURITY + "/ds:Signature");
		if (signature == null) {
			return missing("encryptSignatureXML", SECURITY + "/ds:Signature");
		}
		try {
			byte[] cipherText = aesEncrypt(key32.getData(), document.toString(signature).getBytes(UTF8));
			Document doc = document.getDocument();
			Element encryptedData = doc.createElementNS(XENC, "xenc:EncryptedData");
			encryptedData.setAttributeNS(null, "Id", "_signature");
			encryptedData.setAttributeNS(null, "Type", XENC + "Element");
			Element method = doc.createElementNS(XENC, "xenc:EncryptionMethod");
			method.setAttributeNS(null, "Algorithm", AES256_CBC);
			encryptedData.appendChild(method);
			Element keyInfo = doc.createElementNS(DS, "ds:KeyInfo");
			Element tokenReference = doc.createElementNS(WSSE, "wsse:SecurityTokenReference");
			Element reference = doc.createElementNS(WSSE, "wsse:Reference");
			reference.setAttributeNS(null, "URI", "#" + derivedKeyId(document, 32));
			tokenReference.appendChild(reference);
			keyInfo.appendChild(tokenReference);
			encryptedData.appendChild(keyInfo);
			Element cipherData = doc.createElementNS(XENC, "xenc:CipherData");
			Element cipherValue = doc.createElementNS(XENC, "xenc:CipherValue");
			cipherValue.setTextContent(base64(cipherText));
			cipherData.appendChild(cipherValue);
			encryptedData.appendChild(cipherData);
			Node parent = signature.getParentNode();
			parent.replaceChild(encryptedData, signature);
			return cipherText.length;
		} catch (GeneralSecurityException e) {
			return failed("encryptSignatureXML", e);
		} catch (IllegalStateException e) {
			return failed("encryptSignatureXML", e);
		}
	}

	private static String derivedKeyId(DocumentParser document, int length) {
		Element token = document.selectElement("//wsse:Security/wssc:DerivedKeyToken[wssc:Length='" + length + "']");
		return token == null ? "" : token.getAttributeNS(WSU, "Id");
	}

	/** AES-256-CBC with a random IV written before the cipher text (the xenc layout). */
	public byte[] aesEncrypt(byte[] key, byte[] plainText) throws GeneralSecurityException {
		byte[] iv = new byte[16];
		random.nextBytes(iv);
		Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
		aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		return concat(iv, aes.doFinal(plainText));
	}

	private static byte[] concat(byte[] first, byte[] second) {
		byte[] joined = Arrays.copyOf(first, first.length + second.length);
		System.arraycopy(second, 0, joined, first.length, second.length);
		return joined;
	}

	private static String base64(byte[] bytes) {
		return java.util.Base64.getEncoder().encodeToString(bytes);
	}

	private static int missing(String method, String what) {
		ErrorGenerator.logError(PACKAGE_NAME, CLASS_NAME, method, "the request template has no " + what);
		return STATUS_MISSING_NODE;
	}

	private static int failed(String method, Exception e) {
		ErrorGenerator.logException(PACKAGE_NAME, CLASS_NAME, method, String.valueOf(e.getMessage()), e);
		return STATUS_CRYPTO_FAILURE;
	}
}
