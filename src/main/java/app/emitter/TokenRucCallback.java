/*
 * Handles the RUC lookup made with a fresh token, retrying once with another RUC type before
 * giving up. On success it stores the encrypted DV of the returned Ruc as UNLIMITED_LICENSE_DV. It
 * then asks for the license folio, passing itself to LicenseFetchCallback so the later steps can
 * read its token, encoded token and LicenseUpdateCallback.
 */
package app.emitter;

import app.injection.StorageModule;
import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.data.request.RucRequest;
import com.dratator.emiterlibrary.data.response.TokenDTO;
import com.dratator.emiterlibrary.domain.models.ConstantsXml;
import com.dratator.emiterlibrary.domain.models.Ruc;
import com.dratator.emiterlibrary.domain.repository.user.UserRepositoryImpl;
import com.dratator.emiterlibrary.utils.UtilsConverter;

public final class TokenRucCallback implements CallbackResult {
    public final String encodedToken;
    /**
     * Set to 1 for the first lookup and 2 for the retry; only 1 triggers another request, which
     * limits the lookups to two.
     */
    public final int attempt;
    public final TokenDTO tokenDto;
    public final String token;
    public final String ruc;
    public final LicenseUpdateCallback updateCallback;
    public final UserRepositoryImpl repository;

    public TokenRucCallback(UserRepositoryImpl userRepositoryImpl, String token, LicenseUpdateCallback licenseUpdateCallback, String encodedToken, int attempt, TokenDTO tokenDTO, String ruc) {
        this.repository = userRepositoryImpl;
        this.token = token;
        this.updateCallback = licenseUpdateCallback;
        this.encodedToken = encodedToken;
        this.attempt = attempt;
        this.tokenDto = tokenDTO;
        this.ruc = ruc;
    }

    @Override
    public final void onException(Throwable throwable) {
        // First lookup failed: retry once with RUC type "1"
        if (attempt == 1) {
            UserRepositoryImpl userRepositoryImpl = repository;
            TokenDTO tokenDto = this.tokenDto;
            String ruc = this.ruc;
            LicenseUpdateCallback licenseUpdateCallback = updateCallback;
            String token = tokenDto.getToken();
            String encodedToken = UtilsConverter.encode(token);
            // Example: a first lookup with type "2" fails, so a second lookup with type "1" is
            // sent with attempt 2; if that one fails too, the error reaches the caller.
            userRepositoryImpl.getRuc("Bearer " + token, new RucRequest("1", ruc), new TokenRucCallback(userRepositoryImpl, token, licenseUpdateCallback, encodedToken, 2, tokenDto, ruc));
            return;
        }
        // A second failure, or any attempt value other than 1, ends the chain through the caller's
        // callback.
        updateCallback.callback.onException(throwable);
    }

    @Override
    public final void onSuccess(Object rucModel) {
        Ruc apiRucModel = (Ruc) rucModel;
        UserRepositoryImpl userRepositoryImpl = repository;
        StorageModule storageModule = userRepositoryImpl.components.storageModule;
        String dv = apiRucModel.getDv();
        
        // The DV is encrypted and stored before the license request, so it stays saved even if
        // later steps fail.
        String encryptedDv = userRepositoryImpl.cryptoUseCase.encrypt(dv);
        storageModule.component.saveFile(encryptedDv, ConstantsXml.UNLIMITED_LICENSE_DV, ConstantsXml.EXT_TXT, repository.settings);
        
        // The raw token held in this callback, not the encoded one, forms the bearer header.
        repository.getLicenseFolio("Bearer " + token, new LicenseFetchCallback(this));
    }
}
