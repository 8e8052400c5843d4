/*
 * Wraps an XmlSigner built from a digest value and certificate file credentials.
 */
package com.dratator.emiterlibrary.utils;

import signing.XmlSigner;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XmlSignature {
    public final XmlSigner signer;

    public XmlSignature(String digestValue, String certificatePath, String certificatePassword) {
        this.signer = new XmlSigner(digestValue, certificatePath, certificatePassword);
    }

    /**
     * The element is read only after sign runs on doc; signing errors propagate to the caller.
     */
    public Element getElement(Document doc) throws Exception {
        signer.sign(doc);
        return signer.signatureElement;
    }
}
