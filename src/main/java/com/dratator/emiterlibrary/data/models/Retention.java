package com.dratator.emiterlibrary.data.models;

/**
 * Retención (retencion); the totals never fill it.
 */
public class Retention {
}
