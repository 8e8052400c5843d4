/*
 * Turns a raw document-list response into a DocumentList for the wrapped CallbackResult. The
 * response must carry a code that parses to 200. Otherwise the server message, or a fixed Spanish
 * fallback when it is empty, goes to ErrorNotifier.notifyError together with the callback. A
 * payload that is not a ResponseDocumentList, and a transport error, both reach
 * callback.onException wrapped in a RequestException.
 */
package app.emitter;

import app.network.ResultListener;
import android.text.TextUtils;

import app.error.RequestException;
import app.notify.ErrorNotifier;
import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.data.response.DocumentListItemDTO;
import com.dratator.emiterlibrary.data.response.ResponseDocumentList;
import com.dratator.emiterlibrary.domain.models.DocumentList;
import com.dratator.emiterlibrary.domain.models.DocumentListItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DocumentListHandler implements ResultListener {
    /**
     * Receives either the converted DocumentList or the error produced by this handler.
     */
    public final CallbackResult callback;

    public DocumentListHandler(CallbackResult callbackResult) {
        this.callback = callbackResult;
    }

    @Override
    public final void onSuccess(Object data) {
        if (data instanceof ResponseDocumentList) {
            ResponseDocumentList apiDocumentListResponse = (ResponseDocumentList) data;
            // The message is built before the checks so every failure branch shares it;
            // TextUtils.isEmpty treats null and "" alike, so either gives the fallback.
            String message = TextUtils.isEmpty(apiDocumentListResponse.getMessage()) ? "Error al consultar la lista de documentos" : apiDocumentListResponse.getMessage();
            Exception throwable = new Exception(message);
            if (apiDocumentListResponse.getCode() == null) {
                ErrorNotifier.notifyError(throwable, callback);
                return;
            }
            if (apiDocumentListResponse.getCode().isEmpty()) {
                ErrorNotifier.notifyError(throwable, callback);
                return;
            }
            // Codes are compared numerically, so "200" passes and "404" reports the error; a
            // non-numeric code such as "OK" makes Integer.parseInt throw NumberFormatException out
            // of this method instead of going through the callback.
            if (Integer.parseInt(apiDocumentListResponse.getCode()) != 200) {
                ErrorNotifier.notifyError(throwable, callback);
                return;
            }
            
            // Header fields are copied as returned, including the message, which may be empty on
            // success.
            DocumentList documentList = new DocumentList();
            documentList.setCode(apiDocumentListResponse.getCode());
            documentList.setMessage(apiDocumentListResponse.getMessage());
            documentList.setResult(apiDocumentListResponse.getResult());
            documentList.setTotal(apiDocumentListResponse.getTotal());
            
            // The list is created up front, so a null or empty documents list still yields an
            // empty, non-null list on the result.
            ArrayList<DocumentListItem> documentListItems = new ArrayList<>();
            List<DocumentListItemDTO> documentListItemDtos = apiDocumentListResponse.getDocuments();
            if (documentListItemDtos != null && !documentListItemDtos.isEmpty()) {
                Iterator<DocumentListItemDTO> iterator = apiDocumentListResponse.getDocuments().iterator();
                while (iterator.hasNext()) {
                    DocumentListItemDTO dto = iterator.next();
                    // Each DTO maps field by field, in the constructor's argument order, to one
                    // DocumentListItem, keeping the response order.
                    documentListItems.add(new DocumentListItem(
                        dto.getDocumentType(),
                        dto.getFiscalDocumentNumber(),
                        dto.getIssueDate(),
                        dto.getEmissionType(),
                        dto.getCufe(),
                        dto.getQr(),
                        dto.getAuthorizationProtocolNumber(),
                        dto.getAuthorizationDate(),
                        dto.getReceptionDate(),
                        dto.getDocumentStatus(),
                        dto.getAdditionalInfo()
                    ));
                }
            }
            documentList.setDocuments(documentListItems);
            callback.onSuccess(documentList);
            return;
        }
        // Reached when data is null or of another type, since instanceof is false for null.
        callback.onException(new RequestException(new Exception("Error al consultar la lista de documentos")));
    }

    @Override
    public final void onException(String errorMessage) {
        // Transport-level failures carry the listener's message unchanged inside a
        // RequestException.
        callback.onException(new RequestException(new Exception(errorMessage)));
    }
}
