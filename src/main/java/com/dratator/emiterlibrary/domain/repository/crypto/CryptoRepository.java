/*
 * Contract for the text encryption and decryption that CryptoUseCase delegates to.
 */
package com.dratator.emiterlibrary.domain.repository.crypto;

public interface CryptoRepository {
    String encryptXml(String value);

    String decrypt(String value);

    String encrypt(String value);
}
