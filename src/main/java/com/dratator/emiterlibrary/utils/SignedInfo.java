/*
 * Builds the SignedInfo part of an XML signature in two forms from the same constants: a DOM
 * element placed in the document, and a hand-written canonical string that gets signed. Both embed
 * digestValueXml, so it must be set first. The two must stay identical in content, because
 * verifiers canonicalize the element and compare it against the signature made over the string.
 */
package com.dratator.emiterlibrary.utils;

import com.dratator.emiterlibrary.domain.models.ConstantsXml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * SignedInfo of the enveloped signature: inclusive C14N, RSA-SHA256 and a SHA-256 reference to
 * the whole document. Set the digest value before calling either method.
 */
public class SignedInfo {
    private static final String C14N = "http://www.w3.org/TR/2001/REC-xml-c14n-20010315";
    private static final String RSA_SHA256 = "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256";
    private static final String ENVELOPED = "http://www.w3.org/2000/09/xmldsig#enveloped-signature";
    private static final String SHA256 = "http://www.w3.org/2001/04/xmlenc#sha256";

    /**
     * Null until setDigestValueXml is called; both output methods insert it verbatim.
     */
    private String digestValueXml;

    public void setDigestValueXml(String digestValueXml) {
        this.digestValueXml = digestValueXml;
    }

    /**
     * Elements are created without a namespace, so they take the signature's default namespace
     * when written.
     */
    public Element getElement(Document doc) {
        Element element = doc.createElement(ConstantsXml.ELEMENT_SIGNED_INFO);
        element.appendChild(withAlgorithm(doc, "CanonicalizationMethod", C14N));
        element.appendChild(withAlgorithm(doc, "SignatureMethod", RSA_SHA256));

        Element reference = doc.createElement("Reference");
        // An empty URI points the reference at the whole document that contains the signature.
        reference.setAttribute("URI", "");
        Element transforms = doc.createElement("Transforms");
        // The enveloped transform removes the Signature element before digesting, so the digest
        // never covers the signature itself.
        transforms.appendChild(withAlgorithm(doc, "Transform", ENVELOPED));
        reference.appendChild(transforms);
        reference.appendChild(withAlgorithm(doc, "DigestMethod", SHA256));
        Element digest = doc.createElement("DigestValue");
        digest.appendChild(doc.createTextNode(digestValueXml));
        reference.appendChild(digest);
        element.appendChild(reference);
        return element;
    }

    /**
     * Creates an empty element whose only attribute is Algorithm; every method element in
     * SignedInfo is built this way.
     */
    private static Element withAlgorithm(Document doc, String name, String algorithm) {
        Element element = doc.createElement(name);
        element.setAttribute("Algorithm", algorithm);
        return element;
    }

    /**
     * The canonical form of getElement's element inside the signature, the text that is signed.
     */
    public String getCanonicalSignedInfo() {
        // Written by hand rather than serialized from the element. It follows inclusive C14N:
        // empty elements appear as start and end tag pairs, attributes use double quotes, and the
        // namespace is declared on the root, as the enclosing signature supplies it. Any change to
        // getElement must be repeated here, or the signed bytes will no longer match what a
        // verifier canonicalizes.
        return "<SignedInfo xmlns=\"" + ConstantsXml.XML_DSIG_NS + "\">"
                + "<CanonicalizationMethod Algorithm=\"" + C14N + "\"></CanonicalizationMethod>"
                + "<SignatureMethod Algorithm=\"" + RSA_SHA256 + "\"></SignatureMethod>"
                + "<Reference URI=\"\"><Transforms><Transform Algorithm=\"" + ENVELOPED + "\"></Transform></Transforms>"
                + "<DigestMethod Algorithm=\"" + SHA256 + "\"></DigestMethod>"
                + "<DigestValue>" + digestValueXml + "</DigestValue></Reference></SignedInfo>";
    }
}
