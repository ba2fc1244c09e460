/*
 * Wraps a subclass's insertInternal, updateInternal and deleteInternal in SQLite transactions and
 * sends change notifications only after each transaction ends. Single insert, update or delete
 * calls open their own transaction unless the current thread is inside applyBatch. In that case a
 * thread-local flag makes operations applied by the batch join its one transaction. Subclasses
 * record touched URIs with addChangedUri in a shared set, which notifyPendingChanges drains.
 * onCreate must run first, since it builds the open helper and that set.
 */
package com.mivorio.dev682265.app901952;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * A {@link android.content.ContentProvider} that stores its data in an SQLite database.
 * All data modifying operations are wrapped in transactions. Bulk operations are
 * also optimized for yields.
 */
public abstract class SQLiteContentProvider extends ContentProvider {

	SQLiteOpenHelper openHelper;
	/**
	 * Reassigned to the writable database at each entry point; the internal methods run against it
	 * while a transaction is open.
	 */
	protected SQLiteDatabase database;

	/**
	 * Create the {@link SQLiteOpenHelper} used to access the database.
	 */
	public abstract SQLiteOpenHelper createOpenHelper(Context context);

	public abstract Uri insertInternal(Uri uri, ContentValues values);

	public abstract int updateInternal(Uri uri, ContentValues values, String selection, String[] selectionArgs);

	public abstract int deleteInternal(Uri uri, String selection, String[] selectionArgs);

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		// A null array throws here; an empty one commits an empty transaction and returns 0, and
		// the count returned is always the array length.
		final int numValues = values.length;

		this.database = openHelper.getWritableDatabase();

		this.database.beginTransaction();
		try {
			for (int i = 0; i < numValues; i++) {
				// Called directly rather than through insert, so no nested transaction is started.
				this.insertInternal(uri, values[i]);
				// Lets other threads use the database between rows without ending this
				// transaction.
				this.database.yieldIfContendedSafely();
			}

			this.database.setTransactionSuccessful();
		} finally {
			this.database.endTransaction();
		}

		// Reached only after a normal return; if an insert threw, the queued URIs wait for the
		// next notification.
		this.notifyPendingChanges();

		return numValues;
	}

	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {

		this.database = openHelper.getWritableDatabase();
		this.database.beginTransaction();
		try {
			// Makes insert, update and delete reached through operation.apply skip their own
			// transactions and notifications.
			inBatch.set(true);

			final int size = operations.size();
			final ContentProviderResult[] results = new ContentProviderResult[size];

			int numOperations = 0;
			final int MAX_OPERATIONS_PER_YIELD_POINT = 500;
			int yieldAllowedCounter = MAX_OPERATIONS_PER_YIELD_POINT;
			int numYields = 0;

			for (int i = 0; i < size; i++) {
				// Counts operations since the last yield-allowed one; with no yield points, the
				// 500th operation (index 499) reaches 500 and fails, so at most 499 run.
				if (++numOperations >= yieldAllowedCounter) {
					throw new OperationApplicationException("Too many content provider operations between yield points. "
							+ "The maximum number of operations per yield point is 500", numYields);
				}

				ContentProviderOperation operation = operations.get(i);
				operation.getUri();

				// A yield-allowed operation resets the counter even when no other thread was
				// waiting; the first operation never acts as a yield point.
				if (i > 0 && operation.isYieldAllowed()) {
					// 4000 ms is the sleep after a yield; only actual yields are counted and
					// reported in the exception.
					if (this.database.yieldIfContendedSafely(4000L)) {
						++numYields;
					}

					numOperations = 0;
				}

				// Earlier results are passed so back-references can read values produced by
				// previous operations.
				results[i] = operation.apply(this, results, i);
			}

			this.database.setTransactionSuccessful();

			return results;
		} finally {
			inBatch.set(false);

			this.database.endTransaction();
			// Also runs after a rollback, so URIs recorded before a failure are still notified.
			this.notifyPendingChanges();
		}
	}

	private Set<Uri> changedUris;
	/**
	 * Per-thread, so a batch on one thread does not make single calls on another thread skip their
	 * transactions.
	 */
	private final ThreadLocal<Boolean> inBatch = new ThreadLocal<Boolean> ();

	private boolean isInBatch() {
		return inBatch.get () != null && inBatch.get ();
	}

	private void notifyPendingChanges() {
		Set<Uri> _changedUris;
		// Copies and clears the set under the lock, then notifies outside it so addChangedUri
		// callers are not blocked during resolver calls.
		synchronized (changedUris) {
			_changedUris = new HashSet<Uri>(changedUris);
			changedUris.clear();
		}

		ContentResolver cr = getContext().getContentResolver();

		for (Uri uri : _changedUris) {
			cr.notifyChange(uri, null, false);
		}
	}

	protected final void addChangedUri(Uri uri) {
		synchronized (changedUris) {
			changedUris.add(uri);
		}
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int rc;

		// Outside a batch, deleteInternal gets its own transaction and notification follows at
		// once; inside one, both are left to applyBatch.
		if (!isInBatch()) {
			this.database = openHelper.getWritableDatabase();
			this.database.beginTransaction();

			try {
				rc = deleteInternal(uri, selection, selectionArgs);
				this.database.setTransactionSuccessful();
			} finally {
				this.database.endTransaction();
			}

			this.notifyPendingChanges();
		}
		else {
			rc = deleteInternal(uri, selection, selectionArgs);
		}

		return rc;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri rc;

		if (!isInBatch()) {
			this.database = openHelper.getWritableDatabase();
			this.database.beginTransaction();

			try {
				rc = insertInternal(uri, values);
				this.database.setTransactionSuccessful();
			} finally {
				this.database.endTransaction();
			}

			this.notifyPendingChanges();
		}
		else {
			rc = insertInternal(uri, values);
		}

		return rc;
	}

	@Override
	public boolean onCreate() {
		openHelper = createOpenHelper(getContext());
		// Must exist before any write, since every notification path synchronizes on it.
		changedUris = new HashSet<Uri>();
		return true;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int rc;

		if (!isInBatch()) {

			this.database = openHelper.getWritableDatabase();
			this.database.beginTransaction();

			try {
				rc = updateInternal(uri, values, selection, selectionArgs);
				this.database.setTransactionSuccessful();
			} finally {
				this.database.endTransaction();
			}

			this.notifyPendingChanges();
		}
		else {
			rc = updateInternal(uri, values, selection, selectionArgs);
		}

		return rc;
	}
}
