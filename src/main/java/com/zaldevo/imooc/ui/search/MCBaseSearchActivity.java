/*
 * Shared base for the search screens. It keeps a per-screen search history in SharedPreferences
 * and switches between a history list and the result list. Subclasses set prefsKey and their
 * requester before calling onCreate, which opens the preferences file of that name, loads the
 * stored history into historyList and wires the search box, clear button and cancel/search button.
 * Pressing search restarts paging at page 1 through the subclass's loadData and records the query;
 * onDataLoaded then shows results in place of the history. History is one string of entries joined
 * by "______", newest first, kept to at most ten.
 */
package com.zaldevo.imooc.ui.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.plugin.values.ResourceStrings;

import com.zaldevo.base.log.Logger;
import com.zaldevo.imooc.ui.base.MCBaseListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础类的搜索Activity
 */
public abstract class MCBaseSearchActivity extends MCBaseListActivity implements
        View.OnClickListener {

    /**
     * Log标签
     */
    static final String TAG = MCBaseSearchActivity.class.getSimpleName();

    /**
     * 搜索历史适配器
     */
    protected SearchHistoryAdapter historyAdapter;
    /**
     * 搜索历史listview
     */
    protected ListView listView;
    /**
     * listview是否在搜索状态
     */
    protected boolean searching = false;
    /**
     * 搜索框
     */
    protected EditText searchEditText;
    /**
     * 取消搜索按钮
     */
    protected TextView cancelView;

    protected RelativeLayout deleteLayout;

    protected ImageView deleteImage;

    /**
     * Rows of the history list: the stored entries in order, followed by a clear-history label
     * when any exist. historyAdapter is built on this same list.
     */
    protected List historyList = new ArrayList();

    /**
     * 搜索内容的缓存SharedPreference
     */
    protected SharedPreferences prefs;

    /**
     * Key of the stored history and also the name of the preferences file. It stays empty until a
     * subclass sets it before onCreate.
     */
    protected String prefsKey = "";

    protected Context context;

    protected InputMethodManager inputMethodManager;

    /**
     * 读取搜索历史
     *
     * @param key
     */
    private String readHistory(final String key) {
        // Returns null when prefs is not open, otherwise the stored string, or "" when nothing was
        // saved.
        String str = null;
        if (this.prefs != null) {
            str = this.prefs.getString(key, "");
        }
        Logger.debug(this.getActivityName(), "搜索历史 ： " + key + " = " + str);
        return str;
    }

    /**
     * 查找搜索内容在历史中的位置，没有则返回-1
     *
     * @param str
     */
    private int indexOfHistory(final String str) {
        // The comparison ignores case, so "Java" matches a stored "java"; the first match wins.
        String[] datas = this.splitHistory();
        if (datas != null) {
            for (int i = 0; i < datas.length; i++) {
                if (datas[i].equalsIgnoreCase(str)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 加载最近搜索内容
     */
    protected void loadHistory(String searchtext) {
        // A non-blank query leaves historyList untouched.
        if (isBlank(searchtext)) {
            if (this.historyList != null) {
                this.historyList.clear();
            }
            String[] datas = this.splitHistory();
            if (datas != null) {
                for (int i = 0; i < datas.length; i++) {
                    Logger.error(TAG, TAG + "arr String " + datas[i]);
                    this.historyList.add(datas[i]);
                    // The clear-history label is appended once, after the last stored entry, so an
                    // empty history yields an empty list with no clear row.
                    if (i == datas.length - 1) {
                        String str = this.getResources().getString(
                                ResourceStrings.clear_search_history);
                        this.historyList.add(str);
                    }
                }
            }
        }
    }

    /**
     * 保存最近搜索内容
     *
     * @param key   sharedPreference
     * @param value 搜索内容
     */
    protected void saveHistory(final String key, final String value) {
        if (this.prefs != null) {
            // commit writes synchronously before returning.
            this.prefs.edit().putString(key, value).commit();
        }
    }

    @Override
    public void onDataLoaded(List data) {
        // Arriving results dismiss the soft keyboard, end the searching state and replace the
        // history list with the result view.
        if (inputMethodManager != null && inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        if (searching) {
            searching = false;
        }
        refreshView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }


    /**
     * 判断字符串是否为空
     *
     * @param cs
     */
    protected boolean isBlank(CharSequence cs) {
        // null, "" and whitespace-only text such as "   " all count as blank.
        return TextUtils.isEmpty(cs) || cs.toString().trim().length() == 0;
    }

    /**
     * 添加历史搜索，历史内容以"______"分隔，最新的在最前
     *
     * @param str
     */
    protected void addHistory(final String str) {
        if (!isBlank(str) && prefs != null) {
            String value = this.readHistory(prefsKey);
            StringBuffer sb = new StringBuffer(value);
            // Fullness is judged on the stored string before this query is added.
            boolean HISTORY_FULL = this.isHistoryFull(value);
            // Entries are stored trimmed, so " java " and "java" count as the same entry.
            String newStr = str.trim();
            int index = indexOfHistory(newStr);
            if (index != -1) {
                String[] current = splitHistory();
                // The query is already the newest entry, so there is nothing to reorder or save.
                if (current[0].equalsIgnoreCase(newStr)) {
                    return;
                }
                // For the last entry, cut from its leading separator to the end: "a______bb" with
                // "bb" becomes "a", then "bb______a".
                if (current[current.length - 1].equalsIgnoreCase(newStr)) {
                    int start = value.lastIndexOf("______");
                    sb.delete(start, value.length());
                } else {
                    // start sums the preceding entries and their separators, then steps back one
                    // separator, so the cut removes the separator in front of the entry plus the
                    // entry itself. For "a______bb______c" and "bb" (index 1): start = 1 + 6 - 6 =
                    // 1 and end = 1 + 2 + 6 = 9, leaving "a______c".
                    int start = 0;
                    for (int i = index - 1; i >= 0; i--) {
                        start += current[i].length()
                                + "______".length();
                    }
                    start -= "______".length();
                    int end = start + newStr.length()
                            + "______".length();
                    sb.delete(start, end);
                }
                // The stored spelling current[index] moves to the front, not the typed one, giving
                // "bb______a______c".
                sb.insert(0, current[index] + "______");
            } else {
                // At ten entries the oldest (last) one is dropped before the new one is prepended,
                // so the count stays at ten.
                if (HISTORY_FULL) {
                    int start = value.lastIndexOf("______");
                    sb.delete(start, value.length());
                    sb.insert(0, newStr + "______");
                    this.clearHistory();
                    this.saveHistory(prefsKey, sb.toString());
                    return;
                } else if (splitHistory() == null) {
                    sb.insert(0, newStr);
                    this.clearHistory();
                    this.saveHistory(prefsKey, sb.toString());
                    return;
                } else {
                    sb.insert(0, newStr + "______");
                }
            }
            // clearHistory wipes the whole preferences file before the rebuilt string is written
            // back; the shown code stores only the prefsKey entry in it.
            this.clearHistory();
            this.saveHistory(prefsKey, sb.toString());
        }
    }

    @Override
    public String getListTitle() {
        return null;
    }

    /**
     * 判断本地搜索内容缓存是否已满
     *
     * @param str 内容缓存
     */
    protected boolean isHistoryFull(String str) {
        boolean isFull = false;
        if (str != null && str.contains("______")) {
            String[] data = str.split("______");
            // Counts the split parts; a single entry has no separator and is never full.
            if (data != null && data.length >= 10) {
                isFull = true;
            }
        }
        return isFull;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.common_search_layout;
    }

    /**
     * The history list, cancel/search button, clear button and search box are looked up here, so
     * the layout from getLayoutId must contain all these ids.
     */
    protected void initHistoryViews() {
        historyAdapter = new SearchHistoryAdapter(this, this, this, historyList);
        listView = (ListView) findViewById(ResourceIds.search_listview);
        listView.setOnItemClickListener(new SearchItemClickListener(this));
        listView.setAdapter(historyAdapter);
        cancelView = (TextView) findViewById(ResourceIds.search_cancel);
        cancelView.setOnClickListener(this);
        deleteLayout = (RelativeLayout) findViewById(ResourceIds.search_delete_layout);
        deleteImage = (ImageView) findViewById(ResourceIds.search_delete);
        deleteLayout.setOnClickListener(this);
        searchEditText = (EditText) findViewById(ResourceIds.search_content);
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        listView.setAdapter(historyAdapter);
    }

    /**
     * 拆分本地缓存的历史搜索内容
     */
    protected String[] splitHistory() {
        String[] histroys = null;
        if (prefs != null) {
            String histroy = readHistory(prefsKey);
            if (!isBlank(histroy)) {
                // split drops trailing empty strings.
                histroys = histroy.split("______");
            }
        }
        return histroys;
    }

    /**
     * 重新搜索
     */
    public void restartSearch() {
        // Old results are cleared and pageIndex is reset to 1, so loadData asks for the first page
        // of the new query.
        adapter.clear();
        pageIndex = 1;
        loadData();
        showHintView();
    }

    /**
     * 清除历史搜索内容
     */
    protected void clearHistory() {
        if (this.prefs != null) {

            this.prefs.edit().clear().commit();

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.search_delete_layout) {
            searchEditText.setText("");

        } else if (id == ResourceIds.search_cancel) {
            // One button serves two roles, chosen by its current label. The cancel label closes
            // the screen and the search label runs the query. The label is compared with the
            // string resources, so any other text does nothing.
            if (cancelView.getText().equals(
                    getResources().getString(ResourceStrings.cancel))) {
                finish();
            } else if (cancelView.getText().equals(
                    getResources().getString(ResourceStrings.search))) {
                restartSearch();
                // The query is recorded after the search starts, using the box text as typed;
                // addHistory trims it and ignores blanks.
                addHistory(searchEditText.getText().toString());
                historyAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // prefsKey must already hold the subclass's key here, because it names the preferences
        // file opened next.
        context = this;
        prefs = getSharedPreferences(prefsKey, Context.MODE_PRIVATE);
        inputMethodManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Set before super.onCreate, so the base list's setup sees it.
        setAutoLoad(false);
        super.onCreate(savedInstanceState);
        // A null query counts as blank, so the full history is loaded before initHistoryViews builds its
        // adapter on historyList.
        this.loadHistory(null);
        initHistoryViews();
    }

}
