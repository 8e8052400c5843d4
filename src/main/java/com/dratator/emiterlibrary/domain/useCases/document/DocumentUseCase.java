/*
 * Builds each document use case once, around the same DocumentRepository, and exposes it both as a
 * public final field and through a getter that returns that same instance. Only the
 * pending-emission use case also receives the user repository provider. Construction has side
 * effects: six of the use case constructors each create a FileStorage and a CryptoRepositoryImpl
 * and initialize a UserModule component.
 */
package com.dratator.emiterlibrary.domain.useCases.document;

import com.dratator.emiterlibrary.domain.repository.document.DocumentRepository;

import app.emission.DocumentRepositoryHolder;

import app.license.UserRepositoryProvider;

public class DocumentUseCase {

    // region variables
    public final GetDownloadDocument downloadDocument;
    public final GetStateDocument stateDocument;
    public final SetCancelDocument cancelDocument;
    public final EmitOnline emitOnline;
    public final EmitOffline emitOffline;
    public final EmitDocumentPending emitDocumentPending;
    public final SaveCertificate saveCertificate;
    public final SaveCodeQr saveCodeQr;
    public final DocumentRepositoryHolder documentPendingCount;
    // endregion

    // region constructor
    public DocumentUseCase(DocumentRepository repository, UserRepositoryProvider userRepository) {
        // These constructors run in order, so building this class repeats that storage, crypto and
        // module setup six times, once each for download, state, cancel, online, offline and
        // pending.
        this.downloadDocument = new GetDownloadDocument(repository);
        this.stateDocument = new GetStateDocument(repository);
        this.cancelDocument = new SetCancelDocument(repository);
        this.emitOnline = new EmitOnline(repository);
        this.emitOffline = new EmitOffline(repository);
        // The second argument goes only here; no other use case takes userRepository.
        this.emitDocumentPending = new EmitDocumentPending(repository, userRepository);
        this.saveCertificate = new SaveCertificate(repository);
        this.saveCodeQr = new SaveCodeQr(repository);
        this.documentPendingCount = new DocumentRepositoryHolder(repository);
    }
    // endregion

    // region use case implementation
    public DocumentRepositoryHolder getDocumentPendingCount() {
        return documentPendingCount;
    }

    public EmitDocumentPending getEmitDocumentPending() {
        return emitDocumentPending;
    }

    public EmitOffline getEmitOffline() {
        return emitOffline;
    }

    public EmitOnline getEmitOnline() {
        return emitOnline;
    }

    /**
     * Getter names do not always match the field names. For example, getGetDownloadDocument
     * returns downloadDocument, and getSetCancelDocument returns cancelDocument.
     */
    public GetDownloadDocument getGetDownloadDocument() {
        return downloadDocument;
    }

    public SaveCertificate getSaveCertificate() {
        return saveCertificate;
    }

    public SaveCodeQr getSaveCodeQr() {
        return saveCodeQr;
    }

    public SetCancelDocument getSetCancelDocument() {
        return cancelDocument;
    }

    public GetStateDocument getStateDocument() {
        return stateDocument;
    }
    // endregion
}
