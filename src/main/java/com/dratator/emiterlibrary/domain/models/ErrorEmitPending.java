/*
 * Pairs a pending document's CUFE with its error text; there are no getters, so the fields are
 * read by reflection when the object is turned into JSON.
 */
package com.dratator.emiterlibrary.domain.models;

/**
 * Error de un documento pendiente; se informa como JSON.
 */
public class ErrorEmitPending {
    private String cufe;
    private String message;

    public ErrorEmitPending(String cufe, String message) {
        this.cufe = cufe;
        this.message = message;
    }
}
