/*
 * Wires the SDK's object graph once, in the constructor, and exposes each use case both as a
 * public final field and through a provide method that returns that same instance. A single
 * UserRepositoryImpl is shared by the user use case, the document repository and the
 * UserRepositoryProvider.
 */
package com.dratator.emiterlibrary.di;

import com.dratator.emiterlibrary.domain.repository.document.DocumentRepositoryImpl;
import com.dratator.emiterlibrary.domain.repository.email.EmailRepositoryImpl;
import com.dratator.emiterlibrary.domain.repository.user.UserRepositoryImpl;
import com.dratator.emiterlibrary.domain.useCases.document.DocumentUseCase;
import com.dratator.emiterlibrary.domain.useCases.email.EmailUseCase;
import com.dratator.emiterlibrary.domain.useCases.user.UserUseCase;

import app.license.UserRepositoryProvider;

/**
 * Builds the SDK's repositories and use cases once and hands them out.
 */
public final class DependencyContent {
    public final UserUseCase userUseCase;
    public final DocumentUseCase documentUseCase;
    public final EmailUseCase emailUseCase;

    public DependencyContent() {
        // Created first because the next two lines need this same instance; building a second one
        // would give them separate repository objects.
        UserRepositoryImpl userRepository = new UserRepositoryImpl();
        userUseCase = new UserUseCase(userRepository);
        documentUseCase = new DocumentUseCase(new DocumentRepositoryImpl(userRepository), new UserRepositoryProvider(userRepository));
        // The e-mail repository is built without the user repository.
        emailUseCase = new EmailUseCase(new EmailRepositoryImpl());
    }

    public UserUseCase provideUserUseCase() {
        return userUseCase;
    }

    public DocumentUseCase provideDocumentUseCase() {
        return documentUseCase;
    }

    public EmailUseCase provideEmailUseCase() {
        return emailUseCase;
    }
}
