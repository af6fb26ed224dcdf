/*
 * Room data-access code for the `log_event` table: it inserts, reads, deletes and marks events as
 * synced, and every query or write runs as a suspend call through CoroutinesRoom.execute on the
 * shared RoomDatabase. Each write opens a transaction on that database, so a batch that throws
 * part-way is rolled back as a whole. The insert adapter, delete adapter and shared delete
 * statement are built once in the constructor and reused by later calls. Reads rebuild each row as
 * an EventModel. The synced flag is written as 1 or 0 and read back as true for any nonzero value.
 */
package com.selrator.appex.logging.data.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selrator.appex.logging.data.db.table.EventModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class EventDao_Impl implements EventDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EventModel> __insertionAdapterOfEventModel;

  private final EntityDeletionOrUpdateAdapter<EventModel> __deletionAdapterOfEventModel;

  /**
   * One compiled statement reused across deleteSyncedItems calls; each caller must acquire it and
   * release it when done.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteSyncedItems;

  public EventDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEventModel = new EntityInsertionAdapter<EventModel>(__db) {
      @Override
      public String createQuery() {
        // An event id of 0 is sent as NULL rather than 0, so a model whose id is still 0 does not
        // insert the literal id 0. With OR ABORT, a conflicting row fails the statement.
        return "INSERT OR ABORT INTO `log_event` (`event_json`,`saved_date`,`updated_date`,`synced`,`event_id`) VALUES (?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EventModel value) {
        // A null JSON body is kept as SQL NULL, and the read path maps it back to null.
        if (value.getEventJson() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getEventJson());
        }
        stmt.bindLong(2, value.getSavedDate());
        // The updated date is a nullable Long, so an event that has never been updated stores NULL
        // here.
        if (value.getUpdatedDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getUpdatedDate());
        }
        final int _tmp;
        // Same 1/0 encoding that query and deleteSyncedItems bind when they filter on synced.
        _tmp = value.getSynced() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        // Bound to the nullif(?, 0) slot, so 0 here becomes NULL in the row.
        stmt.bindLong(5, value.getEventId());
      }
    };
    this.__deletionAdapterOfEventModel = new EntityDeletionOrUpdateAdapter<EventModel>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by event_id alone, and the model's other fields are ignored.
        return "DELETE FROM `log_event` WHERE `event_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EventModel value) {
        // An id with no matching row deletes nothing and raises no error.
        stmt.bindLong(1, value.getEventId());
      }
    };
    this.__preparedStmtOfDeleteSyncedItems = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The synced value is bound fresh on each acquire, so one compiled statement serves both
        // true and false.
        final String _query = "DELETE FROM log_event WHERE synced = ?";
        return _query;
      }
    };
  }

  @Override
  public Object save(final EventModel[] event, final Continuation<? super Unit> $completion) {
    // The true argument marks this as a write, and the explicit transaction covers the whole
    // array. If one insert throws, endTransaction runs without setTransactionSuccessful and every
    // row of the batch is rolled back.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfEventModel.insert(event);
          // Marked successful only after all rows are inserted, so the commit happens in
          // endTransaction.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object query(final boolean isSynced,
      final Continuation<? super List<EventModel>> $completion) {
    final String _sql = "SELECT * FROM log_event WHERE synced = ?";
    // The 1 reserves one bind slot for the synced flag. The query object is released in the
    // finally block below after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    // For example, isSynced = false binds 0 and returns only the rows not yet marked synced.
    _tmp = isSynced ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    // The signal lets cancellation of the calling coroutine interrupt a query that is still
    // running.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<EventModel>>() {
      @Override
      public List<EventModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name because SELECT * fixes no column order in this code.
          final int _cursorIndexOfEventJson = CursorUtil.getColumnIndex(_cursor, "event_json");
          final int _cursorIndexOfSavedDate = CursorUtil.getColumnIndex(_cursor, "saved_date");
          final int _cursorIndexOfUpdatedDate = CursorUtil.getColumnIndex(_cursor, "updated_date");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndex(_cursor, "synced");
          final int _cursorIndexOfEventId = CursorUtil.getColumnIndex(_cursor, "event_id");
          // The list is presized to the cursor's row count, so an empty table yields an empty
          // list, not null.
          final List<EventModel> _result = new ArrayList<EventModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final EventModel _item;
            final String _tmpEventJson;
            if (_cursor.isNull(_cursorIndexOfEventJson)) {
              _tmpEventJson = null;
            } else {
              _tmpEventJson = _cursor.getString(_cursorIndexOfEventJson);
            }
            final long _tmpSavedDate;
            _tmpSavedDate = _cursor.getLong(_cursorIndexOfSavedDate);
            final Long _tmpUpdatedDate;
            if (_cursor.isNull(_cursorIndexOfUpdatedDate)) {
              _tmpUpdatedDate = null;
            } else {
              _tmpUpdatedDate = _cursor.getLong(_cursorIndexOfUpdatedDate);
            }
            final boolean _tmpSynced;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSynced);
            // For example, a stored 1 gives true and a stored 0 gives false.
            _tmpSynced = _tmp_1 != 0;
            final long _tmpEventId;
            _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
            _item = new EventModel(_tmpEventJson,_tmpSavedDate,_tmpUpdatedDate,_tmpSynced,_tmpEventId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed before the query is released, and both happen even if mapping a
          // row throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final EventModel[] event, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Runs the id-based DELETE once per element, inside the one transaction, so a batch
          // deletes all of its rows or none. The count of affected rows is not returned.
          __deletionAdapterOfEventModel.handleMultiple(event);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteSyncedItems(final boolean synced,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The parameter is bound before the transaction begins, and the statement goes back to the
        // shared pool in the finally block.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSyncedItems.acquire();
        int _argIndex = 1;
        final int _tmp;
        // For example, synced = true deletes every row stored with 1.
        _tmp = synced ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteSyncedItems.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object updateSyncStatus(final long[] id, final boolean synced, final long date,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The SQL is built on each call because the IN list needs one placeholder per id. For id =
        // {4, 7} the text becomes "UPDATE log_event SET synced = ?, updated_date = ? WHERE
        // event_id IN (?,?)", with slot 1 for the flag, slot 2 for the date, slot 3 for 4 and slot
        // 4 for 7.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE log_event SET synced = ");
        _stringBuilder.append("?");
        _stringBuilder.append(", updated_date = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE event_id IN (");
        final int _inputSize = id.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        final int _tmp;
        _tmp = synced ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        // The same date is written to every matched row.
        _stmt.bindLong(_argIndex, date);
        // event ids follow the two SET parameters
        _argIndex = 3;
        // Slots are filled in array order, so slot k+3 holds id[k].
        for (long _item : id) {
          _stmt.bindLong(_argIndex, _item);
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object queryAll(final Continuation<? super List<EventModel>> $completion) {
    // Same mapping as query, but with no filter on the synced flag.
    final String _sql = "SELECT * FROM log_event";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<EventModel>>() {
      @Override
      public List<EventModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEventJson = CursorUtil.getColumnIndex(_cursor, "event_json");
          final int _cursorIndexOfSavedDate = CursorUtil.getColumnIndex(_cursor, "saved_date");
          final int _cursorIndexOfUpdatedDate = CursorUtil.getColumnIndex(_cursor, "updated_date");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndex(_cursor, "synced");
          final int _cursorIndexOfEventId = CursorUtil.getColumnIndex(_cursor, "event_id");
          final List<EventModel> _result = new ArrayList<EventModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final EventModel _item;
            final String _tmpEventJson;
            if (_cursor.isNull(_cursorIndexOfEventJson)) {
              _tmpEventJson = null;
            } else {
              _tmpEventJson = _cursor.getString(_cursorIndexOfEventJson);
            }
            final long _tmpSavedDate;
            _tmpSavedDate = _cursor.getLong(_cursorIndexOfSavedDate);
            final Long _tmpUpdatedDate;
            if (_cursor.isNull(_cursorIndexOfUpdatedDate)) {
              _tmpUpdatedDate = null;
            } else {
              _tmpUpdatedDate = _cursor.getLong(_cursorIndexOfUpdatedDate);
            }
            final boolean _tmpSynced;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSynced);
            _tmpSynced = _tmp != 0;
            final long _tmpEventId;
            _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
            _item = new EventModel(_tmpEventJson,_tmpSavedDate,_tmpUpdatedDate,_tmpSynced,_tmpEventId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Reports that this DAO needs no type converters: every column is read and written as a plain
   * string, long or int.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
