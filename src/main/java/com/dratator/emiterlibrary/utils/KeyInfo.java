/*
 * Builds an XML-signature KeyInfo element holding an X509Data child with subject name and
 * certificate text taken from the public fields.
 */
package com.dratator.emiterlibrary.utils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class KeyInfo {
    public Element element;
    public String subjectName;
    public String certificate;

    /**
     * Reads subjectName and certificate at call time; each call creates a new element and stores
     * it in element.
     */
    public final Element build(Document doc) {
        element = doc.createElement("KeyInfo");

        Node data = doc.createElement("X509Data");

        Node name = doc.createElement("X509SubjectName");
        name.appendChild(doc.createTextNode(this.subjectName));
        data.appendChild(name);

        Node cert = doc.createElement("X509Certificate");
        cert.appendChild(doc.createTextNode(this.certificate));
        data.appendChild(cert);

        element.appendChild(data);

        return element;
    }
}
