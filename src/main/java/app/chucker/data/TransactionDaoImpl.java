/*
 * Stores and reads captured HTTP exchanges in one `transactions` table of a Room database. The
 * constructor builds reusable SQL pieces, an insert adapter, an update adapter and two shared
 * delete statements, each tied to the same database. Each read method acquires a pooled
 * RoomSQLiteQuery, binds its arguments once and wraps it in a ComputableLiveData. That wrapper's
 * compute() reruns the query and maps cursor rows into either a full HttpTransaction or the
 * lighter HttpTransactionTuple. deleteAll runs its statement inside a database transaction so the
 * change commits whole or not at all.
 */
package app.chucker.data;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.chuckerteam.chucker.api.internal.data.entity.HttpTransaction;
import com.chuckerteam.chucker.api.internal.data.entity.HttpTransactionTuple;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import sqlite.SqliteStatement;

/**
 * Holds no state besides the database and the statements built from it, so every method works
 * against the database passed to the constructor.
 */
public class TransactionDaoImpl implements TransactionRepository {

	/**
	 * The one database that every adapter, shared statement and query in this class runs against;
	 * the read methods also reach its invalidation tracker through it.
	 */
	private final RoomDatabase database;
	/**
	 * Writes a full HttpTransaction row with INSERT OR ABORT, so a constraint conflict throws and
	 * undoes only this statement instead of replacing an existing row.
	 */
	private final EntityInsertionAdapter insertionAdapter;
	/**
	 * Rewrites every column of the row whose id matches the entity's id; it binds 25 values, the
	 * 24 columns followed by the id again for the WHERE clause.
	 */
	private final EntityDeletionOrUpdateAdapter updateAdapter;
	/**
	 * Shared statement that empties the table; deleteAll acquires it before each use and releases
	 * it afterwards.
	 */
	private final SharedSQLiteStatement deleteAllStatement;
	/**
	 * Deletes rows whose requestDate is at or before a bound cutoff; rows with a NULL requestDate
	 * never match, because comparing NULL yields NULL rather than true.
	 */
	private final SharedSQLiteStatement deleteOlderStatement;

	/**
	 * Only builds the adapters and statements; no query is executed while the object is
	 * constructed.
	 */
	public TransactionDaoImpl(RoomDatabase database) {
		this.database = database;
		this.insertionAdapter = new EntityInsertionAdapter<HttpTransaction>(database) {
			@Override
			public String createQuery() {
				// An id of 0 becomes NULL so that SQLite assigns a new row id
				return "INSERT OR ABORT INTO `transactions`(`id`,`requestDate`,`responseDate`,`tookMs`,`protocol`,`method`,`url`,`host`,`path`,`scheme`,`requestContentLength`,`requestContentType`,`requestHeaders`,`requestBody`,`isRequestBodyPlainText`,`responseCode`,`responseMessage`,`error`,`responseContentLength`,`responseContentType`,`responseHeaders`,`responseBody`,`isResponseBodyPlainText`,`responseImageData`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			}

			@Override
			public void bind(SqliteStatement statement, HttpTransaction value) {
				// Parameter 1 is the raw id; apart from 0, which nullif turns into NULL, any id is
				// inserted as given and aborts if that id already exists.
				statement.bindLong(1, value.getId());
				// Each nullable field is bound as SQL NULL when absent rather than as a default,
				// so a missing date or length stays distinguishable from 0 when read back.
				if (value.getRequestDate() == null) {
					statement.bindNull(2);
				} else {
					statement.bindLong(2, value.getRequestDate());
				}
				if (value.getResponseDate() == null) {
					statement.bindNull(3);
				} else {
					statement.bindLong(3, value.getResponseDate());
				}
				if (value.getTookMs() == null) {
					statement.bindNull(4);
				} else {
					statement.bindLong(4, value.getTookMs());
				}
				if (value.getProtocol() == null) {
					statement.bindNull(5);
				} else {
					statement.bindString(5, value.getProtocol());
				}
				if (value.getMethod() == null) {
					statement.bindNull(6);
				} else {
					statement.bindString(6, value.getMethod());
				}
				if (value.getUrl() == null) {
					statement.bindNull(7);
				} else {
					statement.bindString(7, value.getUrl());
				}
				if (value.getHost() == null) {
					statement.bindNull(8);
				} else {
					statement.bindString(8, value.getHost());
				}
				if (value.getPath() == null) {
					statement.bindNull(9);
				} else {
					statement.bindString(9, value.getPath());
				}
				if (value.getScheme() == null) {
					statement.bindNull(10);
				} else {
					statement.bindString(10, value.getScheme());
				}
				if (value.getRequestContentLength() == null) {
					statement.bindNull(11);
				} else {
					statement.bindLong(11, value.getRequestContentLength());
				}
				if (value.getRequestContentType() == null) {
					statement.bindNull(12);
				} else {
					statement.bindString(12, value.getRequestContentType());
				}
				if (value.getRequestHeaders() == null) {
					statement.bindNull(13);
				} else {
					statement.bindString(13, value.getRequestHeaders());
				}
				if (value.getRequestBody() == null) {
					statement.bindNull(14);
				} else {
					statement.bindString(14, value.getRequestBody());
				}
				// SQLite has no boolean type, so the flag is stored as 1 or 0; the readers below
				// treat any nonzero value as true.
				final int _tmp = value.isRequestBodyPlainText() ? 1 : 0;
				statement.bindLong(15, (long) _tmp);
				if (value.getResponseCode() == null) {
					statement.bindNull(16);
				} else {
					// The Integer response code is widened to long because bindLong is the only
					// integer binder used.
					statement.bindLong(16, (long) value.getResponseCode());
				}
				if (value.getResponseMessage() == null) {
					statement.bindNull(17);
				} else {
					statement.bindString(17, value.getResponseMessage());
				}
				if (value.getError() == null) {
					statement.bindNull(18);
				} else {
					statement.bindString(18, value.getError());
				}
				if (value.getResponseContentLength() == null) {
					statement.bindNull(19);
				} else {
					statement.bindLong(19, value.getResponseContentLength());
				}
				if (value.getResponseContentType() == null) {
					statement.bindNull(20);
				} else {
					statement.bindString(20, value.getResponseContentType());
				}
				if (value.getResponseHeaders() == null) {
					statement.bindNull(21);
				} else {
					statement.bindString(21, value.getResponseHeaders());
				}
				if (value.getResponseBody() == null) {
					statement.bindNull(22);
				} else {
					statement.bindString(22, value.getResponseBody());
				}
				final int _tmp_1 = value.isResponseBodyPlainText() ? 1 : 0;
				statement.bindLong(23, (long) _tmp_1);
				// Image bytes are stored as a BLOB; a null array stores NULL.
				if (value.getResponseImageData() == null) {
					statement.bindNull(24);
				} else {
					statement.bindBlob(24, value.getResponseImageData());
				}
			}
		};
		this.updateAdapter =
				new EntityDeletionOrUpdateAdapter<HttpTransaction>(database) {
					@Override
					public String createQuery() {
						// With OR REPLACE, a uniqueness clash with another row deletes that other
						// row instead of failing; id is set to its own value (slots 1 and 25 both
						// bind getId()), so the key itself does not change.
						return "UPDATE OR REPLACE `transactions` SET `id` = ?,`requestDate` = ?,`responseDate` = ?,`tookMs` = ?,`protocol` = ?,`method` = ?,`url` = ?,`host` = ?,`path` = ?,`scheme` = ?,`requestContentLength` = ?,`requestContentType` = ?,`requestHeaders` = ?,`requestBody` = ?,`isRequestBodyPlainText` = ?,`responseCode` = ?,`responseMessage` = ?,`error` = ?,`responseContentLength` = ?,`responseContentType` = ?,`responseHeaders` = ?,`responseBody` = ?,`isResponseBodyPlainText` = ?,`responseImageData` = ? WHERE `id` = ?";
					}

					@Override
					public void bind(SqliteStatement statement, HttpTransaction value) {
						// Slots 1 to 24 mirror the insert binder column for column, so a change to
						// the column list must be made in both binders and both query strings to
						// keep the positions aligned.
						statement.bindLong(1, value.getId());
						if (value.getRequestDate() == null) {
							statement.bindNull(2);
						} else {
							statement.bindLong(2, value.getRequestDate());
						}
						if (value.getResponseDate() == null) {
							statement.bindNull(3);
						} else {
							statement.bindLong(3, value.getResponseDate());
						}
						if (value.getTookMs() == null) {
							statement.bindNull(4);
						} else {
							statement.bindLong(4, value.getTookMs());
						}
						if (value.getProtocol() == null) {
							statement.bindNull(5);
						} else {
							statement.bindString(5, value.getProtocol());
						}
						if (value.getMethod() == null) {
							statement.bindNull(6);
						} else {
							statement.bindString(6, value.getMethod());
						}
						if (value.getUrl() == null) {
							statement.bindNull(7);
						} else {
							statement.bindString(7, value.getUrl());
						}
						if (value.getHost() == null) {
							statement.bindNull(8);
						} else {
							statement.bindString(8, value.getHost());
						}
						if (value.getPath() == null) {
							statement.bindNull(9);
						} else {
							statement.bindString(9, value.getPath());
						}
						if (value.getScheme() == null) {
							statement.bindNull(10);
						} else {
							statement.bindString(10, value.getScheme());
						}
						if (value.getRequestContentLength() == null) {
							statement.bindNull(11);
						} else {
							statement.bindLong(11, value.getRequestContentLength());
						}
						if (value.getRequestContentType() == null) {
							statement.bindNull(12);
						} else {
							statement.bindString(12, value.getRequestContentType());
						}
						if (value.getRequestHeaders() == null) {
							statement.bindNull(13);
						} else {
							statement.bindString(13, value.getRequestHeaders());
						}
						if (value.getRequestBody() == null) {
							statement.bindNull(14);
						} else {
							statement.bindString(14, value.getRequestBody());
						}
						final int _tmp = value.isRequestBodyPlainText() ? 1 : 0;
						statement.bindLong(15, (long) _tmp);
						if (value.getResponseCode() == null) {
							statement.bindNull(16);
						} else {
							statement.bindLong(16, (long) value.getResponseCode());
						}
						if (value.getResponseMessage() == null) {
							statement.bindNull(17);
						} else {
							statement.bindString(17, value.getResponseMessage());
						}
						if (value.getError() == null) {
							statement.bindNull(18);
						} else {
							statement.bindString(18, value.getError());
						}
						if (value.getResponseContentLength() == null) {
							statement.bindNull(19);
						} else {
							statement.bindLong(19, value.getResponseContentLength());
						}
						if (value.getResponseContentType() == null) {
							statement.bindNull(20);
						} else {
							statement.bindString(20, value.getResponseContentType());
						}
						if (value.getResponseHeaders() == null) {
							statement.bindNull(21);
						} else {
							statement.bindString(21, value.getResponseHeaders());
						}
						if (value.getResponseBody() == null) {
							statement.bindNull(22);
						} else {
							statement.bindString(22, value.getResponseBody());
						}
						final int _tmp_1 = value.isResponseBodyPlainText() ? 1 : 0;
						statement.bindLong(23, (long) _tmp_1);
						if (value.getResponseImageData() == null) {
							statement.bindNull(24);
						} else {
							statement.bindBlob(24, value.getResponseImageData());
						}
						// WHERE `id` = ?
						statement.bindLong(25, value.getId());
					}
				};
		this.deleteAllStatement =
				new SharedSQLiteStatement(database) {
					@Override
					public String createQuery() {
						return "DELETE FROM transactions";
					}
				};
		this.deleteOlderStatement =
				new SharedSQLiteStatement(database) {
					@Override
					public String createQuery() {
						return "DELETE FROM transactions WHERE requestDate <= ?";
					}
				};
	}

	/**
	 * Runs the shared DELETE inside a transaction: setTransactionSuccessful is reached only when
	 * the delete did not throw, and endTransaction in finally then commits or rolls back. The
	 * statement is released only after the transaction ends, so another caller can reuse it.
	 */
	@Override
	public void deleteAll() {
		final SqliteStatement _stmt = deleteAllStatement.acquire();
		database.beginTransaction();
		try {
			_stmt.executeUpdateDelete();
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
			deleteAllStatement.release(_stmt);
		}
	}

	/**
	 * Returns LiveData holding the row with the given id, or null when no such row exists; the
	 * query runs in compute(), not during this call.
	 */
	@Override
	public LiveData<HttpTransaction> getTransaction(long transactionId) {
		// Pooled query with one argument slot; it is bound once here and reused by every
		// recompute, so the id is fixed for the life of the returned LiveData.
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM transactions WHERE id = ?", 1);
		int _argIndex = 1;
		_statement.bindLong(_argIndex, transactionId);
		return new ComputableLiveData<HttpTransaction>() {
			private InvalidationTracker.Observer _observer;

			// Hands the pooled query back once this source is garbage collected
			@Override
			protected void finalize() {
				_statement.release();
			}

			@Override
			protected HttpTransaction compute() {
				// Recompute whenever the transactions table changes
				if (_observer == null) {
					// The null check creates just one table observer per LiveData, on the first
					// compute, however many times compute runs afterwards; its callback calls
					// invalidate(), which makes ComputableLiveData run compute again.
					_observer =
							new InvalidationTracker.Observer("transactions") {
								@Override
								public void onInvalidated(@NonNull Set<String> tables) {
									invalidate();
								}
							};
					database.getInvalidationTracker().d(_observer);
				}
				// Runs the bound query; the cursor is closed in finally even if reading a column
				// throws.
				final Cursor _cursor = database.query(_statement);
				try {
					// Column positions are looked up by name on every compute;
					// getColumnIndexOrThrow throws IllegalArgumentException if a column is missing
					// from the result.
					final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
					final int _cursorIndexOfRequestDate = _cursor.getColumnIndexOrThrow("requestDate");
					final int _cursorIndexOfResponseDate = _cursor.getColumnIndexOrThrow("responseDate");
					final int _cursorIndexOfTookMs = _cursor.getColumnIndexOrThrow("tookMs");
					final int _cursorIndexOfProtocol = _cursor.getColumnIndexOrThrow("protocol");
					final int _cursorIndexOfMethod = _cursor.getColumnIndexOrThrow("method");
					final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
					final int _cursorIndexOfHost = _cursor.getColumnIndexOrThrow("host");
					final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
					final int _cursorIndexOfScheme = _cursor.getColumnIndexOrThrow("scheme");
					final int _cursorIndexOfRequestContentLength = _cursor.getColumnIndexOrThrow("requestContentLength");
					final int _cursorIndexOfRequestContentType = _cursor.getColumnIndexOrThrow("requestContentType");
					final int _cursorIndexOfRequestHeaders = _cursor.getColumnIndexOrThrow("requestHeaders");
					final int _cursorIndexOfRequestBody = _cursor.getColumnIndexOrThrow("requestBody");
					final int _cursorIndexOfIsRequestBodyPlainText = _cursor.getColumnIndexOrThrow("isRequestBodyPlainText");
					final int _cursorIndexOfResponseCode = _cursor.getColumnIndexOrThrow("responseCode");
					final int _cursorIndexOfResponseMessage = _cursor.getColumnIndexOrThrow("responseMessage");
					final int _cursorIndexOfError = _cursor.getColumnIndexOrThrow("error");
					final int _cursorIndexOfResponseContentLength = _cursor.getColumnIndexOrThrow("responseContentLength");
					final int _cursorIndexOfResponseContentType = _cursor.getColumnIndexOrThrow("responseContentType");
					final int _cursorIndexOfResponseHeaders = _cursor.getColumnIndexOrThrow("responseHeaders");
					final int _cursorIndexOfResponseBody = _cursor.getColumnIndexOrThrow("responseBody");
					final int _cursorIndexOfIsResponseBodyPlainText = _cursor.getColumnIndexOrThrow("isResponseBodyPlainText");
					final int _cursorIndexOfResponseImageData = _cursor.getColumnIndexOrThrow("responseImageData");
					final HttpTransaction _result;
					// moveToFirst returns false on an empty result, which is how an unknown id
					// produces a null value.
					if (_cursor.moveToFirst()) {
						final long _tmpId;
						_tmpId = _cursor.getLong(_cursorIndexOfId);
						final Long _tmpRequestDate;
						// getLong has no way to return NULL, so isNull is checked first to keep an
						// absent date apart from 0.
						if (_cursor.isNull(_cursorIndexOfRequestDate)) {
							_tmpRequestDate = null;
						} else {
							_tmpRequestDate = _cursor.getLong(_cursorIndexOfRequestDate);
						}
						final Long _tmpResponseDate;
						if (_cursor.isNull(_cursorIndexOfResponseDate)) {
							_tmpResponseDate = null;
						} else {
							_tmpResponseDate = _cursor.getLong(_cursorIndexOfResponseDate);
						}
						final Long _tmpTookMs;
						if (_cursor.isNull(_cursorIndexOfTookMs)) {
							_tmpTookMs = null;
						} else {
							_tmpTookMs = _cursor.getLong(_cursorIndexOfTookMs);
						}
						final String _tmpProtocol;
						// Text columns are read directly, without the isNull branch used for the
						// numeric wrapper types.
						_tmpProtocol = _cursor.getString(_cursorIndexOfProtocol);
						final String _tmpMethod;
						_tmpMethod = _cursor.getString(_cursorIndexOfMethod);
						final String _tmpUrl;
						_tmpUrl = _cursor.getString(_cursorIndexOfUrl);
						final String _tmpHost;
						_tmpHost = _cursor.getString(_cursorIndexOfHost);
						final String _tmpPath;
						_tmpPath = _cursor.getString(_cursorIndexOfPath);
						final String _tmpScheme;
						_tmpScheme = _cursor.getString(_cursorIndexOfScheme);
						final Long _tmpRequestContentLength;
						if (_cursor.isNull(_cursorIndexOfRequestContentLength)) {
							_tmpRequestContentLength = null;
						} else {
							_tmpRequestContentLength = _cursor.getLong(_cursorIndexOfRequestContentLength);
						}
						final String _tmpRequestContentType;
						_tmpRequestContentType = _cursor.getString(_cursorIndexOfRequestContentType);
						final String _tmpRequestHeaders;
						_tmpRequestHeaders = _cursor.getString(_cursorIndexOfRequestHeaders);
						final String _tmpRequestBody;
						_tmpRequestBody = _cursor.getString(_cursorIndexOfRequestBody);
						final boolean _tmpIsRequestBodyPlainText;
						final int _tmp;
						_tmp = _cursor.getInt(_cursorIndexOfIsRequestBodyPlainText);
						// Any nonzero stored value reads as true: 1 written by the binders gives
						// true, and so would 2.
						_tmpIsRequestBodyPlainText = _tmp != 0;
						final Integer _tmpResponseCode;
						if (_cursor.isNull(_cursorIndexOfResponseCode)) {
							_tmpResponseCode = null;
						} else {
							_tmpResponseCode = _cursor.getInt(_cursorIndexOfResponseCode);
						}
						final String _tmpResponseMessage;
						_tmpResponseMessage = _cursor.getString(_cursorIndexOfResponseMessage);
						final String _tmpError;
						_tmpError = _cursor.getString(_cursorIndexOfError);
						final Long _tmpResponseContentLength;
						if (_cursor.isNull(_cursorIndexOfResponseContentLength)) {
							_tmpResponseContentLength = null;
						} else {
							_tmpResponseContentLength = _cursor.getLong(_cursorIndexOfResponseContentLength);
						}
						final String _tmpResponseContentType;
						_tmpResponseContentType = _cursor.getString(_cursorIndexOfResponseContentType);
						final String _tmpResponseHeaders;
						_tmpResponseHeaders = _cursor.getString(_cursorIndexOfResponseHeaders);
						final String _tmpResponseBody;
						_tmpResponseBody = _cursor.getString(_cursorIndexOfResponseBody);
						final boolean _tmpIsResponseBodyPlainText;
						final int _tmp_1;
						_tmp_1 = _cursor.getInt(_cursorIndexOfIsResponseBodyPlainText);
						_tmpIsResponseBodyPlainText = _tmp_1 != 0;
						final byte[] _tmpResponseImageData;
						// The BLOB column comes back as a byte array for the image data.
						_tmpResponseImageData = _cursor.getBlob(_cursorIndexOfResponseImageData);
						// Arguments follow the constructor's parameter order, which matches the
						// column order used by the insert and update strings.
						_result =
								new HttpTransaction(_tmpId, _tmpRequestDate, _tmpResponseDate, _tmpTookMs, _tmpProtocol, _tmpMethod, _tmpUrl, _tmpHost, _tmpPath, _tmpScheme, _tmpRequestContentLength, _tmpRequestContentType, _tmpRequestHeaders, _tmpRequestBody, _tmpIsRequestBodyPlainText, _tmpResponseCode, _tmpResponseMessage, _tmpError, _tmpResponseContentLength, _tmpResponseContentType, _tmpResponseHeaders, _tmpResponseBody, _tmpIsResponseBodyPlainText, _tmpResponseImageData);
					} else {
						_result = null;
					}
					return _result;
				} finally {
					_cursor.close();
				}
			}
		}.getLiveData();
	}

	/**
	 * Lists every row as a summary tuple, newest requestDate first; SQLite sorts NULL lowest, so
	 * rows without a requestDate come last.
	 */
	@Override
	public LiveData<List<HttpTransactionTuple>> getAllTransactions() {
		// Selects only the 12 columns the tuple needs, leaving out headers, bodies and image data;
		// the query has no placeholders, hence a slot count of 0.
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT id, requestDate, tookMs, protocol, method, host, path, scheme, responseCode, requestContentLength, responseContentLength, error FROM transactions ORDER BY requestDate DESC", 0);
		return new ComputableLiveData<List<HttpTransactionTuple>>() {
			private InvalidationTracker.Observer _observer;

			// Gives the pooled query back, the same way as in getTransaction.
			@Override
			protected void finalize() {
				_statement.release();
			}

			@Override
			protected List<HttpTransactionTuple> compute() {
				// Same single-observer guard as in getTransaction: one table observer per
				// LiveData, created on the first compute.
				if (_observer == null) {
					_observer =
							new InvalidationTracker.Observer("transactions") {
								@Override
								public void onInvalidated(@NonNull Set<String> tables) {
									invalidate();
								}
							};
					database.getInvalidationTracker().d(_observer);
				}
				// Runs the unfiltered query each time compute runs; the cursor is closed in
				// finally.
				final Cursor _cursor = database.query(_statement);
				try {
					final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
					final int _cursorIndexOfRequestDate = _cursor.getColumnIndexOrThrow("requestDate");
					final int _cursorIndexOfTookMs = _cursor.getColumnIndexOrThrow("tookMs");
					final int _cursorIndexOfProtocol = _cursor.getColumnIndexOrThrow("protocol");
					final int _cursorIndexOfMethod = _cursor.getColumnIndexOrThrow("method");
					final int _cursorIndexOfHost = _cursor.getColumnIndexOrThrow("host");
					final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
					final int _cursorIndexOfScheme = _cursor.getColumnIndexOrThrow("scheme");
					final int _cursorIndexOfResponseCode = _cursor.getColumnIndexOrThrow("responseCode");
					final int _cursorIndexOfRequestContentLength = _cursor.getColumnIndexOrThrow("requestContentLength");
					final int _cursorIndexOfResponseContentLength = _cursor.getColumnIndexOrThrow("responseContentLength");
					final int _cursorIndexOfError = _cursor.getColumnIndexOrThrow("error");
					// Presized to the row count; an empty table yields an empty list, never null.
					final List<HttpTransactionTuple> _result = new ArrayList<HttpTransactionTuple>(_cursor.getCount());
					// The cursor starts before the first row, so moveToNext visits each row once,
					// in the ORDER BY order.
					while (_cursor.moveToNext()) {
						final HttpTransactionTuple _item;
						final long _tmpId;
						_tmpId = _cursor.getLong(_cursorIndexOfId);
						final Long _tmpRequestDate;
						// Numeric columns use the same isNull check as getTransaction so that null
						// stays apart from 0.
						if (_cursor.isNull(_cursorIndexOfRequestDate)) {
							_tmpRequestDate = null;
						} else {
							_tmpRequestDate = _cursor.getLong(_cursorIndexOfRequestDate);
						}
						final Long _tmpTookMs;
						if (_cursor.isNull(_cursorIndexOfTookMs)) {
							_tmpTookMs = null;
						} else {
							_tmpTookMs = _cursor.getLong(_cursorIndexOfTookMs);
						}
						final String _tmpProtocol;
						_tmpProtocol = _cursor.getString(_cursorIndexOfProtocol);
						final String _tmpMethod;
						_tmpMethod = _cursor.getString(_cursorIndexOfMethod);
						final String _tmpHost;
						_tmpHost = _cursor.getString(_cursorIndexOfHost);
						final String _tmpPath;
						_tmpPath = _cursor.getString(_cursorIndexOfPath);
						final String _tmpScheme;
						_tmpScheme = _cursor.getString(_cursorIndexOfScheme);
						final Integer _tmpResponseCode;
						if (_cursor.isNull(_cursorIndexOfResponseCode)) {
							_tmpResponseCode = null;
						} else {
							_tmpResponseCode = _cursor.getInt(_cursorIndexOfResponseCode);
						}
						final Long _tmpRequestContentLength;
						if (_cursor.isNull(_cursorIndexOfRequestContentLength)) {
							_tmpRequestContentLength = null;
						} else {
							_tmpRequestContentLength = _cursor.getLong(_cursorIndexOfRequestContentLength);
						}
						final Long _tmpResponseContentLength;
						if (_cursor.isNull(_cursorIndexOfResponseContentLength)) {
							_tmpResponseContentLength = null;
						} else {
							_tmpResponseContentLength = _cursor.getLong(_cursorIndexOfResponseContentLength);
						}
						final String _tmpError;
						_tmpError = _cursor.getString(_cursorIndexOfError);
						// Values are found by column name, so the SELECT order and the tuple
						// constructor order do not have to match.
						_item =
								new HttpTransactionTuple(_tmpId, _tmpRequestDate, _tmpTookMs, _tmpProtocol, _tmpMethod, _tmpHost, _tmpPath, _tmpScheme, _tmpResponseCode, _tmpRequestContentLength, _tmpResponseContentLength, _tmpError);
						_result.add(_item);
					}
					return _result;
				} finally {
					_cursor.close();
				}
			}
		}.getLiveData();
	}

	/**
	 * Filters the same summary rows with two LIKE patterns that the caller supplies whole,
	 * wildcards included; nothing is added around them here. For example, code "5%" with path
	 * "%/users%" matches a 503 response to /api/users/7, since SQLite compares the integer
	 * responseCode through its text form.
	 */
	@Override
	public LiveData<List<HttpTransactionTuple>> searchTransactions(String code, String path) {
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT id, requestDate, tookMs, protocol, method, host, path, scheme, responseCode, requestContentLength, responseContentLength, error FROM transactions WHERE responseCode LIKE ? AND path LIKE ? ORDER BY requestDate DESC", 2);
		int _argIndex = 1;
		// A null argument binds SQL NULL, and LIKE against NULL is never true, so the list comes
		// back empty rather than unfiltered.
		if (code == null) {
			_statement.bindNull(_argIndex);
		} else {
			_statement.bindString(_argIndex, code);
		}
		// Slots are 1-based and follow placeholder order: 1 for the code pattern, 2 for the path
		// pattern.
		_argIndex = 2;
		if (path == null) {
			_statement.bindNull(_argIndex);
		} else {
			_statement.bindString(_argIndex, path);
		}
		// Both patterns are fixed once bound, so a different search needs a new call and gets a
		// new LiveData.
		return new ComputableLiveData<List<HttpTransactionTuple>>() {
			private InvalidationTracker.Observer _observer;

			@Override
			protected void finalize() {
				// Gives the pooled query and its two bound patterns back, the same way as in
				// getTransaction.
				_statement.release();
			}

			@Override
			protected List<HttpTransactionTuple> compute() {
				// Same single-observer guard as the other read methods, so any table change reruns
				// this filtered query.
				if (_observer == null) {
					_observer =
							new InvalidationTracker.Observer("transactions") {
								@Override
								public void onInvalidated(@NonNull Set<String> tables) {
									invalidate();
								}
							};
					database.getInvalidationTracker().d(_observer);
				}
				// Runs the filtered query with the patterns bound above; the cursor is closed in
				// finally.
				final Cursor _cursor = database.query(_statement);
				try {
					final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
					final int _cursorIndexOfRequestDate = _cursor.getColumnIndexOrThrow("requestDate");
					final int _cursorIndexOfTookMs = _cursor.getColumnIndexOrThrow("tookMs");
					final int _cursorIndexOfProtocol = _cursor.getColumnIndexOrThrow("protocol");
					final int _cursorIndexOfMethod = _cursor.getColumnIndexOrThrow("method");
					final int _cursorIndexOfHost = _cursor.getColumnIndexOrThrow("host");
					final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
					final int _cursorIndexOfScheme = _cursor.getColumnIndexOrThrow("scheme");
					final int _cursorIndexOfResponseCode = _cursor.getColumnIndexOrThrow("responseCode");
					final int _cursorIndexOfRequestContentLength = _cursor.getColumnIndexOrThrow("requestContentLength");
					final int _cursorIndexOfResponseContentLength = _cursor.getColumnIndexOrThrow("responseContentLength");
					final int _cursorIndexOfError = _cursor.getColumnIndexOrThrow("error");
					// Same mapping as getAllTransactions; the result order comes from ORDER BY
					// requestDate DESC, and no match gives an empty list.
					final List<HttpTransactionTuple> _result = new ArrayList<HttpTransactionTuple>(_cursor.getCount());
					while (_cursor.moveToNext()) {
						final HttpTransactionTuple _item;
						final long _tmpId;
						_tmpId = _cursor.getLong(_cursorIndexOfId);
						final Long _tmpRequestDate;
						if (_cursor.isNull(_cursorIndexOfRequestDate)) {
							_tmpRequestDate = null;
						} else {
							_tmpRequestDate = _cursor.getLong(_cursorIndexOfRequestDate);
						}
						final Long _tmpTookMs;
						if (_cursor.isNull(_cursorIndexOfTookMs)) {
							_tmpTookMs = null;
						} else {
							_tmpTookMs = _cursor.getLong(_cursorIndexOfTookMs);
						}
						final String _tmpProtocol;
						_tmpProtocol = _cursor.getString(_cursorIndexOfProtocol);
						final String _tmpMethod;
						_tmpMethod = _cursor.getString(_cursorIndexOfMethod);
						final String _tmpHost;
						_tmpHost = _cursor.getString(_cursorIndexOfHost);
						final String _tmpPath;
						_tmpPath = _cursor.getString(_cursorIndexOfPath);
						final String _tmpScheme;
						_tmpScheme = _cursor.getString(_cursorIndexOfScheme);
						final Integer _tmpResponseCode;
						if (_cursor.isNull(_cursorIndexOfResponseCode)) {
							_tmpResponseCode = null;
						} else {
							_tmpResponseCode = _cursor.getInt(_cursorIndexOfResponseCode);
						}
						final Long _tmpRequestContentLength;
						if (_cursor.isNull(_cursorIndexOfRequestContentLength)) {
							_tmpRequestContentLength = null;
						} else {
							_tmpRequestContentLength = _cursor.getLong(_cursorIndexOfRequestContentLength);
						}
						final Long _tmpResponseContentLength;
						if (_cursor.isNull(_cursorIndexOfResponseContentLength)) {
							_tmpResponseContentLength = null;
						} else {
							_tmpResponseContentLength = _cursor.getLong(_cursorIndexOfResponseContentLength);
						}
						final String _tmpError;
						_tmpError = _cursor.getString(_cursorIndexOfError);
						_item =
								new HttpTransactionTuple(_tmpId, _tmpRequestDate, _tmpTookMs, _tmpProtocol, _tmpMethod, _tmpHost, _tmpPath, _tmpScheme, _tmpResponseCode, _tmpRequestContentLength, _tmpResponseContentLength, _tmpError);
						_result.add(_item);
					}
					return _result;
				} finally {
					// Closing in finally releases the cursor even when a column lookup throws
					// partway through the loop.
					_cursor.close();
				}
			}
		}.getLiveData();
	}
}
