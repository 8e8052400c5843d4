/*
 * The single method takes the document and the token and returns nothing.
 */
package com.dratator.emiterlibrary.domain.useCases.document;

import com.dratator.emiterlibrary.domain.models.GeneralDocument;

/**
 * Builds the request of a document for online emission.
 */
public interface DocumentOnline {
    void toOnlineUseCase(GeneralDocument document, String token);
}
