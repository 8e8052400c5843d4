/*
 * Passes every call straight to a CryptoRepositoryImpl that it creates itself, so each
 * CryptoUseCase has its own repository. Every method returns the repository's result unchanged.
 */
package com.dratator.emiterlibrary.domain.useCases.crypto;

import com.dratator.emiterlibrary.domain.repository.crypto.CryptoRepository;
import com.dratator.emiterlibrary.domain.repository.crypto.CryptoRepositoryImpl;

public class CryptoUseCase {
    public final CryptoRepository repository = new CryptoRepositoryImpl();

    public String encrypt(String value) {
        return repository.encrypt(value);
    }

    public String decrypt(String value) {
        return repository.decrypt(value);
    }

    public String encryptXml(String value) {
        return repository.encryptXml(value);
    }
}
