package com.dratator.emiterlibrary.domain.models;

/**
 * Información de entrega del documento. GeneralDocument only carries it; nothing reads its
 * content.
 */
public class DeliveryInfo {
}
