/*
 * Has two success paths, one per emission mode: the online path hands on a request with its token,
 * the offline path hands on the XML text, a name and the response info, and each mode has its own
 * error method.
 */
package com.dratator.emiterlibrary.domain.useCases.document;

import com.dratator.emiterlibrary.data.request.RequestDocument;
import com.dratator.emiterlibrary.domain.models.ResponseDocumentInfo;

/**
 * Receives what the document builders produce, or their errors.
 */
public interface DocumentCallBack {
    void onDocumentOnline(RequestDocument requestDocument, String token);

    void onDocumentXml(String xml, String name, ResponseDocumentInfo responseDocumentInfo);

    void onErrorGenerateElectronicDocument(String error);

    void onErrorGenerateXml(String error);
}
