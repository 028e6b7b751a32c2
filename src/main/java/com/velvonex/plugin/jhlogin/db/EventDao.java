/*
 * Reads and writes event rows through one shared DBHelper. add inserts a click time and tag, and
 * prepareSendData reads every row back as EventBean objects. delete removes the rows whose time
 * and tag both match the given beans, and deleteAll empties the table. Rows are matched by value,
 * since the id column is never read.
 */
package com.velvonex.plugin.jhlogin.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvonex.base.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class EventDao {

    private DBHelper mDBHelper;

    private static EventDao mInstance;

    private EventDao(Context context) {
        mDBHelper = new DBHelper(context);
    }

    /**
     * Keeps a single instance; only the Context from the first call reaches the helper, and later
     * contexts are ignored.
     */
    public static EventDao getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new EventDao(context);
        }
        return mInstance;
    }

    public void add(EventBean bean) {
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("event_tag", bean.getEventTag());
        values.put("click_time", bean.getClickTime());
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
        long res = db.insert(DBHelper.EVENT_TABLE, null, values);
        if (res == -1) {
            Log.d("EventDao add data error");
        }
        Log.d("EventDao add data success");
        values.clear();
        db.close();
    }

    public void deleteAll(){
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        db.delete(DBHelper.EVENT_TABLE, null, null);
    }

    /**
     * Each bean removes every row with the same click_time and event_tag pair, so duplicate rows
     * of one pair are deleted together.
     */
    public void delete(List<EventBean> beans){
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        for (EventBean bean : beans) {
            db.delete(DBHelper.EVENT_TABLE, "click_time = ? and event_tag = ?", new String[]{bean.getClickTime(), bean.getEventTag()});
        }
    }

    public List<EventBean> prepareSendData(){
        List<EventBean> lists = new ArrayList<>();
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        // No selection, grouping or ordering is given, so all rows come back; an empty table gives
        // an empty list, not null.
        Cursor c = db.query(DBHelper.EVENT_TABLE, new String[]{"click_time", "event_tag"}, null, null, null, null, null);
        while (c.moveToNext()) {
            EventBean bean = new EventBean();
            // Column indexes follow the projection above: 0 is click_time and 1 is event_tag.
            bean.setClickTime(c.getString(0));
            bean.setEventTag(c.getString(1));
            lists.add(bean);
        }
        c.close();
        return lists;
    }
}
