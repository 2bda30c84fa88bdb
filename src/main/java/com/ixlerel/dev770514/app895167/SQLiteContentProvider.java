package com.ixlerel.dev770514.app895167;

import android.content.ContentProvider;

/**
 * Abstract base for SQLite-backed content providers; subclasses supply the provider operations.
 */
public abstract class SQLiteContentProvider extends ContentProvider {
    /**
     * Per-thread flag telling whether a transaction is in progress.
     */
    private final ThreadLocal<Boolean> inTransaction = new ThreadLocal<>();
}
