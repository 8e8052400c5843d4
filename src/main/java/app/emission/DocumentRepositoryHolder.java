/*
 * Holds a single DocumentRepository in a final public field, so it can be passed around as one
 * object.
 */
package app.emission;

import com.dratator.emiterlibrary.domain.repository.document.DocumentRepository;

public final class DocumentRepositoryHolder {
    public final DocumentRepository documentRepository;
    public DocumentRepositoryHolder(DocumentRepository documentRepository) {
        this.documentRepository = documentRepository;
    }
}
