package com.brivinex.eke.activity.service.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.dao.query.QueryBuilder;

/**
 * Runs one page of a query off the main thread: execute(offset, limit) lists the rows and posts
 * Message{what, obj = the rows, arg1 = 1 when the page came back short (no more pages), else 0}.
 */
public class NotifyQueryTask<T> extends AsyncTask<Integer, Void, List<T>> {

    private final Handler handler;
    private final QueryBuilder<T> query;
    private final int what;
    private int limit;

    public NotifyQueryTask(Handler handler, QueryBuilder<T> query, int what) {
        this.handler = handler;
        this.query = query;
        this.what = what;
    }

    @Override
    protected List<T> doInBackground(Integer... params) {
        int offset = params.length > 0 && params[0] != null ? params[0] : 0;
        limit = params.length > 1 && params[1] != null ? params[1] : 0;
        if (query == null) {
            return new ArrayList<>();
        }
        try {
            // The builder is shared by the pages of one screen, so setting its page and listing
            // happen together. A limit of -1 means no limit to SQLite.
            synchronized (query) {
                query.limit(limit > 0 ? limit : -1).offset(Math.max(offset, 0));
                return query.list();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    @Override
    protected void onPostExecute(List<T> result) {
        if (handler == null) {
            return;
        }
        Message message = handler.obtainMessage(what, result);
        message.arg1 = limit <= 0 || result.size() < limit ? 1 : 0;
        handler.sendMessage(message);
    }
}
