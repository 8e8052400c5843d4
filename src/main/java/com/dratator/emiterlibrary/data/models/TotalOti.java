package com.dratator.emiterlibrary.data.models;

/**
 * Total de otros impuestos (listaTotalOTI); the totals never fill it.
 */
public class TotalOti {
}
